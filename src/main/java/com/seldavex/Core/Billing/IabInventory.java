/*
 * Holds a query's results keyed by SKU, so that callers can look up one item's purchase or price.
 */
package com.seldavex.Core.Billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a query found: the owned purchases and the details of the SKUs, each by SKU.
 */
public class IabInventory {
	Map<String, IabPurchase> mPurchases = new HashMap<String, IabPurchase>();
	Map<String, IabSkuDetails> mSkuDetails = new HashMap<String, IabSkuDetails>();

	public void addPurchase(IabPurchase purchase) {
		// A second purchase of the same SKU replaces the first, so at most one purchase is kept
		// per SKU.
		mPurchases.put(purchase.getSku(), purchase);
	}

	public List<String> getAllOwnedSkus() {
		// Returns a fresh list, so changing it leaves the inventory alone; its order follows the
		// HashMap, not the order of insertion.
		return new ArrayList<String>(mPurchases.keySet());
	}

	public IabPurchase getPurchase(String sku) {
		// Null when the SKU is not owned or was never added.
		return mPurchases.get(sku);
	}

	public void addSkuDetails(IabSkuDetails details) {
		mSkuDetails.put(details.getSku(), details);
	}

	public IabSkuDetails getSkuDetails(String sku) {
		return mSkuDetails.get(sku);
	}
}
