// Stand-in for the ad platform's entry point: keeps the activity, shows and removes the full-screen promotion (messages 0, 1), records the other messages.
package com.doodlemobile.gamecenter;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.doodlemobile.gamecenter.cache.ImageCache;
import com.doodlemobile.gamecenter.fullscreen.FullScreen;
import com.doodlemobile.gamecenter.fullscreen.FullScreenGame;
import com.doodlemobile.gamecenter.fullscreen.FullScreenGameCache;
import com.doodlemobile.gamecenter.net.DHttpClient;

public class Platform {

	private static Activity activity;
	private static Handler handler;
	private static FullScreen fullScreen;
	private static final List<Integer> messages = new ArrayList<Integer>();

	public static void onCreate(Activity a) {
		activity = a;
		fullScreen = null;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setFeatureView(int layoutId) {
	}

	public static void setAdmobView(int layoutId) {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
		getHandler().removeCallbacksAndMessages(null);
		fullScreen = null;
	}

	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					handle(msg.what);
				}
			};
		}
		return handler;
	}

	public static boolean isFullScreenShowing() {
		return fullScreen != null && fullScreen.isShowing();
	}

	/** The last messages the handler got, oldest first. */
	public static List<Integer> getMessages() {
		return messages;
	}

	private static void handle(int what) {
		messages.add(what);
		if (messages.size() > 20)
			messages.remove(0);
		if (what == 0 && fullScreen == null) {
			new Thread() {
				@Override
				public void run() {
					loadFullScreen();
				}
			}.start();
		} else if (what == 1 && fullScreen != null) {
			fullScreen.feedBack();
			((ViewGroup) fullScreen.getParent()).removeView(fullScreen);
			fullScreen = null;
		}
	}

	private static void loadFullScreen() {
		final FullScreenGame game = FullScreenGameCache.getInstance().getFullScreenGame();
		if (game == null)
			return;
		ImageCache cache = ImageCache.getInstance(activity);
		Bitmap image = cache.get(game.imageURI);
		if (image == null) {
			image = DHttpClient.downloadImage(game.imageURI);
			cache.put(game.imageURI, image);
		}
		final Bitmap shown = image;
		if (shown != null) {
			getHandler().post(new Runnable() {
				public void run() {
					fullScreen = new FullScreen(activity, game, shown).prepare();
					fullScreen.show();
				}
			});
		}
	}
}
