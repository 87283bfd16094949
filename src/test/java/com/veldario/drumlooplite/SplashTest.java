/*
 * Tests the launch path. It starts Splash as a launcher would, waits in real time until it
 * finishes, and checks that the intent it started opens DrumLoop. That intent is then used to
 * build DrumLoop, which must come up on its default first song.
 */
package com.veldario.drumlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: Splash launched as the launcher does, then the activity that it asks for. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashOpensDrumLoopAfterTwoSecondsAndFinishes() throws Exception {
        long start = System.currentTimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNotNull(splash.findViewById(R.id.ImageView01));

        ShadowActivity shadow = shadowOf(splash);
        // Polls the wall clock every 50 ms instead of idling the looper, so the wait is measured
        // in real milliseconds; the 10000 ms cap ends the test if the splash never finishes.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        // Finishing earlier than 2000 ms after the start would mean the splash skipped its delay.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(DrumLoop.class.getName(), next.getComponent().getClassName());

        // Builds the main screen from the splash's own intent, so extras in it could not change
        // the default rock song "rise" at 120 BPM without this test noticing.
        DrumLoop main = Robolectric.buildActivity(DrumLoop.class, next).setup().get();
        assertEquals("rise", main.curSongName);
        assertEquals("120 BPM", ((TextView) main.findViewById(R.id.textViewBPM)).getText().toString());
    }
}
