/* Plain stand-in for AdMob (not rebuilt here): the listener base of an ad's events. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
