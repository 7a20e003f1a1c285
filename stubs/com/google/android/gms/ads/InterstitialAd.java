/*
 * Plain stand-in for AdMob's full-screen ad (not rebuilt here): a load finishes on the main thread
 * after the current work, and a loaded ad shows once, as a solid full-screen dialog; closing it
 * (back) reports onAdClosed.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
	final Context mContext;
	AdListener mAdListener;
	boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mLoaded = true;
				if (mAdListener != null) mAdListener.onAdLoaded();
			}
		});
	}

	public void show() {
		if (!mLoaded) return;
		mLoaded = false;
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View ad = new View(mContext);
		ad.setBackgroundColor(0xFF1565C0);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (mAdListener != null) mAdListener.onAdClosed();
			}
		});
		dialog.show();
	}
}
