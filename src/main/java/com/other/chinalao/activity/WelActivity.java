/*
 * Shows the welcome layout with the action bar hidden and waits for the start button. Its listener
 * uses the inherited context field, which BaseActivity sets only inside onCreate, so
 * super.onCreate has to run before anything here touches context.
 */
package com.other.chinalao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.other.chinalao.BaseActivity;
import com.other.chinalao.MainActivity;
import com.other.chinalao.R;
import com.other.chinalao.units.SpUtil;

/**
 * Welcome screen of the first run: its button saves first_open and goes on to MainActivity.
 */
public class WelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        getSupportActionBar().hide();
        findViewById(R.id.wel_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.putBoolean(context, "first_open", true);
                startActivity(new Intent(context, MainActivity.class));
                // Finishing takes the welcome screen off the back stack, so pressing back in
                // MainActivity does not return to it.
                finish();
            }
        });
    }
}
