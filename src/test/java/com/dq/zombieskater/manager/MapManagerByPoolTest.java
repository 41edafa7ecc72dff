/*
 * On level 2-1 without jumping, the boy dies on the deadly ground near x 18. He then respawns at
 * the start position with no carrots and one brain fewer. After jumping past the checkpoint at 21,
 * each later death respawns him there in START with the carrots held at that point. When the last
 * brain is gone the end screen shows and the brain count is 0.
 */
package com.dq.zombieskater.manager;

import static org.junit.Assert.assertEquals;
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
public class MapManagerByPoolTest {
	@Test
	public void deadlyGroundAndBlocksKillAndEachDeathRespawnsAtTheLastCheckpointWithItsCarrotsAndOneLifeLessUntilTheLostScreen() {
		LevelDriver driver = new LevelDriver();
		PreferenceSettings.updateHelpShow();
		GameScreen game = driver.open(2, 1);
		InsideGameUI ui = game.getInsideGameUI();
		Boy boy = game.boy;
		assertEquals(5, ui.getBrainNum());
		// Plays in 0.1 s steps so the state can be checked between them.
		while (boy.getBoyState() != Boy.DYING)
			driver.play(0.1, false);
		assertEquals(18, boy.getBoyPosition().x, 0.5f);
		while (ui.getBrainNum() > 4)
			driver.play(0.1, false);
		assertEquals(Var.ADJUST_boyPositionX, boy.getBoyPosition().x, 0.01f);
		assertEquals(0, ui.coinNum.getNumber());

		while (game.getMapManagerByPool().lastCheckPoint.x < 20)
			driver.play(0.1, true);
		assertEquals(21, game.getMapManagerByPool().lastCheckPoint.x, 0.01f);
		long carrots = ui.coinNum.getNumber();

		// For lives 3, 2 and 1, each pass waits for one more brain to be lost and checks the
		// respawn at the checkpoint.
		for (int lives = 3; lives > 0; lives--) {
			while (ui.getBrainNum() > lives)
				driver.play(0.1, false);
			assertEquals(Boy.START, boy.getBoyState());
			assertEquals(21, boy.getBoyPosition().x, 0.01f);
			assertEquals(carrots, ui.coinNum.getNumber());
		}
		assertTrue(driver.play(10, false));
		assertEquals(0, ui.getBrainNum());
	}
}
