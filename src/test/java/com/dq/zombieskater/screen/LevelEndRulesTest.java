/*
 * Checks the win rules on the last level of scene 1 and the level after it. A win by passthrough
 * with fewer than 8 carrots scores 50 + 10 per carrot + 20 per cup + 2 per jump and earns no
 * carrot badge. That win raises scene 1 to 13, opens scene 2 and adds the carrots to the total. A
 * better replay replaces the best score, but a worse one does not. After level 24, Next leads to
 * the menu.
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
public class LevelEndRulesTest {
	/**
	 * JUnit builds a new instance for each test, so the app starts again before each test method.
	 */
	LevelDriver driver = new LevelDriver();

	/** Plays past the level's checkpoint, then the passthrough button skips to the finish. */
	long winByPassthrough(GameScreen game) {
		// Up to 100 plays of 0.2 s with jumping, stopping once the boy is past x 22.5, beyond the
		// checkpoint.
		for (int i = 0; i < 100 && game.boy.getBoyPosition().x < 22.5f; i++)
			driver.play(0.2, true);
		driver.phone.tap(40, 100);
		driver.phone.run(2.5);
		assertTrue(game.levelEndScreen.win);
		return game.levelEndScreen.scoreNum;
	}

	@Test
	public void winsUnlockAddCarrotsAndKeepTheBestScoreTheCarrotBadgeNeedsItsPassLineAndNextAfterTheLastLevelIsTheMenu() {
		PreferenceSettings.updateHelpShow();
		PreferenceSettings.prefs.putInteger("scene1", 12).flush();
		GameScreen game = driver.open(1, 12);
		InsideGameUI ui = game.getInsideGameUI();
		long first = winByPassthrough(game);
		long carrots = ui.getScore();
		assertTrue(carrots > 0 && carrots < 8);
		// For example, 3 carrots, 1 cup and 4 jumps give 50 + 30 + 20 + 8 = 108.
		assertEquals(50 + 10 * carrots + 20 * ui.getCups() + 2 * ui.getJumpTimes(), first);
		assertFalse(PreferenceSettings.getCoin(1, 12));
		assertEquals(13, PreferenceSettings.getLevel(1));
		assertEquals(1, PreferenceSettings.getLevel(2));
		assertEquals(carrots, PreferenceSettings.getCarrotsAll());
		assertEquals(first, PreferenceSettings.getBestScore(1, 12));

		// Answers the rate prompt, then taps retry to play the level in full.
		driver.phone.tap(225, 320);
		driver.phone.tap(95, 420);
		assertTrue(driver.play(40, true));
		driver.phone.run(2.5);
		long second = game.levelEndScreen.scoreNum;
		assertFalse(game.levelEndScreen.isInRate);
		assertTrue(second > first);
		assertEquals(second, PreferenceSettings.getBestScore(1, 12));
		// The carrot badge is set only when the run collected 8 or more carrots.
		assertEquals(ui.getScore() >= 8, PreferenceSettings.getCoin(1, 12));
		assertEquals(13, PreferenceSettings.getLevel(1));
		assertEquals(carrots + ui.getScore(), PreferenceSettings.getCarrotsAll());

		driver.phone.tap(95, 420);
		assertTrue(winByPassthrough(game) < second);
		assertEquals(second, PreferenceSettings.getBestScore(1, 12));

		// The menu button.
		driver.phone.tap(290, 420);
		driver.until("MenuScreen2", 10);
		game = driver.open(1, 24);
		winByPassthrough(game);
		driver.phone.tap(485, 420);
		driver.until("MenuScreen2", 10);
		assertEquals("MenuScreen2", driver.phone.screen());
	}
}
