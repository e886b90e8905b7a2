/* Stand-in for Google's Play Billing library, which is not served here: only the members IabHelper calls. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
