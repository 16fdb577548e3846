// Stand-in for the Baidu location SDK (not served; its server and device services can't be had):
// start() gives the listeners one fix from Android's LocationManager, the last known location
// (type 61; none known: 62), in the coordinate type that was set (wgs84, gcj02 or bd09ll);
// after stop() nothing more is delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final int TYPE_GPS_LOCATION = 61;
    public static final int TYPE_FAILED = 62;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * The SDK keeps locating every scanSpan milliseconds when that value is set. This stub
     * computes a single fix, at the moment start() is called, from the newest last-known location,
     * and ignores scanSpan and the GPS option. The fix is only delivered later on the main looper,
     * so a stop() before that looper runs suppresses it.
     */
    public void start() {
        started = true;
        final BDLocation result = new BDLocation();
        result.setCoorType(option.coorType);
        Location last = lastKnown();
        if (last == null) {
            result.setLocType(TYPE_FAILED);
        } else {
            double[] point = convert(last.getLatitude(), last.getLongitude(), option.coorType);
            result.setLocType(TYPE_GPS_LOCATION);
            result.setLatitude(point[0]);
            result.setLongitude(point[1]);
            result.setRadius(last.getAccuracy());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** wgs84 to gcj02 (the published offset formula), and gcj02 on to bd09ll. */
    static double[] convert(double lat, double lng, String coorType) {
        if ("wgs84".equals(coorType)) {
            return new double[]{lat, lng};
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        double gLat = lat + dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        double gLng = lng + dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        if (!"bd09ll".equals(coorType)) {
            return new double[]{gLat, gLng};
        }
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gLng * gLng + gLat * gLat) + 0.00002 * Math.sin(gLat * xPi);
        double theta = Math.atan2(gLat, gLng) + 0.000003 * Math.cos(gLng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
