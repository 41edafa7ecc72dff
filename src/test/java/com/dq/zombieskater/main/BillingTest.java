/*
 * Checks in-app purchases. A purchase adds its pack only when the store reports it as paid and its
 * developer payload is this device's ANDROID_ID followed by the product id. It covers an owned
 * purchase found at startup, billing messages sent before and after payment, and a store result
 * whose payload comes from another device.
 */
package com.dq.zombieskater.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.provider.Settings;

import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.main.util.IabHelper;
import com.dq.zombieskater.main.util.Purchase;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	@Test
	public void ownedAndPaidPurchasesWithThisDevicesPayloadAddTheirPacks() {
		// a returning player whose purchase of the first pack was not consumed yet
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d1");
		// 500 carrots and firstTimeCreate stand for a saved state from an earlier session.
		RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceSettings.file, 0).edit().putBoolean("firstTimeCreate", true).putInt("carrotsAll", 500).commit();
		// The payload d1carrots199 is the device id d1 followed by the product id carrots199.
		IabHelper.addOwned(new Purchase("carrots199", "d1carrots199"));
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(0);
		// Startup credits the unconsumed pack: 500 + 1000 = 1500.
		assertEquals(1500, PreferenceSettings.getCarrotsAll());
		assertFalse(PreferenceSettings.isAdFree());

		// Messages 256 to 261, sent while the purchase is not marked paid, change neither the
		// carrots nor the ad-free state.
		for (int what = 256; what <= 261; what++)
			phone.activity.billingHander.sendEmptyMessage(what);
		phone.run(0.1);
		assertEquals(1500, PreferenceSettings.getCarrotsAll());
		assertFalse(PreferenceSettings.isAdFree());
		assertFalse(Platform.getMessages().contains(6));

		IabHelper.setPaid(true);
		phone.activity.billingHander.sendEmptyMessage(258);
		phone.run(0.1);
		// Once the purchase is paid, message 258 adds 7000 carrots (1500 to 8500), turns ads off
		// and sends platform message 6.
		assertEquals(8500, PreferenceSettings.getCarrotsAll());
		assertTrue(PreferenceSettings.isAdFree());
		assertTrue(Platform.getMessages().contains(6));

		// the store answers with a purchase made on another device
		phone.activity.billingHander.handleMessage(Message.obtain(null, 261));
		Intent data = new Intent().putExtra("productId", "carrots9999").putExtra("developerPayload", "d2carrots9999");
		// The result arrives with request code 10001 and RESULT_OK. Its payload starts with d2,
		// not this device's d1, so the total stays 8500.
		phone.activity.onActivityResult(10001, Activity.RESULT_OK, data);
		phone.run(0.1);
		assertEquals(8500, PreferenceSettings.getCarrotsAll());
	}
}
