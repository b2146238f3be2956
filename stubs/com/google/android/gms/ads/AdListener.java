/* Stand-in for Google Mobile Ads, which no registry here serves: just what this app calls. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
