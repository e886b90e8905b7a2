/*
 * Wraps Google Play Billing's BillingClient behind IabResult codes and listener callbacks.
 * startSetup connects the client and sets mbSetupDone, which isSetupDone checks before each query,
 * purchase and consume, returning code 9 until setup succeeds. queryInventory, run on a worker
 * thread by queryInventoryAsync, loads owned in-app purchases and then SKU details, caching the
 * details in mSkuDetails; buyItem can only start a flow for a SKU cached there. Purchase outcomes
 * arrive in onPurchasesUpdated and go to the listener from buyItemAsync. consume and
 * querySkuDetail block their thread, polling the shared mbRunEnd and tempRes until the billing
 * callback fires.
 */
package com.seldavex.Core.Billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class IabHelper implements PurchasesUpdatedListener, ConsumeResponseListener{
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";
	public static final int BUY_ITEM_INTENT_REQUEST_CODE = 1001;
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST", 
			GET_SKU_DETAILS_ITEM_TYPE_LIST = "ITEM_TYPE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	
	/**
	 * Built by startSetup and set to null when the service disconnects; the same callback clears
	 * mbSetupDone, so methods that check isSetupDone first do not reach the null client.
	 */
	BillingClient mService;
	ServiceConnection mServiceConn;    
    boolean mSubscriptionSupported = false;
    LogManager 		mLogManager;
    Context 		mContext;
	String			mSignatureBase64;
	public interface BuyItemFinishedListener
    {
        public void onBuyItemFinished(IabResult result, IabPurchase purchase);
    };
	public interface QueryInventoryFinishedListener
    {
        public void onQueryInventoryFinished(IabResult result, IabInventory inventory);
    };
    public interface ConsumeFinishedListener
    {
    	public void onConsumeFinished(IabResult result, IabPurchase p);
    };
    public interface SetupFinishedListener
    {
    	public void onSetupFinished(IabResult result);
    };
    /**
     * Set by buyItemAsync; onPurchasesUpdated calls it without a null check, so buyItemAsync must
     * run before any purchase update arrives.
     */
    public BuyItemFinishedListener mBuyItemListenter;


	Activity mActivity;
	Handler mhandler;
	boolean mbSetupDone = false;
	/**
	 * SKU put into the placeholder IabPurchase on cancel and failure results, which carry no
	 * purchase of their own.
	 */
	String mBuyingSku;
	String mPurchaseToken;
	/**
	 * Filled by querySkuDetail with the raw details keyed by SKU; buyItem needs an entry here to
	 * launch a purchase.
	 */
	Map<String, SkuDetails> mSkuDetails;


	public IabHelper(Context c, Activity activity, LogManager logManager) {
		mLogManager = new LogManager();
		mLogManager.setTag("Billing");
		mContext = c;
		mSignatureBase64 = "";

		mActivity = activity;
		// A Handler built with no Looper argument binds to the constructing thread's Looper, so
		// worker-thread results from the async methods are delivered on that thread.
		mhandler = new Handler();

		mSkuDetails = new HashMap<String, SkuDetails>();
	}


	/**
	 * Only purchases in PURCHASED state that are not yet acknowledged are acknowledged; the
	 * acknowledgement result is ignored, and consumption is left to consume.
	 */
	void handlePurchase(Purchase purchase) {

		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// Grant entitlement to the user.
			// Acknowledge the purchase if it hasn't already been acknowledged.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				mService.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
					}
				});
			}
		}
	}


	/**
	 * Result mapping for the buy listener: OK reports the first PURCHASED purchase with code 0,
	 * and USER_CANCELED gives code 3. Any other code gives 2 when the list is null, else the
	 * converted code; for example, ITEM_ALREADY_OWNED (7) becomes 10007.
	 */
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		int responseCode = result.getResponseCode();

		mLogManager.logDebug("IabHelper::handleActivityResult");

		if (responseCode == BillingClient.BillingResponseCode.OK) {

			// only the first purchased item is reported
			for (Purchase purchase : purchases) {
				// Pending purchases are skipped, and if none is PURCHASED the listener is not
				// called at all.
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					handlePurchase(purchase);
					IabPurchase iabpurchase = new IabPurchase(purchase);
					String data = purchase.getPurchaseToken();

					mLogManager.logDebug("IabHelper::onPurchasesUpdated, PurchaseData: " + data);
					IabResult res = new IabResult(0, null);
					mBuyItemListenter.onBuyItemFinished(res, iabpurchase);
					return;
				}
			}
		} else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {

			mLogManager.logDebug("IabHelper::handleActivityResult Cancel");
			IabPurchase iabpurchase = new IabPurchase();
			iabpurchase.setSku(mBuyingSku);
			IabResult res = new IabResult(3, null);
			mBuyItemListenter.onBuyItemFinished(res, iabpurchase);

		} else {
			if (purchases == null) {
				mLogManager.logError("Null data reuqestCode = " + responseCode + " resultCode = " + responseCode);

				IabPurchase iabpurchase = new IabPurchase();
				iabpurchase.setSku(mBuyingSku);
				IabResult res = new IabResult(2, "buy failed- null data");
				mBuyItemListenter.onBuyItemFinished(res, iabpurchase);

				return;
			}
			mLogManager.logDebug("IabHelper::handleActivityResult Failed");
			int iabres = convBillingResCode(responseCode);
			IabPurchase iabpurchase = new IabPurchase();
			iabpurchase.setSku(mBuyingSku);
			IabResult res = new IabResult(iabres, result.toString());
			mBuyItemListenter.onBuyItemFinished(res, iabpurchase);
		}
	}


	public void startSetup(final SetupFinishedListener listener) {

		// setListener(this) routes every purchase update to onPurchasesUpdated; the connection
		// result arrives later in onBillingSetupFinished.
		mService = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
		mService.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
					mbSetupDone = true;
					// The BillingClient is ready. You can query purchases here.
					mSubscriptionSupported = true;
					mLogManager.logDebug("Billing - Setup Done");
					listener.onSetupFinished(new IabResult(0, "IabHelper setup finished"));
				}
				else
				{
					mbSetupDone = false;
					mLogManager.logDebug("Billing - IabHelper setup failed" + billingResult.toString());
					listener.onSetupFinished(new IabResult(convBillingResCode(billingResult.getResponseCode()),
							"IabHelper setup failed" + billingResult.toString()));
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				// Nothing reconnects here, so after a disconnect every gated call returns code 9
				// until startSetup runs again.
				mbSetupDone = false;
				mService = null;
			}
		});
	}
	
	public void queryInventoryAsync(final IabInventory inv, final QueryInventoryFinishedListener listener,
									final List<String> moreSku ) {
		mLogManager.logError("queryInventoryAsync0");
		// A separate thread is needed because queryInventory blocks while polling in
		// querySkuDetail; the result is posted back so the listener runs on mhandler's thread.
		Thread thr = new Thread(new Runnable() {
			public void run() {
				IabResult result_f = queryInventory(inv, moreSku);

				mhandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result_f, inv );
					}
				});
			}
		});
		thr.start();
	}
	

	public IabResult queryInventory( IabInventory inv, List<String>  moreItemSku) {

		mLogManager.logDebug("IabHelper::queryInventory... moreItemSku:" + moreItemSku);
		IabResult result;
		result = isSetupDone();
		mLogManager.logDebug("IabHelper::queryInventory... result:" + result);
		if (result.isFailure()) return result;

		try {
			// Purchases are loaded first because querySkuDetail asks for details of every owned
			// SKU in inv plus moreItemSku.
			result = queryPurchases(inv, ITEM_TYPE_INAPP);

			if (result.isSuccess() ) {

				result = querySkuDetail(inv, moreItemSku);
			}

		} catch (Exception e) {
			// Any exception from either query is reported as code 5 with the exception text.
			result = new IabResult(5, e.toString());
		}
		return result;
	}
	
	
	IabResult queryPurchases(IabInventory inv, String itemType) {

		mLogManager.logDebug("IabHelper::queryPurchases");
		// Get the current inventory.

		IabResult result = isSetupDone();
		if (result.isFailure()) {
			return result;
		}


		// On OK each owned purchase is added to inv and the success result from isSetupDone is
		// returned; otherwise the code is converted, so SERVICE_UNAVAILABLE (2) becomes 10002.
		Purchase.PurchasesResult result_query = mService.queryPurchases(BillingClient.SkuType.INAPP);
		int response = result_query.getResponseCode();
		if (response == BillingClient.BillingResponseCode.OK) {
			List<Purchase> purchases = result_query.getPurchasesList();

			mLogManager.logDebug("Consume purchase, Count: " + purchases.size());
			for (int i = 0; i < purchases.size(); i++) {
				Purchase purchase = purchases.get(i);
				IabPurchase iabpurchase = new IabPurchase(purchase);
				inv.addPurchase(iabpurchase);
			}
		}
		else {
			// Handle any other error codes.
			int code = convBillingResCode(response);
			result = new IabResult(code, IabEnums.getResponseDesc(code));
		}
		return result;
	}
	

	/**
	 * The listener is stored before the flow starts; a launch failure is reported here
	 * synchronously, while a launched flow reports later through onPurchasesUpdated.
	 */
	public void buyItemAsync(Activity act, String sku, BuyItemFinishedListener listener) {

		mBuyItemListenter = listener;
		IabResult result = buyItem(act, sku, ITEM_TYPE_INAPP, BUY_ITEM_INTENT_REQUEST_CODE );

		mBuyingSku = sku;
		if (result.isSuccess() == false ) {
			mLogManager.logDebug("IabHelper::buyItemAsync failed");
			IabPurchase iabPurchase = new IabPurchase();
			iabPurchase.setSku(mBuyingSku);
			listener.onBuyItemFinished(result, iabPurchase);
		}
	}
	
	
	public IabResult buyItem(Activity act, String sku, String itemType, int requestCode ) {

		mLogManager.logDebug("IabHelper::buyItem Sku: " + sku);

		IabResult result;
		result = isSetupDone();
		if (result.isFailure()) return result;
		SkuDetails skuDetails = mSkuDetails.get(sku);
		// Without cached details this returns the success result without launching any flow, so
		// querySkuDetail must have cached the SKU before buying.
		if (skuDetails == null) return  result;
		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();
		BillingResult result_buy = mService.launchBillingFlow(mActivity, billingFlowParams);
		int response = result_buy.getResponseCode();
		// OK becomes 0, so buyItemAsync treats a started flow as success and waits for
		// onPurchasesUpdated.
		int code = convBillingResCode(response);
		result = new IabResult(code, IabEnums.getResponseDesc(code));
		return result;
	}

    public void consumeAsync(final IabPurchase p, final ConsumeFinishedListener listener ) {
        mLogManager.logDebug("IabHelper consumeAsync");
		// Runs on its own thread because consume blocks until the billing callback; the result
		// returns to the listener through mhandler.
		Thread thr = new Thread(new Runnable()
        {
			public void run() 
			{
				final IabResult res = consume(p);
		      	mhandler.post(new Runnable()
		    	{
		    		public void run()
		    		{
		    			listener.onConsumeFinished(res, p);
		    		}
		    	});
			}
		});
		thr.start();
	}

	public IabResult consume(IabPurchase itemInfo) {

		mLogManager.logDebug("IabHelper::consume Sku: " + itemInfo.getSku());

		IabResult result;
		result = isSetupDone();
		if (result.isFailure()) return result;

     	// mbRunEnd and tempRes are shared with querySkuDetail, so only one consume or SKU query
     	// may be outstanding at a time. This method must also not run on the thread that delivers
     	// BillingClient callbacks, or the wait below never ends.
     	mbRunEnd = false;
		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String outToken) {
         		int code = convBillingResCode(billingResult.getResponseCode());
				tempRes = new IabResult(code, IabEnums.getResponseDesc(code));
				mbRunEnd = true;
			}
		};

		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(itemInfo.getToken())
						.build();

		mService.consumeAsync(consumeParams, listener);

		// wait for the consume callback
		while(mbRunEnd == false) {
			// Polls every 100 ms; an interrupt is re-flagged but does not end the wait.
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		return tempRes;
	}
	
	public void onConsumeResponse(BillingResult result, String purchaseToken) {
	}

    IabResult tempRes = null;
    boolean mbRunEnd = false;

    /**
     * Inventory that the pending SKU details callback adds to; set just before the request starts.
     */
    IabInventory mInv;
    public IabResult querySkuDetail(IabInventory inv, List<String> moreItemSku ) {

		mLogManager.logDebug("IabHelper::querySkuDetail");

	  	IabResult result = new IabResult(0, null);

		ArrayList<String> skuList = new ArrayList<>();
        Bundle querySkus = new Bundle();

		// Owned SKUs come first and moreItemSku entries are appended only when absent, so owned
		// [a] with [a, b] queries [a, b].
		skuList.addAll(inv.getAllOwnedSkus());

		if (moreItemSku != null)
		{
			for (String sku : moreItemSku) {
				if (!skuList.contains(sku))
					skuList.add(sku);
			}
		}

		mLogManager.logDebug("IabHelper::querySkuDetail skuList...size: " + skuList.size());
		// With no SKUs no request is made and success (code 0) is returned at once.
		if (skuList.size() == 0) return new IabResult(0, "");

		SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
		builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

		mbRunEnd = false;
       	mInv = inv;
		mService.querySkuDetailsAsync(builder.build(),new SkuDetailsResponseListener(){
			public void onSkuDetailsResponse(BillingResult billingResult,	java.util.List<SkuDetails> skuDetailsList) {

				int response = billingResult.getResponseCode();
					int	result_code = convBillingResCode(response);
				// Details from a non-null list are stored in inv and mSkuDetails whatever the
				// response code, and tempRes carries the converted code to the waiting thread.
				tempRes = new IabResult(result_code, IabEnums.getResponseDesc(result_code));

				//////////////////////////////////
				if (skuDetailsList != null) {
					for (int i = 0; i < skuDetailsList.size(); ++i) {
						SkuDetails sd = skuDetailsList.get(i);
						IabSkuDetails isd = new IabSkuDetails(sd);
						mInv.addSkuDetails(isd);
						mSkuDetails.put(sd.getSku(), sd);
					}
				}

				mbRunEnd = true;
			}
		});

		//////////////////////////////////
		while(mbRunEnd == false)
        {
			// Same 100 ms polling as consume; it ends only when the callback sets mbRunEnd.
			try
            {
				Thread.sleep(100);
            }
			catch (InterruptedException e)
            {
				Thread.currentThread().interrupt();
			}
        }
		return tempRes;
    }

	
	public IabResult isSetupDone()
	{
		IabResult result;
		if (mbSetupDone == false)
		{
			// Code 9 is the not-set-up result that every gated method passes back unchanged.
			result = new IabResult(9, "Not Setup");
			return result;
		}

		result = new IabResult(0, null);
		return result;
	}
	
	////////////////////
	int convBillingResCode(int code)
	{
		// Maps Billing Library codes onto IabResult codes: OK to 0, USER_CANCELED to 3, and any
		// other code plus 10000. For example, ERROR (6) becomes 10006 and SERVICE_DISCONNECTED
		// (-1) becomes 9999.
		if 		(code == BillingClient.BillingResponseCode.OK) 				return 0;
		else if (code == BillingClient.BillingResponseCode.USER_CANCELED) 	return 3;

		return code + 10000;
	}

	/**
	 * Purchase results come through onPurchasesUpdated, so this always returns true without
	 * reading its arguments.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) throws JSONException {

		return true;
	}

}
