/* Part of the billing helper's replacement (see IabHelper): the outcome of a billing operation. */
package com.example.android.trivialdrivesample.util;

public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return mMessage + " (response " + mResponse + ")";
	}
}
