package com.evlaren.familyballoons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherWithConsentOnRecordOpensTheGame() {
        ConsentActivity.saveConsent(RuntimeEnvironment.getApplication(), false);
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();

        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        assertNotNull(main.binding.gameviewContainer);
        assertEquals(View.GONE, main.binding.menu.linearLayout0.getVisibility());
        assertEquals(View.GONE, main.binding.ratingLayout.ratingContainer.getVisibility());
    }
}
