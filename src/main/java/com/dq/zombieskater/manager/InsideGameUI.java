/*
 * In-game heads-up display stage that draws the carrot counter with its fill gauge, lives, the
 * scene-level label, collected orange carrots, a progress bar with a moving zombie head and
 * checkpoint dots, three power-up buttons with their counts, and the sprint and jump buttons.
 * Touches are mapped to screen regions and forwarded to the boy through the game screen. On scene
 * 1 level 1, while help has not been shown, act raises tutorial hints by the boy's position and
 * touchDown dismisses them and resumes the game. Counters can be saved with saveNums and restored
 * with resetNum, and clear resets the level; startPosition and roadLength, which act needs to
 * place the zombie head, are set only when clear or resetRedPoints runs.
 */
package com.dq.zombieskater.manager;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.dq.zombieskater.actors.PoolManager;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.MapLoader.FileFormat;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.NumberTexture;

import java.util.ArrayList;

public class InsideGameUI extends Stage{
	/**
	 * Scene 1 starts with Var.livesShort lives and every other scene with Var.lives. The hint
	 * images and their touch rectangles are built only while help has not been shown; act and
	 * touchDown reach them only through flags that are set under that same condition, so otherwise
	 * they stay null.
	 */
	public InsideGameUI(GameScreen screen){
		this.screen = screen;
		if(screen.getScene() == 1){
			lives = Var.livesShort;
		}else{
			lives = Var.lives;
		}
		atlas2 = Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class);
		redpointCount = 0;
		if(!PreferenceSettings.isHelpShowed()){
			// Stage-space areas that a hint highlights: the bottom-left sprint area and the
			// bottom-right jump area, matching the hit tests in touchDown.
			accRange = new Rectangle(0,0,300,184);
			jumpRange = new Rectangle(500,0,300,200);
			powerUpsRange = new Rectangle[3];
			powerUpsRange[0] = new Rectangle(0,184,56,56);
			powerUpsRange[1] = new Rectangle(0,264,56,56);
			powerUpsRange[2] = new Rectangle(0,344,56,56);
			tapAccelerate = new Image(atlas2.findRegion("tapsprint"));
			tapJump = new Image(atlas2.findRegion("tapjump"));
			tapPowerUps = new Image[3];
			tapPowerUps[0] = new Image(atlas2.findRegion("h2"));
			tapPowerUps[1] = new Image(atlas2.findRegion("h1"));
			tapPowerUps[2] = new Image(atlas2.findRegion("h3"));
			tapAccelerate.setPosition(60, 150);
			tapJump.setPosition(630, 150);
			tapPowerUps[0].setPosition(90, 200);
			tapPowerUps[1].setPosition(90, 280);
			tapPowerUps[2].setPosition(90, 360);
			
			// Each cycle bobs the hint 20 px up and back down over 0.4 s and repeats until
			// removePowerUps clears it or the hint is removed.
			tapAccelerate.addAction(forever(sequence(moveBy(0, 20, 0.2f,Interpolation.sine),moveBy(0, -20,0.2f,Interpolation.sine))));
			tapJump.addAction(forever(sequence(moveBy(0, 20, 0.2f,Interpolation.sine),moveBy(0, -20,0.2f,Interpolation.sine))));
			// The power-up hints nudge 10 px left and back, pointing at the buttons at x 10.
			tapPowerUps[0].addAction(forever(sequence(moveBy(-10, 0, 0.2f,Interpolation.sine),moveBy(10, 0,0.2f,Interpolation.sine))));
			tapPowerUps[1].addAction(forever(sequence(moveBy(-10, 0, 0.2f,Interpolation.sine),moveBy(10, 0,0.2f,Interpolation.sine))));
			tapPowerUps[2].addAction(forever(sequence(moveBy(-10, 0, 0.2f,Interpolation.sine),moveBy(10, 0,0.2f,Interpolation.sine))));
			tapJump.addListener(new ChangeListener(){
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					tapJump.setVisible(false);
				}
			});
			
		}
		// Needs atlas2, so it must run after the atlas is fetched.
		initialActors();
		// Used as the divisor for the carrot gauge in draw; call updateScorePassLine after the map
		// changes so the gauge matches the new target.
		scorePassLine = screen.getMapManagerByPool().scorePassLine;
		
		effect = new ParticleEffect();
	    effect.load(Gdx.files.internal("data/particle.p"), Gdx.files.internal("data"));
	    effect.setDuration(100);
	    effect.setPosition(200, 200);
	}
	
	@Override
	public void dispose(){
		// The particle effect owns its own resources, so it is released before the stage's.
		effect.dispose();
		super.dispose();
	}
	
	public void updateScorePassLine(){
		scorePassLine = screen.getMapManagerByPool().scorePassLine;
	}
	
	/**
	 * Creates all HUD actors and adds them to one group under the root; children are drawn in the
	 * order they were added, so later actors draw on top.
	 */
	private void initialActors(){
		daoju1 = new Image(atlas2.findRegion("l1"));
		daoju1.setSize(daoju1.getWidth(),daoju1.getHeight());
		daoju2 = new Image(atlas2.findRegion("l3"));
		daoju2.setSize(daoju2.getWidth(), daoju2.getHeight());
		daoju3 = new Image(atlas2.findRegion("l2"));
		daoju3.setSize(daoju3.getWidth(), daoju3.getHeight());
		
		daoju1Num = new NumberTexture();
		daoju1Num.setNumber(PreferenceSettings.getPassThrough());
		daoju1Num.setScale(0.8f);
		
		daoju2Num = new NumberTexture();
		daoju2Num.setNumber(PreferenceSettings.getIgnore());
		daoju2Num.setScale(0.8f);
		
		daoju3Num = new NumberTexture();
		daoju3Num.setNumber(PreferenceSettings.getIron());
		daoju3Num.setScale(0.8f);
		
	    // Fires only while the level end screen is not shown and at least one is owned; the shown
	    // count, the stored count and the running effect change together.
	    daoju1.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!ZombieSkater.getGameScreen().levelEndScreen.isEndScreenShowed()) {
					if(daoju1Num.getNumber() > 0){
						daoju1Num.add(-1);
						PreferenceSettings.consumePassThrough();
						PoolManager.startPassthrough();
					}
				}
			}
	    	
	    });
	    
	    daoju2.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
					if(daoju2Num.getNumber() > 0){
						daoju2Num.add(-1);
						PreferenceSettings.consumeIgnore();
						PoolManager.startIgnore();
					}
			}
	    	
	    });
	    
	    daoju3.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(daoju3Num.getNumber() > 0){
					daoju3Num.add(-1);
					PreferenceSettings.consumeIron();
					PoolManager.startAbsorb();
				}
			}
	    	
	    });
		
		// Drawn by hand in draw rather than as a stage actor, so that the gauge overlay can be
		// drawn right after it.
		coin = atlas2.createSprite("carrotback");
		coin.setPosition(700, 425);
		
		coinShader = atlas2.findRegion("carrotback2");
		
		// Both arrays are sized by Var.cups; cupShader holds the empty slot images and cup the
		// collected ones, which stay hidden until addCup.
		cup = new Image[Var.cups];
		cupShader = new Image[Var.cups];
		for(int i=0;i<Var.cups;i++){
			cup[i] = new Image(atlas2.findRegion("carrotcupsmall1"));
			cupShader[i] = new Image(atlas2.findRegion("carrotcupsmall2"));
		}
		
		brain = new Image(atlas2.findRegion("heatback"));
		
		SpriteDrawable up = new SpriteDrawable(atlas2.createSprite("run1"));
		SpriteDrawable down = new SpriteDrawable(atlas2.createSprite("run2"));
		acceleUp = new Image(up);
		acceleDown = new Image(down);
		acceleDown.setVisible(false);
		
		SpriteDrawable up1 = new SpriteDrawable(atlas2.createSprite("jump1"));
		SpriteDrawable down1 = new SpriteDrawable(atlas2.createSprite("jump2"));
		jumpUp = new Image(up1);
		jumpDown = new Image(down1);
		jumpDown.setVisible(false);
		
		region = atlas2.findRegion("head");
		zombieHead = new Image(region);
		zombieHead.setWidth(region.getRegionWidth());
		
		region = atlas2.findRegion("mapline");
		road = new Image(region);
		road.setWidth(region.getRegionWidth());
		road.setHeight(region.getRegionHeight());
		
		lv = new Image(atlas2.findRegion("lv"));
		dash = new Image(atlas2.findRegion("-"));
		
		coinNum = new NumberTexture("number25");
		brainNum = new NumberTexture("number25");
		sceneNum = new NumberTexture("number25");
		levelNum = new NumberTexture("number25");
		
		redPointGroup = new Group();
		redPointGroup.setPosition(0, 0);
		
		group = new Group();
		group.setPosition(0, 0);
		group.addActor(coinNum);
		for(int i=0;i<Var.cups;i++){
			// The slot is added before its cup so a collected cup draws over the empty slot.
			group.addActor(cupShader[i]);
			group.addActor(cup[i]);
			cup[i].setVisible(false);
		}
		group.addActor(brain);
		group.addActor(brainNum);
		group.addActor(road);
		group.addActor(redPointGroup);
		group.addActor(zombieHead);
		// Re-adding an actor already in the group moves it to the end of the child list, so these
		// later adds set the draw order for coinNum, brainNum and levelNum.
		group.addActor(coinNum);
		group.addActor(brainNum);
		group.addActor(levelNum);
		group.addActor(lv);
		group.addActor(sceneNum);
		group.addActor(dash);
		group.addActor(levelNum);
		group.addActor(daoju1);
		group.addActor(daoju2);
		group.addActor(daoju3);
		group.addActor(daoju1Num);
		group.addActor(daoju2Num);
		group.addActor(daoju3Num);
		group.addActor(jumpUp);
		group.addActor(jumpDown);
		group.addActor(acceleUp);
		group.addActor(acceleDown);
		getRoot().addActor(group);
		
		acceleUp.setPosition(60,50);
		acceleDown.setPosition(60, 50);
		jumpUp.setPosition(630, 50);
		jumpDown.setPosition(630, 50);
		
		coinNum.setPosition(740, 435);
		coinNum.setScale(0.9f);
		coinNum.setLength(3);
		coinNum.setNumber(0l);
		for(int i=0;i<Var.cups;i++){
			// Slot i sits at x = 605 + 50i, so slot 2 is at 705; addCup moves a cup to the same
			// spot.
			cupShader[i].setPosition(i*50 + 605 ,380);
		}
		brain.setPosition(600,430);
		brainNum.setPosition(645, 435);
		brainNum.setLength(2);
		brainNum.setScale(0.9f);
		brainNum.setNumber(lives);
		
		zombieHead.setPosition(510, 430);
		road.setPosition(30,430);
		
		daoju1.setPosition(10, 344);
		daoju2.setPosition(10, 264);
		daoju3.setPosition(10, 184);
		
		daoju1Num.setPosition(15, 344);
		daoju2Num.setPosition(15, 264);
		daoju3Num.setPosition(15, 184);
		
		lv.setPosition(150, 397);
		sceneNum.setPosition(178, 398);
		sceneNum.setScale(0.8f);
		sceneNum.setLength(1);
		sceneNum.setNumber(screen.getScene());
		dash.setPosition(196, 405);
		levelNum.setPosition(210,398);
		levelNum.setScale(0.8f);
		levelNum.setLength(2);
		levelNum.setNumber(screen.getLevel());
	}
	
	@Override
	public void clear(){
		startTapAccelerate = false;
		startTapPowerUps = false;
		startTapJump = false;
		
		accChanged = false;
		jumpChanged = false;
		powerChanged = false;
		
		// resetLevel recomputes lives, which clearNums then shows, so this order matters.
		resetLevel();
		clearNums();
		resetRedPoints();
	}
	
	/**
	 * Refreshes the scene and level labels and the lives value for the current scene, and hides
	 * every collected carrot; it does not update brainNum, which clearNums does.
	 */
	public void resetLevel(){
		sceneNum.setNumber(screen.getScene());
		if(screen.getScene() == 1){
			lives = Var.livesShort;
		}else{
			lives = Var.lives;
		}
		levelNum.setNumber(screen.getLevel());
		for(int i=0;i<Var.cups;i++){
			cup[i].setVisible(false);
		}
	}
	
	public void clearNums(){
		coinNum.setNumber(0);
		brainNum.setNumber(lives);
		coinNum2Save = 0;
		brainNum2Save = 0;
		cupNum2Save = 0;
		cupsAlreadyGet = 0;
		jumpTimes = 0;
		jumpNum2Save = 0;
		// Stays true until delBrain runs, which is what isNoSlam reports.
		neverdead = true;
	}
	
	/**
	 * Snapshots the carrot, cup and jump counts for resetNum; lives are not included.
	 */
	public void saveNums(){
		coinNum2Save = coinNum.getNumber();
		cupNum2Save = cupsAlreadyGet;
		jumpNum2Save = jumpTimes;
	}
	
	/**
	 * Restores the snapshot from saveNums and shows exactly the first cupsAlreadyGet cups; for
	 * example, 2 saved cups show cup[0] and cup[1] and hide the rest. Lives are left as they are.
	 */
	public void resetNum(){
		startTapAccelerate = false;
		startTapPowerUps = false;
		startTapJump = false;
		
		accChanged = false;
		jumpChanged = false;
		powerChanged = false;
		
		coinNum.setNumber(coinNum2Save);
		jumpTimes = (int) jumpNum2Save;
		cupsAlreadyGet = cupNum2Save;
		for(int i=0;i<Var.cups;i++){
			if(i < (int) cupsAlreadyGet){
				cup[i].setVisible(true);
			}else{
				cup[i].setVisible(false);
			}
		}
	}
	
	public int getBrainNum(){
		return (int) brainNum.getNumber();
	}
	
	@Override
	public void act(float deltaTime){
		super.act(deltaTime);
		
		// The sprint hint appears while the boy's x is below 4; accChanged keeps it from coming
		// back once the player has tapped sprint.
		if(!startTapAccelerate && !PreferenceSettings.isHelpShowed() && screen.getLevel() == 1 && screen.getScene() == 1 && ZombieSkater.getGameScreen().boy.getBoyPosition().x < 4){
			if(!accChanged){
				tapAccelerate.setVisible(true);
				group.addActor(tapAccelerate);
				startTapAccelerate = true;
			}
		}
		
		// Past x 11.8 the jump hint appears and the game pauses until a jump tap in touchDown
		// resumes it.
		if(!startTapJump && screen.getLevel() == 1 && screen.getScene() == 1 && !PreferenceSettings.isHelpShowed() && ZombieSkater.getGameScreen().boy.getBoyPosition().x > 11.8f){
			if(!jumpChanged){
				tapJump.setVisible(true);
				group.addActor(tapJump);
				startTapJump = true;
				ZombieSkater.getGameScreen().pauseForHelp();
			}
		}
		
		// Past x 60 the three power-up hints appear with a pause; any sprint, jump or power-up tap
		// then ends the tutorial for good through updateHelpShow.
		if(!startTapPowerUps && screen.getLevel() == 1 && screen.getScene() == 1 && !PreferenceSettings.isHelpShowed() && ZombieSkater.getGameScreen().boy.getBoyPosition().x > 60){
			if(!powerChanged){
				startTapPowerUps = true;
				group.addActor(tapPowerUps[0]);
				group.addActor(tapPowerUps[1]);
				group.addActor(tapPowerUps[2]);
				ZombieSkater.getGameScreen().pauseForHelp();
			}
		}
		
		// Indexes cup 0 to 3, so Var.cups must be at least 4.
		for(int i =0;i< 4;i++){
			cup[i].act(deltaTime);
		}
		float pos;
		// Progress is the boy's x times 100, minus the first checkpoint's x, over the span from
		// first to last checkpoint; for example, x 12 gives 1200, and with a start of 200 and a
		// span of 4000 that is 0.25.
		pos = ZombieSkater.getGameScreen().boy.getBoyPosition().x*100 - startPosition;
		pos = pos /roadLength;
		// Capped so the head never reaches the very end of the road.
		if(pos > 0.95f){
			pos = 0.95f;
		}
		// Centres the head on a point (width - 10) * pos along the road, at a fixed y of 430.
		zombieHead.setPosition(road.getX() + (road.getWidth()-10) * pos - zombieHead.getWidth()/2, 430);
		// while the sprint button is held, accelerate every 15 frames
		if(Var.touchDownAccelerate){
			if(count == 0){
				ZombieSkater.getGameScreen().boy.accelarate();
			}
		}
		// count cycles 0 to 14 on every frame, whether or not the button is held, so a held button
		// accelerates once every 15 frames on top of the acceleration at touch-down.
		count ++;
		if(count == 15){
			count = 0;
		}
		// Counts are reloaded from preferences every frame, so the stored values win over any
		// change made only to the NumberTextures.
		updateDaojuNums();
	}
	
	public void updateDaojuNums(){
		daoju1Num.setNumber(PreferenceSettings.getPassThrough());
		daoju2Num.setNumber(PreferenceSettings.getIgnore());
		daoju3Num.setNumber(PreferenceSettings.getIron());
	}
	
	/**
	 * Puts the head's left edge at the given fraction of the road width; act repositions the head
	 * on the next frame.
	 */
	public void updateBoyPositionX(float position){
		boyPositionX = position;
		zombieHead.setPosition(road.getX() + road.getWidth() * boyPositionX, road.getY());
	}
	
	@Override
	public void draw(){
		// The coin sprite and gauge get their own begin and end before super.draw, which runs its
		// own batch pass, so they sit under every stage actor.
		getBatch().begin();
		coin.draw(getBatch());
		// fill the carrot gauge by the share of the pass line reached
		// The fill share is capped at 1. For example, 30 carrots against a pass line of 60 with an
		// 80 px region gives 40 px, cut from the bottom of the region so the gauge fills upward.
		int height = (int)(coinShader.getRegionHeight() * (((float)coinNum.getNumber()/scorePassLine) < 1? (float)coinNum.getNumber()/scorePassLine : 1));
		// A new sub-region is made every frame, taking the bottom height pixels of carrotback2 and
		// drawing it at the same origin as the coin sprite.
		getBatch().draw(
				new TextureRegion(coinShader,
						0,coinShader.getRegionHeight()-height,
						coinShader.getRegionWidth(), height), 700,425);
		getBatch().end();
		super.draw();
	}
	
	/**
	 * Rebuilds the checkpoint dots from the map's checkpoint list and sets startPosition and
	 * roadLength for act. At least one checkpoint is required, because array[0] is read
	 * unconditionally.
	 */
	private void setRedPoint(){
		Object[] array = screen.getMapManagerByPool().getCheckPointList().toArray();
		redpointPosition.clear();
		redPointGroup.clear();
		redpointCount = array.length;
		
		startPosition = ((FileFormat) array[0]).getX();
		roadLength = ((FileFormat) array[array.length - 1]).getX() - ((FileFormat) array[0]).getX();
		// Each checkpoint except the last gets an offset equal to its share of the span times the
		// road width; for example, checkpoints at 200, 1200 and 4200 on a 400 px road give offsets
		// 0 and 100.
		for(int i=0;i< redpointCount - 1;i++){
			redpointPosition.add(
					(((FileFormat) array[i]).getX()-((FileFormat) array[0]).getX())
					/(((FileFormat) array[array.length - 1]).getX()-((FileFormat) array[0]).getX())
					*road.getWidth());
		}
		
		// With a single checkpoint no dots are made; the dot for the first checkpoint is hidden,
		// as it sits at the start of the road.
		if(redpointCount > 1){
			redPoint = new Image[redpointCount];
			for(int i=0;i<redpointCount-1;i++){
				
				redPoint[i] = new Image(atlas2.findRegion("redpoint"));
				redPoint[i].setPosition(road.getX() + redpointPosition.get(i),road.getY()-2);
				redPointGroup.addActor(redPoint[i]);
			}
			redPoint[0].setVisible(false);
		}
	}
	
	public void addCoin(){
		coinNum.add(1);
	}
	
	public void addCoin(int i){
		coinNum.add(i);
	}
	
	public void delBrain(){
		neverdead = false;
		brainNum.add(-1);
	}
	
	public void addBrain(){
		brainNum.add(1);
	}
	
	public void addJumpTimes(){
		jumpTimes ++;
	}
	
	/**
	 * Every cup is counted, but only indices 0 to 3 are shown; a shown cup starts 100 px right of
	 * the given point and slides to its slot over 0.8 s.
	 */
	public void addCup(float x,float y){
		cupsAlreadyGet = cupsAlreadyGet + 1l;
		int i = (int) (cupsAlreadyGet - 1l);
		if(i <= 3){
			cup[i].setVisible(true);
			cup[i].setPosition(100+x, y);
			cup[i].addAction(moveTo(i*50 + 605, 380, 0.8f, Interpolation.exp5));
		}
	}
	
	/**
	 * Returns the saved count, so it reflects the carrots only as of the last saveNums call.
	 */
	public long getScore(){
		return coinNum2Save;
	}
	
	/**
	 * Also uses the saved count, divided by the map's total carrots.
	 */
	public float getCarrotsRatio() {
		return coinNum2Save / ZombieSkater.getGameScreen().getMapManagerByPool().getCarrots();
	}
	
	public void resetRedPoints(){
		setRedPoint();
	}
	
	public boolean getCup(){
		// True only when the collected count equals Var.cups as read at construction.
		return cupsAlreadyGet == cups;
	}
	
	public int getCups(){
		return (int)cupsAlreadyGet;
	}
	
	public boolean isNoSlam(){
		return neverdead;
	}
	
	/**
	 * For each hint, the bobbing stops, then it waits 1 s, fades for 0.5 s and removes itself
	 * through an action that returns true to finish after one step.
	 */
	private void removePowerUps(){
		tapPowerUps[0].clearActions();
		tapPowerUps[0].addAction(sequence(
				delay(1f),
				fadeOut(0.5f),
				new Action(){
					@Override
					public boolean act(float delta) {
						tapPowerUps[0].remove();
						return true;
					}
			}));
		tapPowerUps[1].clearActions();
		tapPowerUps[1].addAction(sequence(
				delay(1f),
				fadeOut(0.5f),
				new Action(){
					@Override
					public boolean act(float delta) {
						tapPowerUps[1].remove();
						return true;
					}
			}));
		tapPowerUps[2].clearActions();
		tapPowerUps[2].addAction(sequence(
				delay(1f),
				fadeOut(0.5f),
				new Action(){
					@Override
					public boolean act(float delta) {
						tapPowerUps[2].remove();
						return true;
					}
				}));
	}
	
	@Override
	public boolean touchDown(int screenX,int screenY,int pointer,int button){
		// Unprojecting turns screen pixels into stage coordinates with y counted from the bottom,
		// which the region tests below rely on.
		Vector3 tmp = new Vector3();
		tmp.set(screenX, screenY, 0);
		getCamera().unproject(tmp);
		int x = (int) tmp.x;
		int y = (int) tmp.y;				
		
		// While a tutorial hint is active, touches outside every active hint's highlighted area skip
		// all game controls.
		if(startTapAccelerate && !accRange.contains(x, y) && !(startTapJump && jumpRange.contains(x, y))){
			return super.touchDown(screenX,screenY,pointer,button);
		}
		if(startTapJump && !jumpRange.contains(x, y) && !(startTapAccelerate && accRange.contains(x, y))){
			return super.touchDown(screenX,screenY,pointer,button);
		}
		// During the tutorial, jump works only past x 11.8 and the power-ups only past x 60, the
		// same points where act shows their hints.
		if(!PreferenceSettings.isHelpShowed()){
			if(x<300 && y<184){
				ZombieSkater.getGameScreen().boy.accelarate();
				acceleUp.setVisible(false);
				acceleDown.setVisible(true);
				accele = true;
				acceleButton = pointer;
				Var.touchDownAccelerate = true;
				// The sprint tap ends the sprint hint and marks it done so act will not show it
				// again.
				if(startTapAccelerate && !PreferenceSettings.isHelpShowed()){
					tapAccelerate.setVisible(false);
					tapAccelerate.remove();
					startTapAccelerate = false;
					accChanged = true;
				}
				if(startTapPowerUps && !PreferenceSettings.isHelpShowed()){
					removePowerUps();
					startTapPowerUps = false;
					powerChanged = true;
					ZombieSkater.getGameScreen().resumeGame();
					PreferenceSettings.updateHelpShow();
				}
			}
			if(ZombieSkater.getGameScreen().boy.getBoyPosition().x > 11.8f && x>500 && y<200){
				ZombieSkater.getGameScreen().boy.jump();
				jumpUp.setVisible(false);
				jumpDown.setVisible(true);
				jump = true;
				jumpButton = pointer;
				// The jump tap removes the hint and undoes the pause from act.
				if(startTapJump && !PreferenceSettings.isHelpShowed()){
					startTapJump = false;
					tapJump.remove();
					ZombieSkater.getGameScreen().resumeGame();
					jumpChanged = true;
				}
				if(startTapPowerUps && !PreferenceSettings.isHelpShowed()){
					removePowerUps();
					startTapPowerUps = false;
					powerChanged = true;
					ZombieSkater.getGameScreen().resumeGame();
					PreferenceSettings.updateHelpShow();
				}
			}
			if (ZombieSkater.getGameScreen().boy.getBoyPosition().x > 60) {
				// Hits a power-up button when x is below 100 and y is strictly inside the image's
				// vertical span; while that power-up's effect is active, the tap does nothing.
				if (x < 100 && y > daoju3.getY()
						&& y < daoju3.getY() + daoju3.getHeight()) {
					if (!Var.startAbsorb) {
						// Firing a ChangeEvent on the button runs its listener, which checks the
						// count and starts the effect.
						daoju3.fire(new ChangeListener.ChangeEvent());
						if(startTapPowerUps && !PreferenceSettings.isHelpShowed()){
							removePowerUps();
							startTapPowerUps = false;
							powerChanged = true;
							ZombieSkater.getGameScreen().resumeGame();
							PreferenceSettings.updateHelpShow();
						}
					}
				}
				if (x < 100 && y > daoju2.getY()
						&& y < daoju2.getY() + daoju2.getHeight()) {
					if(!Var.startTeleportation){
						daoju2.fire(new ChangeListener.ChangeEvent());
						if(startTapPowerUps && !PreferenceSettings.isHelpShowed()){
							removePowerUps();
							startTapPowerUps = false;
							powerChanged = true;
							ZombieSkater.getGameScreen().resumeGame();
							PreferenceSettings.updateHelpShow();
						}
					}
				}
				if (x < 100 && y > daoju1.getY()
						&& y < daoju1.getY() + daoju1.getHeight()) {
					if(!Var.startPassthrough){
						daoju1.fire(new ChangeListener.ChangeEvent());
						if(startTapPowerUps && !PreferenceSettings.isHelpShowed()){
							removePowerUps();
							startTapPowerUps = false;
							powerChanged = true;
							ZombieSkater.getGameScreen().resumeGame();
							PreferenceSettings.updateHelpShow();
						}						
					}
				}
			}
		}else{
			
			// After the tutorial the same regions and power-up tests apply, with no position
			// gates.
			if(x>500 && y<200){
				ZombieSkater.getGameScreen().boy.jump();
				jumpUp.setVisible(false);
				jumpDown.setVisible(true);
				jump = true;
				jumpButton = pointer;
			}
			if(x<300 && y<184){
				ZombieSkater.getGameScreen().boy.accelarate();
				acceleUp.setVisible(false);
				acceleDown.setVisible(true);
				accele = true;
				acceleButton = pointer;
				Var.touchDownAccelerate = true;
			}
			if (x < 100 && y > daoju3.getY()
					&& y < daoju3.getY() + daoju3.getHeight()) {
				if (!Var.startAbsorb) {
					daoju3.fire(new ChangeListener.ChangeEvent());
				}
			}
			if (x < 100 && y > daoju2.getY()
					&& y < daoju2.getY() + daoju2.getHeight()) {
				if(!Var.startTeleportation){
					daoju2.fire(new ChangeListener.ChangeEvent());
				}
			}
			if (x < 100 && y > daoju1.getY()
					&& y < daoju1.getY() + daoju1.getHeight()) {
				if(!Var.startPassthrough){
					daoju1.fire(new ChangeListener.ChangeEvent());
				}
			}
		}
		// Every touch is also passed to the stage so that actors get their events.
		return super.touchDown(screenX,screenY,pointer,button);
	}
	
	@Override
	public boolean touchUp(int screenX,int screenY,int pointer,int button){
		if(jump){
			if(jumpButton == pointer){
				jumpUp.setVisible(true);
				jumpDown.setVisible(false);
				jump = false;
				jumpButton = -1;
			}
		}
		if(accele){
			if(acceleButton == pointer){
				// Stops the repeating acceleration in act.
				Var.touchDownAccelerate = false;
				acceleUp.setVisible(true);
				acceleDown.setVisible(false);
				accele = false;
				acceleButton = -1;
			}
		}
		
		return super.touchUp(screenX,screenY,pointer,button);
	}
	
	public int getJumpTimes(){
		return jumpTimes;
	}
	
	/**
	 * The pointer ids that pressed sprint and jump, matched in touchUp.
	 */
	int acceleButton;
	int jumpButton;
	Group group;
	NumberTexture coinNum,brainNum,levelNum,sceneNum,daoju1Num,daoju2Num,daoju3Num;
	Image daoju1,daoju2,daoju3,brain,acceleUp,acceleDown,jumpUp,jumpDown,lv,dash;
	Image [] cup,cupShader;
	Sprite coin;
	Rectangle accRange,jumpRange;
	Rectangle [] powerUpsRange;
	Image tapAccelerate,tapJump,tapPowerUps[];
	boolean accele = false,jump = false;
	
	TextureRegion coinShader,region;
	Texture texture;
	Image zombieHead,road;
	private float boyPositionX;
	Image [] redPoint;
	TextureAtlas atlas2;
	
	/**
	 * Counts past Var.cups are kept, although addCup only shows the first four.
	 */
	long cupsAlreadyGet = 0;//number of orange carrots
	long coinNum2Save = 0,brainNum2Save = 0,cupNum2Save = 0,jumpNum2Save = 0;//saved counts restored by resetNum
	boolean neverdead = true;//false once a life has been lost
	int cups = Var.cups;//max number of orange carrots in one level
	int jumpTimes = 0;//total jump times
	Group redPointGroup;
	/**
	 * Set in setRedPoint from the first checkpoint's x and the span to the last one; act divides
	 * by roadLength.
	 */
	float startPosition,roadLength;
	ArrayList<Float> redpointPosition = new ArrayList<Float>();
	int redpointCount;
	Vector3 touchDownPos = new Vector3();
	
	GameScreen screen;
	int lives;
	
	/**
	 * The start flags mark that a hint is on screen; the changed flags mark that the player has
	 * completed it, so act does not show it again until clear or resetNum.
	 */
	boolean startTapAccelerate,startTapJump,startTapPowerUps;
	boolean accChanged,jumpChanged,powerChanged;
	
	int scorePassLine = 0;
	
	/**
	 * Frame counter for the repeating sprint acceleration in act.
	 */
	int count=0;
	
	ParticleEffect effect;
}
