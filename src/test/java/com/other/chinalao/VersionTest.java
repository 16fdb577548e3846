/*
 * Checks the version request sent on start. With a reply carrying delta true, the update dialog
 * shows the reply's title and text, can't be cancelled, and its download button queues exactly one
 * DownloadManager request for the apk url. With a no-update reply, no dialog appears. Each test
 * routes the app through TestSupport's proxy settings and closes them again with noBackend at its
 * end.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import jobsite.Backend;
import okhttp3.mockwebserver.MockWebServer;

/** The version check on start. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Before
    public void setUp() {
        // Both storage permissions are granted before every test, so MainActivity starts as if
        // they were already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void forcedUpdateShowsTheReplyAndDownloadHandsOnTheUrl() throws Exception {
        // The change sets delta to true in the backend's data file, which makes the reply a forced
        // update.
        Backend backend = TestSupport.backend("delta", "true");
        Robolectric.setupActivity(MainActivity.class);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 4.12", shadowOf(dialog).getTitle());
        assertEquals("1. 修复已知问题\n2. 优化上传图片", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog is cancellable only when no force listener is set (see DownloadBuilder.show),
        // so this shows the app set one for this reply.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click is delivered through the main looper, so the looper is idled before the
        // DownloadManager shadow is read.
        ShadowLooper.idleMainLooper();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://appv4.jobsite.example/download/app-4.12.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        TestSupport.noBackend(backend);
    }

    @Test
    public void noUpdateShowsNoDialog() throws Exception {
        String noUpdate = "{\"update\":\"No\",\"delta\":false}";
        // Two bodies are queued because the app asks for the version twice on start. Each
        // takeRequest below blocks until the next request arrives.
        MockWebServer server = TestSupport.mockServer(noUpdate, noUpdate);
        Robolectric.setupActivity(MainActivity.class);
        String asked = "GET http://appv4.jobsite.example/api/common/getversion_zhiduoduo?vername=4.11&channel=qh360 HTTP/1.1";
        assertEquals(asked, server.takeRequest().getRequestLine());
        assertEquals(asked, server.takeRequest().getRequestLine());
        // The replies arrive on OkHttp's threads and are posted back to the main looper. The sleep
        // lets them post before the looper is idled.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Passing null only sets the proxy back to a closed port, so the MockWebServer is shut
        // down separately.
        TestSupport.noBackend(null);
        server.shutdown();
    }
}
