/*
 * Shows a loading picture while the shared asset manager loads whatever a setLoadTask call queued,
 * then switches to the screen for that task. render advances loading every frame. Once loading is
 * done, it holds the picture until six seconds have passed since creation or the last dispatch,
 * briefly grows it, then shrinks it away. Only when the scale reaches zero or below does it pick
 * the menu or game screen from task and level. The constructor also loads sounds and saved
 * preferences.
 */
package com.dq.zombieskater.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;

public class LoadScreen extends ScreenDq {
	boolean initialedLoad = false;

	float time = 0;
	/**
	 * Set by the two-argument setLoadTask, so an existing game screen is re-pointed to the chosen
	 * level and restarted; cleared after dispatch.
	 */
	boolean restartGameLevel = false;
	Screen nextScreen;
	float loadingTime = 0.0f;
	float loadPicScale = 1;
	int level = 0;
	int task = -1;
	/**
	 * Number of frames the picture grows before it starts shrinking.
	 */
	int cnt = 2;

	SpriteBatch batch;
	OrthographicCamera camera;

	TextureRegion loadPic;

	public LoadScreen(ZombieSkater game){
		super(game);
		batch = new SpriteBatch();
		camera = new OrthographicCamera(Var.SCREENWIDTH, Var.SCREENHEIGHT);
		camera.position.set(Var.SCREENWIDTH / 2f, Var.SCREENHEIGHT / 2f, 0);
		camera.update();
		batch.setProjectionMatrix(camera.combined);

		Texture texture = new Texture(Gdx.files.internal("pic/loading.png"));
		loadPic = new TextureRegion(texture);

		Assets.loadSound();

		PreferenceSettings.load();

		PreferenceSettings.updateOldVersionLock();

		// Unless ads are turned off, an empty message 0 is posted to the platform handler after
		// 1000 ms.
		if (!PreferenceSettings.isAdFree())
			Platform.getHandler().sendEmptyMessageDelayed(0, 1000);
	}

	public void show() {
		time = 0;
		
		batch.getProjectionMatrix().setToOrtho2D(0, 0, Var.SCREENWIDTH, Var.SCREENHEIGHT);

		Gdx.input.setInputProcessor(this);
	}

	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		loadingTime += delta;
		
		if (!Assets.manager.update()) {
			batch.begin();

			// loading picture
			batch.draw(loadPic, (Var.SCREENWIDTH - loadPic.getRegionWidth()) / 2f, 130,
					loadPic.getRegionWidth() / 2, loadPic.getRegionHeight() / 2,
					loadPic.getRegionWidth(), loadPic.getRegionHeight(), 1, 1, 0);
			batch.end();
			
		} else if (Assets.manager.update() && loadPicScale > 0) {
			// assets are loaded: keep the loading picture briefly, then shrink it away
			if (!Platform.isFullScreenShowing()) {
				batch.begin();
				// Example at 60 fps: the scale grows to about 1.033 over two frames, then falls by
				// about 0.083 per frame. It stops being drawn after roughly 12 frames, and
				// dispatch follows once it reaches zero.
				if (loadingTime >= 6.0f && Assets.manager.update()) {
					if (cnt > 0) {
						loadPicScale += Gdx.graphics.getDeltaTime();
						cnt--;
					} else
						loadPicScale -= 5.0f * Gdx.graphics.getDeltaTime();
				}

				if (loadPicScale > 0.1f) {
					batch.draw(loadPic, (Var.SCREENWIDTH - loadPic.getRegionWidth()) / 2f,
							130, loadPic.getRegionWidth() / 2,
							loadPic.getRegionHeight() / 2,
							loadPic.getRegionWidth(),
							loadPic.getRegionHeight(), loadPicScale, loadPicScale, 0);
				}

				batch.end();
			}
		} else {
			// Reset so the next load starts its timer and picture animation afresh.
			loadingTime = 0;
			loadPicScale = 1;
			cnt = 2;
			switch (task) {
			case Var.taskMenu:
				if (ZombieSkater.getMenuScreen() == null)
					this.game.setZombieScreen(new MenuScreen2(game));
				
				this.game.setScreen(ZombieSkater.getMenuScreen());
				break;
			case Var.taskLevel1:
			case Var.taskLevel2:
			case Var.taskLevel3:
				if (ZombieSkater.getGameScreen() == null) {
					this.game.setZombieScreen(new GameScreen(game, task, level));
					restartGameLevel = false;
				} else if (restartGameLevel) {
					ZombieSkater.getGameScreen().setLevel(task, level);
					ZombieSkater.getGameScreen().restartCurrentLevel();
					restartGameLevel = false;
				}
				
				this.game.setScreen(ZombieSkater.getGameScreen());
				break;
			case Var.taskGamePause:
				this.game.setScreen(ZombieSkater.getGameScreen());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Only the -2 task reacts to keys: preferences are saved before the process exits.
		if (task == -2) {
			PreferenceSettings.save();
			System.exit(0);
		}
		return false;

	}

	/**
	 * Only the menu and pause tasks are accepted here; any other value leaves task unchanged. Menu
	 * assets are queued for loading, and restartGameLevel is left as it is.
	 */
	public void setLoadTask(int task) {
		if (task == Var.taskMenu) {
			Assets.loadMenu();
			
			this.task = task;
		}
		if (task == Var.taskGamePause) {
			this.task = Var.taskGamePause;
		}
	}

	/**
	 * Queues the assets for the given level task and marks the game screen to restart at that
	 * level when render dispatches.
	 */
	public void setLoadTask(int task, int level) {
		this.task = task;
		this.level = level;
		restartGameLevel = true;

		switch (task) {
		case Var.taskMenu:
			Assets.loadMenu();
			break;
		case Var.taskLevel1:
			Assets.loadLevel(1);
			break;
		case Var.taskLevel2:
			Assets.loadLevel(2);
			break;
		case Var.taskLevel3:
			Assets.loadLevel(3);
			break;
		}
	}
	
	public void updateGame(ZombieSkater game) {
		this.game = game;
	}

	@Override
	public void dispose() {
		loadPic.getTexture().dispose();
		batch.dispose();
	}

}
