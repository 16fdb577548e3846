/*
 * Checks the location JSON a page receives through javascript:getlocation and the lat and long
 * pair kept in preferences. Each test grants the phone and location permissions (or leaves them
 * refused) and gives the shadow LocationManager a GPS last known location (or none). It then
 * starts a page and drains the main looper so the result is loaded into the WebView, where given
 * parses it back out.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.other.chinalao.units.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Locating on start and on the page's getlocation(). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    static void grant() {
        // Grants phone state together with coarse and fine location; the test for a refused
        // permission leaves this out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The JSON the page was given by javascript:getlocation("..."). */
    static JSONObject given(android.app.Activity page) throws Exception {
        String url = shadowOf(NavigationTest.web(page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:getlocation(\""));
        // Strips the prefix and the last two characters, the quote and the bracket, so
        // javascript:getlocation("{...}") gives {...}.
        return new JSONObject(url.substring("javascript:getlocation(\"".length(), url.length() - 2));
    }

    @Test
    public void startLocatesInBaiduCoordinatesAndSavesTheFix() throws Exception {
        grant();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        // Turns on the GPS provider with the prepared location as its last known one.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Locating finishes on the main looper, so it is drained before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject json = given(main);
        // The page receives bd09ll coordinates with error code 61.
        assertEquals("bd09ll", json.getString("coortype"));
        assertEquals("61", json.getString("errorcode"));
        double lat = json.getDouble("lat"), lng = json.getDouble("long");
        // wgs84 to bd09ll moves Beijing about 0.0074 north and 0.0127 east
        assertEquals(39.915 + 0.0074, lat, 0.001);
        assertEquals(116.404 + 0.0127, lng, 0.001);
        // lat is saved as the string form of the exact double the page received.
        assertEquals(String.valueOf(lat), SpUtil.getString(main, "lat", ""));
        // getlocationhome returns the saved pair as JSON with the same longitude.
        JSONObject home = new JSONObject((String) BridgeTest.call(main, "getlocationhome"));
        assertEquals(lng, home.getDouble("long"), 0);
    }

    @Test
    public void noKnownLocationGivesTheFailureCodeAndClearsTheSavedPair() throws Exception {
        grant();
        // A lat saved earlier, 30.1, must not survive a failed locate.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "lat", "30.1");
        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        BridgeTest.call(info, "getlocation");
        shadowOf(Looper.getMainLooper()).idle();
        // With no last known location the page receives code 62.
        assertEquals("62", given(info).getString("errorcode"));
        // The saved pair is cleared, so getlocationhome returns both fields empty.
        assertEquals("{'lat':'','long':''}", BridgeTest.call(info, "getlocationhome"));
    }

    @Test
    public void refusedPermissionLocatesNothing() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Without the grant, getlocation loads nothing after the start page and saves no lat.
        BridgeTest.call(main, "getlocation");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/index.html", shadowOf(NavigationTest.web(main)).getLastLoadedUrl());
        assertEquals("", SpUtil.getString(main, "lat", ""));
    }
}
