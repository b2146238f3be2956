/*
 * Wraps the Mobile Ads SDK around one shared interstitial slot and one banner, and gives every
 * request the same restricted settings. configureRequest sets the global request configuration,
 * and buildAdRequest adds non-personalized, G-rated extras to each individual request. The static
 * interstitialAd field is the only state: loadInterstitial fills it, showInterstitial uses it, and
 * the full-screen callbacks empty it again, with a new load started only after dismissal. The
 * banner helpers cast a plain View to AdView and forward its resume, pause and destroy lifecycle
 * calls.
 */
package com.evlaren.familyballoons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

class AdManager
{
    /**
     * Holds at most one loaded interstitial; null means nothing is ready to show and is also the
     * condition that lets loadInterstitial start a load.
     */
    private static InterstitialAd interstitialAd;

    private static AdRequest buildAdRequest()
    {
        // "npa" = "1" asks for non-personalized ads, and the rating extra caps content at G for
        // this request.
        Bundle extras = new Bundle();
        extras.putString("npa","1");
        extras.putString("max_ad_content_rating", "G");
        AdRequest.Builder builder = new AdRequest.Builder();
        // The extras are keyed to the AdMob adapter class, so they travel with requests served
        // through that adapter.
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    static void configureRequest(Activity activity, View adView)
    {
        // Child-directed, under-age-of-consent and G-rating flags set here apply to every request
        // made after setRequestConfiguration below.
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTagForChildDirectedTreatment(1);
        builder.setMaxAdContentRating("G");
        builder.setTagForUnderAgeOfConsent(1);
        List<String> testDevices = new ArrayList<>();

        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add("445446716733A90229F2D3FE0045F655");
        testDevices.add("66D1049DF03D615DBEB671CB78096D15");
        testDevices.add("733D4A962F5E52450623CD982D75D07F");
        testDevices.add("D8B5B488ADA9D25BF55ECED2E9027F9F");
        testDevices.add("E10BC9FD266400801563FCE0FBE823FF");

        // Devices whose ids are in this list receive test ads instead of live ones.
        builder.setTestDeviceIds(testDevices);

        RequestConfiguration requestConfiguration = builder.build();
        // The configuration is global for the SDK and affects requests sent after this call, not
        // ones already in flight.
        MobileAds.setRequestConfiguration(requestConfiguration);

    }

    static void loadInterstitial()
    {
        // Returns at once while an ad is still held, so a loaded but unshown ad is never replaced.
        if(interstitialAd!=null) return;
        AdRequest adRequest = buildAdRequest();
        // Loads with the application context from MainApp, so no activity is needed to start or
        // finish a load.
        Context context = MainApp.getAppContext();
        InterstitialAd.load(context,
                context.getString(R.string.ID_PUBLI_INT),
            adRequest,
            new InterstitialAdLoadCallback() {
               @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                  // The slot stays empty and nothing retries here; the next loadInterstitial call
                  // tries again.
                  interstitialAd = null;
                }

              @Override
              public void onAdLoaded(InterstitialAd ad)
              {
                  interstitialAd=ad;
                  // The callback is attached as soon as the ad arrives, so every way the ad leaves
                  // the screen clears the slot.
                  interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                      @Override
                      public void onAdDismissedFullScreenContent() {
                          super.onAdDismissedFullScreenContent();
                          interstitialAd=null;
                          // Only dismissal starts the next load; the show and failed-to-show paths
                          // just empty the slot.
                          loadInterstitial();
                      }

                      // called when an ad failed to show
                      @Override
                      public void onAdFailedToShowFullScreenContent(AdError adError) {
                          super.onAdFailedToShowFullScreenContent(adError);
                          interstitialAd=null;
                      }

                      @Override
                      public void onAdShowedFullScreenContent() {
                          super.onAdShowedFullScreenContent();
                          // Emptying the slot on show means the same ad cannot be shown twice; the
                          // dismissal that follows then reloads.
                          interstitialAd=null;
                      }
                  });
              }
        });
    }

    /**
     * Shows only an ad that is already loaded and never starts a load itself.
     */
    static void showInterstitial(MainActivity activity)
    {
        // Show the ad if it's ready.
        if(interstitialAd!=null)
        {
            try {
                interstitialAd.show(activity);
            } catch (Exception e) {
                // Exceptions while showing are logged and swallowed, leaving the slot as it was.
                Log.w("Publi", "warning intersticial:" + e.toString());
            }
        }
    }

    /**
     * A non-null view passed to any of the three view helpers must be an AdView; only resume
     * swallows the cast failure, pause and destroy let it throw.
     */
    static void resumeAdView(View view)
    {
        if (view != null) {
            try {
                ((AdView) view).resume();
            } catch (Exception e) {}
        }
    }

    static void pauseAdView(View view)
    {
        if (view != null) {
            ((AdView) view).pause();
        }
    }

    static void destroyAdView(View view)
    {

        if (view != null) {
            ((AdView) view).destroy();
        }
    }

    /**
     * Loads the banner held by MainActivity's view binding, since no view is passed in.
     */
    static void loadBanner(Activity activity)
    {
        // Here primary banner view BINDING is self-contained
        // not passed
        if(!MainActivity.logSilenced) Log.e("Publi","startAdvertising()");

        // Any activity other than MainActivity returns without loading.
        if (!(activity instanceof MainActivity)) return;

        AdView adView =  ((MainActivity) activity).binding.adView;

        if(!MainActivity.logSilenced) Log.e("Publi","adView OK. Start!");

        AdRequest adRequest = buildAdRequest();

        // Listener for the Ad view
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            // Banner loaded and ready
            @Override
            public void onAdLoaded() {
                if(!MainActivity.logSilenced) Log.e("Publi","BANNER READY");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
        try {
            // Only exceptions thrown by loadAd itself are caught here; load results reported later
            // go to the listener above.
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.w("Publi","Unable to load banner in this mobile...");
        }
    }

}
