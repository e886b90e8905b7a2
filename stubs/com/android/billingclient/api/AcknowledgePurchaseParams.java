/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
	private String mPurchaseToken;

	public static Builder newBuilder() { return new Builder(); }

	String getPurchaseToken() { return mPurchaseToken; }

	public static final class Builder {
		private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

		public Builder setPurchaseToken(String purchaseToken) { mParams.mPurchaseToken = purchaseToken; return this; }

		/**
		 * A null token builds here; Play Billing's build throws instead.
		 */
		public AcknowledgePurchaseParams build() { return mParams; }
	}
}
