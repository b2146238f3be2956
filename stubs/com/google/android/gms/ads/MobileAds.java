/* Stand-in for Google Mobile Ads, which no registry here serves: just what this app calls. */
package com.google.android.gms.ads;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Gives null until a configuration is set, unlike the SDK, which returns a default
     * configuration.
     */
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
