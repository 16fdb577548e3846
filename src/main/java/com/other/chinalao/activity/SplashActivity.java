/*
 * Shows a splash image for 3000 ms and then opens MainActivity. If SpUtil.getBoolean returns false
 * for first_open, WelActivity opens at once instead.
 */
package com.other.chinalao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.other.chinalao.MainActivity;
import com.other.chinalao.R;
import com.other.chinalao.units.SpUtil;

public class SplashActivity extends AppCompatActivity {
    private static final long SPLASH_DELAY_MILLIS = 3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!SpUtil.getBoolean(this,"first_open")) {
            startActivity(new Intent(this, WelActivity.class));
            finish();
            // Returning here skips the layout and the delayed post, so MainActivity is not started
            // as well.
            return;
        }
        setContentView(R.layout.activity_splash);
        ImageView im=findViewById(R.id.imageView);
        Glide.with(this).load(R.mipmap.splash).into(im);
        getSupportActionBar().hide();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goHome();

            }
        }, SPLASH_DELAY_MILLIS);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash, so back from MainActivity does not return to it.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the splash shows, so the user waits out the delay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
