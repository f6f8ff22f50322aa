package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): no interstitial ever loads, so
 * none is shown.
 */
public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
		// No ad service here: nothing is loaded.
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
