/*
 * Stand-in for the Facebook interstitial's listener (the ad service is not rebuilt).
 */
package com.facebook.ads;

public interface h {
    void a(a_2 ad);

    void a(a_2 ad, b adError);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);
}
