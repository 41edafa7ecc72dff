// Stands in for the phone around the app: its GL thread (surface 800x480, a frame about every 1/60 s), window focus, main looper, touch screen, back key and media player
package phone;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

public class Phone<T extends AndroidApplication> {
	public static final int WIDTH = 800, HEIGHT = 480;
	private static final long FRAME = 1000000000L / 60;

	public final ActivityController<T> controller;
	public final T activity;
	private final AndroidGraphics graphics;
	private final GL10 gl = Gpu.gl10();
	private long last;

	public Phone(Class<T> type) {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
		graphics = (AndroidGraphics)activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.setGL20(Gpu.gl20());
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		controller.windowFocusChanged(true);
		last = System.nanoTime();
	}

	public void frame() {
		LockSupport.parkNanos(last + FRAME - System.nanoTime());
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
		last = now;
		graphics.onDrawFrame(gl);
	}

	public void run(double seconds) {
		long end = System.nanoTime() + (long)(seconds * 1e9);
		do
			frame();
		while (System.nanoTime() < end);
	}

	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		run(0.1);
		touch(down, MotionEvent.ACTION_UP, x, y);
		frame();
	}

	private void touch(long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	public View view() {
		return graphics.getView();
	}

	public String screen() {
		Screen screen = ((Game)Gdx.app.getApplicationListener()).getScreen();
		return screen == null ? "none" : screen.getClass().getSimpleName();
	}
}
