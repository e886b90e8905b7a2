/* Stand-in for Google's Play Billing library, which is not served here, and for the store behind it,
 * which is not rebuilt: only the members IabHelper calls, over a small in-memory store of products and
 * owned purchases. It answers setup OK and every purchase unpaid; only a test's own call
 * (setSetupResponse, setPaid) makes it answer otherwise. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int BILLING_UNAVAILABLE = 3;
		public static final int ITEM_NOT_OWNED = 8;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	// The store, one for every client, as on a device.
	private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<String, SkuDetails>();
	private static final List<Purchase> sOwned = new ArrayList<Purchase>();
	private static int sSetupResponse = BillingResponseCode.OK;
	private static boolean sPaid = false;
	private static int sOrders = 0;

	/** Opens a new store that sells these products and owns nothing, with setup OK and purchases unpaid. */
	public static synchronized void reset(SkuDetails... products) {
		sProducts.clear();
		for (SkuDetails product : products)
			sProducts.put(product.getSku(), product);
		sOwned.clear();
		sSetupResponse = BillingResponseCode.OK;
		sPaid = false;
	}

	public static synchronized void setSetupResponse(int responseCode) { sSetupResponse = responseCode; }

	public static synchronized void setPaid(boolean paid) { sPaid = paid; }

	private final PurchasesUpdatedListener mListener;

	private BillingClient(PurchasesUpdatedListener listener) {
		mListener = listener;
	}

	/**
	 * The context is ignored here, and build accepts a missing listener, which Play Billing's
	 * build rejects.
	 */
	public static Builder newBuilder(Context context) { return new Builder(); }

	public static final class Builder {
		private PurchasesUpdatedListener mListener;

		/**
		 * Does nothing here; Play Billing's build throws unless pending purchases were enabled.
		 */
		public Builder enablePendingPurchases() { return this; }

		public Builder setListener(PurchasesUpdatedListener listener) { mListener = listener; return this; }

		public BillingClient build() { return new BillingClient(mListener); }
	}

	public void startConnection(BillingClientStateListener listener) {
		int responseCode;
		synchronized (BillingClient.class) {
			responseCode = sSetupResponse;
		}
		// Answers on the calling thread before startConnection returns, whereas a new Play Billing
		// client binds its service and answers later.
		listener.onBillingSetupFinished(new BillingResult(responseCode));
	}

	public Purchase.PurchasesResult queryPurchases(String skuType) {
		synchronized (BillingClient.class) {
			return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(sOwned));
		}
	}

	/** Answers the details of the requested SKUs that the store sells. */
	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
		List<SkuDetails> found = new ArrayList<SkuDetails>();
		synchronized (BillingClient.class) {
			for (String sku : params.getSkusList())
				if (sProducts.containsKey(sku))
					found.add(sProducts.get(sku));
		}
		// Also answered before returning here, where Play Billing answers later.
		listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
	}

	/** Shows no screen: the purchase is answered later on the main looper, as after the real one's. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final String sku = params.getSkuDetails().getSku();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<Purchase> purchases = null;
				synchronized (BillingClient.class) {
					if (sPaid) {
						Purchase purchase = new Purchase(sku, "purchase-token-" + (++sOrders));
						sOwned.add(purchase);
						purchases = new ArrayList<Purchase>();
						purchases.add(purchase);
					}
				}
				mListener.onPurchasesUpdated(new BillingResult(purchases != null
						? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED), purchases);
			}
		});
		return new BillingResult(BillingResponseCode.OK);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
		Purchase purchase;
		synchronized (BillingClient.class) {
			purchase = owned(params.getPurchaseToken());
			if (purchase != null)
				purchase.acknowledge();
		}
		// Acknowledging and consuming both answer synchronously in this stub, unlike Play Billing.
		listener.onAcknowledgePurchaseResponse(answer(purchase));
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
		Purchase purchase;
		synchronized (BillingClient.class) {
			purchase = owned(params.getPurchaseToken());
			sOwned.remove(purchase);
		}
		listener.onConsumeResponse(answer(purchase), params.getPurchaseToken());
	}

	private static Purchase owned(String purchaseToken) {
		for (Purchase purchase : sOwned)
			if (purchase.getPurchaseToken().equals(purchaseToken))
				return purchase;
		return null;
	}

	private static BillingResult answer(Purchase owned) {
		return new BillingResult(owned != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
	}
}
