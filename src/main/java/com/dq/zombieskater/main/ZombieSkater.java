/*
 * Sets up the game's shared drawing state and starts on a loading screen whose task is
 * `Var.taskMenu`. It also keeps static references to the current load, menu and game screens so
 * other code can reach them through static getters. `create` builds the sprite batch, a camera
 * centred on the `Var.SCREENWIDTH` by `Var.SCREENHEIGHT` area, the red bitmap font and the
 * back-key capture. `render` advances the active screen and then `SoundManager` only while
 * `MainActivity.focus` is true. `resume` re-shows the stored load screen.
 */
package com.dq.zombieskater.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.screen.LoadScreen;
import com.dq.zombieskater.screen.MenuScreen2;

public class ZombieSkater extends Game{
	SpriteBatch batch;
	OrthographicCamera camera;
	BitmapFont font;
	public DoodleGame doodleGame;
	
	/**
	 * These static references outlive any one instance; `setZombieScreen` fills them and
	 * `disposeScreen` clears them.
	 */
	static LoadScreen loadScreen = null;
	static MenuScreen2 menuScreen = null;
	static GameScreen gameScreen = null;
	
	static int i = 0;
	
	public void setDoodleGame(DoodleGame doodleGame){
		this.doodleGame = doodleGame;
	}
	public ZombieSkater(){
	}
	
	public void create() {
		Texture.setAssetManager(Assets.manager);
		
		batch = new SpriteBatch();
    	camera = new OrthographicCamera(Var.SCREENWIDTH, Var.SCREENHEIGHT);
    	// Centring the camera at half width and height makes world coordinates run from 0 to the
    	// screen size, with the origin at the lower left.
    	camera.position.set(Var.SCREENWIDTH/2f, Var.SCREENHEIGHT/2f, 0f);
    	camera.update();
    	batch.setProjectionMatrix(camera.combined);
    	
    	font = new BitmapFont(Gdx.files.internal("font/font.fnt"), Gdx.files.internal("font/font.png"), false);
    	font.setColor(1f,0f,0f,1f);
    	Gdx.input.setCatchBackKey(true);
    	loadScreen = new LoadScreen(this);
    	loadScreen.setLoadTask(Var.taskMenu);
    	this.setScreen(loadScreen);

	}
	public static void disposeScreen()
	{
		loadScreen = null;
		menuScreen = null;
		gameScreen = null;
	}
	
	public void render(){
		// While focus is false, neither the screen nor the sound manager is advanced, so the game
		// stays frozen.
		if(MainActivity.focus){
			super.render();
			SoundManager.act();
		}
	}
	public void resume(){
		// Nothing happens on resume until a load screen has been recorded, and after
		// `disposeScreen` none is recorded.
		if(loadScreen!=null){
			this.setScreen(loadScreen);
			// A single `update` call lets the asset manager make progress on any pending loads
			// before the load screen renders.
			Assets.manager.update();
			if(PreferenceSettings.isAdFree()){
				Platform.getHandler().sendEmptyMessage(6);
			}
		}
	}

	/**
	 * This only records the screen by its type and does not display it. A screen that is not a
	 * menu, game or load screen is silently ignored.
	 */
	public void setZombieScreen(Screen screen){
		if (screen == null)
		{
			throw new GdxRuntimeException("Error set screen: null");
		}
		if(screen instanceof MenuScreen2)
		{
			menuScreen = (MenuScreen2)screen;
		}
		else if(screen instanceof GameScreen)
		{
			gameScreen = (GameScreen)screen;
		}
		else if(screen instanceof LoadScreen)
		{
			loadScreen = (LoadScreen)screen;
		}
		
	}
	public static LoadScreen getLoadScreen()
	{
		return loadScreen;
	}
	public static MenuScreen2 getMenuScreen()
	{
		return menuScreen;
	}
	public static GameScreen getGameScreen()
	{
		return gameScreen;
	}
	
}
