package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so the script that JS would
 * run is logged.
 */
public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Cocos2d-x evaluates this script in its JS engine; this stub only logs it.
     */
    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
