/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

public final class BillingResult {
	private final int mResponseCode;

	BillingResult(int responseCode) {
		mResponseCode = responseCode;
	}

	public int getResponseCode() { return mResponseCode; }

	@Override
	public String toString() {
		return "BillingResult(responseCode " + mResponseCode + ")";
	}
}
