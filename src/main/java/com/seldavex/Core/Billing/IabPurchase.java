/*
 * Keeps the SKU and token of a billing library purchase; the token is what acknowledging or
 * consuming it needs.
 */
package com.seldavex.Core.Billing;

import com.android.billingclient.api.Purchase;

public class IabPurchase {
	String mSku;
	String mToken;

	/**
	 * Both fields stay null until setSku; the token can only come from a library Purchase.
	 */
	public IabPurchase() {
	}

	public IabPurchase(Purchase purchase) {
		mSku = purchase.getSku();
		mToken = purchase.getPurchaseToken();
	}

	public void setSku(String sku) { mSku = sku; }

	public String getSku() { return mSku; }

	public String getToken() { return mToken; }
}
