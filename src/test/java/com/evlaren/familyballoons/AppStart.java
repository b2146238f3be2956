package com.evlaren.familyballoons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does: the launcher ConsentActivity, then the MainActivity it opens. */
final class AppStart {

    /** The game's state is static and outlives an activity, as in one process on a phone. */
    static void newProcess() {
        CommonResources.initialized = false;
        CommonResources.loading = false;
        CommonResources.paused = false;
        CommonResources.animationFrame = 0;
        CommonResources.balloons.clear();
        CommonResources.fireworks.clear();
        MainActivity.recordatorio = null;
    }

    /** With consent on record, the launcher goes straight on to the game. */
    static ActivityController<MainActivity> game() {
        newProcess();
        ConsentActivity.saveConsent(RuntimeEnvironment.getApplication(), false);
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Intent next = shadowOf(consent).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The game view has its size once laid out; ResourceInitTask then runs in the background. */
    static MainActivity loadedGame() throws InterruptedException {
        MainActivity main = game().get();
        for (int i = 0; i < 500 && !CommonResources.initialized; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CommonResources.initialized);
        return main;
    }

    /** Draws one frame of the game view, as the system does after frameLoop invalidates it. */
    static Canvas frame(MainActivity main) {
        Canvas canvas = new Canvas();
        main.binding.gameviewContainer.draw(canvas);
        return canvas;
    }

    /** The interstitial that AdManager holds: a new one is loaded after each one shown. */
    static Object interstitial() throws ReflectiveOperationException {
        Field held = AdManager.class.getDeclaredField("interstitialAd");
        held.setAccessible(true);
        return held.get(null);
    }

    static void touch(MainActivity main, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        main.binding.gameviewContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
