// Plain stand-in for the ad SDK's listener: no ad is loaded or shown, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdClosed() {
	}
}
