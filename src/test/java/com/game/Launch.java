/*
 * Runs the app's launch chain end to end for a person watching stdout, not for assertions. It
 * takes the port of the sk_server_url string and serves the skin 'spring' there. It then builds
 * each activity in turn with setup and feeds the intent that activity starts into the next build.
 * The loop returns once an AppActivityTemplate subclass is up and throws when an activity starts
 * nothing within the wait; the server is stopped either way.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivityTemplate;
import org.cocos2dx.javascript.SkinCheckActivityTemplate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import skinserver.SkinServer;

/**
 * The host's part, not a test: starts the skin server stand-in, launches the manifest's launcher
 * activity (or -Dactivity=<class name>) and then each activity that the app starts, until the
 * game activity runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Sends every Android log record to stdout, so SDK and bridge messages show between the
        // Launch lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Only the port of this URL is used.
        String url = app.getString(app.getResources().getIdentifier("sk_server_url", "string", app.getPackageName()));
        HttpServer server = SkinServer.start(URI.create(url).getPort(), "spring");
        String name = System.getProperty("activity");
        Intent intent = name != null ? new Intent().setClassName(app, name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            while (true) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("Launch: " + activity.getClass().getName() + " started");
                if (activity instanceof AppActivityTemplate) {
                    System.out.println("Launch: the game runs with skin '" + SkinCheckActivityTemplate.skin + "'");
                    return;
                }
                // Passes the main looper's time until the activity starts the next one, within 10 s.
                intent = null;
                for (int i = 0; i < 100 && intent == null; i++) {
                    // The real sleep lets work on other threads, such as handling the skin check's
                    // reply, finish before the looper's clock moves on.
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                if (intent == null) {
                    throw new IllegalStateException(activity.getClass().getName() + " started nothing");
                }
            }
        } finally {
            // stop(0) closes at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
