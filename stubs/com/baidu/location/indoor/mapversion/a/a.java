// Stand-in for the Baidu location SDK's indoor map matching (not served): no indoor map can be had
// here, so no point is ever snapped to one and a() answers null, as it does while no map is loaded.
package com.baidu.location.indoor.mapversion.a;

public class a {

    public static double[] a(String floor, double length, double heading) {
        return null;
    }
}
