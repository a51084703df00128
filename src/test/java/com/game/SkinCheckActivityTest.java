/*
 * Tests the skin check launcher against a MockWebServer bound to the port of sk_server_url. A good
 * reply stores the skin in the static SkinCheckActivityTemplate.skin, starts SplashActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the activity. Any failure instead posts a retry on the main
 * looper two seconds on. Because replies are handled on another thread, the helpers poll in real
 * time for the finish or the posted retry before the tests read results.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import org.cocos2dx.javascript.JavaBridge;
import org.cocos2dx.javascript.SkinCheckActivityTemplate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SkinCheckActivityTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // skin is static, so it is set back to empty, which the tests read as no check done yet.
        SkinCheckActivityTemplate.skin = "";
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down frees the fixed port for the next test's server.
        server.shutdown();
    }

    // The skin server, at sk_server_url's port.
    private void startServer() throws Exception {
        String url = app.getString(app.getResources().getIdentifier("sk_server_url", "string", app.getPackageName()));
        // start binds that exact port, because the resource fixes the URL that the activity calls.
        server.start(URI.create(url).getPort());
    }

    private static MockResponse skinResponse(String body) {
        return new MockResponse().setBody(body);
    }

    private static String skinBody(String skin) {
        // A reply with errorCode 0, an empty rca and the given sk, the shape that counts as
        // success.
        return "{\"errorCode\":0,\"data\":{\"rca\":\"\",\"sk\":\"" + skin + "\"}}";
    }

    // The check answers on OkHttp's thread; it finishes once it has started the next activity.
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        // Up to 100 polls of 50 ms each, about 5 s of real time.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    // A try that fails asks again later on the main looper: the time of that next try.
    private static long awaitRetry() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A zero time means nothing is scheduled yet; the loop also gives up after about 5 s.
        for (int i = 0; i < 100 && looper.getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(50);
        }
        // The uptime in ms at which the retry will run, which the retry test compares with
        // uptimeMillis plus 2000.
        return looper.getNextScheduledTaskTime().toMillis();
    }

    @Test
    public void launchRunsSkinCheckThenSplashThenGame() throws Exception {
        startServer();
        server.enqueue(skinResponse(skinBody("summer")));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SkinCheckActivity.class.getName(), intent.getComponent().getClassName());

        Activity check = Robolectric.buildActivity(SkinCheckActivity.class, intent).setup().get();
        intent = awaitNext(check);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Runs the splash's delayed task, which starts the game.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityZihuo.class.getName(), intent.getComponent().getClassName());

        ActivityZihuo game = Robolectric.buildActivity(ActivityZihuo.class, intent).setup().get();
        assertTrue(game.getGLSurfaceView().isFocused());
    }

    @Test
    public void skinCheckStoresSkinAndStartsSplash() throws Exception {
        startServer();
        server.enqueue(skinResponse(skinBody("summer")));
        SkinCheckActivity activity = Robolectric.buildActivity(SkinCheckActivity.class).setup().get();
        assertNotNull((ImageView) activity.findViewById(app.getResources().getIdentifier("sk_logo_image_view", "id", app.getPackageName())));

        Intent started = awaitNext(activity);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The path is compared whole, so the order of the query parameters matters.
        assertEquals("/sk_check?&os=android&agent=a1&agentSub=9", request.getPath());
        assertEquals("summer", SkinCheckActivityTemplate.skin);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void skinCheckAsksAgainAfterTwoSecondsUntilAnswerIsGood() throws Exception {
        // No server listens yet, so the first request fails and a retry gets posted.
        SkinCheckActivity activity = Robolectric.buildActivity(SkinCheckActivity.class).setup().get();
        // No server answers the first try.
        assertTrue(awaitRetry() > 0);
        startServer();
        // Error code 1, an empty body, non-JSON, and errorCode 0 with no data each count as
        // failure.
        String[] badAnswers = {"{\"errorCode\":1,\"data\":{\"rca\":\"\",\"sk\":\"bad\"}}", "", "<html>", "{\"errorCode\":0}"};
        for (String answer : badAnswers) {
            // Moving the looper on 2 s runs the retry, which sends the next request;
            // MockWebServer's default dispatcher holds that request until a reply is enqueued, so
            // enqueuing after takeRequest still answers it.
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            server.enqueue(skinResponse(answer));
            // Each failure schedules its retry exactly 2000 ms after the current uptime: for
            // example, 12000 when uptime is 10000.
            assertEquals(SystemClock.uptimeMillis() + 2000, awaitRetry());
            assertEquals("", SkinCheckActivityTemplate.skin);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // A leading byte order mark does not stop the reply from counting as success.
        server.enqueue(skinResponse("\ufeff" + skinBody("winter")));
        awaitNext(activity);
        assertEquals("winter", SkinCheckActivityTemplate.skin);
    }

    @Test
    public void gameReadsCheckedSkin() throws Exception {
        // Building the game before any check shows that the skin is read at call time: empty now,
        // then the later check's value.
        Robolectric.buildActivity(ActivityZihuo.class).setup();
        assertEquals("", JavaBridge.jsCallGetSkin());
        startServer();
        server.enqueue(skinResponse(skinBody("autumn")));
        awaitNext(Robolectric.buildActivity(SkinCheckActivity.class).setup().get());
        assertEquals("autumn", JavaBridge.jsCallGetSkin());
    }
}
