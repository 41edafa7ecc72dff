package com.doodlemobile.gamecenter.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.main.MainActivity;

import featureserver.FeatureServer;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class NoFeatureServerTest {
	@Test
	public void nothingShowsAndTheGameGoesOn() throws Exception {
		FeatureServer server = new FeatureServer(0);
		System.setProperty("gamecenter.port", "" + server.getPort());
		server.stop();
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(3);
		assertTrue(Platform.getMessages().contains(0));
		assertFalse(Platform.isFullScreenShowing());
		phone.run(5);
		assertEquals("MenuScreen2", phone.screen());
	}
}
