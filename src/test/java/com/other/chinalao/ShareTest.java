/*
 * Checks that the page's share bridge methods turn into the right WeChat and QQ requests. install
 * marks an app as present in the package manager so the SDKs go ahead and send. WeChat requests
 * are then read back from the started activities with toWeixin and rebuilt by message, while QQ
 * requests are read as activities started for a result. WeixinProvider records the query the
 * WeChat SDK makes to open a mini program. Without install, the app shows a toast naming the
 * missing app instead.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Sharing through WeChat and QQ. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Registers a bare package with Robolectric's package manager, which the SDKs' installed
     * checks then see.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next request that the WeChat SDK handed to WeChat. */
    static Intent toWeixin() {
        Intent intent;
        // Skips activities started for other packages. If no WeChat intent is left,
        // getNextStartedActivity gives null and the call throws, failing the test.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!"com.tencent.mm".equals(intent.getComponent().getPackageName()));
        return intent;
    }

    static SendMessageToWX.Req message(Intent intent) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle reads the fields back from the extras the SDK wrote, so scene and message can
        // be asserted directly.
        req.fromBundle(intent.getExtras());
        return req;
    }

    /** Stands for WeChat's provider, which the SDK queries to open a mini program. */
    public static class WeixinProvider extends ContentProvider {
        /**
         * These fields are static so the test can read them after the SDK's query reaches whatever
         * instance Robolectric created. Each query overwrites the previous values.
         */
        static Uri uri;
        static String[] args;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            WeixinProvider.uri = uri;
            WeixinProvider.args = args;
            // No cursor is returned; the test checks only the recorded uri and arguments.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weixinCallsReachWeixinWithThePagesInput() throws Exception {
        install("com.tencent.mm");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BridgeTest.call(main, "shareWeixinTextFriend", "好工作");
        SendMessageToWX.Req text = message(toWeixin());
        // Text shares go to a single chat (WXSceneSession).
        assertEquals(SendMessageToWX.Req.WXSceneSession, text.scene);
        assertEquals("好工作", ((WXTextObject) text.message.mediaObject).text);

        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        BridgeTest.call(info, "shareWeixinFriend", "http://jobs.example/j", "招聘", "好工作");
        SendMessageToWX.Req friend = message(toWeixin());
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("http://jobs.example/j", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertEquals("招聘", friend.message.title);
        // The web page share carries a thumbnail, so its encoded bytes must be present.
        assertTrue(friend.message.thumbData.length > 0);

        BridgeTest.call(main, "shareWeixinFriends", "http://jobs.example/k", "招聘", "好工作");
        SendMessageToWX.Req timeline = message(toWeixin());
        // shareWeixinFriends goes to the timeline, not to a chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals("http://jobs.example/k", ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);

        // The provider is registered only now, at the authority the SDK queries, so the earlier
        // shares never reach it.
        Robolectric.setupContentProvider(WeixinProvider.class, "com.tencent.mm.sdk.comm.provider");
        BridgeTest.call(info, "openMiniProgram", "42");
        assertEquals("/launchWXMiniprogram", WeixinProvider.uri.getPath());
        List<String> args = Arrays.asList(WeixinProvider.args);
        assertTrue(args.contains("YOUR_MINI_PROGRAM_ID"));
        // The argument after the mini program id is the path, and it must end with the given user
        // id appended as &userid=42.
        assertTrue(args.get(args.indexOf("YOUR_MINI_PROGRAM_ID") + 1).endsWith("&userid=42"));
        // The release type is passed as a string among the query arguments.
        assertTrue(args.contains(String.valueOf(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE)));
    }

    @Test
    public void qqSharesReachQqWithTheirFlag() throws Exception {
        install(Tencent.QQ_PACKAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BridgeTest.call(main, "shareToQQ", "http://jobs.example/j", "招聘", "好工作", "http://jobs.example/i.png");
        ShadowActivity.IntentForResult qq = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, qq.intent.getPackage());
        // cflag tells the QQ SDK which target is meant: 2 here for a QQ chat, 1 below for QZone.
        assertEquals(2, qq.intent.getIntExtra("cflag", 0));
        assertEquals("招聘", qq.intent.getStringExtra("title"));
        assertEquals("http://jobs.example/j", qq.intent.getStringExtra("targetUrl"));

        Activity info = NavigationTest.info("/android_asset/index.html");
        // An empty image url still leads to a started share.
        BridgeTest.call(info, "shareToQQZone", "http://jobs.example/j", "招聘", "好工作", "");
        ShadowActivity.IntentForResult zone = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, zone.intent.getIntExtra("cflag", 0));
        // The QZone share is started with the SDK's QZone request code.
        assertEquals(Tencent.REQUEST_QZONE_SHARE, zone.requestCode);
    }

    @Test
    public void missingAppsAreNamedInAToast() throws Exception {
        // No package is installed here, so each share stops at the installed check and shows a
        // toast.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        BridgeTest.call(main, "shareWeixinFriends", "http://jobs.example/k", "招聘", "好工作");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        BridgeTest.call(NavigationTest.info("/android_asset/index.html"), "shareToQQ", "u", "t", "s", "");
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
