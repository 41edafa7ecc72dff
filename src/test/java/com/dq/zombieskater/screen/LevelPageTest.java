/*
 * Checks the level page with seven levels unlocked in scene 1. The first card shows best score 77,
 * the carrot, the heart shadow and the new label, lock 7 is hidden and lock 8 is shown. The arrows
 * move across three pages and back returns to the scene page. A locked card does nothing, while
 * the first card of page two starts level 7 through the load screen.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var.LevelPage;
import com.dq.zombieskater.com.assets.Var.MenuPage;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.main.ZombieSkater;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LevelPageTest {
	@Test
	public void pagesLocksBadgesAndStartOfALevel() {
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(8);
		MenuScreen2 menu = ZombieSkater.getMenuScreen();
		// Set after startup but before the level page opens, so the page shows these values.
		PreferenceSettings.prefs.putInteger("scene1", 7);
		PreferenceSettings.updateBestScore(1, 1, 77);
		PreferenceSettings.updateCoin(1, 1);
		phone.tap(595, 355);
		phone.run(1.5);
		phone.tap(400, 257);
		phone.run(1);
		assertEquals(MenuPage.Level, menu.currentPage);
		assertEquals(77, menu.scoreNum[0].getNumber());
		assertTrue(menu.carrot[0].isVisible() && menu.heartShadow[0].isVisible() && menu.newLabel[0].isVisible());
		// Indices start at 0: lock[6] belongs to level 7, which is unlocked, and lock[7] to level
		// 8, which is not.
		assertFalse(menu.lock[6].isVisible());
		assertTrue(menu.lock[7].isVisible());

		phone.tap(785, 240);
		phone.run(1);
		phone.tap(785, 240);
		phone.run(1);
		assertEquals(LevelPage.Third, menu.currentLevelPage);
		phone.tap(15, 240);
		phone.run(1);
		assertEquals(LevelPage.Second, menu.currentLevelPage);
		phone.back();
		phone.run(1.5);
		assertEquals(MenuPage.Scene, menu.currentPage);
		phone.tap(400, 257);
		phone.run(1);
		phone.tap(785, 240);
		phone.run(1);
		// The second card on page two is level 8, which is locked, so the screen does not change.
		phone.tap(390, 145);
		assertEquals("MenuScreen2", phone.screen());
		// The first card on page two is level 7.
		phone.tap(140, 145);
		assertEquals("LoadScreen", phone.screen());
		assertEquals(1, ZombieSkater.getLoadScreen().task);
		assertEquals(7, ZombieSkater.getLoadScreen().level);
		for (int i = 0; i < 15 && phone.screen().equals("LoadScreen"); i++)
			phone.run(1);
		assertEquals("GameScreen", phone.screen());
	}
}
