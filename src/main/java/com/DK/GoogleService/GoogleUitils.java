/*
 * Gives the game static access to Android and Google Play features through one Activity set by
 * setContext: the store page, a Google+ share, leaderboard calls forwarded to AppActivity, one
 * banner ad and one interstitial ad. Every method except loadScore posts its work to the UI
 * thread. The banner lives in the shared layout rl: loadBanner creates it once, removeBanner
 * discards it, and hide/show only toggle its visibility. The interstitial is created once,
 * reloaded after each close, and shown only when enough time has passed since the last showing.
 */
package com.DK.GoogleService;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.DK.FK1010.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;

import java.util.Date;

import org.cocos2dx.cpp.AppActivity;

public class GoogleUitils {
	static InterstitialAd mInterstitialAd ;
	static AdRequest adRequest;
	/**
	 * Set by the ad listener after a load completes and never reset, so it stays true across
	 * closes and reloads.
	 */
	static boolean interstitialLoaded = false;
	static Activity mainActivity;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static RelativeLayout rl;
	
	/**
	 * Call this before any other method. It clears rl and mInterstitialAd so a new Activity gets
	 * fresh ad views, but interstitialLoaded and lastShowTime keep their values.
	 */
	public static void setContext(Activity context){
		mainActivity = context;
		rl = null;
		mInterstitialAd = null;
	}
	
	public static void skipMarket(){
		String pkName = "";
		try {
			PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
			pkName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(pkName!=""){
			Uri uri = Uri.parse("market://details?id=" + pkName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mainActivity.startActivity(intent);
		}
	}
	
    public static void shareToGooglePlus(final String shareContent,final String shareLink){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				// The share intent is built only when Play Services reports SUCCESS; otherwise a
				// toast asks the user to install it.
				if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(mainActivity) == ConnectionResult.SUCCESS) {
                	//Client available
					Intent shareIntent = new PlusShare.Builder(mainActivity)
							.setType("text/plain")
							.setText(shareContent)
							.setContentUrl(Uri.parse(shareLink))
							.getIntent();

					mainActivity.startActivityForResult(shareIntent, PLUS_ONE_REQUEST_CODE);
            	}else{
            		Toast.makeText(mainActivity, "Please install Google Service!", Toast.LENGTH_SHORT).show();
            	}
			}
		});
	}
    
    
	/**
	 * true selects the classic leaderboard id string and false the crazy one; loadScore uses the
	 * same mapping.
	 */
	public static void submitScore(final boolean leaderboard,final long score){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				((AppActivity) mainActivity).submitScore( mainActivity.getResources().getString(leaderboard?R.string.leaderboard_classic_score:R.string.leaderboard_crazy_score),score);
			}
		});
	}
	/**
	 * Unlike the other methods, this runs on the caller's thread and returns
	 * AppActivity.loadScore's value directly.
	 */
	public static long  loadScore(boolean leaderboard){
		return ((AppActivity) mainActivity).loadScore( mainActivity.getResources().getString(leaderboard?R.string.leaderboard_classic_score:R.string.leaderboard_crazy_score));
	}
	public static void showLeaderboard(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				((AppActivity) mainActivity).showLeaderboard();
			}
		});
	}
	/**
	 * Does nothing while a banner already exists. width becomes padding in pixels between the
	 * banner and the screen edge; the cast truncates, so 48.7 gives 48.
	 */
	public static void loadBanner(final boolean inBottom,final float width){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(rl==null){
						rl = new RelativeLayout(mainActivity);
						// The layout is added to the activity's content frame, above the views
						// already there.
						ViewGroup view = mainActivity.getWindow().getDecorView().findViewById(android.R.id.content);
						AdView adview = new AdView(mainActivity);
						adview.setAdSize(AdSize.SMART_BANNER);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						adview.setAdUnitId(mainActivity.getResources().getString(R.string.gadmob_banner));
						AdRequest ar = new AdRequest.Builder().build();
						rl.setLayoutParams(params);
						rl.setVisibility(View.VISIBLE);
						// A bottom banner gets padding below it and a top banner padding above it.
						if(inBottom){
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							rl.setGravity(Gravity.BOTTOM);
							rl.setPadding(0, 0, 0, (int)width);
							rl.addView(adview);
						}else{
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							rl.setGravity(Gravity.TOP);
							rl.setPadding(0, (int)width, 0, 0);
							rl.addView(adview);
						}
						adview.loadAd(ar);
						view.addView(rl);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Setting rl to null lets a later loadBanner build a new banner.
	 */
	public static void removeBanner(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(rl!=null){
						ViewGroup view = mainActivity.getWindow().getDecorView().findViewById(android.R.id.content);
						view.removeView(rl);
						rl=null;
					}
				} catch (Exception e) {

				}
			}
		});
	}
	/**
	 * Keeps the layout and its loaded ad in place and only makes them invisible, so showBanner can
	 * restore them without a reload.
	 */
	public static void hideBanner(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if(rl!=null){
                	rl.setVisibility(View.INVISIBLE);
                }
			}
		});
	}
	public static void showBanner(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if(rl!=null){
                	rl.setVisibility(View.VISIBLE);
                }
			}
		});
	}

	/**
	 * Time of the last shown interstitial; it is null until the first showing.
	 */
	private static Date  lastShowTime;
	public static void loadInterstitialAd(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The interstitial and its listener are created only once per setContext; later
				// calls do nothing.
				if(mInterstitialAd ==null){
					// Create the interstitial.
					mInterstitialAd = new InterstitialAd(mainActivity);
					mInterstitialAd.setAdUnitId(mainActivity.getResources().getString(R.string.gadmob_interstitial));
					adRequest= new AdRequest.Builder().build();
					// Begin loading your interstitial
					mInterstitialAd.loadAd(adRequest);
					mInterstitialAd.setAdListener(new AdListener() {
					    @Override
					    public void onAdLoaded() {
					        interstitialLoaded = true;
					    }

					    @Override
					    public void onAdClosed() {
					    	// Requests the same ad again after each close so one is ready for the
					    	// next showInterstitialAd.
					    	mainActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									 mInterstitialAd.loadAd(adRequest);
								}
							});
					     }
					});
				}
			}
		});
	}
	public static void showInterstitialAd(){
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	if (mInterstitialAd != null && interstitialLoaded) {
		    		Date currentTime = new Date();
		    		// show at most once every ten minutes
		    		if(lastShowTime ==null || (currentTime.getTime()-lastShowTime.getTime())/1000/60 >10){
		        		lastShowTime = currentTime;
		        		mInterstitialAd.show();
		    		}
		        }
			}
		});
	}
}
