package com.other.chinalao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.other.chinalao.activity.SplashActivity;
import com.other.chinalao.activity.WelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import jobsite.Backend;

/**
 * The app's start command (README), not part of the test suite: starts the backend stand-in,
 * launches the launcher activity as on a first run with the storage permissions granted, and prints
 * each screen it reaches, the page it loads and the update dialog of the version check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = TestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        while (true) {
            System.out.println("screen: " + screen.getClass().getName());
            if (screen instanceof MainActivity) {
                break;
            }
            if (screen instanceof WelActivity) {
                screen.findViewById(R.id.wel_btn_start).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        WebView web = screen.findViewById(R.id.web_view);
        System.out.println("page: " + shadowOf(web).getLastLoadedUrl());
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        TestSupport.noBackend(backend);
    }
}
