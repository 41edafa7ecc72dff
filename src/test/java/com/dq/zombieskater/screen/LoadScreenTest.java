/*
 * Starts the game activity and checks that while LoadScreen is up the first-start settings hold
 * their seeded values and message 0 has reached the Platform stub, and that MenuScreen2 follows.
 */
package com.dq.zombieskater.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.main.MainActivity;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LoadScreenTest {
	@Test
	public void firstStartSeedsTheSettingsAndShowsTheMenuAfterLoading() {
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(5);
		assertEquals("LoadScreen", phone.screen());
		assertEquals(3, PreferenceSettings.prefs.getInteger("checkPoints"));
		assertEquals(1, PreferenceSettings.prefs.getInteger("scene1"));
		assertEquals(7, PreferenceSettings.prefs.getInteger("iron"));
		assertTrue(PreferenceSettings.prefs.getBoolean("suite0"));
		// Message 0 is the one the Platform stub answers by loading the full-screen promotion, and
		// getMessages keeps only the last 20 handled.
		assertTrue(Platform.getMessages().contains(0));
		phone.run(2);
		assertEquals("MenuScreen2", phone.screen());
	}
}
