/*
 * Checks the start sequence. On a first run, the splash screen hands over at once to the welcome
 * screen, whose start button opens the home page and records first_open in SpUtil. Once that flag
 * is set, the splash screen waits about three seconds and then opens the home page itself. Each
 * next screen is built from the intent the previous screen started.
 */
package com.other.chinalao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.other.chinalao.activity.SplashActivity;
import com.other.chinalao.activity.WelActivity;
import com.other.chinalao.units.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunWelcomesThenShowsHomeAndSavesFirstOpen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With no first_open flag, the welcome screen is started right away, without any idling of
        // the looper.
        Intent wel = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelActivity.class.getName(), wel.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelActivity welcome = Robolectric.buildActivity(WelActivity.class, wel).setup().get();
        welcome.findViewById(R.id.wel_btn_start).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The start button saves the flag, so later runs skip the welcome screen.
        assertTrue(SpUtil.getBoolean(welcome, "first_open"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        WebView web = home.findViewById(R.id.web_view);
        // The home page loads index.html from the app's assets.
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void laterRunShowsSplashThenHomeAfterThreeSeconds() {
        // Sets the flag a previous run would have left.
        SpUtil.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "first_open", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.findViewById(R.id.imageView) instanceof ImageView);
        // Nothing has been started 2900 ms in, so the delay is longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms brings the clock to 3100 ms, which is past three seconds, so the home
        // page is started now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
