package com.dq.zombieskater;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.dq.zombieskater.actors.Boy;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.screen.GameScreen;

import phone.Phone;

/** Starts the game, opens a level as its card on the level page does, and plays it with the sprint and jump buttons. */
public class LevelDriver {
	/** Screen pixels (origin top left) of the sprint (lower left) and jump (lower right) areas. */
	public static final int SPRINT_X = 150, JUMP_X = 700, BUTTON_Y = 400;
	/** Where the maps' deadly ground and block begin (metres). */
	static final float[] HAZARDS = {18f, 30f};

	public final Phone<MainActivity> phone = new Phone<>(MainActivity.class);
	private boolean held;

	public LevelDriver() {
		until("MenuScreen2", 20);
	}

	/** MenuScreen2's level card tap: LoadScreen.setLoadTask(scene, level), then the load screen; waits for ready/go to end. */
	public GameScreen open(int scene, int level) {
		ZombieSkater.getLoadScreen().setLoadTask(scene, level);
		((Game)Gdx.app.getApplicationListener()).setScreen(ZombieSkater.getLoadScreen());
		until("GameScreen", 20);
		// Waits at most 10 s (100 × 0.1 s) for the ready/go pause to end.
		for (int i = 0; i < 100 && game().isGamePaused(); i++)
			phone.run(0.1);
		return game();
	}

	public static GameScreen game() {
		return ZombieSkater.getGameScreen();
	}

	public void until(String screen, double seconds) {
		// Returns quietly when time runs out, so callers check the screen themselves.
		for (double t = 0; t < seconds && !phone.screen().equals(screen); t += 0.2)
			phone.run(0.2);
	}

	/**
	 * held records whether a release is still owed.
	 */
	public void hold(int x) {
		phone.touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, BUTTON_Y);
		held = true;
	}

	public void release(int x) {
		phone.touch(SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, BUTTON_Y);
		held = false;
	}

	/**
	 * Holds sprint (pressed again after each respawn) and, if jumping, jumps before each hazard, until the level-end
	 * screen shows or the time is up. The first-run hints of level 1-1 pause the game: mark help shown to skip them.
	 * Returns whether the level-end screen shows.
	 */
	public boolean play(double seconds, boolean jumping) {
		GameScreen game = game();
		int next = 0;
		// One step per 1/30 s frame, so every frame is checked for a press or a jump.
		for (double t = 0; t < seconds && !game.levelEndScreen.isEndScreenShowed(); t += 1 / 30.0) {
			Boy boy = game.boy;
			float x = boy.getBoyPosition().x;
			if (game.isGamePaused()) {
			} else if (boy.getBoyState() == Boy.START && !Var.touchDownAccelerate || !held) {
				if (held)
					release(SPRINT_X);
				hold(SPRINT_X);
				// First hazard still ahead; 2 means none left. A respawn at 21 m gives 1, the
				// block at 30.
				next = x < HAZARDS[0] ? 0 : x < HAZARDS[1] ? 1 : 2;
			} else if (jumping && next < HAZARDS.length && HAZARDS[next] - x < 0.3f * boy.getBoySpeed().x + 0.5f && boy.contactCount > 0) {
				release(SPRINT_X);
				phone.tap(JUMP_X, BUTTON_Y);
				hold(SPRINT_X);
				next++;
			}
			phone.run(1 / 30.0);
		}
		// No touch is left held between calls.
		if (held)
			release(SPRINT_X);
		phone.run(0.1);
		return game.levelEndScreen.isEndScreenShowed();
	}
}
