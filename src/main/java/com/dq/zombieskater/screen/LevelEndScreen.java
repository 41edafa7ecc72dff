/*
 * Shows the end-of-level overlay for a GameScreen as a libGDX Stage. On a loss it shows a lost
 * panel with retry, level-select, checkpoint and shop buttons. On a win it shows an animated
 * bunny, score numbers and three award icons that flash one after another. GameScreen calls
 * showEndScreen, which computes the score and calls setWinOrFail to reset timers and start the
 * entrance actions; act, draw and keyDown do nothing until showLevelEndScreen is set, and
 * closeEndScreen clears it along with the flash flags. While the win panel is up, act writes best
 * score, coin, cup and no-slam records to PreferenceSettings, and draw dims the screen, draws the
 * actors and then the flash frames on top. Button listeners lead to GameScreen, to the load
 * screen, or to the embedded ShopScreen and RateScreen, and the isInShop and isInRate flags steer
 * the back key.
 */
package com.dq.zombieskater.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.animation.ZombieAnimation;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.utils.MyDrawable;
import com.dq.zombieskater.utils.NumberTexture;
import com.kingsky.frame.flash.FlashPlayer;

public class LevelEndScreen extends Stage  {

	/**
	 * Each entry goes through Integer.parseInt to give the quantity shown in one of the six
	 * purchase cells, so "099" shows as 99.
	 */
	private static String[] NUM = {"099","499","999","1999","4999","9999"};
	/**
	 * Used as atlas region names for the price label drawn on each cell's dollar button.
	 */
	private static String[] NUM1 = {"199","499","999","1999","4999","9999"};
	/**
	 * Star region names for the six cells, one shared image per pair of cells.
	 */
	private static String[] STAR = {"mstar1","mstar1","mstar2","mstar2","mstar3","mstar3"};
	
	/**
	 * Accumulates frame time in draw; the overlay draws nothing until 0.5 s after setWinOrFail
	 * resets it to 0.
	 */
	float startShader = 0;
	
	/**
	 * Counts draw time while flashes are allowed; the cup flash waits until this passes 0.5 s.
	 */
	float currentTime = 0;
	/**
	 * Separate playback clocks for the cup, slam and score flash animations, all reset to 0 in
	 * setWinOrFail.
	 */
	float currentCupTime = 0;
	float currentSlamTime =0;
	float currentScoreTime = 0;
	/**
	 * Set when a flash plays its sound, so later frames of that flash do not play it again.
	 */
	boolean playCup = false;
    boolean playSlam = false;
	boolean playScore = false;
	
