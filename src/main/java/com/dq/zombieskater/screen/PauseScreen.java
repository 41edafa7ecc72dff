/*
 * Draws and drives the in-game pause overlay as a scene2d Stage over a GameScreen. The pause
 * button is drawn every frame. The resume, retry, level-menu and help buttons and a dimming
 * rectangle are drawn only while shouldPause is true. shouldPause is the shared state:
 * showPauseScreen, closePauseScreen and the BACK key set or clear it, act mirrors it into the
 * pause button's checked look, and the menu listeners ignore releases unless it is set. A press on
 * the pause button is caught in touchUp and routed through the GameScreen's showPauseScreen.
 */
package com.dq.zombieskater.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.utils.MyDrawable;

public class PauseScreen extends Stage {
	ShapeRenderer shader = new ShapeRenderer();
	/**
	 * Whether the overlay is up; draw, act, the touch handlers and the three menu listeners all
	 * read it.
	 */
	public boolean shouldPause = false;
	private boolean stopOnBlockTop = false;
	GameScreen screen;
	MyDrawable drawableChecked;
	MyDrawable drawableUp;
	MyDrawable drawableDown;
	Texture texture;
	Pixmap pixmap;
	TextureRegion tmp1, tmp2, tmp3;
	Button pause;

	TextureAtlas atlas2;
	TextureRegion region;
	Button goOnButton;
	Button help;
	Image helpImg;
	Image helpClose;
	Group helpGroup;
	Button restartButton;
	Button menuButton;

	public PauseScreen(GameScreen screen) {

		this.screen = screen;
		// The atlas must already be loaded in Assets.manager, because get throws for an asset that
		// is not loaded.
		atlas2 = Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class);
		region = atlas2.findRegion("resume");
		MyDrawable goOnUp = new MyDrawable(region);
		goOnUp.setOffSet(new Vector2(0, 0));
		MyDrawable goOnDown = new MyDrawable(region);
		goOnDown.setOffSet(new Vector2(0, 0));
		// The pressed state uses a setBigger variant of the same region; every button below
		// follows this up/down pattern.
		goOnDown.setBigger();
		goOnButton = new Button(goOnUp, goOnDown);
		// Sized from the raw region so the clickable box matches the artwork.
		goOnButton.setSize(region.getRegionWidth(), region.getRegionHeight());

		MyDrawable helpUp = new MyDrawable(atlas2.findRegion("helpbutton"));
		MyDrawable helpDown = new MyDrawable(atlas2.findRegion("helpbutton"));
		helpDown.setBigger();
		help = new Button(helpUp, helpDown);
		help.setSize(helpUp.getMaxWidth(), helpUp.getMaxHeight());

		helpImg = new Image(atlas2.findRegion("helppic"));
		helpClose = new Image(atlas2.findRegion("close"));

		helpGroup = new Group();
		helpGroup.addActor(helpImg);
		helpGroup.addActor(helpClose);
		region = atlas2.findRegion("retry");
		MyDrawable restartUp = new MyDrawable(region);
		restartUp.setOffSet(new Vector2(0, 0));
		MyDrawable restartDown = new MyDrawable(region);
		restartDown.setOffSet(new Vector2(0, 0));
		restartDown.setBigger();
		restartButton = new Button(restartUp, restartDown);
		restartButton.setSize(region.getRegionWidth(), region.getRegionHeight());

		region = atlas2.findRegion("level");
		MyDrawable menuUp = new MyDrawable(region);
		menuUp.setOffSet(new Vector2(0, 0));
		MyDrawable menuDown = new MyDrawable(region);
		menuDown.setOffSet(new Vector2(0, 0));
		menuDown.setBigger();
		menuButton = new Button(menuUp, menuDown);
		menuButton.setSize(region.getRegionWidth(), region.getRegionHeight());

		region = atlas2.findRegion("stop");
		MyDrawable pauseDown = new MyDrawable(region);
		MyDrawable pauseUp = new MyDrawable(region);
		pauseDown.setBigger();

