// Plain stand-in for the ad SDK's full-screen ad: it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/** Never loaded: no ad is fetched. */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
