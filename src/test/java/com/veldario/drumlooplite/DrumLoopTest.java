/*
 * Tests the main drum-loop screen as Robolectric builds it, with a fake decoder so that only the
 * app's raw files can be played. setUp installs that decoder, then creates and resumes the
 * activity and keeps its two galleries and play button. The tests drive the screen through gallery
 * selections, button clicks and the options menu. They then read the adapters' labels, the BPM
 * text, the activity's player and current song name, and the view tree.
 */
package com.veldario.drumlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** The main screen as Android runs it: built by Robolectric, driven by selections, clicks and the menu. */
@RunWith(RobolectricTestRunner.class)
public class DrumLoopTest {

    /**
     * URI prefix for the app's raw resources; adding an entry name such as "stone" gives the
     * source the player is expected to open.
     */
    private static final String RAW = "android.resource://com.veldario.drumlooplite/raw/";
    /**
     * Text color an unhighlighted gallery label must have.
     */
    private static final int NORMAL = 0xFF888888;
    /**
     * Text color of the one highlighted label in each gallery.
     */
    private static final int SELECTED = 0xFFFFFFFF;

    private ActivityController<DrumLoop> controller;
    private DrumLoop activity;
    private Gallery galleryCat;
    private Gallery gallerySong;
    private ImageButton play;

