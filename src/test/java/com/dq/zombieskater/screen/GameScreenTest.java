/*
 * Checks that the map stage runs its actors' actions once per frame. It also checks that pausing
 * the app in a level stops the music and that resuming goes back through the load screen into the
 * game. The game comes back held by its pause screen, with the music off and the boy near the same
 * x, and the resume button restarts play and music.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.dq.zombieskater.LevelDriver;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	@Test
	public void appPausedInALevelComesBackThroughTheLoadScreenToTheGameWithItsPauseScreen() {
		LevelDriver driver = new LevelDriver();
		PreferenceSettings.updateHelpShow();
		GameScreen game = driver.open(1, 2);
		driver.play(1, false);
		// the map stage acts its actors once a frame: a second's action on the boy still runs after 0.7 s
		DelayAction second = Actions.delay(1);
		game.boy.addAction(second);
		driver.phone.run(0.7);
		assertTrue(game.boy.getActions().contains(second, true));
		assertTrue(Assets.musicInGame.isPlaying());
		float x = game.boy.getBoyPosition().x;

		driver.phone.pause();
		assertFalse(Assets.musicInGame.isPlaying());
		driver.phone.resume();
		assertTrue(Assets.musicInGame.isPlaying());
		driver.phone.run(0.2);
		assertEquals("LoadScreen", driver.phone.screen());
		driver.until("GameScreen", 10);
		assertTrue(game.pauseScreen.shouldPause);
		assertFalse(Assets.musicInGame.isPlaying());
		// The 0.3 tolerance allows for the frames that ran before the app was paused.
		assertEquals(x, game.boy.getBoyPosition().x, 0.3f);

		// The resume button on the pause screen.
		driver.phone.tap(400, 140);
		assertFalse(game.isGamePaused());
		assertTrue(Assets.musicInGame.isPlaying());
	}
}
