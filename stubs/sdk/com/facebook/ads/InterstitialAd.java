/*
 * Stand-in for the Facebook interstitial (the ad service is not rebuilt): it never loads, so
 * isAdLoaded() answers false and the screens go on without an ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Sets the listener; it is never called, as no ad ever loads. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Loads the ad: nothing to load. */
    public void loadAd() {
    }

    /** Whether the ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public boolean show() {
        return false;
    }
}
