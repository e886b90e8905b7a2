/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

/** A product that the store sells. */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;

	/**
	 * Play Billing's constructor takes JSON instead.
	 */
	public SkuDetails(String sku, String price) {
		mSku = sku;
		mPrice = price;
	}

	public String getSku() { return mSku; }

	public String getPrice() { return mPrice; }
}
