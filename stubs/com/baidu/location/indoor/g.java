// Stand-in for the Baidu location SDK's indoor engine (not served): the owner whose state
// indoor/j.java reads and writes. It runs its step detector (m) with a j, dead-reckons
// with a(lat, lng, step, heading) and delivers fixes to its Handler as messages (what = the code).
package com.baidu.location.indoor;

import android.os.Handler;

import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class g {
    /** A second consumer of dead-reckoned fixes; c() tells whether it is ready. */
    interface f {
        boolean c();

        void a(BDLocation location);
    }

    class g_2 {
        final int step;
        final double length;
        final double heading;

        g_2(int step, double length, double heading) {
            this.step = step;
            this.length = length;
            this.heading = heading;
        }
    }

    private static final double EARTH_RADIUS = 6378137.0;

    boolean a_3;
    boolean b_3;
    double N;
    /** The last fix: latitude M, longitude L. */
    double M;
    double L;
    boolean af;
    boolean ag;
    String z;
    String A;
    String C;
    String E;
    int F;
    final List<Float> ah = new ArrayList<>();
    double O;
    BDLocation ad;
    boolean Y;
    final SimpleDateFormat d_3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    boolean r;
    int w;
    int x;
    final List<g_2> R = new ArrayList<>();
    final o m = new o(new j(this));
    f Z;
    long U;
    private final Handler handler;

    g(Handler handler) {
        this.handler = handler;
    }

    /** The point step metres from (lat, lng) along heading (degrees from north). */
    double[] a(double lat, double lng, double step, double heading) {
        double angle = step / EARTH_RADIUS;
        double bearing = Math.toRadians(heading);
        double lat1 = Math.toRadians(lat);
        double lng1 = Math.toRadians(lng);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
        return new double[]{Math.toDegrees(lat2), Math.toDegrees(lng2)};
    }

    static void access$4500(g owner, BDLocation location, int what) {
        owner.handler.obtainMessage(what, location).sendToTarget();
    }
}
