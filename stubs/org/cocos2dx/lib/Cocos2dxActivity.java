package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Cocos2d-x engine's activity: no GL and no JS engine, only the view that the
 * game gives and a "GL thread" that is the UI thread.
 */
public abstract class Cocos2dxActivity extends Activity {

    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task root runs the game; another instance ends here.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /**
     * Cocos2d-x queues this on the GL render thread; this stub runs it on the UI thread.
     */
    public void runOnGLThread(Runnable runnable) {
        // There is no GL thread here.
        runOnUiThread(runnable);
    }
}
