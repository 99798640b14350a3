/*
 * Immediately launches the main dice screen and finishes itself, so it never stays on the back
 * stack.
 */
package com.welviza.rpgsimpledice;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(RpgSimpleDiceActivity.newIntent(this));
        finish();
    }
}
