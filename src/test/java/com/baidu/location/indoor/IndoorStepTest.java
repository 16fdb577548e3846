/*
 * Sends steps through owner.m.a to a g whose Handler copies every message it dispatches on the
 * main looper into delivered. The tests then check g's fields M, L and ah along with those
 * messages. JUnit creates a new instance for each test, so every test starts with a fresh g and an
 * empty list.
 */
package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** j turns each step into a dead-reckoned fix on its owner g. */
@RunWith(RobolectricTestRunner.class)
public class IndoorStepTest {
    private final List<Message> delivered = new ArrayList<>();
    private final g owner = new g(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message.obtain copies the message because the looper recycles the original once this
            // callback returns, and returning true marks the message as handled.
            delivered.add(Message.obtain(msg));
            return true;
        }
    }));

    private void steps(int count, double length, double heading) {
        for (int i = 0; i < count; i++) {
            owner.m.a(length, heading);
        }
        // Idling the main looper runs whatever the steps posted, so delivered is up to date before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepsMoveTheFixAndEveryThirdHandsOnADr2Copy() {
        owner.M = 39.9;
        owner.L = 116.4;
        owner.r = true;
        // Two steps of length 10 at heading 90 leave M at 39.9 and send no message yet.
        steps(2, 10, 90);
        assertEquals(39.9, owner.M, 1e-6);
        // The value n.a gives for the start pair and the moved pair must equal the two step
        // lengths, 2 × 10 = 20.
        assertEquals(20, n.a(39.9, 116.4, owner.M, owner.L), 0.01);
        assertTrue(delivered.isEmpty());

        // The third step brings the first message: what is 21, and it carries a BDLocation of type
        // 161 marked dr2 with the owner's current L as its longitude.
        steps(1, 10, 90);
        assertEquals(1, delivered.size());
        assertEquals(21, delivered.get(0).what);
        BDLocation fix = (BDLocation) delivered.get(0).obj;
        assertEquals("dr2", fix.getNetworkLocationType());
        assertEquals(161, fix.getLocType());
        assertEquals(owner.L, fix.getLongitude(), 0);

        final List<BDLocation> toZ = new ArrayList<>();
        // A Z whose c returns true and whose a records each BDLocation it receives.
        owner.Z = new g.f() {
            @Override
            public boolean c() {
                return true;
            }

            @Override
            public void a(BDLocation location) {
                toZ.add(location);
            }
        };
        // With Z set, three steps at heading 0 produce a second message, this one with what 29.
        steps(3, 10, 0);
        assertEquals(29, delivered.get(1).what);
        // With U at 3, three more steps add no message, while Z's a has been handed a dr2
        // BDLocation.
        owner.U = 3;
        steps(3, 10, 0);
        assertEquals(2, delivered.size());
        assertEquals("dr2", toZ.get(0).getNetworkLocationType());
    }

    @Test
    public void farOrInvalidPointsAreDroppedAndAZeroStartGivesNoFix() {
        // With M and L still 0, steps move nothing and add nothing to ah.
        steps(3, 10, 90);
        assertEquals(0, owner.M, 0);
        assertTrue(owner.ah.isEmpty());

        owner.M = 39.9;
        owner.L = 116.4;
        // ad is set to a point well away from the M and L pair.
        owner.ad = new BDLocation();
        owner.ad.setLatitude(31.2);
        owner.ad.setLongitude(121.5);
        // One step then leaves L at 116.4 and adds exactly one entry to ah.
        steps(1, 10, 90);
        assertEquals(116.4, owner.L, 0);
        assertEquals(1, owner.ah.size());

        owner.ad = null;
        // With ad cleared and M at 0.5, a step changes no coordinate and sends no message.
        owner.M = 0.5;
        steps(1, 10, 90);
        assertEquals(116.4, owner.L, 0);
        assertTrue(delivered.isEmpty());
    }
}
