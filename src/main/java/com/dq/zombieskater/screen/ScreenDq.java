/*
 * Base for the game's screens: each one is both a libGDX Screen and an InputProcessor and keeps
 * the ZombieSkater instance it was built with. Every lifecycle and input callback here has an
 * empty body, so a subclass overrides only the callbacks it needs and still has to write show and
 * render.
 */
package com.dq.zombieskater.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.dq.zombieskater.main.ZombieSkater;

public abstract class ScreenDq implements Screen, InputProcessor {
	protected ZombieSkater game;

	public ScreenDq(ZombieSkater game) {
		this.game = game;
	}

	public void resize(int width, int height) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void hide() {
	}

	public void dispose() {
	}

	/**
	 * Each input callback returns false, which tells libGDX the event was not handled and lets any
	 * other processor in the chain still receive it.
	 */
	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
