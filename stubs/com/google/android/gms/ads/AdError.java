/* Stand-in for Google Mobile Ads, which no registry here serves: just what this app calls. */
package com.google.android.gms.ads;

public class AdError {
}
