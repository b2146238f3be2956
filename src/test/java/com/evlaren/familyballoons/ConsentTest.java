/*
 * Drives ConsentActivity through its two panels and checks what it stores in the Settings
 * preferences and which activity or link it opens. A launch with no valid consent must stay on the
 * first panel. OK records the consent and forwards to MainActivity, and later launches then
 * forward at once.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static ConsentActivity launch() {
        return Robolectric.buildActivity(ConsentActivity.class).setup().get();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0);
    }

    private static void click(ConsentActivity consent, int id) {
        // performClick returns false when the view has no click listener, so the assertion also
        // catches a button that is not wired.
        assertTrue(consent.findViewById(id).performClick());
    }

    private static int shown(ConsentActivity consent, int id) {
        return consent.findViewById(id).getVisibility();
    }

    /**
     * Showing the screen means staying on it: the first panel is up, the second is hidden and no
     * activity has been started.
     */
    private static void assertConsentScreen(ConsentActivity consent) {
        assertEquals(View.VISIBLE, shown(consent, R.id.consent_parte1));
        assertEquals(View.GONE, shown(consent, R.id.consent_parte2));
        assertNull(shadowOf(consent).getNextStartedActivity());
    }

    @Test
    public void theConsentScreenShowsWithNoConsentOnRecordOrWhenItsTextChanged() throws Exception {
        assertConsentScreen(launch());

        // A stored consent whose text differs from the current one counts as none. commit writes
        // synchronously, so the next launch reads the new values.
        settings().edit().putBoolean("CONSENT_DONE", true).putString("CONSENT_TEXT", "an older text").commit();
        assertConsentScreen(launch());
    }

    @Test
    public void okRecordsTheConsentAndOpensTheGameAndTheNextLaunchSkipsTheScreen() throws Exception {
        ConsentActivity consent = launch();
        click(consent, R.id.consent_ok_OnClick);

        assertTrue(settings().getBoolean("CONSENT_DONE", false));
        // The stored text must equal getConsentText, the text a later launch is compared with.
        assertEquals(ConsentActivity.getConsentText(consent), settings().getString("CONSENT_TEXT", ""));
        assertEquals(1, settings().getLong("CONSENT_VERSION", 0));
        // The date is stored as two digits, two digits and four digits, then hours, minutes and
        // seconds of two digits each.
        assertTrue(settings().getString("CONSENT_DATE", "").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());

        // With consent now on record, a second launch forwards straight away and finishes itself.
        ConsentActivity again = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void noneBackCloseAndTheLinks() throws Exception {
        ConsentActivity consent = launch();
        click(consent, R.id.consentnone);
        assertEquals(View.GONE, shown(consent, R.id.consent_parte1));
        assertEquals(View.VISIBLE, shown(consent, R.id.consent_parte2));

        // With activity checks off by default, the first link the button tries is started as it
        // is: the market link of the ad-free app.
        click(consent, R.id.consent_buy_no_ads);
        assertEquals("market://details?id=com.example.familyballoonsnoads",
                shadowOf(consent).getNextStartedActivity().getDataString());

        click(consent, R.id.consent_back);
        assertEquals(View.VISIBLE, shown(consent, R.id.consent_parte1));
        assertEquals(View.GONE, shown(consent, R.id.consent_parte2));

        click(consent, R.id.consent_btn_policy_admob);
        assertEquals("https://policies.google.com/privacy", shadowOf(consent).getNextStartedActivity().getDataString());
        click(consent, R.id.consent_btn_policy_self);
        assertEquals("http://privacy-policy.example/?page_id=103", shadowOf(consent).getNextStartedActivity().getDataString());

        // The second panel is opened again before close, because back left the first one showing.
        click(consent, R.id.consentnone);
        click(consent, R.id.consent_close);
        assertTrue(consent.isFinishing());
    }

    @Test
    public void buyNoAdsOpensTheWebPageWhenNoAppTakesTheStoreLink() throws Exception {
        String web = "https://play.google.com/store/apps/details?id=com.example.familyballoonsnoads";
        // Only the web page has a taker now, so the market link fails to start and the button
        // falls back to the web link.
        AppStart.appTakes(web);

        ConsentActivity consent = launch();
        click(consent, R.id.consentnone);
        click(consent, R.id.consent_buy_no_ads);
        assertEquals(web, shadowOf(consent).getNextStartedActivity().getDataString());
    }
}
