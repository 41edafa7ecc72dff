/*
 * Loses level 1-1 by running without jumping. It checks that the loss saves no level, carrots or
 * score while addStar becomes 3. The checkpoint button then continues with three brains and leaves
 * 2 checkpoints. The same button with no checkpoints left opens the shop, and retry restarts from
 * x 2.33 with three brains.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.LevelDriver;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.manager.InsideGameUI;

@RunWith(RobolectricTestRunner.class)
public class LevelEndLostTest {
	@Test
	public void aLostLevelSavesNothingAndGoesOnFromTheCheckpointForAStarOrToTheShopWithoutOrFromTheStartByRetry() {
		LevelDriver driver = new LevelDriver();
		PreferenceSettings.updateHelpShow();
		GameScreen game = driver.open(1, 1);
		LevelEndScreen end = game.levelEndScreen;
		InsideGameUI ui = game.getInsideGameUI();
		assertTrue(driver.play(30, false));
		driver.phone.run(2);
		assertFalse(end.win);
		assertTrue(end.lost.isVisible());
		assertEquals(0, ui.getBrainNum());
		assertEquals(1, PreferenceSettings.getLevel(1));
		assertEquals(0, PreferenceSettings.getCarrotsAll());
		assertEquals(0, PreferenceSettings.getBestScore(1, 1));
		assertEquals(3, PreferenceSettings.prefs.getInteger("addStar"));

		// The continue-from-checkpoint button.
		driver.phone.tap(485, 420);
		assertFalse(end.isEndScreenShowed());
		assertEquals(2, PreferenceSettings.getCheckPoints());
		assertEquals(3, ui.getBrainNum());
		assertTrue(driver.play(30, false));
		driver.phone.run(2);
		// This button opens the shop; back returns to the lost panel.
		driver.phone.tap(685, 420);
		assertTrue(end.isInShop);
		assertFalse(end.lost.isVisible());
		driver.phone.back();
		driver.phone.run(0.5);
		assertTrue(end.lost.isVisible());
		// Takes the count from 2 to 0, so the next continue tap has no checkpoint to spend and
		// opens the shop.
		PreferenceSettings.updateCheckPoints(-2);
		driver.phone.tap(485, 420);
		assertTrue(end.isInShop);
		assertTrue(end.isEndScreenShowed());
		driver.phone.back();
		driver.phone.run(0.5);
		// Retry restarts the level from its start and leaves the checkpoint count at 0.
		driver.phone.tap(95, 420);
		assertFalse(end.isEndScreenShowed());
		assertEquals(3, ui.getBrainNum());
		assertEquals(0, PreferenceSettings.getCheckPoints());
		assertEquals(2.33f, game.boy.getBoyPosition().x, 0.01f);
	}
}
