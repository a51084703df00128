/*
 * Checks SplashActivity on the QuickSDK splash class. The first view is white, and nothing is
 * started until the main looper runs the delayed splash end. Then ActivityZihuo is started and the
 * splash is finishing.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashEndsInGameActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The white comes from SplashActivity's background colour, which the splash class applies
        // to its view.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moves the clock past the splash delay, so onSplashStop runs.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals(ActivityZihuo.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
