/*
 * Tests IabHelper against the in-memory BillingClient: setup, a SKU query, a purchase first unpaid
 * and then paid, consuming, and calls made before a successful setup. Each asynchronous call
 * stores its answer in an AtomicReference, and await polls that reference until the answer
 * appears.
 */
package com.seldavex.Core.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.seldavex.lunaex.Main;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	static final String GEMS = "gems_100";

	Main main;
	IabHelper helper;

	@Before
	public void setUp() {
		// A fresh store that sells only GEMS at $0.99, answers setup OK and leaves purchases
		// unpaid. The store is static, so without this call tests would see each other's
		// purchases.
		BillingClient.reset(new SkuDetails(GEMS, "$0.99"));
		main = Robolectric.buildActivity(Main.class).setup().get();
		helper = new IabHelper(main, main, new LogManager());
	}

	/** Idles the main looper until an answer posted from another thread or posted later arrives. */
	private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, before giving up. A null result then
		// makes the caller's assertion fail.
		for (int i = 0; answer.get() == null && i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer.get();
	}

	private IabResult setup() throws InterruptedException {
		AtomicReference<IabResult> result = new AtomicReference<IabResult>();
		helper.startSetup(result::set);
		return await(result);
	}

	private IabInventory query() throws InterruptedException {
		IabInventory inventory = new IabInventory();
		AtomicReference<IabResult> result = new AtomicReference<IabResult>();
		// The helper fills the given inventory in place, so the test ignores the callback's own
		// inventory argument.
		helper.queryInventoryAsync(inventory, (r, inv) -> result.set(r), Arrays.asList(GEMS));
		assertEquals(0, await(result).getResponse());
		return inventory;
	}

	private IabResult buy(AtomicReference<IabPurchase> purchase) throws InterruptedException {
		AtomicReference<IabResult> result = new AtomicReference<IabResult>();
		helper.buyItemAsync(main, GEMS, (r, p) -> { purchase.set(p); result.set(r); });
		return await(result);
	}

	@Test
	public void setupAndInventoryQuery() throws Exception {
		assertEquals(0, setup().getResponse());
		IabInventory inventory = query();
		assertEquals("$0.99", inventory.getSkuDetails(GEMS).getPrice());
		assertTrue(inventory.getAllOwnedSkus().isEmpty());
	}

	@Test
	public void buyingAnswersUnpaidThenPaid() throws Exception {
		setup();
		query();
		AtomicReference<IabPurchase> purchase = new AtomicReference<IabPurchase>();
		// Unpaid, the store answers USER_CANCELED, which the helper reports as 3. It still hands
		// back a purchase that names the SKU.
		assertEquals(3, buy(purchase).getResponse());
		assertEquals(GEMS, purchase.get().getSku());

		BillingClient.setPaid(true);
		assertEquals(0, buy(purchase).getResponse());
		// Once paid, the purchase succeeds, and a later query finds the same token among the owned
		// items.
		assertEquals(purchase.get().getToken(), query().getPurchase(GEMS).getToken());
		// Reads the helper's client directly to check that buying also acknowledged the purchase.
		assertTrue(helper.mService.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().get(0).isAcknowledged());
	}

	@Test
	public void consumingRemovesThePurchase() throws Exception {
		setup();
		query();
		BillingClient.setPaid(true);
		AtomicReference<IabPurchase> purchase = new AtomicReference<IabPurchase>();
		buy(purchase);

		AtomicReference<IabResult> consumed = new AtomicReference<IabResult>();
		helper.consumeAsync(purchase.get(), (r, p) -> consumed.set(r));
		// The consume itself must succeed before the owned list is checked.
		assertEquals(0, await(consumed).getResponse());
		assertNull(query().getPurchase(GEMS));
		// A second consume finds nothing owned, so the library's ITEM_NOT_OWNED comes back as
		// 10008.
		assertEquals(10000 + BillingClient.BillingResponseCode.ITEM_NOT_OWNED, helper.consume(purchase.get()).getResponse());
	}

	@Test
	public void callsWithoutSetupAnswerNotSetUp() throws Exception {
		// Before startSetup, every call answers 9, "Billing not set up", whether it is synchronous
		// or asynchronous.
		assertEquals(9, helper.queryInventory(new IabInventory(), Arrays.asList(GEMS)).getResponse());
		assertEquals(9, helper.consume(new IabPurchase()).getResponse());
		AtomicReference<IabPurchase> purchase = new AtomicReference<IabPurchase>();
		assertEquals(9, buy(purchase).getResponse());

		// Setup fails with the library's code plus 10000, here 10003, and later calls still answer
		// 9.
		BillingClient.setSetupResponse(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
		IabResult setup = setup();
		assertTrue(setup.isFailure());
		assertEquals(10000 + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, setup.getResponse());
		assertEquals(9, helper.queryInventory(new IabInventory(), Arrays.asList(GEMS)).getResponse());
	}
}
