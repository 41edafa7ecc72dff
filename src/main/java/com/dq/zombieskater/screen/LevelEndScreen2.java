/*
 * Shows a results panel over a finished level as a scene2d stage. Its act and draw do nothing
 * until showEndScreen sets the visible flag. showEndScreen reads the run's score and the stored
 * best, then lays out the panel for a win or a failure. act counts the displayed score up; once it
 * reaches the total after a win, it records best score, cup, no-slam and coin results and reveals
 * the earned icons. touchUp acts on the buttons only after the count has finished, and
 * closeEndScreen unlocks the next level on a win and resets the counters so the panel can be shown
 * again.
 */
package com.dq.zombieskater.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.utils.MyDrawable;
import com.dq.zombieskater.utils.NumberTexture;

public class LevelEndScreen2 extends Stage{

	GameScreen screen;
	TextureAtlas atlas;
	/**
	 * coin, brain and cup are the earned icons; each matching Shader image sits at the same
	 * position and is added to frameGroup just before its icon, so it is drawn underneath and
	 * shows through whenever the icon is hidden.
	 */
	Image coin, brain, cup, coinShader, brainShader, cupShader,completeTitle,gameOverTitle,score,bestscore;
	NumberTexture scoreNow,scoreBest;
    TextureRegion region;
	
	Image frame;
	Button levels, restart,next;
	Texture texture;
	Group group, frameGroup, buttonGroup;

	/**
	 * count is the score currently displayed during the count-up and scoreNum the final score
	 * taken from the game UI; touchUp compares the two to tell whether the count-up has ended.
	 */
	int count = 0;
	long scoreNum = 0;
	boolean scoreCount = false;

	/**
	 * Gates act, draw and touchUp; set by showEndScreen and cleared by closeEndScreen.
	 */
	boolean showLevelEndScreen = false;
	boolean coinEffectInit = false;
	boolean cupEffectInit = false;
	boolean brainEffectInit = false;
	/**
	 * wordsDrawed makes draw skip the first frame after each showing.
	 */
	boolean win = false, wordsDrawed = false;

	ShapeRenderer shapeRender = new ShapeRenderer();

	
	public LevelEndScreen2(GameScreen screen) {
		this.screen = screen;

		atlas = Assets.manager.get("pic/gameUI.atlas", TextureAtlas.class);
		coin = new Image(atlas.findRegion("coins"));
		// Origin at the region centre, so any scaling or rotation of the icon happens about its
		// middle.
		coin.setOrigin(atlas.findRegion("coins").getRegionWidth()/2, atlas.findRegion("coins").getRegionHeight()/2);
		brain = new Image(atlas.findRegion("brains"));
		brain.setOrigin(atlas.findRegion("brains").getRegionWidth()/2, atlas.findRegion("brains").getRegionHeight()/2);
		cup = new Image(atlas.findRegion("cups"));
		cup.setOrigin(atlas.findRegion("cups").getRegionWidth()/2, atlas.findRegion("coins").getRegionHeight()/2);
		
		coinShader = new Image(atlas.findRegion("nocoins"));
		brainShader = new Image(atlas.findRegion("nobrains"));
		cupShader =  new Image(atlas.findRegion("cupsshader"));
		
		completeTitle =  new Image(atlas.findRegion("complete"));
		gameOverTitle = new Image(atlas.findRegion("failed"));
		
		score = new Image(atlas.findRegion("score"));
		bestscore = new Image(atlas.findRegion("bestscore"));
		
		scoreNow = new NumberTexture("pink");
		scoreNow.setLength(4);
		scoreBest = new NumberTexture("pinksmall");
		scoreBest.setLength(4);
		
		frame = new Image(atlas.findRegion("endframe"));

		region = atlas.findRegion("levels");
		MyDrawable drawableUp =  new MyDrawable(region);
		drawableUp.setOffSet(new Vector2(0, 0));
		MyDrawable drawableDown =  new MyDrawable(region);
		drawableDown.setOffSet(new Vector2(0, 0));
		drawableDown.setBigger();
		levels = new Button(
				drawableUp,
				drawableDown);
		levels.setSize(region.getRegionWidth(), region.getRegionHeight());
		
		region = atlas.findRegion("restart");
		drawableUp =  new MyDrawable(region);
		drawableUp.setOffSet(new Vector2(0, 0));
		drawableDown =  new MyDrawable(region);
		drawableDown.setOffSet(new Vector2(0, 0));
		drawableDown.setBigger();
		restart = new Button(
				drawableUp,
				drawableDown);
		restart.setSize(region.getRegionWidth(), region.getRegionHeight());
		
		region = atlas.findRegion("next");
		drawableUp =  new MyDrawable(region);
		drawableUp.setOffSet(new Vector2(0, 0));
		drawableDown =  new MyDrawable(region);
		drawableDown.setOffSet(new Vector2(0, 0));
		drawableDown.setBigger();
		next = new Button(
				drawableUp,
				drawableDown);
		next.setSize(region.getRegionWidth(), region.getRegionHeight());
		
		group = new Group();
		
		frameGroup = new Group();
		frameGroup.addActor(frame);
		frameGroup.addActor(completeTitle);
		frameGroup.addActor(gameOverTitle);
		frameGroup.addActor(score);
		frameGroup.addActor(bestscore);
		frameGroup.addActor(coinShader);
		frameGroup.addActor(coin);
		frameGroup.addActor(brainShader);
		frameGroup.addActor(brain);
		frameGroup.addActor(cupShader);		
		frameGroup.addActor(cup);
		frameGroup.addActor(scoreNow);
		frameGroup.addActor(scoreBest);
		
		buttonGroup = new Group();
		
		buttonGroup.addActor(levels);
		buttonGroup.addActor(restart);
		buttonGroup.addActor(next);

		group.addActor(frameGroup);
		group.addActor(buttonGroup);
		group.setPosition(0, 0);
		// Positions of the panel's children below are relative to frameGroup, which is offset by
		// (172, 150); button positions are relative to buttonGroup, which stays at the origin.
		frameGroup.setPosition(172, 150);
		
		frame.setPosition(0,0);
		completeTitle.setPosition(45, 236);
		gameOverTitle.setPosition(106, 236);
		
		coin.setPosition(305, 145);
		coinShader.setPosition(305, 145);
		brain.setPosition(172,145);
		brainShader.setPosition(172,145);
		cup.setPosition(41, 145);
		cupShader.setPosition(41, 145);
		score.setPosition(79,66);
		bestscore.setPosition(100,33);
		scoreNow.setPosition(223,66);
		scoreBest.setPosition(240,31);
		levels.setPosition(314, 50);
		restart.setPosition(73, 50);
		next.setPosition(556, 50);

		getRoot().addActor(group);

		// Starts in the failure layout until showEndScreen supplies the real result.
		win = false;
		setWinOrFail();
	}

