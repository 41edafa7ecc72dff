/*
 * Opens a level through LevelDriver with open(1, 2), plays it until the boy is past x 3, and then
 * checks every way in and out of the pause screen. The pause button and back both pause and freeze
 * the boy, and resume and back both resume. Help opens and closes by back or by its own button
 * without unpausing. Retry puts the boy at his start state, and menu goes through LoadScreen to
 * MenuScreen2.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.LevelDriver;
import com.dq.zombieskater.actors.Boy;
import com.dq.zombieskater.com.assets.PreferenceSettings;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class PauseScreenTest {
	@Test
	public void pauseButtonAndBackPauseAndResumeAndTheButtonsShowHelpRetryAndGoToTheMenu() {
		LevelDriver driver = new LevelDriver();
		Phone<?> phone = driver.phone;
		PreferenceSettings.updateHelpShow();
		GameScreen game = driver.open(1, 2);
		PauseScreen pause = game.pauseScreen;
		driver.play(1, false);
		assertTrue(game.boy.getBoyPosition().x > 3);

		phone.tap(430, 43);
		assertTrue(pause.shouldPause);
		assertTrue(game.isGamePaused());
		float x = game.boy.getBoyPosition().x;
		phone.run(0.5);
		// Zero tolerance: while paused, the boy must not move at all across run(0.5).
		assertEquals(x, game.boy.getBoyPosition().x, 0);
		phone.tap(400, 140);
		assertFalse(pause.shouldPause);
		phone.run(0.5);
		assertTrue(game.boy.getBoyPosition().x > x + 0.5f);

		phone.back();
		assertTrue(pause.shouldPause);
		phone.tap(730, 110);
		phone.run(0.3);
		assertTrue(pause.helpGroup.isVisible());
		phone.back();
		phone.run(0.3);
		assertFalse(pause.helpGroup.isVisible());
		assertTrue(pause.shouldPause);
		phone.tap(730, 110);
		phone.run(0.3);
		phone.tap(695, 70);
		phone.run(0.3);
		assertFalse(pause.helpGroup.isVisible());
		phone.back();
		assertFalse(pause.shouldPause);
		assertFalse(game.isGamePaused());

		phone.tap(430, 43);
		phone.tap(390, 250);
		assertFalse(pause.shouldPause);
		// After retry the boy must stand at x 2.33, within 0.01, in Boy.START.
		assertEquals(2.33f, game.boy.getBoyPosition().x, 0.01f);
		assertEquals(Boy.START, game.boy.getBoyState());

		phone.tap(430, 43);
		phone.tap(390, 350);
		assertEquals("LoadScreen", phone.screen());
		driver.until("MenuScreen2", 10);
		assertEquals("MenuScreen2", phone.screen());
	}
}
