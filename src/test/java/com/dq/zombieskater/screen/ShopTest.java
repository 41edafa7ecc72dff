/*
 * Opens the shop from the scene page and checks suits and power-ups. With no carrots, the buy
 * dialog for suit 1 leads to the radish page. After carrots are granted, suit 1 is bought by one
 * tap and worn by the next. Four power-ups then spend the rest, and a fifth buy at zero carrots
 * shows the dialog again and changes no count. Back closes the dialog first and then the shop.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.screen.ShopScreen.ShopPage;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void suitsPowerUpsAndNoMoreRadish() {
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(8);
		MenuScreen2 menu = ZombieSkater.getMenuScreen();
		ShopScreen shop = menu.shopScreen;
		phone.tap(595, 355);
		phone.run(1.5);
		phone.tap(648, 430);
		phone.run(0.5);
		assertTrue(menu.isInShop);

		phone.tap(235, 365);
		phone.run(0.3);
		assertTrue(shop.isBuyDialogShow());
		assertFalse(PreferenceSettings.getIsSuiteBought(1));
		phone.tap(275, 320);
		phone.run(0.8);
		assertFalse(shop.isBuyDialogShow());
		assertEquals(ShopPage.radish, shop.currentPage);
		phone.tap(95, 95);
		phone.run(0.6);

		// Grants exactly what the following buys spend: after suit 1 and the four power-ups,
		// getCarrotsAll must be 0.
		PreferenceSettings.purchaseCarrots(1000 + 600 + 200 + 100 + 300);
		phone.tap(235, 365);
		assertTrue(PreferenceSettings.getIsSuiteBought(1));
		assertEquals(0, PreferenceSettings.getSuiteNum());
		phone.tap(235, 365);
		assertEquals(1, PreferenceSettings.getSuiteNum());
		assertTrue(shop.buyClothes[1].isChecked() && !shop.buyClothes[0].isChecked());

		phone.tap(275, 95);
		phone.run(0.6);
		for (int i = 0; i < 4; i++)
			phone.tap(i * 200 + 93, 375);
		assertEquals(0, PreferenceSettings.getCarrotsAll());
		// checkPoints and iron were seeded as 3 and 7 on first start, as LoadScreenTest checks, so
		// one buy each gives 4 and 8.
		assertEquals("4/6/8/4", PreferenceSettings.getCheckPoints() + "/" + PreferenceSettings.getIgnore() + "/" + PreferenceSettings.getIron() + "/" + PreferenceSettings.getPassThrough());
		phone.tap(493, 375);
		phone.run(0.3);
		assertTrue(shop.isBuyDialogShow());
		assertEquals(0, PreferenceSettings.getCarrotsAll());
		assertEquals(8, PreferenceSettings.getIron());

		phone.back();
		phone.run(0.3);
		assertFalse(shop.isBuyDialogShow());
		assertTrue(menu.isInShop);
		phone.back();
		phone.run(0.3);
		assertFalse(menu.isInShop);
	}
}
