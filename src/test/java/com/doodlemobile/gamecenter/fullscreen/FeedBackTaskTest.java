/*
 * Checks how the return code of a feedback request steers the full-screen game cache, against a
 * local FeatureServer. The first game is fetched once. Return code 2 with a new game replaces the
 * cached game and stores its image in the image cache. Return code 0 then leaves the cache empty.
 */
package com.doodlemobile.gamecenter.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.ImageCache;

import featureserver.FeatureServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTaskTest {
	@Test
	public void retcodeTwoReplacesTheCachedGameAndZeroDeletesIt() throws Exception {
		// Port 0 lets the server take any free port, which getPort then reports.
		FeatureServer server = new FeatureServer(0);
		// Set before Platform.onCreate so that the platform code started there can find the local
		// server's port.
		System.setProperty("gamecenter.port", "" + server.getPort());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Platform.onCreate(activity);
		server.game = FeatureServer.game("com.example.first", "http://127.0.0.1/first.png", 1);
		FullScreenGame first = FullScreenGameCache.getInstance().getFullScreenGame();
		// From here the server offers no game on a get request, and the final count expects
		// exactly two get.php requests over the whole test.
		server.game = null;

		server.feedbackRetcode = 2;
		server.feedbackGame = FeatureServer.game("com.example.next", "http://127.0.0.1/next.png", 2);
		// Calling doInBackground directly runs the task on the test thread, so its effect on the
		// cache is visible on the very next line.
		new FeedBackTask(first, false).doInBackground();
		FullScreenGame next = FullScreenGameCache.getInstance().getFullScreenGame();
		assertEquals("com.example.next", next.packageName);
		assertEquals(2, next.gameIndex);
		assertTrue(ImageCache.getInstance(activity).isExist(next.imageURI));

		server.feedbackRetcode = 0;
		// With return code 0 the task has to leave nothing in the cache, whatever the second
		// argument is.
		new FeedBackTask(next, true).doInBackground();
		assertNull(FullScreenGameCache.getInstance().getFullScreenGame());
		assertEquals(2, server.requests.stream().filter(r -> r.contains("get.php")).count());
		server.stop();
	}
}
