/*
 * Stand-in for AdMob's ad listener (the ad service is not rebuilt): every callback does nothing
 * unless overridden. a: opened, b: loaded, c: closed, d: left the application.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