		pause = new Button(pauseUp, pauseDown) {
			// Enlarged touch area around the pause button
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Widens the hit box to run from one button width left of the button to two widths
				// past its left edge, and from 50 units below it to 50 above it; e.g. a 60 by 40
				// button accepts x in [-60,120) and y in [-50,90).
				if (isVisible() && x >= -this.getWidth() && x < this.getWidth() * 2 && y >= -50 && y < 50 + this.getHeight())
					return this;
				return null;
			}
		};

		pause.setSize(pauseDown.getMaxWidth(),
				pauseDown.getMaxHeight());
		pause.setColor(0.8f, 0.8f, 0.8f, 1);
		// Centred horizontally, shifted 30 units right, and placed near the top at y 412.
		pause.setPosition(30+(Var.SCREENWIDTH-pause.getWidth())/2, 412);
		goOnButton.setPosition(300, 300);
		restartButton.setPosition(300, 200);
		menuButton.setPosition(300, 100);
		help.setPosition(700, 340);
		helpImg.setPosition((Var.SCREENWIDTH-helpImg.getWidth())/2,(Var.SCREENHEIGHT-helpImg.getHeight())/2);
		helpImg.setOrigin(helpImg.getWidth()/2,helpImg.getHeight()/2);

		helpClose.setPosition(helpImg.getX()+helpImg.getWidth()-helpClose.getWidth()/2.0f-5, helpImg.getY()+helpImg.getHeight()-helpClose.getHeight()/2.0f-5);
		helpClose.setOrigin((helpClose.getWidth()-helpImg.getWidth())/2,(helpClose.getHeight()-helpImg.getHeight())/2);
		helpGroup.setVisible(false);
		helpGroup.setPosition(0,-15);
		// The help group starts hidden at half scale; a help tap grows it to full size.
		helpGroup.setScale(0.5f);
		helpClose.addListener(new ActorGestureListener(){
			@Override
			public void tap (InputEvent event, float x, float y, int count, int button){
				// Shrinks the group back to 0.5 over 0.1s and then hides it; the custom Action
				// returns true, so it finishes after one call.
				if(helpGroup.isVisible()){
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					helpGroup.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.1f), new Action(){
						@Override
						public boolean act(float delta) {
							helpGroup.setVisible(false);
							return true;
						}
						
					}));
				}
			}
		});

		help.addListener(new ActorGestureListener(){
			@Override
			public void tap (InputEvent event, float x, float y, int count, int button){
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				if(!helpGroup.isVisible()){
					helpGroup.setScale(0.5f);
					// Run in parallel, so the group becomes visible on the first frame while the
					// 0.2s grow to full scale plays.
					helpGroup.addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.2f), new Action(){
						@Override
						public boolean act(float delta) {
							helpGroup.setVisible(true);
							return true;
						}
						
					}));
				}else{
					// Same closing animation as the close icon and the BACK key.
					helpGroup.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.1f), new Action(){
						@Override
						public boolean act(float delta) {
							helpGroup.setVisible(false);
							return true;
						}
						
					}));
				}
			}
		});

		goOnButton.addListener(new ActorGestureListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				// touchUp fires even after the finger slides off, so the local coordinates must
				// lie inside the button. A release outside the button, or while not paused, does
				// nothing.
				if (x > 0 && x < event.getTarget().getWidth() && y > 0
						&& y < event.getTarget().getHeight() &&
						shouldPause) {

					SoundManager.playSound(Assets.manager.get("sound/button1.ogg",
							Sound.class));
					SoundManager.resumeGameMusic();
					// Resuming is handed to GameScreen.goOnGame here rather than to
					// closePauseScreen.
					screen.goOnGame();

				}
			}
		});
		restartButton.addListener(new ActorGestureListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// restart
				if (x > 0 && x < event.getTarget().getWidth() && y > 0
						&& y < event.getTarget().getHeight() &&
						shouldPause) {
					// Preferences are saved before the level is reset.
					PreferenceSettings.save();
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg",
							Sound.class));
					SoundManager.resumeGameMusic();
					// The overlay is cleared before the level restarts.
					closePauseScreen();
					screen.restartCurrentLevel();
				}
			}
		});
		menuButton.addListener(new ActorGestureListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// level menu
				if (x > 0 && x < event.getTarget().getWidth() && y > 0
						&& y < event.getTarget().getHeight() &&
						shouldPause) {
					// Sends message 6 to the platform handler, the same message that
					// closePauseScreen and the BACK resume path send.
					Platform.getHandler().sendEmptyMessage(6);
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg",
							Sound.class));
					SoundManager.stopGameMusic();
					screen.pauseGame();
					// Resets the level, marks the game screen uninitialised, then switches to the
					// load screen with the menu task; shouldPause is left true.
					ZombieSkater.getGameScreen().mapManager.restartCurrentLevel();
					ZombieSkater.getGameScreen().setInitialedFlagFlase();
					ZombieSkater.getLoadScreen().setLoadTask(Var.taskMenu);
					screen.game.setScreen(ZombieSkater.getLoadScreen());
					
				}
			}
		});

		// Add order sets draw and hit order. helpGroup is added last, so it draws on top and takes
		// touches before the buttons.
		this.getRoot().addActor(goOnButton);
		this.getRoot().addActor(restartButton);
		this.getRoot().addActor(menuButton);
		this.getRoot().addActor(pause);
		this.getRoot().addActor(help);
		this.getRoot().addActor(helpGroup);
	}
	
	public void showPauseScreen() {
		// Message 5 is sent only when ad-free is off.
		if(!PreferenceSettings.isAdFree()){
			Platform.getHandler().sendEmptyMessage(5);
		}
		SoundManager.stopGameMusic();
		ZombieSkater.getGameScreen().wordsInGame.pauseDrawingWords();
		// Help is hidden each time, so the overlay does not reopen with help showing.
		helpGroup.setVisible(false);
		screen.pauseGame();
		pause.setVisible(true);
		goOnButton.setVisible(true);
		restartButton.setVisible(true);
		menuButton.setVisible(true);
		// Set last; draw and the listeners check it.
		shouldPause = true;

	}
	
	public void closePauseScreen() {
		Platform.getHandler().sendEmptyMessage(6);
		ZombieSkater.getGameScreen().wordsInGame.resumeDrawingWords();
		screen.resumeGame();
		// The buttons stay visible; draw hides the overlay by skipping super.draw while
		// shouldPause is false.
		pause.setVisible(true);
		goOnButton.setVisible(true);
		restartButton.setVisible(true);
		menuButton.setVisible(true);
		shouldPause = false;
		stopOnBlockTop = false;
	}


	@Override
	public void act() {
		// Keeps the pause button's checked look in step with shouldPause each frame, and changes
		// it only when the two differ.
		if (shouldPause) {
			if (!pause.isChecked()) {
				pause.setChecked(true);
			}
		} else {
			if (pause.isChecked()) {
				pause.setChecked(false);
			}
		}
		super.act();
	}

	@Override
	public void draw() {

		// The pause button is drawn by hand outside super.draw, so it shows even when the overlay
		// is not drawn.
		getCamera().update();

		getBatch().setProjectionMatrix(getCamera().combined);
		getBatch().begin();
		pause.draw(getBatch(), 1);
		getBatch().end();

		if (shouldPause) {
			SoundManager.stopOnBlockTop();
	

			getCamera().update();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shader.setProjectionMatrix(getCamera().combined);

			// Covers the whole screen with a dark rectangle at 0.5 alpha; blending must be enabled
			// for the transparency to show.
			shader.begin(ShapeType.Filled);
			shader.setColor(0.1f, 0.1f, 0.1f, 0.5f);
			shader.rect(0, 0, Var.SCREENWIDTH, Var.SCREENHEIGHT);
			shader.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			// Draws every actor above the dim layer, which draws the pause button a second time.
			super.draw();
		} 
		
	}

	public boolean paused() {
		return shouldPause;
	}
	
	@Override
	public boolean keyDown(int keycode){
		// BACK toggles the pause state. While paused it first closes help if help is open,
		// otherwise it resumes; while playing it pauses. BACK returns true (consumed); other keys
		// return false.
		if(keycode == Keys.BACK){
			if(shouldPause){
				if(helpGroup.isVisible()){
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					helpGroup.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.1f), new Action(){
						@Override
						public boolean act(float delta) {
							helpGroup.setVisible(false);
							return true;
						}
						
					}));
				}else{
					// Mirrors closePauseScreen and also resumes music, but leaves button
					// visibility and stopOnBlockTop unchanged.
					Platform.getHandler().sendEmptyMessage(6);
					SoundManager.resumeGameMusic();
					ZombieSkater.getGameScreen().wordsInGame.resumeDrawingWords();
					screen.resumeGame();
					shouldPause = false;
				}
			}else{
				// Mirrors showPauseScreen, except that help is not hidden.
				if(!PreferenceSettings.isAdFree()){
					Platform.getHandler().sendEmptyMessage(5);
				}
				SoundManager.stopGameMusic();
				ZombieSkater.getGameScreen().wordsInGame.pauseDrawingWords();
				screen.pauseGame();
				shouldPause = true;
			}
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// While paused, the pause button is disabled and the touch is reported handled. Otherwise
		// actors still receive it, but false reports it unhandled.
		if (shouldPause) {
			pause.setDisabled(true);
			super.touchDown(screenX, screenY, pointer, button);
			return true;
		} else {
			super.touchDown(screenX, screenY, pointer, button);
			return false;
		}
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// The pause button is re-enabled only when not paused.
		if (!shouldPause) {
			pause.setDisabled(false);
		}
		// isPressed is read before super.touchUp releases the button, so a press that began on the
		// pause button still counts here.
		if(pause.isPressed()){
			screen.showPauseScreen();
		}
		super.touchUp(screenX, screenY, pointer, button);
		return false;
	}
	
	/**
	 * Returns the same value as paused().
	 */
	public boolean isPaused(){
		return shouldPause;
	}

}