	public void act(float deltaTime) {
		if (showLevelEndScreen) {
			super.act(deltaTime);

			// count the displayed score up in steps of 200
			if ((count += 200) <= scoreNum - 200) {
				scoreNow.setNumber(count);
				
				
				if((count/200)%4 == 0){

				}

				scoreBest.setNumber(
						PreferenceSettings.getBestScore(screen.getScene(), (int) screen.getLevel()));
				
				// Icons stay hidden during the count-up, so they appear only once the total is
				// reached.
				coin.setVisible(false);
				cup.setVisible(false);
				brain.setVisible(false);
			} else {
				// The final score is shown; results are recorded only on a win, on a failure nothing
				// is stored.
				scoreNow.setNumber(scoreNum);
				if (win) {
					// scoreBest is set to the new total right after the store write, so later
					// frames of this branch fail the comparison and the best score is written once
					// per showing.
					if (scoreNum > scoreBest.getNumber()) {
						PreferenceSettings.updateBestScore(
								screen.getScene(), (int) screen.getLevel(),
								scoreNum);
						scoreBest.setNumber(scoreNum);
					}

					if (ZombieSkater.getGameScreen().getInsideGameUI()
							.getCup()) {
						PreferenceSettings
								.updateCup(screen.getScene(),
										(int) screen.getLevel());
					}
					
					if (ZombieSkater.getGameScreen().getInsideGameUI()
							.isNoSlam()) {
						PreferenceSettings
								.updateNoSlam(screen.getScene(),
										(int) screen.getLevel());
					}

					// coins
					if (scoreNum > ZombieSkater.getGameScreen()
							.mapManager.getScorePassLine()) {
						// A coin is earned only by a score strictly above the map's pass line; a
						// score equal to the line does not count.
						PreferenceSettings
								.updateCoin(screen.getScene(),
										(int) screen.getLevel());
					}

					if (scoreNum > ZombieSkater.getGameScreen()
							.mapManager.getScorePassLine()) {
						if(!coin.isVisible()){
							coin.setVisible(true);
						}
					} else {
						coin.setVisible(false);

					}

					// cups
					if (ZombieSkater.getGameScreen().getInsideGameUI()
							.getCup()) {
						if(!cup.isVisible()){
						cup.setVisible(true);
						}
					} else {
						cup.setVisible(false);

					}

					// brains
					if (ZombieSkater.getGameScreen().getInsideGameUI()
							.isNoSlam()) {
						if(!brain.isVisible()){
						brain.setVisible(true);
						}
					} else {
						brain.setVisible(false);

					}
				} 
			}
		}
	}

