/*
 * Gives every subclass a context field that is set to the activity itself in onCreate, so it stays
 * null until super.onCreate has run.
 */
package com.other.chinalao;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
