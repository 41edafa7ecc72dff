// Stands in for the phone around the app: its GL thread (surface 800x480, a frame about every 1/60 s), window focus, main looper, touch screen, back key and media player
package phone;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/** The phone's time runs only inside its calls: between them the app stands still. */
public class Phone<T extends AndroidApplication> {
	public static final int WIDTH = 800, HEIGHT = 480;
	private static final long FRAME = 1000000000L / 60;

	public final ActivityController<T> controller;
	public final T activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = Gpu.gl10();
	private long last, down;

	public Phone(Class<T> type) {
		// Every media source is 60 s long here, whatever its file, unlike a real player, which
		// reads the length from the media.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
		graphics = (AndroidGraphics)activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.setGL20(Gpu.gl20());
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		controller.windowFocusChanged(true);
	}

	/** Draws frames for this long (at least one), running what was posted to the main looper before each. */
	public void run(double seconds) {
		thaw();
		long end = last + (long)(seconds * 1e9);
		do {
			LockSupport.parkNanos(last + FRAME - System.nanoTime());
			long now = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
			last = now;
			graphics.onDrawFrame(gl);
		} while (last < end);
	}

	private void thaw() {
		// Unlike a real phone, nothing draws between calls; setting lastFrameTime one frame back
		// keeps the idle gap from reaching the app as one long frame delta.
		last = System.nanoTime() - FRAME;
		try {
			Field lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			lastFrameTime.setAccessible(true);
			lastFrameTime.setLong(graphics, last);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void tap(float x, float y) {
		press(x, y);
		release(x, y);
	}

	/** A finger down, held until {@link #release}. */
	public void press(float x, float y) {
		down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		run(0.1);
	}

	public void release(float x, float y) {
		touch(down, MotionEvent.ACTION_UP, x, y);
		run(0.1);
	}

	/** One touch event at pixel x, y (origin top left) of a finger that went down at uptime down. */
	public void touch(long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(0.1);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.1);
	}

	/** Home key: the app loses focus, is paused and stopped while its GL thread goes on drawing. */
	public void pause() {
		drawing(() -> controller.pause().windowFocusChanged(false).stop());
	}

	public void resume() {
		controller.restart().resume().windowFocusChanged(true);
	}

	/** The activity ends (after it finished itself, or the system ends it). */
	public void close() {
		drawing(() -> controller.pause().windowFocusChanged(false).stop().destroy());
	}

	private void drawing(Runnable lifecycle) {
		thaw();
		Thread glThread = new Thread(() -> {
			while (!Thread.interrupted()) {
				LockSupport.parkNanos(FRAME);
				graphics.onDrawFrame(gl);
			}
		});
		glThread.start();
		try {
			lifecycle.run();
		} finally {
			glThread.interrupt();
			try {
				glThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public String screen() {
		Screen screen = ((Game)Gdx.app.getApplicationListener()).getScreen();
		return screen == null ? "none" : screen.getClass().getSimpleName();
	}
}
