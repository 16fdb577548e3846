/*
 * Drives the app's list pickers end to end: a page's JavaScript bridge method starts a picker for
 * a result, rows are tapped once the server has filled them, and the picker's result is handed
 * back so the page loads a javascript:onpick(...) url carrying the choice. open, tap and handBack
 * are the three steps, in that order, and the tests chain them. Tests that start a backend keep it
 * in the field so tearDown can stop it and point requests at a closed port again; two tests
 * instead run with no backend or with a MockWebServer.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.other.chinalao.activity.City2Activity;
import com.other.chinalao.activity.CityActivity;
import com.other.chinalao.activity.GangweiActivity;
import com.other.chinalao.activity.SalaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import jobsite.Backend;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Stays null in tests that start no backend; noBackend accepts null and then only resets the
     * proxy port.
     */
    private Backend backend;

    @After
    public void tearDown() {
        TestSupport.noBackend(backend);
    }

    /** Calls a bridge method of the activity's page and opens the picker it starts for a result. */
    static Activity open(Activity page, String method) throws Exception {
        // The bridge is registered under the name "android". The method is looked up by name with
        // one String parameter, and "onpick" is the page function that later receives the result,
        // as the asserted urls show.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("android");
        bridge.getClass().getMethod(method, String.class).invoke(bridge, "onpick");
        // The picker must have been started for a result. Its intent is reused below, so the built
        // activity sees the same extras.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the picker through create, start and resume, and that is when it requests
        // its first list.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    static ListView list(Activity picker, int id) {
        return picker.findViewById(id);
    }

    /** Taps a row of the list, once it has been filled from the server. */
    static void tap(final Activity picker, int id, int row) throws Exception {
        final ListView list = list(picker, id);
        // Lists are filled from a background call, so waitFor runs the main looper until the
        // adapter exists and holds more than row entries; tapping row 1 needs a count of at least
        // 2.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // This clicks the row view the adapter builds, so it reaches click listeners the adapter
        // puts on its rows, not a ListView item-click listener.
        list.getAdapter().getView(row, null, list).performClick();
    }

    /** Hands the picker's result back to the page's activity; the url then loaded into the page. */
    static String handBack(Activity page, Activity picker) {
        // The picker must have finished itself after its last tap, or there is no result to hand
        // back.
        assertTrue(picker.isFinishing());
        // Passing the picker's own intent lets the shadow match it to the page's pending request,
        // so onActivityResult gets that request code along with the result code and data.
        shadowOf(page).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void cityPickerGoesThreeLevelsDownAndBackUpAndReturnsToMainPage() throws Exception {
        backend = TestSupport.backend();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Activity picker = open(main, "setcity");
        // With the default data file, parent row 1, son row 1 and area row 0 resolve to ids 19,
        // 1903 and 190304, as asserted at the end.
        tap(picker, R.id.city_lv_parent, 1);
        assertEquals(View.VISIBLE, list(picker, R.id.city_lv_son).getVisibility());
        // While a lower list is shown, back steps up one level instead of leaving the picker.
        picker.onBackPressed();
        assertEquals(View.VISIBLE, list(picker, R.id.city_lv_parent).getVisibility());
        assertEquals(View.GONE, list(picker, R.id.city_lv_son).getVisibility());
        tap(picker, R.id.city_lv_parent, 1);
        tap(picker, R.id.city_lv_son, 1);
        picker.onBackPressed();
        assertEquals(View.VISIBLE, list(picker, R.id.city_lv_son).getVisibility());
        tap(picker, R.id.city_lv_son, 1);
        tap(picker, R.id.city_lv_area, 0);
        assertEquals("javascript:onpick(\"{'fid':'19','sid':'1903','tid':'190304','fname':'广东','sname':'深圳市','tname':'福田区'}\")",
                handBack(main, picker));
    }

    @Test
    public void backFromTheTopListFinishesWithNoResult() throws Exception {
        backend = TestSupport.backend();
        Activity picker = open(Robolectric.setupActivity(MainActivity.class), "setcity");
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        // Back on the top list finishes the picker without setting a result, which leaves
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void twoLevelCityPickerReturnsToInfoPage() throws Exception {
        backend = TestSupport.backend();
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        Activity picker = open(info, "setcity2");
        // setcity2 opens the two-level picker, so its result holds only fid and sid and their
        // names.
        assertTrue(picker instanceof City2Activity);
        tap(picker, R.id.city_lv_parent, 0);
        tap(picker, R.id.city_lv_son, 0);
        assertEquals("javascript:onpick(\"{'fid':'1','sid':'101','fname':'北京','sname':'北京市'}\")", handBack(info, picker));
    }

    @Test
    public void gangweiPickerReturnsThreeLevels() throws Exception {
        backend = TestSupport.backend();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Activity picker = open(main, "setgangwei");
        assertTrue(picker instanceof GangweiActivity);
        // Parent row 0, son row 1 and area row 0 give ids 1, 12 and 121.
        tap(picker, R.id.city_lv_parent, 0);
        tap(picker, R.id.city_lv_son, 1);
        tap(picker, R.id.city_lv_area, 0);
        assertEquals("javascript:onpick(\"{'fid':'1','sid':'12','tid':'121','fname':'普工/技工','sname':'技工','tname':'电工'}\")",
                handBack(main, picker));
    }

    @Test
    public void salaryPickerReturnsTheName() throws Exception {
        backend = TestSupport.backend();
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        Activity picker = open(info, "setsalary");
        assertTrue(picker instanceof SalaryActivity);
        tap(picker, R.id.city_lv_parent, 2);
        // The salary list has a single level and returns only the chosen name as a string, not an
        // object.
        assertEquals("javascript:onpick(\"5000-8000\")", handBack(info, picker));
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        Activity picker = open(Robolectric.setupActivity(MainActivity.class), "setsalary");
        // No backend is started, so the picker's request fails and the test waits for the error
        // toast rather than for a list.
        TestSupport.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list(picker, R.id.city_lv_parent).getAdapter());
    }

    @Test
    public void badBodiesLeaveTheListEmptyAndNonObjectsAreSkipped() throws Exception {
        // The first picker gets a body that is not an array. The second gets an array of four
        // elements in which only the third is an object.
        MockWebServer server = TestSupport.mockServer("{\"error\":1}", "[1,\"x\",{\"id\":7,\"name\":\"上海\"},null]");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Activity notArray = open(main, "setcity");
        // Taking the first request before opening the second picker keeps the two requests, and so
        // the two queued bodies, in order. The request line carries the full url because the
        // request went through the proxy.
        assertEquals("GET http://appv4.jobs.example/api/common/getcity HTTP/1.1", server.takeRequest().getRequestLine());
        Activity skipped = open(main, "setcity");
        server.takeRequest();
        final ListView list = list(skipped, R.id.city_lv_parent);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // 1, "x" and null are skipped, which leaves one row for the object.
        assertEquals(1, list.getAdapter().getCount());
        // This is checked after the main looper has been run while waiting for the second list; a
        // non-array body sets no adapter at all.
        assertNull(list(notArray, R.id.city_lv_parent).getAdapter());
        server.shutdown();
    }
}
