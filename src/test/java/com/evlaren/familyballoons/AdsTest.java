/*
 * Starts the game once and checks the ad state the start leaves behind: the global request
 * configuration, the banner's log line under the Publi tag, and the interstitial that AppStart
 * reads through reflection. It then takes the activity through the rest of its lifecycle.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void theGameConfiguresRequestsAndLoadsTheBannerAndAnInterstitial() throws Exception {
        // The flag is cleared only while the game starts, which is when the banner line checked
        // below is logged. The finally block sets it back even if the start throws, so later tests
        // run with it set.
        MainActivity.logSilenced = false;
        ActivityController<MainActivity> controller;
        try {
            controller = AppStart.game();
        } finally {
            MainActivity.logSilenced = true;
        }
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals("G", configuration.getMaxAdContentRating());
        assertEquals(1, configuration.getTagForChildDirectedTreatment());
        assertEquals(1, configuration.getTagForUnderAgeOfConsent());
        assertEquals(6, configuration.getTestDeviceIds().size());
        assertTrue(ShadowLog.getLogsForTag("Publi").stream().anyMatch(log -> log.msg.equals("BANNER READY")));

        assertNotNull("an interstitial loaded at start", AppStart.interstitial());

        controller.pause().resume().pause().stop().destroy();
    }
}
