package com.dq.zombieskater.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.audio.Music;
import com.dq.zombieskater.LevelDriver;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	/**
	 * Fetches an already loaded music asset from the asset manager by track name.
	 */
	static Music track(String name) {
		return Assets.manager.get("sound/" + name + ".ogg", Music.class);
	}

	@Test
	public void eachSceneHasItsMusicWhichFollowsTheMusicSwitchAndSoundsFollowTheSoundSwitch() {
		LevelDriver driver = new LevelDriver();
		PreferenceSettings.updateHelpShow();
		PreferenceSettings.setSoundEnabled(false);
		driver.open(1, 2);
		assertSame(track("forestbg"), Assets.musicInGame);
		assertTrue(Assets.musicInGame.isPlaying());
		long played = SoundManager.lastPlayTime;
		driver.play(0.5, false);
		driver.phone.tap(LevelDriver.JUMP_X, LevelDriver.BUTTON_Y);
		assertEquals(played, SoundManager.lastPlayTime);

		PreferenceSettings.setSoundEnabled(true);
		PreferenceSettings.setMusicEnabled(false);
		// The pause button.
		driver.phone.tap(430, 43);
		assertFalse(Assets.musicInGame.isPlaying());
		// The resume button on the pause screen; the music stays off because the music switch is
		// off.
		driver.phone.tap(400, 140);
		assertFalse(Assets.musicInGame.isPlaying());
		assertTrue(SoundManager.lastPlayTime > played);

		PreferenceSettings.setMusicEnabled(true);
		driver.phone.tap(430, 43);
		// With music back on, this pause-screen button leads back to the menu.
		driver.phone.tap(390, 350);
		driver.until("MenuScreen2", 10);
		driver.open(2, 1);
		assertSame(track("desertbg"), Assets.musicInGame);
		assertTrue(Assets.musicInGame.isPlaying());
		driver.open(3, 1);
		assertSame(track("snowbg"), Assets.musicInGame);
		assertTrue(Assets.musicInGame.isPlaying());
		assertFalse(track("desertbg").isPlaying());
	}
}
