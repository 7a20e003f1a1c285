/* Part of the billing helper's replacement (see IabHelper): a paid purchase read from the store's answer. */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mSku;

	Purchase(String purchaseData) throws JSONException {
		mSku = new JSONObject(purchaseData).getString("productId");
	}

	public String getSku() {
		return mSku;
	}
}
