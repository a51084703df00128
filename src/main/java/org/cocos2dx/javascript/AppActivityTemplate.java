/*
 * Base Cocos2d-x activity shared by the channel activities: a subclass supplies the bridge through
 * onCreateJavaBridge, and this class creates it in onCreate, then forwards lifecycle,
 * activity-result, new-intent, configuration, permission, instance-state and back events to it.
 * The bridge field is assigned only when the activity is the task root, and onDestroy likewise
 * skips bridge teardown for non-root instances. It also requests an RGBA8888 GL surface with
 * alpha, depth and stencil bits, and turns Back key events into a single onBackPressed call routed
 * to the bridge.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class AppActivityTemplate extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";
    protected JavaBridgeTemplate javaBridgeTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root instance returns right after super, before any bridge is created or SDK init
        // is requested.
        if (!this.isTaskRoot()) {
            return;
        }

        // On API 28 and above the decor view goes fullscreen and the cutout mode is set to never;
        // any exception here is printed so that the bridge setup below still runs.
        try {
            // 处理android P的刘海屏
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                //full screen and hide status bar
                final int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                this.getWindow().getDecorView().setSystemUiVisibility(flags);
                final WindowManager.LayoutParams lp=this.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bridge is built first, SDK init is requested next, and only then is the bridge's own
        // create hook called with the saved state.
        javaBridgeTemplate = onCreateJavaBridge();
        javaBridgeTemplate.initSdkOnCreate();
        javaBridgeTemplate.onActivityCreate(savedInstanceState);

        // Gives the GL view input focus once the bridge is set up.
        getGLSurfaceView().requestFocus();
    }

    protected abstract JavaBridgeTemplate onCreateJavaBridge();

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        //By default, GLSurfaceView() creates a RGB_565 opaque surface.
        //If we want a translucent one, we should change the surface's format
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        glSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Marks the GL surface as a media overlay, placing it above another SurfaceView in the
        // same window.
        glSurfaceView.setZOrderMediaOverlay(true);

        return glSurfaceView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        javaBridgeTemplate.onActivityStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        javaBridgeTemplate.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        javaBridgeTemplate.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super runs first; a non-root instance returned from onCreate before assigning the
        // bridge, so it returns here without touching it.
        if (!this.isTaskRoot()) {
            return;
        }

        javaBridgeTemplate.onActivityDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        javaBridgeTemplate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        javaBridgeTemplate.onActivityNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        javaBridgeTemplate.onActivityRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        javaBridgeTemplate.onActivityStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        javaBridgeTemplate.onActivityConfigurationChanged(newConfig);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the bridge's onRequestPermissionsResult rather than its onActivity-prefixed
        // permission hook.
        javaBridgeTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so the bridge alone receives the bundle and Activity's default
        // saving of view state is not done here.
        javaBridgeTemplate.onActivitySaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Likewise, restoring is left entirely to the bridge without calling super.
        javaBridgeTemplate.onActivityRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity by default; the bridge decides
        // what happens.
        javaBridgeTemplate.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back acts once on release, and both the down and up events are consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        // Every key other than Back keeps the default dispatch.
        return super.dispatchKeyEvent(event);
    }
}
