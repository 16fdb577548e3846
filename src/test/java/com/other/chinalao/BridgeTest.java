/*
 * Reaches the JavaScript bridge objects of MainActivity and InfoActivity by reflection. It checks
 * stored data, toasts, the version name, page starts, the loading dialog, SMS composing with and
 * without the permission, and the date picker. Every assert reads what a Robolectric shadow
 * recorded: started intents, the latest toast or dialog, the running animator count or the
 * WebView's last loaded URL.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.other.chinalao.units.TimeUtil;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The bridge's own calls, SMS and the date dialog. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Takes the first public method, inherited ones included, whose name and parameter count
     * match; argument types are not compared, and boxed ints reach int parameters through the
     * unboxing that reflection does.
     */
    static Object call(Activity page, String method, Object... args) throws Exception {
        Object bridge = NavigationTest.bridge(page);
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, args);
            }
        }
        // Thrown only when no public method with that name takes args.length parameters.
        throw new NoSuchMethodException(method);
    }

    /** Calls the bridge as the WebView does, from a thread of its own that has no looper, then runs what it posted. */
    static void callFromBridgeThread(Activity page, String method, Object... args) throws Exception {
        // A one-slot array carries any exception out of the lambda, which can capture only
        // effectively final variables.
        Exception[] thrown = new Exception[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                call(page, method, args);
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        bridgeThread.start();
        // join waits until the call has finished, so the rethrow and the idle below see all of its
        // effects.
        bridgeThread.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        // Drains the main looper so that work posted by the bridge, such as showing a dialog, has
        // happened before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dataToastsVersionAndPages() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        // A value saved through MainActivity's bridge is read back through InfoActivity's, so both
        // bridges use the same store.
        call(main, "savedata", "mendianid", "7");
        assertEquals("7", call(info, "getdata", "mendianid"));
        // cleardata on one page removes the key for the other as well, and a missing key reads as
        // an empty string.
        call(info, "cleardata");
        assertEquals("", call(main, "getdata", "mendianid"));

        call(main, "showToast", "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // outstring returns its argument with msg: put in front, so x becomes msg:x.
        assertEquals("msg:x", call(info, "outstring", "x"));
        assertEquals("4.11", call(main, "getversionname"));
        assertEquals("4.11", call(info, "getversionname"));

        call(info, "showweb", "http://jobs.example/b");
        assertEquals("http://jobs.example/b", shadowOf(info).getNextStartedActivity().getStringExtra("url"));
        // The loop skips started intents that are not for InfoActivity, so the assert below fails
        // if the empty-url call had started an InfoActivity before the call for url c.
        call(main, "showweb", "");
        call(main, "showweb", "http://jobs.example/c");
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!InfoActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("http://jobs.example/c", next.getStringExtra("url"));
    }

    @Test
    public void loadingShowsTheAnimatedLayoutUntilCloseload() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Animators may already be running after setup, so the count is taken as a baseline.
        int running = ValueAnimator.getCurrentAnimationsCount();
        callFromBridgeThread(main, "loading");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView bouncing = dialog.findViewById(R.id.loading_iv_1);
        assertEquals(R.drawable.loading_yuan, shadowOf(bouncing.getDrawable()).getCreatedFromResId());
        // Showing the loading layout starts exactly three animators.
        assertEquals(running + 3, ValueAnimator.getCurrentAnimationsCount());
        callFromBridgeThread(main, "closeload");
        assertFalse(dialog.isShowing());
        // closeload both hides the dialog and stops all three animators, bringing the count back
        // to the baseline.
        assertEquals(running, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void sendmsgComposesAnSmsAndRefusesEmptyText() throws Exception {
        // With SEND_SMS granted, sendmsg starts the compose screen directly, without any
        // permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        call(info, "sendmsg", "好工作");
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: carries no number, so the compose screen opens with only the text, taken from
        // sms_body.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("好工作", sms.getStringExtra("sms_body"));
        // Empty text shows a toast and starts no activity.
        call(info, "sendmsg", "");
        assertEquals("短信内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionStopsTheJob() throws Exception {
        // SEND_SMS is not granted here, so sendmsg goes through the permission screens first.
        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        call(info, "sendmsg", "好工作");
        PermissionActivity permission = null;
        Intent ask;
        // Builds each PermissionActivity the page is sent to, and stops at the first intent with
        // no component, which is the system permission request.
        while ((ask = shadowOf(info).getNextStartedActivity()).getComponent() != null) {
            assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
            permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        }
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // Denying request code 1 and draining the looper must start nothing, either from the page
        // or from the permission screen.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.SEND_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertNull(shadowOf(permission).getNextStartedActivity());
    }

    @Test
    public void setdateStartsAtTheGivenDayWithinLimitsAndReturnsTheChoice() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Month 5 shows up as picker month 4, so the bridge takes 1-based months while DatePicker
        // counts from 0.
        callFromBridgeThread(main, "setdate", 2020, 5, 6, "2020-01-01", "2020-12-31", "ondate");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(2020, picker.getYear());
        assertEquals(4, picker.getMonth());
        assertEquals(6, picker.getDayOfMonth());
        // The limits are the strings read as yyyy-MM-dd, the same way TimeUtil.getTimeStamp reads
        // them.
        assertEquals(TimeUtil.getTimeStamp("2020-01-01", "yyyy-MM-dd"), picker.getMinDate());
        assertEquals(TimeUtil.getTimeStamp("2020-12-31", "yyyy-MM-dd"), picker.getMaxDate());
        // DatePicker month 6 is July, so choosing it gives month 6 + 1 = 7, and the page is called
        // with 2020-7-8 without zero padding.
        dialog.updateDate(2020, 6, 8);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:ondate('2020-7-8')", shadowOf(NavigationTest.web(main)).getLastLoadedUrl());

        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        // Zeros with empty limits open the picker at today's date.
        callFromBridgeThread(info, "setdate", 0, 0, 0, "", "", "ondate");
        picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
    }
}
