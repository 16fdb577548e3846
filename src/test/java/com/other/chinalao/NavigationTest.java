/*
 * Checks how MainActivity and InfoActivity route their WebView: the home page chosen, load errors,
 * the back key, tel links, asset and web links, and a page opened for a result. The helpers find a
 * page's WebView, its bridge object and a started InfoActivity. Tests drive the shadowed
 * WebViewClient directly and read the last loaded URL or the next started intent.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.other.chinalao.units.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home page, links and the pages opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static WebView web(Activity activity) {
        return activity.findViewById(R.id.web_view);
    }

    static Object bridge(Activity activity) {
        // The bridge object the page exposes to JavaScript under the name android; BridgeTest
        // calls its methods by reflection.
        return shadowOf(web(activity)).getJavascriptInterface("android");
    }

    static InfoActivity info(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("url", url);
        // setup runs create, start and resume, so the page has already loaded its url by the time
        // it is returned.
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    @Test
    public void homePageIsBindIndexOnceAShopIsSavedAndLoadErrorsShow404() {
        // With mendianid stored, the home page is bindindex.html; LocationTest, which stores none,
        // sees index.html instead.
        SpUtil.putString(RuntimeEnvironment.getApplication(), "mendianid", "12");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("file:///android_asset/bindindex.html", shadowOf(web(main)).getLastLoadedUrl());

        // A load error, here code -2, makes the page load the local 404 page once the looper has
        // run what the error posted.
        shadowOf(web(main)).getWebViewClient().onReceivedError(web(main), -2, "offline", "http://jobs.example/");
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/404.html", shadowOf(web(main)).getLastLoadedUrl());

        InfoActivity info = info("http://jobs.example/a");
        shadowOf(web(info)).getWebViewClient().onReceivedError(web(info), -2, "offline", "http://jobs.example/a");
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/404.html", shadowOf(web(info)).getLastLoadedUrl());
    }

    @Test
    public void backOnceOnHomeAsksForASecondBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first back press is consumed, since onKeyDown returns true, and a toast asks for a
        // second press.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telLinksDialAndEmptyNumbersAreRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebViewClient client = shadowOf(web(main)).getWebViewClient();
        // The client handles the tel link itself and returns true, so the WebView does not load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(web(main), "tel://4001234567"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Other intents may have been started earlier, so the loop skips ahead to the dial intent.
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("tel:4001234567", dial.getDataString());

        InfoActivity info = info("http://jobs.example/a");
        shadowOf(web(info)).getWebViewClient().shouldOverrideUrlLoading(web(info), "tel://");
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assetLinksLoadInPlaceAndOtherLinksOpenInfoPages() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WebViewClient client = shadowOf(web(main)).getWebViewClient();
        // An asset link loads in the same WebView.
        client.shouldOverrideUrlLoading(web(main), "file:///android_asset/bindindex.html");
        assertEquals("file:///android_asset/bindindex.html", shadowOf(web(main)).getLastLoadedUrl());

        // A web link on the home page opens a new InfoActivity that carries the link as its url
        // extra.
        client.shouldOverrideUrlLoading(web(main), "http://jobs.example/job?id=3");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://jobs.example/job?id=3", opened.getStringExtra("url"));

        InfoActivity info = info("http://jobs.example/job?id=3");
        assertEquals("http://jobs.example/job?id=3", shadowOf(web(info)).getLastLoadedUrl());
        // Inside InfoActivity a link on jobs.example loads in place.
        shadowOf(web(info)).getWebViewClient().shouldOverrideUrlLoading(web(info), "http://jobs.example/job?id=4");
        assertEquals("http://jobs.example/job?id=4", shadowOf(web(info)).getLastLoadedUrl());
        // A link on other.example is not loaded in the WebView; it goes out as an ACTION_VIEW
        // intent.
        shadowOf(web(info)).getWebViewClient().shouldOverrideUrlLoading(web(info), "http://other.example/");
        assertEquals("http://jobs.example/job?id=4", shadowOf(web(info)).getLastLoadedUrl());
        Intent browser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/", browser.getDataString());
        assertEquals("https://jobs.example/a", shadowOf(web(info("https://jobs.example/a"))).getLastLoadedUrl());
        assertEquals("file:///android_asset/404.html", shadowOf(web(info("/android_asset/404.html"))).getLastLoadedUrl());
    }

    @Test
    public void closewebbackRefreshesTheHomePage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        bridge(main).getClass().getMethod("showwebback", String.class).invoke(bridge(main), "/android_asset/index.html");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // showwebback opens InfoActivity for a result with request code 9.
        assertEquals(9, started.requestCode);

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, started.intent).setup().get();
        bridge(info).getClass().getMethod("closewebback").invoke(bridge(info));
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Passing closewebback's RESULT_OK back to the home page makes it call refreshme().
        shadowOf(main).receiveResult(started.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("javascript:refreshme()", shadowOf(web(main)).getLastLoadedUrl());

        InfoActivity closed = info("/android_asset/index.html");
        bridge(closed).getClass().getMethod("closeweb").invoke(bridge(closed));
        assertTrue(closed.isFinishing());
        // closeweb finishes the page while the result code stays at RESULT_CANCELED, the default,
        // so the home page is not refreshed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }
}
