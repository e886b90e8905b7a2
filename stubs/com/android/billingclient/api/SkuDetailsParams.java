/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
	private List<String> mSkus;

	public static Builder newBuilder() { return new Builder(); }

	List<String> getSkusList() { return mSkus; }

	public static final class Builder {
		private final SkuDetailsParams mParams = new SkuDetailsParams();

		public Builder setSkusList(List<String> skus) { mParams.mSkus = skus; return this; }

		/** The store sells one type, in-app products. */
		public Builder setType(String type) { return this; }

		/**
		 * Type is dropped here; Play Billing stores it for queries.
		 */
		public SkuDetailsParams build() { return mParams; }
	}
}
