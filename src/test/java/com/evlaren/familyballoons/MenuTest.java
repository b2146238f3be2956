/*
 * Drives the game's menu with key presses and button clicks and checks what each one opens, stores
 * or starts. The first BACK shows a hint and the second opens the menu, which shows an
 * interstitial and blocks touches on the balloons. BACK then closes the menu only once it has been
 * open for five seconds. The tests pass that limit by moving the stored open time back instead of
 * waiting.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static void press(MainActivity main, int keyCode) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private static boolean menuShown(MainActivity main) {
        return main.binding.menu.linearLayout0.getVisibility() == View.VISIBLE;
    }

    private static boolean highlighted(Button button) {
        // The check compares by identity: a highlighted button carries the very filter object kept
        // in CommonResources.
        return button.getBackground().getColorFilter() == CommonResources.textColorFilter;
    }

    /** Only the chosen one of a pair of buttons is highlighted. */
    private static void choose(Button chosen, Button other) {
        chosen.performClick();
        assertTrue(highlighted(chosen));
        assertFalse(highlighted(other));
    }

    private static MainActivity openMenu() throws Exception {
        MainActivity main = AppStart.game().get();
        // The first BACK only shows the hint, and the second opens the menu.
        press(main, KeyEvent.KEYCODE_BACK);
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(menuShown(main));
        return main;
    }

    /** As if the menu had been open for the given time. */
    private static void menuOpenFor(long millis) {
        CommonResources.menuOpenTime -= millis;
    }

    @Test
    public void theKeyShowsTheHintThenOpensTheMenuWithAnAdAndClosesItAfterFiveSeconds() throws Exception {
        MainActivity main = AppStart.game().get();
        press(main, KeyEvent.KEYCODE_BACK);
        // txtBack2 is the hint that the first BACK brings up, and the menu stays shut.
        assertEquals(main.getString(R.string.txtBack2), CommonResources.currentText);
        assertFalse(menuShown(main));

        Object interstitial = AppStart.interstitial();
        // MENU skips the hint step and opens the menu at once, and opening it shows an
        // interstitial.
        press(main, KeyEvent.KEYCODE_MENU);
        assertTrue(menuShown(main));
        AppStart.assertShownAndLoadedAgain(interstitial);

        AppStart.frame(main);
        Balloon balloon = CommonResources.balloons.get(0);
        // A finger goes down on the centre of a balloon while the menu is open. The balloon is
        // still drawn but is not popped.
        AppStart.touch(main, MotionEvent.ACTION_DOWN, balloon.getX() + CommonResources.balloonWidth / 2,
                balloon.getY() - 3 + CommonResources.balloonHeight / 2);
        assertTrue("still drawn", AppStart.drawn(main).contains("drawable/globo"));
        assertTrue("no touches taken", CommonResources.balloons.contains(balloon));
        assertTrue(CommonResources.fireworks.isEmpty());

        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue("open under 5 s", menuShown(main));
        // 5001 ms is just past the five-second limit, so the next BACK closes the menu.
        menuOpenFor(5001);
        press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(menuShown(main));
    }

    @Test
    public void aShareKeepsTheMenuOpenForTwentySecondsMore() throws Exception {
        MainActivity main = openMenu();
        main.findViewById(R.id.btnShareApp).performClick();
        menuOpenFor(5001);
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(menuShown(main));
        // After a share, moving lastSpawnTime back by 22001 ms is what lets the next BACK close
        // the menu.
        CommonResources.lastSpawnTime -= 22001;
        press(main, KeyEvent.KEYCODE_BACK);
        assertFalse(menuShown(main));
    }

    @Test
    public void aMenuOpenAtPauseIsOpenAgainOnResumeWithNoAd() throws Exception {
        ActivityController<MainActivity> controller = AppStart.game();
        MainActivity main = controller.get();
        press(main, KeyEvent.KEYCODE_BACK);
        press(main, KeyEvent.KEYCODE_BACK);
        Object interstitial = AppStart.interstitial();
        // The interstitial is the same object after pause and resume, so the menu comes back
        // without showing an ad.
        controller.pause().resume();
        assertTrue(menuShown(main));
        assertSame(interstitial, AppStart.interstitial());
    }

    @Test
    public void theMenuButtons() throws Exception {
        MainActivity main = openMenu();
        // Each pair is toggled both ways, so every button is seen both highlighted and not.
        choose(main.binding.menu.btnMusicOFF, main.binding.menu.btnMusicON);
        assertFalse(CommonResources.soundEnabled);
        choose(main.binding.menu.btnMusicON, main.binding.menu.btnMusicOFF);
        assertTrue(CommonResources.soundEnabled);
        choose(main.binding.menu.btnVibrationON, main.binding.menu.btnVibrationOFF);
        assertTrue(CommonResources.vibrationEnabled);
        choose(main.binding.menu.btnVibrationOFF, main.binding.menu.btnVibrationON);
        assertFalse(CommonResources.vibrationEnabled);

        main.findViewById(R.id.btnShareApp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.app_name))
                && text.contains("https://play.google.com/store/apps/details?id=com.evlaren.familyballoons"));

        main.findViewById(R.id.btnGetOther).performClick();
        assertEquals("market://search?q=pub:ExampleStudio", shadowOf(main).getNextStartedActivity().getDataString());

        // The menu's own back button closes it at once, with no five-second wait.
        main.findViewById(R.id.btnBack).performClick();
        assertFalse(menuShown(main));

        main.findViewById(R.id.btnExitApp).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherAppsOpensTheWebOrSamsungsStoreWhenNoMarketAppTakesTheLink() throws Exception {
        String web = "https://play.google.com/store/apps/developer?id=ExampleStudio";
        String samsung = "samsungapps://SellerDetail/SELLER_ID";
        // Only the web page has a taker, so the market link fails and the button falls back to the
        // web page.
        AppStart.appTakes(web);
        MainActivity main = openMenu();
        main.findViewById(R.id.btnGetOther).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

        AppStart.appTakes(samsung);
        // With the samsungapps link also registered, it is chosen over the web page, so it is
        // tried first.
        main.findViewById(R.id.btnGetOther).performClick();
        assertEquals(samsung, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noAdsWithdrawsConsentAndBringsTheConsentScreenBack() throws Exception {
        MainActivity main = openMenu();
        main.findViewById(R.id.btnPurchase).performClick();
        // The purchase button withdraws consent: shouldShowConsent is true again, the game
        // finishes, and the started intent leads back to a consent screen that stays on its first
        // panel.
        assertTrue(ConsentActivity.shouldShowConsent(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());

        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, consent.findViewById(R.id.consent_parte1).getVisibility());
        assertNull(shadowOf(consent).getNextStartedActivity());
    }

    @Test
    public void musicAndVibrationAreKeptFromOneStartToTheNext() throws Exception {
        ActivityController<MainActivity> controller = AppStart.game();
        assertTrue(CommonResources.soundEnabled);
        assertFalse(CommonResources.vibrationEnabled);
        controller.get().btnMusicOFF_onClick(null);
        controller.get().btnVibrationON_onClick(null);
        controller.pause().stop();

        // newProcess does not reset these two flags, so they are set back to their defaults by
        // hand. The next start must read the saved values back.
        CommonResources.soundEnabled = true;
        CommonResources.vibrationEnabled = false;
        AppStart.game();
        assertFalse(CommonResources.soundEnabled);
        assertTrue(CommonResources.vibrationEnabled);
    }

    @Test
    public void volumeKeysMoveTheMusicStreamFromTwoThirdsOfItsMaximum() throws Exception {
        MainActivity main = AppStart.game().get();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The start sets the music stream to its maximum divided by 1.5 and rounded, so a maximum
        // of 15 gives 10. Each volume key then moves it by one step.
        assertEquals(Math.round(max / 1.5f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(main, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(Math.round(max / 1.5f) + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        press(main, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(main, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(Math.round(max / 1.5f) - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
