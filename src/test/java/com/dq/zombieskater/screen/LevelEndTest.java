/*
 * Wins level 1-1 and checks its score, the saved results, the no-slam badge and an addStar of 4.
 * Next then opens level 2, whose win shows the rate prompt instead of the wins panel until the
 * prompt is answered. The menu button then returns to MenuScreen2.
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
public class LevelEndTest {
	@Test
	public void aWonLevelIsScoredAndSavedAndItsButtonsLeadToTheNextLevelTheRatePromptAndTheMenu() {
		LevelDriver driver = new LevelDriver();
		PreferenceSettings.updateHelpShow();
		GameScreen game = driver.open(1, 1);
		LevelEndScreen end = game.levelEndScreen;
		InsideGameUI ui = game.getInsideGameUI();
		assertTrue(driver.play(40, true));
		driver.phone.run(2.5);
		assertTrue(end.win);
		assertTrue(ui.getScore() > 0);
		// For example, a carrot ratio of 0.5 with 2 cups and 10 jumps gives 50 + 50 + 40 + 20 =
		// 160.
		assertEquals(50 + (long)(100 * ui.getCarrotsRatio()) + 20 * ui.getCups() + 2 * ui.getJumpTimes(), end.scoreNum);
		assertEquals(2, PreferenceSettings.getLevel(1));
		assertEquals(ui.getScore(), PreferenceSettings.getCarrotsAll());
		assertEquals(end.scoreNum, PreferenceSettings.getBestScore(1, 1));
		assertTrue(PreferenceSettings.getNoSlam(1, 1));
		assertEquals(4, PreferenceSettings.prefs.getInteger("addStar"));
		assertFalse(end.isInRate);

		driver.phone.tap(485, 420);
		assertEquals(2, game.getLevel());
		assertFalse(end.isEndScreenShowed());
		assertTrue(driver.play(40, true));
		driver.phone.run(2.5);
		assertTrue(end.isInRate);
		assertFalse(end.wins.isVisible());
		// Answering the rate prompt stores the rate state and brings the wins panel back.
		driver.phone.tap(225, 320);
		assertTrue(PreferenceSettings.getRateState());
		assertTrue(end.wins.isVisible());
		driver.phone.tap(290, 420);
		driver.until("MenuScreen2", 10);
		assertEquals("MenuScreen2", driver.phone.screen());
	}
}