	public void draw() {
		
		if (showLevelEndScreen){

			// skip the first frame after the screen is shown
			if (!wordsDrawed) {

				wordsDrawed = true;
			} else {
				getCamera().update();

				// Blending must be on for the 0.5 alpha to dim rather than cover the game behind;
				// the stage is then drawn on top of the dark rectangle.
				Gdx.gl.glEnable(GL20.GL_BLEND);
				shapeRender.setProjectionMatrix(getCamera().combined);
				shapeRender.begin(ShapeRenderer.ShapeType.Filled);
				shapeRender.setColor(0.1f, 0.1f, 0.1f, 0.5f);
				shapeRender.rect(0, 0, Var.SCREENWIDTH, Var.SCREENHEIGHT);
				
				shapeRender.end();

				Gdx.gl.glEnable(GL20.GL_BLEND);
				super.draw();

			}

		}

	}

	/**
	 * Applies the layout for the current win value. A win shows the complete title and keeps
	 * restart, levels and next at left, middle and right. A failure hides and disables next, hides
	 * all three icons, and moves levels and restart to the two sides.
	 */
	private void setWinOrFail() {
		if (win) {
			completeTitle.setVisible(true);
			gameOverTitle.setVisible(false);
			
			next.setVisible(true);
			next.setDisabled(false);
			
			restart.setPosition(73, 50);
			next.setPosition(556, 50);
			levels.setPosition(314, 50);
		} else {
			completeTitle.setVisible(false);
			gameOverTitle.setVisible(true);
			coin.setVisible(false);
			cup.setVisible(false);
			brain.setVisible(false);
			
			next.setVisible(false);
			next.setDisabled(true);

			levels.setPosition(113, 50);
			levels.setDisabled(false);
			restart.setPosition(510, 50);
			restart.setDisabled(false);
			}
	}

	/**
	 * Buttons are checked before super.touchUp passes the release to them, while they still report
	 * pressed. Input is ignored until count has reached scoreNum, and the method always returns
	 * false.
	 */
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (showLevelEndScreen && count >= scoreNum) {
			if (restart.isPressed()) {
				screen.restartCurrentLevel();
				screen.closeLevelEndScreen();
			} else if (next.isPressed()) {
				// closeEndScreen reads screen.getLevel() to unlock progress, so it runs before
				// nextLevel is called.
				screen.closeLevelEndScreen();
				screen.nextLevel();
			} else if (levels.isPressed()) {
				screen.closeLevelEndScreen();
				// Going back to level select goes through the load screen with the menu task,
				// after clearing the game screen's initialised flag.
				ZombieSkater.getLoadScreen().setLoadTask(Var.taskMenu);
				ZombieSkater.getGameScreen().setInitialedFlagFlase();
				screen.game.setScreen(ZombieSkater.getLoadScreen());
			}
		}
		
		super.touchUp(x, y, pointer, button);
		return false;
	}

	/**
	 * Must be called with the final result before anything shows. It stores win, takes the score
	 * from the in-game UI, loads the stored best for this scene and level, and applies the
	 * matching layout.
	 */
	public void showEndScreen(boolean win) {
		this.win = win;
		scoreNum = ZombieSkater.getGameScreen().getInsideGameUI().getScore();
		scoreBest.setNumber(PreferenceSettings.getBestScore(screen.getScene(), (int) screen.getLevel()));
		
		setWinOrFail();
		
		showLevelEndScreen = true;
	}

	/**
	 * Example: finishing level 3 with stored progress 3 gives 4 > 3, so one level is added;
	 * replaying an earlier level leaves progress unchanged. The flags and counters are then reset
	 * so the next showing starts its count-up and first-frame skip afresh.
	 */
	public void closeEndScreen() {
		if (win && screen.getLevel() + 1 > PreferenceSettings.getLevel(screen
				.getScene()))
			PreferenceSettings.addLevel(screen.getScene());
		
		scoreNum = 0;
		count = 0;
		win = false;
		wordsDrawed = false;
		showLevelEndScreen = false;
		coinEffectInit = false;
		cupEffectInit = false;
		brainEffectInit = false;

	}

	public boolean isEndScreenShowed() {
		return showLevelEndScreen;
	}

	@Override
	public void dispose() {
		shapeRender.dispose();
		super.dispose();
	}
}
