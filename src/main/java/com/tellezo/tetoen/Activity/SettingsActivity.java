/*
 * Hosts a PreferenceFragment built from the preferences XML inside content_frame, with a toolbar
 * whose up arrow goes through the same back handling as the back key. The fragment stores the
 * "listPref" list preference in the static textSizePreference and updates its summary on resume
 * and after each change. It listens for preference changes only between onResume and onPause.
 */
package com.tellezo.tetoen.Activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tellezo.tetoen.AdIds;
import com.tellezo.tetoen.R;

public class SettingsActivity extends AppCompatActivity {
	/**
	 * Static, set by the fragment in onCreate and read again in onResume and on each change;
	 * cleared when the fragment is destroyed.
	 */
	public static ListPreference textSizePreference;
	Toolbar toolbar;
	private InterstitialAd interstitialAd;

	/**
	 * Called from onCreate. Every listener callback is empty, so the load result is only observed
	 * through isAdLoaded in finishWithAd.
	 */
	private void loadAd() {

		// Create the interstitial.
		this.interstitialAd = new InterstitialAd(this, AdIds.settingsFbPlacement);
		this.interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		// Request the ad.
		this.interstitialAd.loadAd();

	}

	// Finishes the activity; finishWithAd shows the ad first when it is ready
	private void finishActivity(){
		finish();
	}
	/**
	 * Shows a loaded ad without finishing, and finishes directly otherwise; onBackPressed then
	 * calls super.onBackPressed either way.
	 */
	private void finishWithAd() {
		if (this.interstitialAd == null) {
			finishActivity();
		}else if (this.interstitialAd.isAdLoaded()){
			this.interstitialAd.show();
		}else{
			finishActivity();
		}
	}

	/**
	 * Lifecycle order matters here: onCreate sets the static preference, onStart fetches the
	 * preferences, and onResume reads the preference and registers for changes. A change callback
	 * therefore always finds both fields set.
	 */
	@SuppressLint("ValidFragment")
	public static class SettingsFragment extends PreferenceFragment implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		SharedPreferences preferences;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			try {
				addPreferencesFromResource(R.xml.preferences);
				textSizePreference = (ListPreference) getPreferenceScreen()
						.findPreference("listPref");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPause() {
			// Unregistering while paused means changes made elsewhere in that time produce no
			// summary update until onResume runs again.
			super.onPause();
			getPreferenceScreen().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onResume() {
			super.onResume();
			getPreferenceScreen().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);

			// On resume the summary shows the stored value, while a change shows the entry label,
			// so the two can read differently for the same choice.
			String textSize = textSizePreference.getValue();
			textSizePreference.setSummary(textSize);
			Log.e("TextSize", textSize);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (key.equals("listPref")) {
				// Shows the entry label and keeps the chosen value stored under the key; writing
				// the same value again fires no change.
				String textSize = textSizePreference.getEntry().toString();
				textSizePreference.setSummary(textSize);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("listPref", textSizePreference.getValue());
				editor.apply();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Clears the static reference so that it does not outlive this fragment.
			textSizePreference = null;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Default shared preferences for the host activity; the change handler writes through
			// this editor.
			preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Sends the up arrow through onBackPressed, so it also tries the ad and plays the back
		// transition.
		this.onBackPressed();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onBackPressed() {
		// Tries the ad first, as the dictionary screen does, before super.onBackPressed finishes
		// the activity.
		finishWithAd();
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_back_in,
				R.anim.activity_back_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.settings_activity);
			loadAd();
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle("");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// replace puts the fragment into content_frame; a new fragment is added each time
			// onCreate runs.
			getFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SettingsFragment())
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
