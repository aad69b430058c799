// Stand-in for Google Mobile Ads' interstitial (not the real SDK): it never has an ad, so
// isLoaded() is false and the app goes on without one.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false; the SDK returns true once loaded.
        return false;
    }

    public void show() {
    }
}
