/* Plain stand-in for AdMob (not rebuilt here): a banner's size, as wide as its parent. */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);
	final int mHeightDp;

	AdSize(int heightDp) {
		mHeightDp = heightDp;
	}
}
