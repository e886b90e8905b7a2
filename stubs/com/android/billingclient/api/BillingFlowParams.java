/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

public final class BillingFlowParams {
	private SkuDetails mSkuDetails;

	public static Builder newBuilder() { return new Builder(); }

	SkuDetails getSkuDetails() { return mSkuDetails; }

	public static final class Builder {
		private final BillingFlowParams mParams = new BillingFlowParams();

		public Builder setSkuDetails(SkuDetails skuDetails) { mParams.mSkuDetails = skuDetails; return this; }

		/**
		 * Missing SkuDetails build here; Play Billing's build throws.
		 */
		public BillingFlowParams build() { return mParams; }
	}
}
