/*
 * Plays the game in the simulated view frame by frame. Balloons spawn at the bottom, rise 3 px
 * each frame and are gone once past the top. A touch over a balloon replaces it with a firework
 * that plays its sound and vibrates when these are enabled. Frames are drawn by hand through
 * AppStart, so every step of the game loop is counted exactly, while spawning still follows the
 * wall clock.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static void loadSounds() {
        for (int i = 0; i < 8; i++) {
            // The eight sounds sit at consecutive ids starting at x000. Reporting each one as
            // loaded is what lets a later pop play it.
            shadowOf(CommonResources.soundPool).notifyResourceLoaded(R.raw.x000 + i, true);
        }
    }

    /** A finger down for one frame; returns what that frame drew. */
    private static String tap(MainActivity main, float x, float y) {
        AppStart.touch(main, MotionEvent.ACTION_DOWN, x, y);
        // Drawing between down and up lets the frame see the finger still held, which is when the
        // pop and the glow happen.
        String drawn = AppStart.drawn(main);
        AppStart.touch(main, MotionEvent.ACTION_UP, x, y);
        return drawn;
    }

    /** Taps the centre of the balloon, which rises 3 px in the frame before the touch is taken. */
    private static String pop(MainActivity main, Balloon balloon) {
        return tap(main, balloon.getX() + CommonResources.balloonWidth / 2,
                balloon.getY() - 3 + CommonResources.balloonHeight / 2);
    }

    private static boolean anySoundPlayed() {
        boolean played = false;
        for (int i = 0; i < 8; i++) {
            played |= shadowOf(CommonResources.soundPool).wasResourcePlayed(R.raw.x000 + i);
        }
        return played;
    }

    @Test
    public void aNewBalloonAvoidsThePreviousColour() throws Exception {
        int repeats = 0;
        Balloon last = new Balloon(0, 0, 3, 0);
        // 800 new balloons give 800 chances of a repeat: about 1.6 expected with the rule and 100
        // without. A limit of 12 keeps the test from failing by chance while still catching a
        // missing rule.
        for (int i = 0; i < 800; i++) {
            Balloon next = new Balloon(0, 0, 3, 0);
            if (next.colorIndex == last.colorIndex) repeats++;
            last = next;
        }
        // Two rerolls leave a repeat at 1 in 512; with no rule it would be 1 in 8.
        assertTrue("repeats: " + repeats, repeats < 12);
    }

    @Test
    public void aPopSoundsOnlyOnceLoadedAndWithMusicOnAndVibratesWithVibrationOn() throws Exception {
        MainActivity main = AppStart.game().get();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        CommonResources.vibrationEnabled = true;
        // This pop comes before any sound is loaded. It still makes a firework, but it plays
        // nothing and does not vibrate, even though vibration is on.
        pop(main, CommonResources.balloons.get(0));
        assertEquals("popped", 1, CommonResources.fireworks.size());
        assertFalse("nothing loaded yet", anySoundPlayed());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        loadSounds();
        // With the sounds now loaded, music off must still keep the pop silent while the vibration
        // goes ahead.
        main.btnMusicOFF_onClick(null);
        AppStart.frame(main);
        pop(main, CommonResources.balloons.get(0));
        assertEquals(2, CommonResources.fireworks.size());
        assertFalse(anySoundPlayed());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void balloonsLoadSpawnRiseAndLeaveWhileTheHintFades() throws Exception {
        MainActivity main = AppStart.game().get();
        GameView view = main.binding.gameviewContainer;

        // The art is scaled to the view: a quarter of its width, three times as tall.
        assertEquals(view.getWidth(), CommonResources.screenWidth);
        // For example, a view 1000 px wide gives balloons 250 px wide and a last firework image
        // 750 px tall.
        assertEquals(view.getWidth() / 4, CommonResources.balloonBitmaps[2].getWidth());
        assertEquals(view.getWidth() * 3 / 4, CommonResources.fireworkBitmaps[11].getHeight());
        for (int i = 0; i < 8; i++) {
            // Each colour comes from a LightingColorFilter whose multiply colour is the balloon
            // colour, so one piece of art serves all eight.
            assertEquals(CommonResources.balloonColors[i],
                    ((LightingColorFilter) CommonResources.balloonPaints[i].getColorFilter()).getColorMultiply());
        }

        Balloon first = CommonResources.balloons.get(0);
        // A new balloon starts at the bottom edge, and drawing one frame moves it up by 3 px.
        assertEquals(view.getHeight(), first.getY());
        assertTrue(AppStart.drawn(main).contains("with LightingColorFilter"));
        assertEquals(view.getHeight() - 3, first.getY());
        assertEquals(2, CommonResources.balloons.size());
        // Sleeping 450 ms of real time lets the next frame spawn a third balloon, which rises its
        // first 3 px in that same frame.
        Thread.sleep(450);
        AppStart.frame(main);
        assertEquals(3, CommonResources.balloons.size());
        assertEquals(view.getHeight(), CommonResources.balloons.get(2).getY() + 3);

        assertEquals(main.getString(R.string.txtBack1), CommonResources.currentText);
        // The hint's alpha is still 0 here. It reaches 255 after 40 more frames and is back to 0
        // after another 200, by which time the first balloon has left the top.
        assertEquals(0, CommonResources.textPaint.getAlpha());
        for (int f = 0; f < 40; f++) AppStart.frame(main);
        assertEquals(255, CommonResources.textPaint.getAlpha());
        for (int f = 0; f < 200; f++) AppStart.frame(main);
        assertEquals(0, CommonResources.textPaint.getAlpha());
        assertFalse("left at the top", CommonResources.balloons.contains(first));
    }

    @Test
    public void frameLoopStopsOnPauseAndStartsOnResume() throws Exception {
        ActivityController<MainActivity> controller = AppStart.game();
        GameView view = controller.get().binding.gameviewContainer;
        shadowOf(view).clearWasInvalidated();
        // idleFor advances the looper clock by 100 ms and runs whatever falls due, so a running
        // frame loop must have invalidated the view in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(view).wasInvalidated());

        controller.pause();
        shadowOf(view).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shadowOf(view).wasInvalidated());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void aFingerPopsTheBalloonUnderItWithFireworkSoundAndVibration() throws Exception {
        MainActivity main = AppStart.game().get();
        loadSounds();
        CommonResources.vibrationEnabled = true;
        AppStart.frame(main);
        Balloon target = CommonResources.balloons.get(0);
        Balloon other = CommonResources.balloons.get(1);

        // A tap at the top-left corner is outside both balloons, so nothing pops.
        tap(main, 1, 1);
        assertTrue("a miss pops nothing", CommonResources.balloons.contains(target));
        assertTrue(CommonResources.fireworks.isEmpty());

        String frame = pop(main, target);
        assertTrue("glow under the finger", frame.contains("drawable/brillo at") && frame.contains("drawable/brillo2 at"));
        assertEquals(1, CommonResources.fireworks.size());
        ShadowSoundPool sounds = shadowOf(CommonResources.soundPool);
        // The sound played is the one at x000 plus the popped balloon's colour index.
        assertTrue(sounds.wasResourcePlayed(R.raw.x000 + target.colorIndex));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        assertTrue(AppStart.drawn(main).contains("drawable/fuegosartificiales1 at"));
        assertFalse(CommonResources.balloons.contains(target));
        assertTrue(CommonResources.balloons.contains(other));
        // The draw above was the firework's first frame. Frames 2 to 22, plus the 23rd drawn for
        // the check, step through the twelve images and end on the last.
        for (int f = 2; f < 23; f++) AppStart.frame(main);
        assertTrue("12 images over 23 frames", AppStart.drawn(main).contains("drawable/fuegosartificiales12 at"));
        AppStart.frame(main);
        assertTrue(CommonResources.fireworks.isEmpty());
    }
}
