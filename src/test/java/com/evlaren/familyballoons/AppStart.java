/*
 * Test helpers that start the app the way a phone does and then drive the running MainActivity.
 * newProcess wipes the static state that would otherwise carry over from one test to the next.
 * game runs the launcher and waits for the background load, and every test starts through it. The
 * other helpers draw frames, send touches, register link handlers and reach the private
 * interstitial.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.ads.MobileAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.lang.reflect.Field;

/** Starts the app as Android does: the launcher ConsentActivity, then the MainActivity it opens. */
final class AppStart {

    /** The game's state is static and outlives an activity, as in one process on a phone. */
    static void newProcess() throws ReflectiveOperationException {
        // The cast makes the null one element of the varargs array. A bare null would be taken as
        // the array itself, and set.length would then throw.
        interstitial((Object) null);
        // Clearing the global ad configuration means a test sees only what this start sets.
        MobileAds.setRequestConfiguration(null);
        CommonResources.initialized = false;
        CommonResources.loading = false;
        CommonResources.paused = false;
        CommonResources.menuKeyPresses = 0;
        CommonResources.audioManager = null;
        CommonResources.balloons.clear();
        CommonResources.fireworks.clear();
        MainActivity.recordatorio = null;
    }

    /**
     * With consent on record, the launcher goes straight on to the game. Once laid out, the game
     * view has its size and ResourceInitTask runs in the background: this waits for it to end, so
     * that no task of one test is left to finish in the next.
     */
    static ActivityController<MainActivity> game() throws Exception {
        newProcess();
        // Recording consent first makes ConsentActivity forward at once instead of showing its
        // screen.
        ConsentActivity.saveConsent(RuntimeEnvironment.getApplication(), false);
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent the launcher started, as the system would
        // deliver it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The wait is at most 500 rounds of 10 ms, about five seconds. Each round idles the main
        // looper, so work that the load posts back to it runs and can set initialized.
        for (int i = 0; i < 500 && (CommonResources.loading || !CommonResources.initialized); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(CommonResources.initialized);
        return controller;
    }

    /** Draws one frame of the game view, as the system does after frameLoop invalidates it. */
    static Canvas frame(MainActivity main) {
        Canvas canvas = new Canvas();
        // Calling draw runs the view's drawing against a shadow canvas, which records each draw
        // call as text instead of painting.
        main.binding.gameviewContainer.draw(canvas);
        return canvas;
    }

    /** What one frame drew. */
    static String drawn(MainActivity main) {
        return ((ShadowLegacyCanvas) Shadow.extract(frame(main))).getDescription();
    }

    /** The interstitial that AdManager holds, or with a value, sets it. */
    static Object interstitial(Object... set) throws ReflectiveOperationException {
        Field held = AdManager.class.getDeclaredField("interstitialAd");
        held.setAccessible(true);
        // With no argument the static field is only read. With one argument, even null, it is
        // written first. Either way the field is read back.
        if (set.length > 0) held.set(null, set[0]);
        return held.get(null);
    }

    /** An interstitial shown is dismissed at once by the stand-in, and another one is loaded. */
    static void assertShownAndLoadedAgain(Object before) throws ReflectiveOperationException {
        assertNotNull(interstitial());
        assertNotSame(before, interstitial());
    }

    /** Lets only the apps that tests register take a link, as on a phone; one takes this one. */
    static void appTakes(String url) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.app";
        app.activityInfo.name = "LinkActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), app);
        // With activity checks on, starting an intent that no registered app resolves throws
        // instead of quietly succeeding, so the fallback links get used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    static void touch(MainActivity main, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is zero, so each call is a
        // fresh single-pointer event.
        main.binding.gameviewContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
