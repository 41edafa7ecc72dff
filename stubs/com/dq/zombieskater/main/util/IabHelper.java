// Stand-in for the in-app billing helper of the store: it answers unpaid (setup succeeds, the inventory is
// empty, a purchase ends in failure) unless a test's own call makes it pay or gives it an owned purchase.
package com.dq.zombieskater.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	static boolean paid = false;
	static final Inventory owned = new Inventory();

	final Handler handler = new Handler(Looper.getMainLooper());
	int requestCode = -1;
	OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Both arguments are ignored here. The store's helper keeps the public key to check the
	 * signature of each purchase it is handed.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** Tests only: the store charges the next purchases. */
	public static void setPaid(boolean pay) {
		paid = pay;
	}

	/** Tests only: the store reports this purchase as owned. */
	public static void addOwned(Purchase purchase) {
		owned.purchases.put(purchase.getSku(), purchase);
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), owned);
			}
		});
	}

	/**
	 * Unlike the store's helper, no purchase screen is started. The result is posted straight to
	 * handleActivityResult, with RESULT_OK and the sku only after setPaid(true).
	 */
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		this.requestCode = requestCode;
		purchaseListener = listener;
		final Intent data = new Intent();
		if (paid) {
			data.putExtra("productId", sku).putExtra("developerPayload", extraData);
		}
		handler.post(new Runnable() {
			public void run() {
				handleActivityResult(requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String sku = data == null ? null : data.getStringExtra("productId");
		if (resultCode != Activity.RESULT_OK || sku == null)
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null);
		else
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(sku, data.getStringExtra("developerPayload")));
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				owned.purchases.remove(purchase.getSku());
				listener.onConsumeFinished(purchase, new IabResult(IabResult.OK, "Successful consume of sku " + purchase.getSku()));
			}
		});
	}

	public void dispose() {
		purchaseListener = null;
	}
}
