/*
 * Replacement for the in-app billing helper of Google's billing sample, which no registry serves,
 * written from GooglePay's calls. The Play store's billing behind it is a plain stand-in: nothing
 * answers its buy screen, so purchases stay unpaid unless the store's answer (INAPP_PURCHASE_DATA)
 * is handed in through handleActivityResult. The stand-in store signs nothing, so no signature is
 * checked.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String ITEM_ID = "ITEM_ID";
	public boolean mAsyncInProgress = false;
	Context mContext;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;
	// paid purchases that are not consumed yet
	List<Purchase> mOwned = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	public void enableDebugLogging(boolean enable) {
	}

	/** Reports on the main thread once the current work there is done, as the billing service's bind does. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
					listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
				} catch (PackageManager.NameNotFoundException e) {
					listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
				}
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		mAsyncInProgress = true;
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra(ITEM_ID, sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mAsyncInProgress || requestCode != mRequestCode) return false;
		mAsyncInProgress = false;
		String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		if (resultCode == Activity.RESULT_OK && purchaseData != null) {
			try {
				Purchase purchase = new Purchase(purchaseData);
				mOwned.add(purchase);
				mPurchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
				return true;
			} catch (JSONException e) {
			}
		}
		mPurchaseListener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (mOwned.remove(purchase)) listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
		else listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned."));
	}

	/** Nothing is bound to the stand-in store, so there is nothing to release. */
	public void dispose() {
	}
}