    @Before
    public void setUp() {
        // The device's decoder: it opens the raw files that the app's resources hold, and no other.
        final Resources res = RuntimeEnvironment.getApplication().getResources();
        // Looks up each source the shadow player is given, so playback succeeds only for a file
        // the app really ships.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Walks resource ids upward from the first raw entry until the lookup throws; this
            // rests on the raw ids being numbered consecutively.
            for (int id = R.raw.alljazz; ; id++) { // the raw ids run on from the first
                String name;
                try {
                    name = res.getResourceEntryName(id);
                } catch (Resources.NotFoundException end) {
                    // No raw file matched, so the source gets no media info, which the
                    // missing-file test relies on to keep it from playing.
                    return null;
                }
                if (DataSource.toDataSource(RAW + name).equals(source)) {
                    // A 2000 ms clip with no preparation delay, so prepare finishes at once.
                    return new MediaInfo(2000, 0);
                }
            }
        });
        // setup() runs the activity through create, start, resume and visible, so its listeners
        // are wired before any test acts.
        controller = Robolectric.buildActivity(DrumLoop.class).setup();
        activity = controller.get();
        galleryCat = activity.findViewById(R.id.galleryCat);
        gallerySong = activity.findViewById(R.id.gallerySong);
        play = activity.findViewById(R.id.imageButtonPlay);
    }

    private void select(Gallery gallery, int position) {
        // The gallery reports its selection through the main looper; idling runs that callback
        // before the caller's asserts.
        gallery.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DrumLoop.AddImgAdp adapter(Gallery gallery) {
        return (DrumLoop.AddImgAdp) gallery.getAdapter();
    }

    private int color(Gallery gallery, int position) {
        // Adapter items are the TextViews themselves, so their current text color shows which one
        // is highlighted.
        return ((TextView) adapter(gallery).getItem(position)).getCurrentTextColor();
    }

    private String bpm() {
        return ((TextView) activity.findViewById(R.id.textViewBPM)).getText().toString();
    }

    @Test
    public void mainScreenShowsGenresAndRockSongs() {
        assertEquals(5, galleryCat.getCount());
        assertEquals("Rock", ((TextView) adapter(galleryCat).getItem(0)).getText().toString());
        assertEquals(SELECTED, color(galleryCat, 0));
        assertEquals(NORMAL, color(galleryCat, 1));
        // Rock is preselected, so the song gallery holds the 10 rock songs with the first one
        // highlighted.
        assertEquals(10, gallerySong.getCount());
        assertEquals("Rise", ((TextView) adapter(gallerySong).getItem(0)).getText().toString());
        assertEquals(SELECTED, color(gallerySong, 0));
        assertEquals("120 BPM", bpm());

        ViewGroup.LayoutParams lp = play.getLayoutParams();
        // The play button is square, with each side half the display height.
        assertEquals(activity.displayHeight / 2, lp.height);
        assertEquals(lp.height, lp.width);
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // Text set as 15 sp reads back in pixels, which is 15 times scaledDensity.
        assertEquals(15 * scaled, ((TextView) activity.findViewById(R.id.textViewBPM)).getTextSize(), 0.01);
    }

    @Test
    public void choosingAGenreFillsItsSongsAndPreselectsTheFirst() {
        // The genre at index 2 is the blue list, whose first song is "The Blue" with file
        // "theblue" at 80 BPM.
        select(galleryCat, 2);
        assertEquals(SELECTED, color(galleryCat, 2));
        assertEquals(NORMAL, color(galleryCat, 0));
        assertEquals("The Blue", ((TextView) adapter(gallerySong).getItem(0)).getText().toString());
        assertEquals(SELECTED, color(gallerySong, 0));
        assertEquals("80 BPM", bpm());
        assertEquals("theblue", activity.curSongName);
    }

    @Test
    public void choosingASongHighlightsItAndMakesItCurrent() {
        // Rock song 3 is file "live" at 110 BPM; the highlight moves off song 0.
        select(gallerySong, 3);
        assertEquals(SELECTED, color(gallerySong, 3));
        assertEquals(NORMAL, color(gallerySong, 0));
        assertEquals("110 BPM", bpm());
        assertEquals("live", activity.curSongName);
    }

    @Test
    public void playLoopsTheCurrentSongAndTheNextTapStopsIt() {
        select(gallerySong, 1);
        // The first tap starts looping song 1 ("stone") and marks the button selected; the second
        // tap stops it and clears the mark.
        play.performClick();
        assertTrue(activity.mp.isPlaying());
        assertTrue(activity.mp.isLooping());
        assertEquals(DataSource.toDataSource(RAW + "stone"), shadowOf(activity.mp).getDataSource());
        assertTrue(play.isSelected());

        play.performClick();
        assertFalse(activity.mp.isPlaying());
        assertFalse(play.isSelected());
    }

    @Test
    public void exitStopsThePlayingLoopAndCloses() {
        play.performClick();
        assertTrue(activity.mp.isPlaying());
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem exit = menu.getItem(0);
        assertEquals("Exit", exit.getTitle().toString());
        // Exit has to stop the loop before finishing, because the activity is still alive at this
        // point.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, exit);
        assertFalse(activity.mp.isPlaying());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // END is reached only after release(), so this checks that destroy released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
    }

    @Test
    public void theAdTakesThePlaceholderSlot() {
        ViewGroup layout = activity.findViewById(R.id.linearLayout);
        assertSame(activity.adView, layout.getChildAt(0));
        // The placeholder view has left the hierarchy, so the ad really replaced it.
        assertNull(activity.findViewById(R.id.textView1));
    }

    // The rules and error paths that the jobs rest on.

    @Test
    public void aSongWhoseFileIsMissingDoesNotPlay() {
        // No raw file is named "missing", so playback fails and the button stays unselected.
        activity.curSongName = "missing";
        play.performClick();
        assertFalse(play.isSelected());
        // The same player must still work after the failed attempt.
        activity.curSongName = "rise";
        play.performClick();
        assertTrue(activity.mp.isPlaying());
    }

    @Test
    public void exitWithNothingPlayingJustCloses() {
        // With no loop started, exit skips stopping and only finishes.
        shadowOf(activity).clickMenuItem(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "h80dp")
    public void aSmallDisplayClampsTheBpmTextUpToNine() {
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(9 * scaled, ((TextView) activity.findViewById(R.id.textViewBPM)).getTextSize(), 0.01);
    }

    @Test
    public void aHighlightOutsideTheListLeavesEveryLabelNormal() {
        // A list of 10 songs has positions 0 to 9, so position 10 matches no label and every label
        // stays normal.
        adapter(gallerySong).changeSelectedColor(10);
        for (int i = 0; i < gallerySong.getCount(); i++) {
            assertEquals(NORMAL, color(gallerySong, i));
        }
    }

    @Test
    public void eachGenresArraysAreParallelAndNameRawFiles() {
        Resources res = activity.getResources();
        // Each row holds one genre's names, BPMs and files, in the galleries' order.
        int[][] genres = {
            {R.array.rockData, R.array.rockBPM, R.array.rockFile},
            {R.array.metalData, R.array.metalBPM, R.array.metalFile},
            {R.array.blueData, R.array.blueBPM, R.array.blueFile},
            {R.array.popData, R.array.popBPM, R.array.popFile},
            {R.array.jazzData, R.array.jazzBPM, R.array.jazzFile},
        };
        for (int[] genre : genres) {
            String[] files = res.getStringArray(genre[2]);
            assertEquals(files.length, res.getStringArray(genre[0]).length);
            assertEquals(files.length, res.getStringArray(genre[1]).length);
            for (String file : files) {
                // getIdentifier returns 0 when no raw file has that name; the file name is the
                // failure message.
                assertTrue(file, res.getIdentifier(file, "raw", activity.getPackageName()) != 0);
            }
        }
    }
}
