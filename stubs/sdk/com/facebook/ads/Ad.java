/*
 * Stand-in for the Facebook ad type that listeners receive (the ad service is not rebuilt).
 */
package com.facebook.ads;

public interface Ad {
}
