/*
 * Plays level 1-1 from the main menu through its first-run hints. The level starts paused with
 * three brains, and the sprint hint has to clear once the held sprint pushes the speed past 5.5.
 * The next pause asks for a jump with 5 carrots collected, and the jump tap unpauses the game. The
 * power-up hint then waits at the checkpoint at 21. Tapping the iron button marks help as shown
 * and leaves 6 iron, and the level is finished with all three brains.
 */
package com.dq.zombieskater.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.LevelDriver;
import com.dq.zombieskater.actors.Boy;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.screen.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class InsideGameUITest {
	@Test
	public void firstLevelFromTheMenuTeachesSprintJumpAndPowerUpsAndIsPlayedToTheFinish() {
		LevelDriver driver = new LevelDriver();
		// Taps from the title through the scene page into the first level card.
		driver.phone.tap(595, 355);
		driver.phone.run(1.5);
		driver.phone.tap(400, 250);
		driver.phone.run(1.5);
		driver.phone.tap(140, 145);
		driver.until("GameScreen", 20);
		GameScreen game = LevelDriver.game();
		InsideGameUI ui = game.getInsideGameUI();
		assertEquals(1, game.getScene());
		assertEquals(1, game.getLevel());
		assertTrue(game.isGamePaused());
		assertEquals(3, ui.getBrainNum());
		// The hint pause ends by itself, so this loop only waits for it.
		while (game.isGamePaused())
			driver.phone.run(0.1);
		assertTrue(ui.tapAccelerate.isVisible());

		driver.hold(LevelDriver.SPRINT_X);
		float fastest = 0;
		// Samples the highest speed over 30 steps of 0.05 s while sprint is held.
		for (int i = 0; i < 30; i++, driver.phone.run(0.05))
			fastest = Math.max(fastest, game.boy.getBoySpeed().x);
		assertTrue(Var.touchDownAccelerate);
		assertTrue(fastest > 5.5f);
		assertFalse(ui.startTapAccelerate);
		while (!game.isGamePaused())
			driver.phone.run(0.05);
		assertTrue(ui.startTapJump);
		assertEquals(5, ui.coinNum.getNumber());
		driver.release(LevelDriver.SPRINT_X);
		// The jump is tapped with sprint released, so the sprint flag is off after the jump
		// starts.
		driver.phone.tap(LevelDriver.JUMP_X, LevelDriver.BUTTON_Y);
		assertFalse(game.isGamePaused());
		assertEquals(Boy.JUMP, game.boy.getBoyState());
		assertFalse(Var.touchDownAccelerate);

		driver.play(12, true);
		assertEquals(21, game.getMapManagerByPool().lastCheckPoint.x, 0.01f);
		assertTrue(ui.startTapPowerUps);
		assertTrue(game.isGamePaused());
		// Tapping the iron button during the power-up hint is what marks the help as shown.
		driver.phone.tap(40, 264);
		assertTrue(PreferenceSettings.isHelpShowed());
		assertEquals(6, PreferenceSettings.getIron());
		assertTrue(driver.play(20, true));
		assertEquals(3, ui.getBrainNum());
	}
}
