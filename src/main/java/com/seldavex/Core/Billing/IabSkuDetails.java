/*
 * Copies a SKU's id and its formatted price string out of the billing library's details at
 * construction.
 */
package com.seldavex.Core.Billing;

import com.android.billingclient.api.SkuDetails;

public class IabSkuDetails {
	String mSku;
	String mPrice;

	public IabSkuDetails(SkuDetails details) {
		mSku = details.getSku();
		mPrice = details.getPrice();
	}

	public String getSku() { return mSku; }

	public String getPrice() { return mPrice; }
}
