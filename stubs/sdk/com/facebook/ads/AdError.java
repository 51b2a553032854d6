/*
 * Stand-in for the Facebook ad error that listeners receive (the ad service is not rebuilt).
 */
package com.facebook.ads;

public class AdError {
}
