/*
 * Wraps an in-app billing helper in static state shared by all callers. initPay must run first
 * with an Activity context; it starts asynchronous setup that sets iap_is_ok on success. pay
 * launches a purchase flow. A successful purchase is consumed at once, and only after consumption
 * succeeds is the SKU passed to AppActivity.purchased, so items can be bought repeatedly. Results
 * and errors appear as dialogs on the UI thread.
 */
package com.DK.GoogleService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.cpp.AppActivity;

public class GooglePay {
	public static IabHelper mHelper;
	public static Context mContext;
	// (arbitrary) request code for the purchase flow
	public static final int RC_REQUEST = 10001;
	/**
	 * Stays false until the setup callback reports success; pay refuses every purchase while it is
	 * false.
	 */
	public static boolean iap_is_ok=false;
	// Callback for when a purchase is finished
	private static	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
			{
				if (result.isFailure()) {
					Toast.makeText(mContext, "Cancel", Toast.LENGTH_SHORT).show();
				}else{  
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		};
	private static	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			// Granting happens only here, after consumption succeeds, so a failed consume grants
			// nothing and shows an error dialog.
			if (result.isSuccess()) {
				AppActivity.purchased(purchase.getSku());
				showMessage("Success", "Purchase succeeded!");
			}else complain("Error while consuming: " + result);
		}
	};
	
	
	public static void initPay(Context context){
		mContext = context;
		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA34J7C97LbttlRYmvFWXyA5cubd83kZf2ZVeEZvwN6CJOXjtIkW15a/4f9MHIOK+yAf9HYnx+3Y8YIqCvH6WLkCLNR6d1yfXWr6acYRYADHpKIzErNBUMPzkgqJ1zDq8mmlw9M1+M4yLNr+PIBz6BdSI4HgEB0421YVH+Es5x59wkjUX7/Rbz69SdOlDcNKwaij3GNx0qc4bk0PXvTrGA0mdU876AGdZxoqiaHaHDAoJAm3wpSLDzt+S54RczjxIT5I/BLBfNpwCLQtfN4QDwDv+oXelvvamPAZrppObHTiZU48cHmiqQWI9n/r4YI8UBcpXxepMinoD26/Xu4b6HUwIDAQAB";
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false); 
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
				}else
					iap_is_ok=true;
			}
		});
	}
	
	public static void pay(final String goodsId) {
		if(iap_is_ok){
			// Reads the helper's in-progress flag so a second flow is not started while another
			// asynchronous operation runs.
			if(!mHelper.mAsyncInProgress){
				// The SKU is lowercased, so "Gold_Pack" launches "gold_pack". mContext must be an
				// Activity for this cast.
				mHelper.launchPurchaseFlow((Activity)mContext, goodsId.toLowerCase(), RC_REQUEST,mPurchaseFinishedListener);
			}else showMessage("Failed", "Can't purchase, because another purchase is in progress.");
		}else showMessage("Failed","Failed to initialize, please make sure your area supports Google Play.");
	}
	private static void complain(String message) {
		alert("Error: " + message);
	}
	/**
	 * Builds the dialog inside runOnUiThread, which requires mContext to be an Activity.
	 */
	private static void alert(final String message) {
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
				bld.setMessage(message);
				bld.setNeutralButton("OK", null);
				bld.create().show();
			}
		});

	}
	private static void showMessage(final String title,final String msg){
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
	        public void run() {
				new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("OK", null)
				 .show();
			}
		});
	}
	/**
	 * After this, mHelper is null and initPay must run again before billing can be used.
	 */
	public static void destroy(){
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}
	public static IabHelper getHelper(){
		return mHelper;
	}
}
