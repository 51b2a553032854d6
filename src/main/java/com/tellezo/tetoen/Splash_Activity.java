package com.tellezo.tetoen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellezo.tetoen.Activity.TranslatorActivity;

/**
 * Splash screen that leaves for TranslatorActivity after the interstitial closes, after a failed
 * load plus 3 seconds, or after a 15 second timeout, whichever comes first.
 */
public class Splash_Activity extends AppCompatActivity {
	// True while the splash screen is still waiting to move on to the main screen.
	boolean waiting = false;

	private InterstitialAd interstitialAd;
	// Runs the splash's timers, which are dropped when the splash is destroyed.
	private final Handler handler = new Handler();
	/**
	 * Clears waiting first so that later timer or ad callbacks find it false and do not start
	 * TranslatorActivity a second time.
	 */
	private void goToMain() {
		try {
			waiting = false;
			Intent toMain = new Intent(Splash_Activity.this,
					TranslatorActivity.class);
			startActivity(toMain);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash);
			// Starts the 15 second fallback timer before the ad is requested, so the splash moves
			// on even if no ad callback ever fires.
			handler.postDelayed(new SplashTimeoutTask(), 15000);
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			// Create the interstitial.
			this.interstitialAd = new InterstitialAd(this);
			this.interstitialAd.setAdUnitId(AdIds.interstitialAdUnit);

			// Request the ad from AdMob.
			interstitialAd.loadAd(adRequest);

			// The splash is now waiting for the ad or the timeout.
			waiting = true;

			// Display the interstitial if possible.
			this.interstitialAd.setAdListener(new SplashAdListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A splash left before it moved on (back pressed) no longer waits: its timers are removed and
	 * a later ad callback finds waiting false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		waiting = false;
		handler.removeCallbacksAndMessages(null);
	}

	class SplashTimeoutTask implements Runnable {
		@Override
		public void run() {
			// Skips the move when the ad is already showing or the main screen was already
			// started, since both paths set waiting to false.
			if(waiting)
				goToMain();
		}
	}

	class SplashAdListener extends AdListener {
		@Override
		public void onAdOpened()
		{
			super.onAdOpened();
		}

		/**
		 * Called when an ad request failed; moves on after a short delay.
		 */
		@Override
		public void onAdFailedToLoad(int errorCode)
		{

			// Waits 3 more seconds and then moves on, unless the splash has already moved on by
			// then.
			handler.postDelayed(new AdTimeoutTask(), 3000);
		}
		class AdTimeoutTask implements Runnable {
			@Override
			public void run() {
				if(waiting)
					goToMain();
			}
		}

		/**
		 * Shows the interstitial once it is ready, if the splash is still waiting.
		 */
		@Override
		public void onAdLoaded() {
			// Shows the ad only while the splash still waits; clearing waiting before showing
			// stops the 15 second timer from leaving mid-ad.
			if (interstitialAd.isLoaded() && waiting) {
				waiting = false;
				interstitialAd.show();
			}
		}

		@Override
		public void onAdClosed() {
			// Moves on unconditionally, so this also runs when waiting is already false.
			goToMain();
		}

		@Override
		public void onAdLeftApplication()
		{
			super.onAdLeftApplication();
		}
	}
}
