package com.jalroren.smessagingf;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalroren.smessagingf.util.RMS;

/**
 * Base of the app's screens: mActivity is the screen itself, and the ads are loaded from here.
 */
public class DefaultActivity extends Activity {
	protected Activity mActivity;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Every screen reads the settings, and any of them may be the first of the process.
		RMS.getInstance().init(this);
	}

	// Loads the banner R.id.adView of the current layout.
	protected void loadAdmod() {
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	protected void loadInterstitial() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	// Shown only once it has loaded.
	protected void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
}
