/* Stand-in for Google Mobile Ads, which no registry here serves: just what this app calls. */
package com.google.ads.mediation.admob;

/** Names the AdMob network for AdRequest.Builder.addNetworkExtrasBundle. */
public final class AdMobAdapter {
}
