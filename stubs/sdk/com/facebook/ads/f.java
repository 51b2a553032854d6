/*
 * Stand-in for the Facebook interstitial (the ad service is not rebuilt): it never loads, so
 * b() answers false and the screens go on without an ad.
 */
package com.facebook.ads;

import android.content.Context;

public class f {

    public f(Context context, String placementId) {
    }

    /** Sets the listener; it is never called, as no ad ever loads. */
    public void a(h listener) {
    }

    /** Loads the ad: nothing to load. */
    public void a() {
    }

    /** Whether the ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
