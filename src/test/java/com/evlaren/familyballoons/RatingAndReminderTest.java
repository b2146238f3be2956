/*
 * Checks the two prompts the game shows on its own. The rating box appears on every fifth start
 * until a vote is recorded in the votos preferences. The reminder dialog is shown on resume at
 * most once a minute, with the time of the last one kept under lastReminder. Starts are counted
 * across game calls because newProcess leaves preferences alone, so one test can reach the fifth
 * start.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RatingAndReminderTest {

    private static final String MARKET = "market://details?id=com.examplestudio.familyballoons";
    private static final String SAMSUNG = "samsungapps://ProductDetail/com.examplestudio.familyballoons";

    private static SharedPreferences votes() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("votos", 0);
    }

    private static SharedPreferences local() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", 0);
    }

    private static boolean ratingShown(MainActivity main) {
        return main.binding.ratingLayout.ratingContainer.getVisibility() == View.VISIBLE;
    }

    /** Starts the game until the fifth start, where the rating box shows. */
    private static MainActivity fifthStart() throws Exception {
        for (int i = 1; i < 5; i++) assertFalse(ratingShown(AppStart.game().get()));
        MainActivity main = AppStart.game().get();
        assertTrue(ratingShown(main));
        return main;
    }

    /** A finger lifted from the stars at this fraction of their width; the rating acts 1 s later. */
    private static void rate(MainActivity main, float fraction) {
        RatingBar bar = main.binding.ratingLayout.ratingBar;
        long now = SystemClock.uptimeMillis();
        // The finger's x is a fraction of the bar's width: 0.9 gives five stars and 0.5 gives
        // three, as the tests check.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        // Advances the looper clock by one second so the delayed rating action runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void passTime(long millis) {
        // Moving lastReminder back makes the last reminder look that much older.
        local().edit().putLong("lastReminder", local().getLong("lastReminder", 0) - millis).commit();
    }

    @Test
    public void everyFifthStartAsksForARatingAndFiveStarsOpenTheStore() throws Exception {
        MainActivity main = fifthStart();
        // The sixth start must not show the box, so the box comes on every fifth start, not on
        // every start from the fifth on.
        assertFalse("not on the sixth", ratingShown(AppStart.game().get()));

        rate(main, 0.9f);
        assertEquals(5, (int) main.binding.ratingLayout.ratingBar.getRating());
        assertFalse(ratingShown(main));
        assertTrue(votes().getBoolean("votado", false));
        assertEquals(MARKET, shadowOf(main).getNextStartedActivity().getDataString());
        // A five-star vote moves lastReminder forward, so the next reminder is due about five
        // minutes from now: lastReminder plus the one-minute gap.
        long next = local().getLong("lastReminder", 0) + 60000;
        assertEquals(System.currentTimeMillis() + 5 * 60000, next, 2000);

        // Starts seven to eleven include the tenth, which shows no box now that a vote is stored.
        for (int i = 0; i < 5; i++) assertFalse(ratingShown(AppStart.game().get()));
    }

    @Test
    public void underFourStarsOnlyRecordsTheRating() throws Exception {
        MainActivity main = fifthStart();
        rate(main, 0.5f);
        assertEquals(3, (int) main.binding.ratingLayout.ratingBar.getRating());
        assertFalse(ratingShown(main));
        assertTrue(votes().getBoolean("votado", false));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withNoMarketAppTheSamsungStoreOpens() throws Exception {
        // Only the samsungapps link has a taker, so the market link fails and the rating falls
        // back to it. A rating at 0.7 of the width is high enough to open a store.
        AppStart.appTakes(SAMSUNG);
        MainActivity main = fifthStart();
        rate(main, 0.7f);
        assertEquals(SAMSUNG, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterHidesTheBoxUntilTheNextFifthStart() throws Exception {
        MainActivity main = fifthStart();
        main.binding.ratingLayout.remindLaterButton.performClick();
        assertFalse(ratingShown(main));
        assertFalse(votes().getBoolean("votado", false));
        // A second fifthStart checks that starts six to nine show no box and that the tenth shows
        // it again.
        fifthStart();
    }

    @Test
    public void theReminderShowsAfterTheFirstRunAndAtMostOnceAMinute() throws Exception {
        ActivityController<MainActivity> controller = AppStart.game();
        MainActivity main = controller.get();
        // The first run sets lastReminder 50 s back, so the one-minute gap ends ten seconds later.
        assertEquals(System.currentTimeMillis() - 50000, local().getLong("lastReminder", 0), 2000);
        controller.pause().resume();
        assertNull("ten seconds away", ShadowAlertDialog.getLatestAlertDialog());

        // Ten seconds more closes the gap, yet the first resume after that still shows nothing.
        // The dialog comes on the next resume.
        passTime(10000);
        controller.pause().resume();
        assertNull("not on the first run", ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String name = main.getString(R.string.app_name);
        assertEquals(main.getString(R.string.inc_Titulo, name), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.inc_Mensaje, name), shadowOf(dialog).getMessage().toString());
        assertEquals(main.getString(R.string.inc_Entendido), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        Object interstitial = AppStart.interstitial();
        // Dismissing with the neutral button shows an interstitial, loads another one and stores
        // now as the time of the last reminder.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.assertShownAndLoadedAgain(interstitial);
        assertEquals(System.currentTimeMillis(), local().getLong("lastReminder", 0), 2000);

        // Clearing the shadow's record means a null below can only mean that no new dialog was
        // shown.
        ShadowAlertDialog.reset();
        controller.pause().resume();
        assertNull("a minute away", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRecreatedGameShowsTheReminderOnItselfNotOnTheOldOne() throws Exception {
        ActivityController<MainActivity> controller = AppStart.game();
        passTime(10000);
        controller.pause().resume();
        controller.pause().resume();
        assertSame(controller.get(), owner(ShadowAlertDialog.getLatestAlertDialog()));

        // recreate replaces the activity, and the reminder must attach to the new instance.
        controller.recreate();
        passTime(10000);
        controller.pause().resume();
        assertSame(controller.get(), owner(ShadowAlertDialog.getLatestAlertDialog()));
    }

    private static Context owner(AlertDialog dialog) {
        // A dialog's context can be a wrapper around the activity, so the chain of base contexts
        // is followed down to the activity.
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }
}
