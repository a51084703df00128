/*
 * Splash screen drawn by the QuickSDK splash base on a white background; when the splash stops it
 * starts ActivityZihuo and finishes itself, so Back does not return to it.
 */
package com.game;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, ActivityZihuo.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE; //返回Splash的背景色
    }
}
