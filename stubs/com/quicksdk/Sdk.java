/*
 * Mimics QuickSDK's singleton entry point: every call only logs its arguments, and init and exit
 * also report success through their notifiers.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for QuickSDK's Sdk: init and exit answer success through their notifiers, and each
 * lifecycle call is logged with what it got.
 */
public class Sdk {

    private static final String TAG = "Sdk";
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init " + activity + " " + productCode + " " + productKey);
        // Success comes back synchronously and unconditionally, whatever the product code and key,
        // so this stub never reaches the InitNotifier's onFailed.
        QuickSDK.getInstance().getInitNotifier().onSuccess();
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit " + activity);
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate " + activity);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart " + activity);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + activity + " " + requestCode + " " + resultCode + " " + data);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + activity + " " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
