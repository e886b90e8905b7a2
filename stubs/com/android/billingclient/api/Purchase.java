/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
	/**
	 * This stub defines only PURCHASED and getPurchaseState always returns it; Play Billing also
	 * has PENDING and UNSPECIFIED_STATE.
	 */
	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}

	private final String mSku;
	private final String mPurchaseToken;
	private boolean mAcknowledged;

	Purchase(String sku, String purchaseToken) {
		mSku = sku;
		mPurchaseToken = purchaseToken;
	}

	public String getSku() { return mSku; }

	public String getPurchaseToken() { return mPurchaseToken; }

	/** The store makes a purchase only once it is paid: none is pending. */
	public int getPurchaseState() { return PurchaseState.PURCHASED; }

	public boolean isAcknowledged() { return mAcknowledged; }

	void acknowledge() { mAcknowledged = true; }

	public static class PurchasesResult {
		private final BillingResult mBillingResult;
		private final List<Purchase> mPurchases;

		PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
			mBillingResult = billingResult;
			mPurchases = purchases;
		}

		public int getResponseCode() { return mBillingResult.getResponseCode(); }

		public List<Purchase> getPurchasesList() { return mPurchases; }
	}
}