	/**
	 * Frames last 0.1 s each and are read with looping off, so getKeyFrame(100f) returns the last
	 * frame and getKeyFrame(0f) the first.
	 */
	Animation<TextureRegion> scoreFlash = new Animation<TextureRegion>(0.1f,Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class).findRegions("highflash"));
	Animation<TextureRegion> cupFlash = new Animation<TextureRegion>(0.1f,Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class).findRegions("cupflash"));
	Animation<TextureRegion> slamFlash = new Animation<TextureRegion>(0.1f,Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class).findRegions("slamflash"));
	FlashPlayer sparkleBunny = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.youwin);
	/**
	 * The three award flags are armed by act when the matching award is earned; canFlashStart is
	 * set by the last step of the win entrance sequence.
	 */
	boolean scoreFlashStart = false;
	boolean slamFlashStart = false;
	boolean cupFlashStart = true;
	boolean canFlashStart = false;
	/**
	 * Passes the actor's x scale to the FlashPlayer, so the scaleTo action in setWinOrFail grows
	 * the flash. The player keeps its own position (290, 210) and advances by the frame delta from
	 * Gdx.graphics, not the act delta.
	 */
	Actor winBunny = new Actor(){
		public void draw(Batch batch, float parentAlpha) {
			sparkleBunny.setScale(winBunny.getScaleX());
			sparkleBunny.drawFlash(batch, Gdx.graphics.getDeltaTime());
		}
	};
	/**
	 * Computed in showEndScreen, shown as the current score in act, and reset to 0 by
	 * closeEndScreen.
	 */
	long scoreNum = 0;
	boolean scoreCount = false;
	/**
	 * Gates act, draw and keyDown; set by showEndScreen, cleared by closeEndScreen.
	 */
	boolean showLevelEndScreen = false;
	boolean coinEffectInit = false;
	boolean cupEffectInit = false;
	boolean brainEffectInit = false;
	/**
	 * While either flag is true, draw skips the award flashes and the back key goes to the shop or
	 * rate screen first.
	 */
	boolean isInShop = false;
	boolean isInRate = false;
	

	
	/**
	 * Selects the win or lost panel in setWinOrFail, act, keyDown and the shop listeners.
	 */
	boolean win = false;
	    
	boolean isRemindNewSceneNeedShow = false;
	
	ShapeRenderer shapeRender = new ShapeRenderer();
	GameScreen screen;
	
	TextureAtlas atlas;
	
	/**
	 * The reminder groups start just past the right edge (x = SCREENWIDTH) and slide left by their
	 * background width when shown.
	 */
	Group remindNewScene2,remindNewScene3;
	Image newSceneBack2,newSceneBack3,newScene2,newScene3;

	Image lostImg;
	Button retry;
	Button level;
	Button checkPoint;
	
	Button next;
	Button shopButton;
	
	ShopScreen shop;
	
	RateScreen rateScreen;
	
	Image star;
	
	NumberTexture cpNum;
	
	Image[] cup;
	Image[] slam;
	Image[] score;
	
	Image currentScore;
	Image bestScore;
	
	NumberTexture currentScoreNum;
	NumberTexture bestScoreNum;
	
	Image back1;
	Image lightStar;
	Image noMoreCP;
	Button buyMore;
	Button noThanks;

	Group buyGroup1;
	
	Image back2;
	Button close;
	Image[] smallBack;
	Image[] stars;
	Image[] X;
	NumberTexture[] nums;
	Button[] dollars;
	Image[] adFree;
	Group[] smallGroup;
	Group buyGroup2;
	
	/**
	 * lost and wins are the two panels; lostVisible and winsVisible hold the items kept hidden
	 * until the entrance animation ends.
	 */
	Group lost;
	Group lostVisible;
	Group wins;
	Group winsVisible;
	/**
	 * Builds every actor once, at fixed coordinates in stage space, and ends with the root
	 * untouchable until setWinOrFail enables input.
	 */
	public LevelEndScreen(GameScreen screen)
	{
		this.screen = screen;
		
		atlas = Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class);
		
		remindNewScene2 = new Group();
		remindNewScene3  = new Group();
		newSceneBack2 = new Image(atlas.findRegion("tback"));
		newSceneBack3 = new Image(atlas.findRegion("tback"));
		newScene2 = new Image(atlas.findRegion("t1"));
		newScene3 = new Image(atlas.findRegion("t2"));
		
		remindNewScene2.addActor(newSceneBack2);
		remindNewScene2.addActor(newScene2);
		remindNewScene3.addActor(newSceneBack3);
		remindNewScene3.addActor(newScene3);
		
		newSceneBack2.setPosition(0, 0);
		newSceneBack3.setPosition(0, 0);
		newScene2.setPosition(5,10);
		newScene3.setPosition(5,10);
		// Both reminders use newSceneBack2's height, so their top edges sit at the top of the
		// screen.
		remindNewScene2.setPosition(Var.SCREENWIDTH, Var.SCREENHEIGHT - newSceneBack2.getHeight());
		remindNewScene3.setPosition(Var.SCREENWIDTH, Var.SCREENHEIGHT - newSceneBack2.getHeight());
		
		lostImg = new Image(atlas.findRegion("youlost"));
		// Each button uses two drawables of the same region, with the pressed one made bigger by
		// setBigger.
		MyDrawable retryUp = new MyDrawable(atlas.findRegion("retry"));
		MyDrawable retryDown = new MyDrawable(atlas.findRegion("retry"));
		retryDown.setBigger();
		retry = new Button(retryUp,retryDown);
		retry.setSize(retryUp.getMaxWidth(), retryUp.getMaxHeight());
		MyDrawable levelUp = new MyDrawable(atlas.findRegion("level"));
		MyDrawable levelDown = new MyDrawable(atlas.findRegion("level"));
		levelDown.setBigger();
		level = new Button(levelUp,levelDown);
		level.setSize(levelUp.getMaxWidth(), levelUp.getMaxHeight());
		MyDrawable checkPointUp = new MyDrawable(atlas.findRegion("checkpoint"));
		MyDrawable checkPointDown = new MyDrawable(atlas.findRegion("checkpoint"));
		checkPointDown.setBigger();
		checkPoint = new Button(checkPointUp,checkPointDown);
		checkPoint.setSize(checkPointUp.getMaxWidth(), checkPointUp.getMaxHeight());
		
		MyDrawable nextUp = new MyDrawable(atlas.findRegion("next"));
		MyDrawable nextDown = new MyDrawable(atlas.findRegion("next"));
		nextDown.setBigger();
		next = new Button(nextUp,nextDown);
		next.setSize(nextUp.getMaxWidth(), nextUp.getMaxHeight());
		
		MyDrawable shopUp = new MyDrawable(atlas.findRegion("shop"));
		MyDrawable shopDown = new MyDrawable(atlas.findRegion("shop"));
		shopDown.setBigger();
		shopButton = new Button(shopUp,shopDown);
		shopButton.setSize(shopUp.getMaxWidth(), shopUp.getMaxHeight());
		
		shop = new ShopScreen(this);
		rateScreen = new RateScreen(this);
		
		star = new Image(atlas.findRegion("star"));
		// Four digits, refreshed from PreferenceSettings on every act frame.
		cpNum = new NumberTexture("number25");
		cpNum.setLength(4);
		cpNum.setNumber(PreferenceSettings.getCheckPoints());
		
		lostImg.setPosition(220,130);
		
		retry.setPosition(5, 30);
		level.setPosition(200, 30);
		checkPoint.setPosition(395, 30);
		
		star.setPosition(420,100);
		cpNum.setPosition(470,110);
		
		cup = new Image[2];
		cup[0] = new Image(atlas.findRegion("cupswin2"));
		cup[1] = new Image(atlas.findRegion("cupswin1"));
		
		slam = new Image[2];
		slam[0] = new Image(atlas.findRegion("noslams2"));
		slam[1] = new Image(atlas.findRegion("noslams1"));
		
		score = new Image[2];
		score[0] = new Image(atlas.findRegion("carrotwin2"));
		score[1] = new Image(atlas.findRegion("carrotwin1"));
		
		currentScore = new Image(atlas.findRegion("score"));
		bestScore = new Image(atlas.findRegion("bestscore"));
		
		currentScoreNum = new NumberTexture("number25");
		bestScoreNum = new NumberTexture("number25");
		
		sparkleBunny.setPosition(290, 210);
		
		next.setPosition(395,30);
		
		cup[0].setPosition(180, 120);
		cup[1].setPosition(180, 120);
		slam[0].setPosition(350, 120);
		slam[1].setPosition(350, 120);
		score[0].setPosition(520, 120);
		score[1].setPosition(520, 120);
		
		currentScore.setPosition(350,210);
		currentScoreNum.setPosition(430,210);
		bestScore.setPosition(277,180);
		bestScoreNum.setPosition(430,180);
		
		
		TextureRegion region = atlas.findRegion("bback");
		// Three-pixel borders with a 450 by 180 stretched middle, so back1 measures 456 by 186.
		NinePatch patch = new NinePatch(region,3,3,3,3);
		patch.setMiddleWidth(450);
		patch.setMiddleHeight(180);
		back1 = new Image(patch);
		lightStar = new Image(atlas.findRegion("lightstar"));
		noMoreCP = new Image(atlas.findRegion("nomorecheckpoint"));
		MyDrawable buyMoreUp = new MyDrawable(atlas.findRegion("buymore"));
		MyDrawable buyMoreDown = new MyDrawable(atlas.findRegion("buymore"));
		buyMoreDown.setBigger();
		
		buyMore = new Button(buyMoreUp,buyMoreDown);
		buyMore.setSize(buyMoreUp.getMaxWidth(), buyMoreUp.getMaxHeight());
		MyDrawable noThanksUp = new MyDrawable(atlas.findRegion("nothanks"));
		MyDrawable noThanksDown = new MyDrawable(atlas.findRegion("nothanks"));
		noThanksDown.setBigger();
		noThanks = new Button(noThanksUp,noThanksDown);
		noThanks.setSize(noThanksUp.getMaxWidth(), noThanksUp.getMaxHeight());
		
		buyGroup1 = new Group();
		buyGroup1.addActor(back1);
		buyGroup1.addActor(noMoreCP);
		buyGroup1.addActor(lightStar);
		buyGroup1.addActor(buyMore);
		buyGroup1.addActor(noThanks);
		
		buyGroup1.setPosition(0,0);
		// Centred horizontally and placed 80 px below the vertical centre.
		back1.setPosition((Var.SCREENWIDTH - back1.getWidth())/2,(Var.SCREENHEIGHT - back1.getMaxHeight())/2-80);
		noMoreCP.setPosition((Var.SCREENWIDTH - noMoreCP.getWidth())/2,300);
		lightStar.setPosition((Var.SCREENWIDTH - lightStar.getWidth())/2,180);
		buyMore.setPosition(200,130);
		noThanks.setPosition(400,130);
		
		
		// Hides the buy prompt and disables its input before opening the shop.
		buyMore.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				buyGroup1.setVisible(false);
				buyGroup1.setTouchable(Touchable.disabled);
				// open the shop as if the shop button was pressed
				shopButton.fire(new ChangeEvent());
			}
		});
		// Leaves the prompt and falls back to the lost panel.
		noThanks.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				wins.setVisible(false);
				lost.setVisible(true);
				
				buyGroup1.setVisible(false);
				buyGroup1.setTouchable(Touchable.disabled);
				
			}
		});
		
		back2 = new Image(new TextureRegion(atlas.findRegion("bback")));
		MyDrawable closeUp = new MyDrawable(atlas.findRegion("close"));
		MyDrawable closeDown = new MyDrawable(atlas.findRegion("close"));
		closeDown.setBigger();
		close = new Button(closeUp,closeDown);
		close.setSize(closeUp.getMaxWidth(), closeUp.getMaxHeight());
		// Goes back from the purchase grid to the buy prompt.
		close.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				buyGroup1.setVisible(true);
				buyGroup1.setTouchable(Touchable.enabled);
				
				buyGroup2.setVisible(false);
				buyGroup2.setTouchable(Touchable.disabled);
				
			}
		});
		
		// Six purchase cells, each with a background, star, multiplier sign, quantity and price
		// button, laid out in a 3 by 2 grid.
		smallBack = new Image[6];
		stars = new Image[6];
		X = new Image[6];
		nums = new NumberTexture[6];
		dollars = new Button[6];
		adFree = new Image[6];
		smallGroup = new Group[6];
		buyGroup2 = new Group();
		buyGroup2.addActor(back2);
		buyGroup2.addActor(close);
		for(int i = 0;i<6;i++)
		{
			smallBack[i] = new Image(atlas.findRegion("sback"));
			stars[i] = new Image(atlas.findRegion(STAR[i]));
			X[i] = new Image(atlas.findRegion("x2"));
			X[i].setScale(0.8f);
			nums[i] = new NumberTexture("number25");
			nums[i].setNumber(Integer.parseInt(NUM[i]));
			nums[i].setScale(0.8f);
			MyDrawable dollarUp = new MyDrawable(atlas.findRegion("mback"),atlas.findRegion(NUM1[i]));
			// The price label's offset x is 30 for cells 0 to 2 and 20 for cells 3 to 5, since i/3
			// is integer division.
			dollarUp.setOffSet(new Vector2(0,0),new Vector2(30-(i/3)*10,12));
			MyDrawable dollarDown = new MyDrawable(atlas.findRegion("mback"),atlas.findRegion(NUM1[i]));
			dollarDown.setOffSet(new Vector2(0,0), new Vector2(30-(i/3)*10, 12));
			dollarDown.setBigger();
			dollars[i] = new Button(dollarUp,dollarDown);
			dollars[i].setSize(dollarUp.getMaxWidth(), dollarUp.getMaxHeight());
			adFree[i] = new Image(atlas.findRegion("addfree"));
			// The first cell has no ad-free badge.
			if(i == 0)
				adFree[i].setVisible(false);
			smallGroup[i] = new Group();
			smallGroup[i].addActor(smallBack[i]);
			smallGroup[i].addActor(stars[i]);
			smallGroup[i].addActor(X[i]);
			smallGroup[i].addActor(nums[i]);
			smallGroup[i].addActor(dollars[i]);
			smallGroup[i].addActor(adFree[i]);
            buyGroup2.addActor(smallGroup[i]);
		}
		back2.setPosition((Var.SCREENWIDTH - back2.getWidth())/2,(Var.SCREENHEIGHT - back2.getHeight())/2);
		// Centres the close button on the top-right corner of back2.
		close.setPosition(back2.getX()+back2.getWidth()-close.getWidth()/2, back2.getY()+back2.getHeight()-close.getHeight()/2);
		for(int i = 0; i < 6;i++)
		{
			smallBack[i].setPosition(0, 0);
			
			// Moves the sign and digits left for the larger quantities in later cells.
			if(i<2)
			{
				X[i].setPosition(35,40);
				nums[i].setPosition(50,40);
			}
			else if(i<4)
			{
				X[i].setPosition(30,40);
				nums[i].setPosition(43,40);
			}
			else
			{
				X[i].setPosition(19,40);
				nums[i].setPosition(35,40);
			}
			// Star x is 30, 30, 20, 20, 10, 10 for cells 0 to 5.
			stars[i].setPosition(30-(i/2)*10,40);
			
			dollars[i].setPosition(-13,-20);
			
			// Column i%3 gives x = 160, 340 or 520, and row i/3 gives y = 280 or 100; for example,
			// cell 4 sits at (340, 100).
			smallGroup[i].setPosition((i%3)*180 + 160, 280 - (i/3)*180);
			adFree[i].setPosition(44, 72);
		}
		
		
		// lostVisible groups the checkpoint button with the star icon and the remaining count.
		lost = new Group();
		lostVisible = new Group();
		lost.addActor(lostImg);
		lostVisible.addActor(checkPoint);
		lostVisible.addActor(star);
		lostVisible.addActor(cpNum);
		lost.addActor(lostVisible);
		
		// The bunny goes in first, so the award images and winsVisible draw over it.
		wins = new Group();
		winsVisible = new Group();
		wins.addActor(winBunny);
		wins.addActor(cup[1]);
		cup[1].setVisible(false);
		wins.addActor(slam[1]);
		slam[1].setVisible(false);
		wins.addActor(score[1]);
		score[1].setVisible(false);
		winsVisible.addActor(next);
		winsVisible.addActor(currentScore);
		winsVisible.addActor(currentScoreNum);
		winsVisible.addActor(bestScore);
		winsVisible.addActor(bestScoreNum);
		wins.addActor(winsVisible);
		
		// Restarts the same level and closes the overlay, resuming the game music.
		retry.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				SoundManager.resumeGameMusic();
				screen.restartCurrentLevel();
				screen.closeLevelEndScreen();
			}
		});
		// Stops the music, closes the overlay, points the load screen at the menu task and clears
		// the game screen's initialised flag before switching screens.
		level.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				SoundManager.stopGameMusic();
				screen.closeLevelEndScreen();
                ZombieSkater.getLoadScreen().setLoadTask(Var.taskMenu);
                ZombieSkater.getGameScreen().setInitialedFlagFlase();
                screen.game.setScreen(ZombieSkater.getLoadScreen());
			}
		});
		next.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				SoundManager.resumeGameMusic();
				screen.closeLevelEndScreen();
				screen.nextLevel();
				
			}
		});
		
		// With at least one checkpoint, rewinds the map to the checkpoint and spends one; with
		// none, opens the shop's power-ups the same way the shop button does.
		checkPoint.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(PreferenceSettings.getCheckPoints() > 0)
				{
					ZombieSkater.getGameScreen().mapManager.resetToCheckWhenDie();

					// The count is decremented first, so the label reads the new value.
					PreferenceSettings.updateCheckPoints(-1);		
				    cpNum.setNumber(PreferenceSettings.getCheckPoints());
				    
					screen.closeLevelEndScreen();
					SoundManager.resumeGameMusic();
				}
				else
				{
					
					shop.addAction(Actions.fadeIn(0.2f));
					LevelEndScreen.this.addActor(shop);
					shop.setShowPowerUps();
					isInShop = true;
					if(win)
						wins.setVisible(false);
					else
						lost.setVisible(false);
				}
			}
		});
		
		
		// Adds the shop to this stage with a 0.2 s fade-in and hides whichever panel is active;
		// isInShop pauses the award flashes.
		shopButton.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				shop.addAction(Actions.fadeIn(0.2f));
				LevelEndScreen.this.addActor(shop);
				shop.setShowPowerUps();
				isInShop = true;
				if(win)
					wins.setVisible(false);
				else
					lost.setVisible(false);
			}
		});
		
	
		
		// Both purchase groups start hidden; setWinOrFail hides them again on every showing.
		buyGroup1.setVisible(false);
		buyGroup2.setVisible(false);
		
		this.getRoot().addActor(remindNewScene2);
		this.getRoot().addActor(lost);
		this.getRoot().addActor(wins);
		this.getRoot().addActor(buyGroup1);
		this.getRoot().addActor(buyGroup2);
		shopButton.setPosition(595, 30);
		win = false;
		// retry and level start in the lost panel, but setWinOrFail removes them and adds them
		// back when the entrance sequence ends.
		lost.addActor(retry);
		lost.addActor(level);
		lost.setVisible(true);
		wins.setVisible(false);
		
		// Keeps this stage from taking touches while the overlay is hidden.
		getRoot().setTouchable(Touchable.disabled);
	}
	
	
	@Override
	public void act(float deltaTime) {
		if(showLevelEndScreen)
		{
			super.act(deltaTime);
			cpNum.setNumber(PreferenceSettings.getCheckPoints());
			bestScoreNum.setNumber(PreferenceSettings.getBestScore(screen.getScene(),(int) screen.getLevel()));
			cup[1].setVisible(false);
			slam[1].setVisible(false);
			score[1].setVisible(false);
			if(win)
			{
				currentScoreNum.setNumber(scoreNum);
				bestScoreNum.setNumber(PreferenceSettings.getBestScore(screen.getScene(),(int) screen.getLevel()));
				// Only the first frame with a higher score writes it; after that the stored best
				// equals scoreNum and this branch is skipped.
				if(currentScoreNum.getNumber() > PreferenceSettings.getBestScore(screen.getScene(),(int) screen.getLevel()))
				{
					PreferenceSettings.updateBestScore(screen.getScene(),(int) screen.getLevel(), currentScoreNum.getNumber());	
				    bestScoreNum.setNumber(scoreNum);
				}
				
				// A carrot ratio of 0.8 or more, for example 0.85, records the coin and arms the
				// score flash.
				if(ZombieSkater.getGameScreen().insideUI.getCarrotsRatio() >= 0.8f)
				{
					PreferenceSettings.updateCoin(screen.getScene(),(int) screen.getLevel());
					scoreFlashStart = true;
				}
				if(ZombieSkater.getGameScreen().getInsideGameUI().getCup())
				{
					PreferenceSettings.updateCup(screen.getScene(),(int) screen.getLevel());
					cupFlashStart = true;
				}
				if(ZombieSkater.getGameScreen().getInsideGameUI().isNoSlam())
				{
					PreferenceSettings.updateNoSlam(screen.getScene(),(int) screen.getLevel());
					slamFlashStart = true;
				}
				// Passing the level's carrot pass line also calls updateCoin, but it does not arm the
				// score flash.
				if(ZombieSkater.getGameScreen().insideUI.getScore() > ZombieSkater.getGameScreen().mapManager.getScorePassLine())
				{
					PreferenceSettings.updateCoin(screen.getScene(),(int) screen.getLevel());
				}
			}
			
		}
	}
	
	@Override
	public void draw() {
		if(showLevelEndScreen)
		{
			
			startShader += Gdx.graphics.getDeltaTime();
			if(startShader <0.5f)
				return;
			getCamera().update();
			// Blending must be on for the 0.5 alpha fill to dim the game behind it.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			
			shapeRender.setProjectionMatrix(getCamera().combined);
			shapeRender.begin(ShapeRenderer.ShapeType.Filled);
				
			shapeRender.setColor(0.1f, 0.1f,0.1f,0.5f);
			shapeRender.rect(0, 0, Var.SCREENWIDTH, Var.SCREENHEIGHT);
						
			shapeRender.end();
			   
			Gdx.gl.glEnable(GL20.GL_BLEND);
		 	// super.draw opens and closes the stage batch itself, so the batch is opened again
		 	// afterwards for the flash frames.
		 	super.draw();
		 	
		 	Batch batch = this.getBatch();
		 	TextureRegion frame;
		 	batch.begin();
		 	
		    // Flashes run only after the win entrance finishes and while no shop or rate screen
		    // covers the panel.
		    if(!isInShop && !isInRate && canFlashStart) {
		     	currentTime += Gdx.graphics.getDeltaTime();
		     	boolean delayStart = (currentTime > 0.5f);
		     	
		     	
		     	// The cup flash starts 0.5 s after flashes are allowed and plays once at (160,
		     	// 120), with its sound on the first frame. It then holds its last frame; before it
		     	// starts, or when not armed, it shows frame 0.
		     	if(delayStart && cupFlashStart)
		     	{
		     		currentCupTime += Gdx.graphics.getDeltaTime();
		     		if(!cupFlash.isAnimationFinished(currentCupTime))
			     	{	
		     			if (!playCup){				
		     				SoundManager.playSound(Assets.manager.get("sound/victoryflash.ogg", Sound.class));
		     				playCup = true;
		     			}
			     		frame = cupFlash.getKeyFrame(currentCupTime,false);
			     	    batch.draw(frame, 160, 120, frame.getRegionWidth(),frame.getRegionHeight());
			     	}else{
			     		frame = cupFlash.getKeyFrame(100f,false);				     	    
			     	    batch.draw(frame, 160, 120, frame.getRegionWidth(),frame.getRegionHeight());
			     	}	
		     	}
		     	else
		     	{
		     		frame = cupFlash.getKeyFrame(0f,false);		     	    
		     	    batch.draw(frame, 160, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     	}
		     	// The slam flash waits while the cup flash is still playing. For example, a
		     	// five-frame cup flash holds it for 0.5 s. When the cup is not armed, the slam
		     	// flash starts at once without the 0.5 s delay.
		     	if (cupFlashStart &&  !cupFlash.isAnimationFinished(currentCupTime))
		     	{
		     		frame = slamFlash.getKeyFrame(0f,false);		     	    
		    	    batch.draw(frame, 350, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     	}else if(slamFlashStart)
		     	{		     
		     		currentSlamTime += Gdx.graphics.getDeltaTime();
		     		if(!slamFlash.isAnimationFinished(currentSlamTime))
		     		{   
		     		    if (!playSlam){
		     		    	SoundManager.playSound(Assets.manager.get("sound/victoryflash.ogg", Sound.class));
		     		    	playSlam = true;    
		     		    }
		     			    			     		
		     		    frame = slamFlash.getKeyFrame(currentSlamTime,false);		     	    
		     	        batch.draw(frame, 350, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     	    
		     		}else
		     		{
		     			frame = slamFlash.getKeyFrame(100f,false);
		     			batch.draw(frame, 350, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     		}		     				     		
		     	}
		     	else
		     	{
		     		frame = slamFlash.getKeyFrame(0f,false);		     	    
		     	    batch.draw(frame, 350, 120, frame.getRegionWidth(), frame.getRegionHeight());		     	   
		     	}		     	
		     	// The score flash waits until both the cup and slam flashes have finished, and
		     	// otherwise follows the same play-once-then-hold pattern at (528, 120).
		     	if ((cupFlashStart && !cupFlash.isAnimationFinished(currentCupTime)) || (slamFlashStart && !slamFlash.isAnimationFinished(currentSlamTime)))
		     	{
		     		frame = scoreFlash.getKeyFrame(0f,false);		     	    
		    	    batch.draw(frame, 528, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     	}
		     	else if(scoreFlashStart )
		     	{
		     		currentScoreTime += Gdx.graphics.getDeltaTime();
		     		if (!scoreFlash.isAnimationFinished(currentScoreTime))
		     		{			     			
		     			if (!playScore){
		     				SoundManager.playSound(Assets.manager.get("sound/victoryflash.ogg", Sound.class));
		     				playScore = true;     			
		     			}
		     			frame = scoreFlash.getKeyFrame(currentScoreTime,false);		     	    
		    	        batch.draw(frame, 528, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     		}else
		     		{
		     			frame = scoreFlash.getKeyFrame(100f,false);		     	    
		    	        batch.draw(frame, 528, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     		}		     			     		
		     	}	
		     	else
		     	{
		     		frame = scoreFlash.getKeyFrame(0f,false);		     	    
		    	    batch.draw(frame, 528, 120, frame.getRegionWidth(),frame.getRegionHeight());
		     	}		     	
		     	
		    }
		 	batch.end();
		 	    
		}
	}
	
	
	
	/**
	 * Prepares the overlay before each showing: enables input, hides the purchase groups, resets
	 * all timers, removes the shop and hides the award images. It then starts the win or loss
	 * entrance. showEndScreen sets win before calling this.
	 */
	public void setWinOrFail()
	{
		getRoot().setTouchable(Touchable.enabled);
		buyGroup1.setVisible(false);
		buyGroup1.setTouchable(Touchable.disabled);
		buyGroup2.setVisible(false);
		buyGroup2.setTouchable(Touchable.disabled);
		startShader = 0;
		currentTime = 0;
		currentCupTime = 0;
		currentScoreTime= 0;
		currentSlamTime = 0;
		isInShop = false;
		isInRate = false;
		shop.remove();
		score[1].setVisible(false);
		cup[1].setVisible(false);
		slam[1].setVisible(false);	
				
		if(win)
		{
			// For example, finishing level 5 when the stored level is 5 gives 6 > 5, so the next
			// level is unlocked.
			if(screen.getLevel() + 1> PreferenceSettings.getLevel(screen.getScene()))
				PreferenceSettings.addLevel(screen.getScene());
			
			PreferenceSettings.updateAddStar();
			
			
			// Adds the in-game carrot score to the stored carrot total.
			PreferenceSettings.updateCarrots((int)ZombieSkater.getGameScreen().insideUI.getScore());
			
			lost.setVisible(false);
			winBunny.setScale(0);
			winsVisible.setVisible(false);
			wins.setVisible(true);
			// The buttons are removed here and added back by the last step of the entrance
			// sequence, so they cannot be pressed during the animation.
			retry.remove();
			level.remove();
			shopButton.remove();
			remindNewScene2.remove();
			remindNewScene3.remove();
			
			// Shows the rate screen after any win except scene 1 level 1, as long as the stored
			// rate state is false; the wins panel stays hidden until the back key removes the rate
			// screen.
			if((!(screen.scene == 1 && screen.level == 1)) && !PreferenceSettings.getRateState()){
				
				isInRate = true;
				wins.setVisible(false);
				addActor(rateScreen);
			}
				
			
			// On level 12 of scene 1 or 2, slides that scene's reminder in from the right over 1
			// s, once per scene, recorded through updateRemindShow.
			if(screen.scene == 1 && screen.level == 12 && !PreferenceSettings.isRemindShow(screen.scene))
			{
				
				getRoot().addActor(remindNewScene2);
				remindNewScene2.addAction(Actions.moveBy(-newSceneBack2.getWidth(), 0, 1));
				PreferenceSettings.updateRemindShow(screen.scene);
			}
			
			else if(screen.scene == 2 && screen.level == 12 && !PreferenceSettings.isRemindShow(screen.scene))
			{
				
				getRoot().addActor(remindNewScene3);
				remindNewScene3.addAction(Actions.moveBy(-newSceneBack3.getWidth(), 0, 1));
				PreferenceSettings.updateRemindShow(screen.scene);
			}
			
			// Waits 0.5 s, grows the bunny from scale 0 to 1 over 1 s with an elastic ease while
			// fading in over 0.5 s, then restores the buttons, shows the score row and enables
			// flashes. The final action returns true, so it runs once.
			winBunny.addAction(Actions.sequence(Actions.delay(500 / 1000f), Actions.parallel(
					Actions.scaleTo(1.0f, 1f, 1f, Interpolation.elasticOut),
					Actions.fadeIn(0.5f)), Actions.delay(0/ 1000f),  new Action() {
						
						@Override
						public boolean act(float delta) {
							wins.addActor(retry);
				    		wins.addActor(level);
				    		wins.addActor(shopButton);
				    		winsVisible.setVisible(true);
				    		canFlashStart = true;
							return true;
						}
					}));		
	
		}
		
		else
		{
			
			wins.setVisible(false);
			lostVisible.setVisible(false);
			lost.setVisible(true);
			lostImg.setScale(0);
			retry.remove();
			level.remove();
			shopButton.remove();
			remindNewScene2.remove();
			remindNewScene3.remove();
			// Centring the origin makes the scale-up grow from the middle of the image.
			lostImg.setOrigin(lostImg.getWidth() / 2, lostImg.getHeight() / 2);
			// Plays the fail sound at once, waits 0.5 s, scales the image up elastically over 1 s,
			// then restores the buttons and the checkpoint row.
			lostImg.addAction(Actions.sequence(new Action() {
				@Override
				public boolean act(float delta) {
					SoundManager.playSound(Assets.manager.get("sound/fail.ogg", Sound.class));
					return true;
				}
			},Actions.delay(500 / 1000f), Actions.parallel(
					Actions.scaleTo(1.0f, 1f, 1f, Interpolation.elasticOut)),  new Action() {
						
						@Override
						public boolean act(float delta) {
							lost.addActor(retry);
				    		lost.addActor(level);
				    		lost.addActor(shopButton);
				    		lostVisible.setVisible(true);
							return true;
						}
					}));		
		}
	}
	
	
	@Override
	public boolean keyDown(int keycode) {
		if(showLevelEndScreen)
		{
			if(keycode == Keys.BACK)
			{
				if(isInShop)
				{
					if(shop.isBuyDialogShow())
						shop.closeBuyDialog();
					else
					{
						shop.closeShop();
						isInShop = false;
					}
				}
				else if(isInRate)
				{
					isInRate = false;
					rateScreen.remove();
					if(win)
						wins.setVisible(true);
					else
						lost.setVisible(true);
				}
				
				else if(wins.isAscendantOf(level) || lost.isAscendantOf(level))
					level.fire(new ChangeListener.ChangeEvent());
			}	
		}
		return false;
	}
	/**
	 * Stops the music, sends the handler messages when the player is not ad-free, stores the
	 * outcome, computes the score and starts the entrance.
	 */
	public void showEndScreen(boolean win){
		SoundManager.stopGameMusic();
		if(!PreferenceSettings.isAdFree()){

			//show ad
			Platform.getHandler().sendEmptyMessage(5);

			if(screen.scene < 3 && screen.level == 12 && !PreferenceSettings.isRemindShow(screen.scene)){
				Platform.getHandler().sendEmptyMessage(6);
			}

		}
		this.win = win;
		
		float carrotPercent = ZombieSkater.getGameScreen().getInsideGameUI().getCarrotsRatio() * 100f;
		boolean slam = ZombieSkater.getGameScreen().getInsideGameUI().isNoSlam();
		int cups = ZombieSkater.getGameScreen().getInsideGameUI().getCups();
		int jumpTimes = ZombieSkater.getGameScreen().getInsideGameUI().getJumpTimes();

		// For example, no slams (50) plus 80% carrots (80) plus 2 cups (40) plus 10 jumps (20)
		// gives 190; a fractional percentage is dropped by the cast.
		scoreNum = (long)((slam ? 1:0)*50 + carrotPercent + cups*20 + jumpTimes*2);

		// setWinOrFail reads this.win, so win must be assigned first.
		setWinOrFail();
		showLevelEndScreen = true;
	}
	
	/**
	 * Hides the overlay and stops it from taking input, and clears the score, outcome and flash
	 * flags; the flash clocks are reset by the next setWinOrFail.
	 */
	public void closeEndScreen()
	{
		Platform.getHandler().sendEmptyMessage(6);		
		getRoot().setTouchable(Touchable.disabled);
		scoreNum = 0;
		win = false;
		showLevelEndScreen = false;
		coinEffectInit = false;
		cupEffectInit = false;
		brainEffectInit = false;
		scoreFlashStart = false;
		cupFlashStart = false;
		slamFlashStart = false;
		canFlashStart = false;
	}
	public boolean isEndScreenShowed()
	{
		return showLevelEndScreen;
	}
	
	@Override
	public void dispose() {
		shapeRender.dispose();
		super.dispose();
	}
	
	
	

}
