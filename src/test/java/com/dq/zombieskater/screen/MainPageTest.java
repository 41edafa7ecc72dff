/*
 * Drives the main menu page by taps at screen coordinates. It opens the settings panel, toggles
 * sound and music, and opens and closes help. It then closes and reopens the panel and follows the
 * rate and more-games buttons. Last it takes the start button into the scene page and checks that
 * back returns to the main page and then finishes the activity. One test holds all of it because
 * each step starts from the state the step before left.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var.MenuPage;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.main.ZombieSkater;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	@Test
	public void settingsHelpRateMoreStartAndBack() {
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(8);
		MenuScreen2 menu = ZombieSkater.getMenuScreen();
		assertEquals("MenuScreen2", phone.screen());

		phone.tap(60, 425);
		phone.run(0.3);
		assertTrue(menu.sound.isVisible() && menu.music.isVisible() && menu.help.isVisible());
		phone.tap(60, 285);
		assertFalse(PreferenceSettings.getSoundEnabled());
		phone.tap(60, 285);
		assertTrue(PreferenceSettings.getSoundEnabled());
		phone.tap(60, 345);
		assertFalse(PreferenceSettings.getMusicEnabled());
		assertFalse(Assets.music.isPlaying());
		phone.tap(60, 345);
		assertTrue(PreferenceSettings.getMusicEnabled());
		assertTrue(Assets.music.isPlaying());
		phone.tap(65, 230);
		phone.run(0.3);
		assertTrue(menu.helpGroup.isVisible());
		phone.tap(785, 25);
		phone.run(0.3);
		assertFalse(menu.helpGroup.isVisible());
		phone.tap(60, 425);
		phone.run(0.3);
		assertFalse(menu.sound.isVisible() || menu.music.isVisible() || menu.help.isVisible());
		phone.tap(60, 425);
		phone.run(0.3);
		assertTrue(menu.sound.isVisible());
		// After the reopen, the settings back image must stand at the full height of backRegion,
		// with zero tolerance.
		assertEquals(menu.backRegion.getRegionHeight(), menu.settingBack.getHeight(), 0);

		phone.tap(145, 440);
		assertEquals("market://details?id=com.dq.zombieskater.main", shadowOf(phone.activity).getNextStartedActivity().getDataString());
		phone.tap(225, 440);
		// The more button is seen only through the Platform stub, which records message 2 among
		// the last 20 messages it handled.
		assertTrue(Platform.getMessages().contains(2));

		phone.tap(595, 355);
		phone.run(1);
		assertEquals(MenuPage.Scene, menu.currentPage);
		phone.back();
		phone.run(1);
		assertEquals(MenuPage.Main, menu.currentPage);
		phone.back();
		assertTrue(phone.activity.isFinishing());
	}
}
