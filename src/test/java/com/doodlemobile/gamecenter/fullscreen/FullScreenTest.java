/*
 * Runs the whole app on a simulated phone to check the full-screen promotion. The promotion
 * appears during loading and holds the load screen until it is closed. It closes by its close
 * button, by the back key or by a tap on the image. Each close sends feedback that names the
 * promoted game, and only the image tap sends clicked=1 and opens the game's market link. The game
 * is fetched from the server only once for all three showings.
 */
package com.doodlemobile.gamecenter.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.main.MainActivity;

import featureserver.FeatureServer;
import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
	/**
	 * Asserts that the newest request the server saw is the feedback for com.example.other, and
	 * returns that request so the caller can check its clicked value.
	 */
	private static String lastFeedback(FeatureServer server) {
		String last = server.requests.get(server.requests.size() - 1);
		assertTrue(last, last.contains("feedBack.php") && last.contains("thisgame=com.example.other"));
		return last;
	}

	@Test
	public void promotionHoldsTheLoadScreenUntilClosedByCloseBackOrDownload() throws Exception {
		FeatureServer server = new FeatureServer(0);
		server.game = FeatureServer.game("com.example.other", "http://127.0.0.1/fs/image.png", 3);
		System.setProperty("gamecenter.port", "" + server.getPort());
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(3);
		assertTrue(Platform.isFullScreenShowing());
		// Six more seconds still on LoadScreen shows that the open promotion stops the load screen
		// from moving on.
		phone.run(6);
		assertEquals("LoadScreen", phone.screen());
		phone.tap(780, 40);
		phone.run(1);
		assertFalse(Platform.isFullScreenShowing());
		assertTrue(lastFeedback(server).contains("clicked=0"));
		assertEquals("MenuScreen2", phone.screen());

		// Message 0 on the platform handler shows the promotion again without a new game fetch.
		Platform.getHandler().sendEmptyMessage(0);
		phone.run(1);
		assertTrue(Platform.isFullScreenShowing());
		phone.back();
		phone.run(1);
		assertFalse(Platform.isFullScreenShowing());
		assertTrue(lastFeedback(server).contains("clicked=0"));
		// The back key closes only the promotion and leaves the activity running.
		assertFalse(phone.activity.isFinishing());

		Platform.getHandler().sendEmptyMessage(0);
		phone.run(1);
		phone.tap(200, 400);
		phone.run(1);
		assertFalse(Platform.isFullScreenShowing());
		assertEquals("market://details?id=com.example.other", shadowOf(phone.activity).getNextStartedActivity().getDataString());
		assertTrue(lastFeedback(server).contains("clicked=1"));
		// Opening the promotion three times made only one get.php request.
		assertEquals(1, server.requests.stream().filter(r -> r.contains("get.php")).count());
		server.stop();
	}
}
