/*
 * Starts the game through the launcher with consent on record and checks the first screen: the
 * game view exists, while the menu and the rating box stay hidden.
 */
package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherWithConsentOnRecordOpensTheGame() throws Exception {
        MainActivity main = AppStart.game().get();

        assertNotNull(main.binding.gameviewContainer);
        assertEquals(View.GONE, main.binding.menu.linearLayout0.getVisibility());
        assertEquals(View.GONE, main.binding.ratingLayout.ratingContainer.getVisibility());
    }
}
