package com.tellezo.tetoen;

/**
 * Shared ad unit and placement ids plus the counter that spaces the translator's interstitials,
 * read as static fields by the activities.
 */
public class AdIds {
	public static String splashAdUnit = "ca-app-pub-3940256099942544/1033173712";
	/**
	 * Used by the splash interstitial; loading fails until this holds a real unit id, and the
	 * splash then moves on after the failure delay.
	 */
	public static String interstitialAdUnit = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	// Dictionary Activity
	public static String dictionaryFbPlacement = "YOUR_FB_DICTIONARY_PLACEMENT_ID"; 
	//Setting Activity
	public static String settingsFbPlacement = "YOUR_FB_SETTINGS_PLACEMENT_ID";
	public static String bannerAdUnit = "YOUR_ADMOB_AD_UNIT_ID";
	public static String translatorFbPlacement = "YOUR_FB_PLACEMENT_ID";

	public static int interstitialCounter = 1;
}
