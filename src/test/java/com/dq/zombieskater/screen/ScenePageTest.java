/*
 * Checks the scene page reached from the main menu. The right arrow, left arrow and horizontal
 * swipes move between Forest, Snow and Desert. The locked Snow scene shows its lock, hides the
 * completion group and stays on the page when tapped. Once scene2 progress is stored as 6, Snow
 * unlocks, shows that progress and opens the level page.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var.MenuPage;
import com.dq.zombieskater.com.assets.Var.Scenes;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.main.ZombieSkater;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class ScenePageTest {
	private Phone<MainActivity> phone;

	/**
	 * Sends one gesture of eight events at y 257 that share the down time: a down at from, six
	 * moves whose x reaches to at the sixth, and an up at to. It calls run(0.03) after each event
	 * and run(1) after the last. For 500 to 200 the x values are 500, 450, 400, 350, 300, 250, 200
	 * and 200.
	 */
	private void swipe(float from, float to) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 7; i++) {
			phone.touch(down, i == 0 ? MotionEvent.ACTION_DOWN : i < 7 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, from + (to - from) * Math.min(i, 6) / 6, 257);
			phone.run(0.03);
		}
		phone.run(1);
	}

	@Test
	public void arrowsSwipesLocksAndProgress() {
		phone = new Phone<>(MainActivity.class);
		phone.run(8);
		MenuScreen2 menu = ZombieSkater.getMenuScreen();
		phone.tap(595, 355);
		phone.run(1.5);
		assertEquals(MenuPage.Scene, menu.currentPage);
		assertTrue(menu.completeGroup.isVisible() && menu.achievementGroup.isVisible());
		assertEquals(1, menu.completeProgress.getNumber());

		phone.tap(780, 240);
		phone.run(1);
		assertEquals(Scenes.Snow, menu.currentScene);
		assertTrue(menu.sceneLock[1].isVisible());
		assertFalse(menu.completeGroup.isVisible());
		phone.tap(400, 257);
		phone.run(1);
		assertEquals(MenuPage.Scene, menu.currentPage);
		swipe(500, 200);
		assertEquals(Scenes.Desert, menu.currentScene);
		phone.tap(20, 240);
		phone.run(1);
		swipe(200, 500);
		assertEquals(Scenes.Forest, menu.currentScene);
		assertTrue(menu.completeGroup.isVisible());

		PreferenceSettings.prefs.putInteger("scene2", 6);
		PreferenceSettings.flush();
		swipe(500, 200);
		assertEquals(Scenes.Snow, menu.currentScene);
		assertFalse(menu.sceneLock[1].isVisible());
		assertTrue(menu.completeGroup.isVisible());
		assertEquals(6, menu.completeProgress.getNumber());
		phone.tap(400, 257);
		phone.run(1);
		assertEquals(MenuPage.Level, menu.currentPage);
	}
}
