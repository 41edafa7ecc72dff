/*
 * Streams a level's objects into a scene2d Stage as the boy moves, taking actors from PoolManager
 * and giving them back. The constructor loads the map through MapLoader, and dispatchObjects sorts
 * each entry by its NameManager id into a per-kind list, each paired with a Group on the root.
 * Every draw sets the window's left edge, positionLeft, from the boy's x. It then advances a
 * per-list cursor to add actors whose x is inside the window, draws, and releases actors that have
 * fallen behind. act and the reset methods handle checkpoints and brain loss: they rebuild the
 * lists with restartCurrentLevel, set positionLeft from lastCheckPoint, and move the cursors with
 * resetIndex.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.dq.zombieskater.actors.AllLevelsActor;
import com.dq.zombieskater.actors.BlockActor;
import com.dq.zombieskater.actors.Boy;
import com.dq.zombieskater.actors.CheckPointActor;
import com.dq.zombieskater.actors.CoinActor;
import com.dq.zombieskater.actors.MovingBlockActor;
import com.dq.zombieskater.actors.PoolManager;
import com.dq.zombieskater.actors.RailingDoodleActor;
import com.dq.zombieskater.actors.RoadActor;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.MapLoader.FileFormat;
import com.dq.zombieskater.screen.GameScreen;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class MapManagerByPool extends Stage{

	/**
	 * Static, so it is shared by all instances, and each new constructor replaces it.
	 */
	public static ModelLoader modelLoader;
	/**
	 * Boy x as last passed to updateBoyPositionX; draw reads it every frame to place the window.
	 */
	float boyPosition;
	
	/**
	 * Most recently placed checkpoint actor not yet copied into lastCheckPoint; act clears it once
	 * that checkpoint reports it was reached.
	 */
	CheckPointActor currentCheckPoint;
	GameScreen gameScreen;
	/**
	 * Cursors into the matching lists, each counting the entries already handed to a group or
	 * skipped by resetIndex. A cursor only grows until resetIndex or restartCurrentLevel sets it
	 * back.
	 */
	int roadIndex,railingIndex,railingTopIndex,blockIndex,blockBottomIndex,movingBlockIndex,coinIndex,checkPointIndex ,allLevelIndex  ;
	/**
	 * Coins needed to pass, set by dispatchObjects to 80% of the coin entries, rounded up.
	 */
	int scorePassLine=0;
	com.dq.zombieskater.manager.NameManager nameManager;	
	
	MapLoader mapLoader;
	RoadsByPoints roadModel;
	/**
	 * Kept in boy units, which are map x and y divided by 100. It starts at (0, 0) until the first
	 * checkpoint entry is placed.
	 */
	Vector2 lastCheckPoint = new Vector2();
	int gameScene;
	int level;
	/**
	 * Left edge of the streaming window in map units. Actors are added up to positionLeft +
	 * Var.SCREENWIDTH and released once they fall behind it.
	 */
	float positionLeft;
	
	/**
	 * Per-kind lists filled by dispatchObjects in map order. The add loops walk them front to back
	 * and stop at the first entry past the window.
	 */
	ArrayList<FileFormat> road, railing, railingTop, block, blockBottom, movingBlock, coin, checkPoint, allLevel, star;
	/**
	 * One group per list except star, which is filled from the star list only when the preference
	 * asks for it.
	 */
	Group roadGroup, railingGroup,railingTopGroup, blockGroup, blockBottomGroup, coinGroup, allLevelGroup, checkPointGroup,
	movingBlockGroup, starGroup;
	
	public MapManagerByPool(World world, int gameScene, int level) {
		this.gameScene=gameScene;
		this.level=level;
		positionLeft=0;
		road = new ArrayList<FileFormat>();
		railing = new ArrayList<FileFormat>();
		railingTop = new ArrayList<FileFormat>();
		block = new ArrayList<FileFormat>();
		blockBottom = new ArrayList<FileFormat>();
		movingBlock = new ArrayList<FileFormat>();
		coin = new ArrayList<FileFormat>();
		checkPoint = new ArrayList<FileFormat>();
		allLevel = new ArrayList<FileFormat>();
		star= new ArrayList<FileFormat>();
		
		
		roadGroup = new Group();
		railingGroup = new Group();
		railingTopGroup = new Group();
		blockGroup = new Group();
		blockBottomGroup = new Group();
		coinGroup = new Group();
		allLevelGroup = new Group();
		checkPointGroup = new Group();
		movingBlockGroup = new Group();
		starGroup  = new Group();

		// The order of addActor sets the draw order, so bottom blocks are drawn behind everything
		// and stars on top.
		this.getRoot().addActor(blockBottomGroup);
		this.getRoot().addActor(roadGroup);
		this.getRoot().addActor(railingGroup);
		this.getRoot().addActor(railingTopGroup);
		this.getRoot().addActor(blockGroup);
		this.getRoot().addActor(coinGroup);
		this.getRoot().addActor(allLevelGroup);
		this.getRoot().addActor(checkPointGroup);
		this.getRoot().addActor(movingBlockGroup);
		this.getRoot().addActor(starGroup);
		nameManager = new NameManager();
		
		// Created before MapLoader, and not read anywhere else in this class.
		modelLoader = new ModelLoader();
		mapLoader= new MapLoader(gameScene, level);
		// Built from the loader's chain data and kept until startNewLevel disposes it.
		roadModel = new RoadsByPoints(mapLoader.getChainData());
		// Must come after mapLoader is set, because dispatchObjects reads its map data.
		dispatchObjects();
	}

	public int getScorePassLine(){
		return scorePassLine;
	}

	/**
	 * Counts every coin entry in the map, not the coins collected, and returns the count as a
	 * float.
	 */
	public float getCarrots(){
		return coin.size();
	}
	
	/**
	 * Each entry lands in at most one list, chosen by its id. Ids that match no case are dropped
	 * without error. The list picks both the layer and the pool call later used, so moving an id
	 * between cases changes how it is drawn and allocated.
	 */
	private void dispatchObjects() {

		LinkedList<FileFormat> mapData = mapLoader.getMapData();
		for (FileFormat tmp : mapData) {
			int type = NameManager.getIdByName(tmp.getName());
			switch (type) {
			case Var.pig:
			case Var.rat:
			case Var.rock:
			case Var.niao:
			case Var.haiou:
			case Var.huoba:
			case Var.songshu:
			case Var.tuoniao:
			case Var.hawk:
			case Var.deer:
			case Var.rock1:
				movingBlock.add(tmp);
				break;
			// These block ids go to the bottom layer but are still allocated through allocBlock.
			case Var.block_2_14:
			case Var.block_2_15:
			case Var.block_1_14:
			case Var.block_1_15:
			case Var.block_3_13:
			case Var.block_3_14:
				blockBottom.add(tmp);
				break;
			case Var.block_1_1:
			case Var.block_1_2:
			case Var.block_1_3:
			case Var.block_1_4:
			case Var.block_1_5:
			case Var.block_1_6:
			case Var.block_1_7:
			case Var.block_1_8:
			case Var.block_1_9:
			case Var.block_1_10:
			case Var.block_1_11:
			// block
			case Var.block_1_12:
			case Var.block_1_13:
			case Var.block_1_16:
			case Var.block_1_17:
			case Var.block_1_18:
			case Var.block_1_19:
			case Var.block_1_20:
			case Var.block_0_1:
			case Var.block_0_2:
			case Var.block_0_3:
			case Var.block_0_4:
			
			case Var.block_3_1:
			case Var.block_3_2:
			case Var.block_3_3:
			case Var.block_3_4:
			case Var.block_3_5:
			case Var.block_3_6:
			case Var.block_3_7:
			case Var.block_3_8:
			case Var.block_3_9:
			case Var.block_3_10:
			case Var.block_3_11:
			case Var.block_3_12:
			case Var.block_3_15:
			case Var.block_3_16:
			case Var.block_3_17:
			
			case Var.block_2_1:
			case Var.block_2_2:
			case Var.block_2_3:
			case Var.block_2_4:
			case Var.block_2_5:
			case Var.block_2_6:
			case Var.block_2_7:
			case Var.block_2_8:
			case Var.block_2_9:
			case Var.block_2_10:
			case Var.block_2_11:
			case Var.block_2_12:
			case Var.block_2_13:
			case Var.block_2_16:
			case Var.block_2_17:
			case Var.block_2_18:
			case Var.block_2_19:
			case Var.block_2_20:
			case Var.block_0_12:
			case Var.block_0_13:
			case Var.block_0_14:
				block.add(tmp);
				break;
			case Var.COIN:
				coin.add(tmp);
				break;
			case Var.CHECKSTART:
			case Var.CHECKPOINT:
			case Var.CHECKEND:
				checkPoint.add(tmp);
				break;
			// These road ids fall through with road7 to road10 into the railing-top list and are
			// allocated as railing doodles, not roads.
			case Var.road16:
			case Var.road17:
			case Var.road18:
			case Var.road19:
			case Var.road20:
				// aboveRailing
			case Var.road7:
			case Var.road21:
			case Var.road8:
			case Var.road9:
			case Var.road10:
				railingTop.add(tmp);
				break;
			case Var.road1:
			case Var.road2:
			case Var.road3:
			case Var.road4:
			case Var.road5:
			case Var.road6:
			case Var.road13:
			case Var.road14:
			case Var.road15:			
			// These block_0 ids share the railing list and are allocated through
			// allocRailingDoodle, not allocBlock.
			case Var.block_0_5:
			case Var.block_0_6:
			case Var.block_0_7:
			case Var.block_0_8:
			case Var.block_0_9:
			case Var.block_0_10:
			case Var.block_0_11:
			case Var.block_0_15:
			case Var.block_0_16:
			case Var.block_0_17:
			case Var.block_0_18:
			case Var.block_0_19:
			case Var.block_0_20:
			case Var.block_0_21:
			case Var.block_0_22:
			case Var.block_0_23:
			case Var.block_0_24:
			case Var.block_0_25:
				railing.add(tmp);
				break;

			case Var.road11:
			case Var.road12:
			case Var.road22:
			case Var.road23:
			case Var.road24:
			case Var.road25:
			case Var.road26:
			case Var.road27:
			case Var.road28:
			case Var.road29:
			case Var.road30:
				road.add(tmp);
				break;
			case Var.CUP:
			case Var.SPRING:
				allLevel.add(tmp);
				break;
			case Var.star:
				star.add(tmp);
				break;
			}
		}
		
		// For example, 7 coins gives 5.6, which rounds up to 6; a map with no coins gives 0.
		scorePassLine = (int) Math.ceil(coin.size()*0.8f);
	}

	@Override
	public void act () {
		// Actors are advanced first; coin animation is then stepped through PoolManager with the
		// same frame delta.
		super.act( Gdx.graphics.getDeltaTime() );		
		
		PoolManager.coinAct(Gdx.graphics.getDeltaTime());		
		// make sure mapmanager can always get the most recent reached check point and return to it
		if(currentCheckPoint!=null && currentCheckPoint.isReached()){
			lastCheckPoint.set(currentCheckPoint.getPosition());
			currentCheckPoint=null;
		}
		// With no brains left, the level ends as failed; this check runs every frame before the
		// death check.
		if(ZombieSkater.getGameScreen().getInsideGameUI().getBrainNum() == 0){
			ZombieSkater.getGameScreen().showLevelEndScreen(false);
		}else if(ZombieSkater.getGameScreen().boy.getBoyState() == Boy.DEAD){
				// A death with more than one brain left resets to the checkpoint and costs a
				// brain. With exactly one left, only delBrain runs and the boy is not moved,
				// leaving the zero check above to end the level on a later frame.
				if(ZombieSkater.getGameScreen().getInsideGameUI().getBrainNum() != 1){			
					// the boy is out of play, so reset the map back to the previous check point
					this.restartCurrentLevel();
			
			 // restartCurrentLevel has just zeroed positionLeft, so it is set here before
			 // resetIndex uses it. For example, a checkpoint at x 12.0 gives 100*(11.5) = 1150,
			 // half a unit behind the checkpoint.
			 positionLeft = 100*(lastCheckPoint.x - 0.5f);
			 this.resetIndex();
			
					// reset Boy state back to ready and reset boy position to last check point
					ZombieSkater.getGameScreen().boy.clearStates();
					// The boy starts 0.4 units above the checkpoint y rather than on it.
					ZombieSkater.getGameScreen().boy.setBoyState(Boy.START);
					ZombieSkater.getGameScreen().boy.setBoyPosition(
							new Vector2(lastCheckPoint.x, lastCheckPoint.y+ 0.4f));
					ZombieSkater.getGameScreen().restartBG();
					// reset boy's directXY speed back to 0, make sure it cannot be
					// affected
					ZombieSkater.getGameScreen().boy.setBoySpeedNow(0, 0);

					// reset boy related sound, the spining sound and flying  sound
					ZombieSkater.getGameScreen().boy.setAngule(0);
					ZombieSkater.getGameScreen().boy.resetSound();
					
					// reset the gem num when restart the level
					ZombieSkater.getGameScreen().getInsideGameUI().resetNum();

					// deduce the number of brain for just triggered the reset
					// event
					ZombieSkater.getGameScreen().getInsideGameUI().delBrain();
					// The go banner only appears when a brain is still left after the deduction.
					if(ZombieSkater.getGameScreen().getInsideGameUI().getBrainNum()!=0){
						ZombieSkater.getGameScreen().wordsInGame.drawGoOnly();
					}
			}else{
				ZombieSkater.getGameScreen().getInsideGameUI().delBrain();
	
			}
		}
	}
	
	/**
	 * Moves lastCheckPoint to the checkpoint after the one it matches and reports whether that new
	 * one is the last. Matching compares int(lastCheckPoint.x*100) with the entry's int x. For
	 * checkpoints at x 100, 1500 and 3000, a last x of 15.0 matches index 1, moves to (30.0,
	 * y/100), and returns true since 1 == size-2. A last x equal to Var.ADJUST_boyPositionX, as
	 * set for the start point, jumps to index 1. With no match, lastCheckPoint stays unchanged and
	 * the result is false.
	 */
	private boolean getNextCheckPointPosition(){
		for(int i =0; i<checkPoint.size(); i++){
			if((int)(lastCheckPoint.x *100) == (int)checkPoint.get(i).getX() && i<checkPoint.size()-1){				
				lastCheckPoint.set(checkPoint.get(i+1).getX()/100,
						checkPoint.get(i+1).getY()/100);				
				if(i==checkPoint.size()-2)
					return true;
				else
					break;
			}
			if(lastCheckPoint.x == Var.ADJUST_boyPositionX){
				
				lastCheckPoint.set(checkPoint.get(1).getX()/100,
						checkPoint.get(1).getY()/100);
				// Jumping from the start lands on the level end only when the map has just two
				// checkpoints.
				return checkPoint.size() == 2;
			}
		}
		return false;
	}
	
	public void resetToNextCheckPointPassThrough(){
		// restartCurrentLevel runs first because it refills the checkPoint list that
		// getNextCheckPointPosition searches.
		this.restartCurrentLevel();
		boolean isLevelEnd=getNextCheckPointPosition();
		// Uses the advanced checkpoint, so the window and cursors skip straight to it.
		positionLeft = 100*(lastCheckPoint.x - 0.5f);
		this.resetIndex();
	
		if(!isLevelEnd){// this is not the end of the level, we will continue the level
			// reset Boy state back to ready and reset boy position to last check point
			ZombieSkater.getGameScreen().boy.clearStates();
			ZombieSkater.getGameScreen().boy.setBoyState(Boy.START);
			ZombieSkater.getGameScreen().boy.setBoyPosition(
					new Vector2(lastCheckPoint.x, lastCheckPoint.y+ 0.4f));
			ZombieSkater.getGameScreen().restartBG();
			// reset boy's directXY speed back to 0, make sure it cannot be
			// affected
			ZombieSkater.getGameScreen().boy.setBoySpeedNow(0, 0);

			// reset boy related sound, the spining sound and flying  sound
			ZombieSkater.getGameScreen().boy.setAngule(0);
			ZombieSkater.getGameScreen().boy.resetSound();
			
			// Counts are saved before resetNum clears them, so skipping ahead keeps what was
			// gathered so far.
			ZombieSkater.getGameScreen().getInsideGameUI().saveNums();
			// reset the gem num when restart the level
			ZombieSkater.getGameScreen().getInsideGameUI().resetNum();
			
			if(ZombieSkater.getGameScreen().getInsideGameUI().getBrainNum()!=0){
				ZombieSkater.getGameScreen().wordsInGame.drawGoOnly();
			}
		}else{//end of the level, show the level end screen
			// reset Boy state back to ready and reset boy position to last check point
			ZombieSkater.getGameScreen().boy.clearStates();
			ZombieSkater.getGameScreen().boy.setBoyState(Boy.START);
			ZombieSkater.getGameScreen().boy.setBoyPosition(
					new Vector2(lastCheckPoint.x, lastCheckPoint.y+ 0.4f));
			ZombieSkater.getGameScreen().restartBG();
			// reset boy's directXY speed back to 0, make sure it cannot be
			// affected
			ZombieSkater.getGameScreen().boy.setBoySpeedNow(0, 0);

			// reset boy related sound, the spining sound and flying  sound
			ZombieSkater.getGameScreen().boy.setAngule(0);
			ZombieSkater.getGameScreen().boy.resetSound();
			
			ZombieSkater.getGameScreen().getInsideGameUI().saveNums();
			// reset the gem num when restart the level
			ZombieSkater.getGameScreen().getInsideGameUI().resetNum();			
			// Both branches place the boy the same way; only this one shows the end screen, as a
			// pass.
			ZombieSkater.getGameScreen().showLevelEndScreen(true);			
				return;
		}		
	}

	/**
	 * Sends the boy back to lastCheckPoint without advancing it, and restores brains to full
	 * instead of deducting one.
	 */
	public void resetToCheckWhenDie(){
		// we reset the map back to the previous check point
		this.restartCurrentLevel();
		
		positionLeft = 100*(lastCheckPoint.x - 0.5f);
		this.resetIndex();
		
		ZombieSkater.getGameScreen().boy.clearStates();
		ZombieSkater.getGameScreen().boy.setBoyState(Boy.START);
		ZombieSkater.getGameScreen().boy.setBoyPosition(
				new Vector2(lastCheckPoint.x, lastCheckPoint.y+ 0.4f));
		ZombieSkater.getGameScreen().restartBG();
		// reset boy's directXY speed back to 0, make sure it cannot be
		// affected
		ZombieSkater.getGameScreen().boy.setBoySpeedNow(0, 0);

		// reset boy related sound, the spining sound and flying  sound
		ZombieSkater.getGameScreen().boy.setAngule(0);
		ZombieSkater.getGameScreen().boy.resetSound();
		
		// reset the gem num when restart the level
		ZombieSkater.getGameScreen().getInsideGameUI().resetNum();

		// restore the brain number to the full lives of this scene
		
		if(gameScene==1){
			ZombieSkater.getGameScreen().getInsideGameUI().brainNum.setNumber(Var.livesShort);
		}else{
			ZombieSkater.getGameScreen().getInsideGameUI().brainNum.setNumber(Var.lives);
		}
		if(ZombieSkater.getGameScreen().getInsideGameUI().getBrainNum()!=0){
			ZombieSkater.getGameScreen().wordsInGame.drawGoOnly();
		}
	}
	
	

	@Override
	public void draw() {
	
		// Recomputed every frame from boyPosition, so the value set by the reset methods only
		// matters for their own resetIndex call. Add, draw, remove order means an actor that
		// leaves the window is still drawn in that frame.
		positionLeft = boyPosition - Var.ADJUST_boyPositionX*100+100;
		this.addObjectsToCurrentScreen();
		this.getBatch().enableBlending();
		super.draw();
		this.removeObjectsFromCurrentScreen();


	}

	/**
	 * Each loop adds entries while their x is below positionLeft + Var.SCREENWIDTH and stops at
	 * the first one beyond it. Entries passed by a cursor are not added again until the cursor is
	 * set back.
	 */
	private void addObjectsToCurrentScreen() {

		// add road item to current screen
		while (roadIndex < road.size()
				&& road.get(roadIndex).getX() < positionLeft
						+ Var.SCREENWIDTH) {
			RoadActor actor = PoolManager.allocRoad(gameScene,
					NameManager.getIdByName(road.get(roadIndex).getName()));
			// A zero leftBottomY keeps the pooled actor's height. Otherwise height is (1 - value)
			// * Var.roadHeight, so 0.25 gives 0.75 of the road height.
			if (road.get(roadIndex).getLeftBottomY() != 0) {
				actor.setHeight((1 - road.get(roadIndex).getLeftBottomY()) * Var.roadHeight);
			}
			actor.setPosition(road.get(roadIndex).getX(), road
					.get(roadIndex).getY());
			roadGroup.addActor(actor);
			roadIndex++;
		}

		// add railing item to current screen
		while (railingIndex < railing.size()
				&& railing.get(railingIndex).getX() < positionLeft
						+ Var.SCREENWIDTH) {
			RailingDoodleActor image = PoolManager
					.allocRailingDoodle(gameScene, NameManager.getIdByName(railing
							.get(railingIndex).getName()));
			image.setPosition(railing.get(railingIndex).getX(), railing.get(railingIndex).getY());
			railingGroup.addActor(image);
			railingIndex++;
		}

		while (railingTopIndex < railingTop.size() && railingTop.get(railingTopIndex).getX() < positionLeft + Var.SCREENWIDTH) {
			RailingDoodleActor image = PoolManager.allocRailingDoodle(gameScene,
					NameManager.getIdByName(railingTop.get(railingTopIndex)
							.getName()));
			image.setPosition(railingTop.get(railingTopIndex).getX(), 
					railingTop.get(railingTopIndex).getY());
			railingTopGroup.addActor(image);
			railingTopIndex++;
		}

		// add block item to current screen
		while (blockIndex < block.size()
				&& block.get(blockIndex).getX() < positionLeft + Var.SCREENWIDTH) {
			BlockActor blockActor = PoolManager.allocBlock(gameScene,
					NameManager.getIdByName(block.get(blockIndex)
							.getName()));
			blockActor.setPosition(block.get(blockIndex).getX(),
					block.get(blockIndex).getY());
			blockGroup.addActor(blockActor);
			blockIndex++;
		}

		while (blockBottomIndex < blockBottom.size() && blockBottom.get(blockBottomIndex).getX() < positionLeft + Var.SCREENWIDTH) {
			BlockActor blockActor = PoolManager.allocBlock(gameScene,
					NameManager.getIdByName(blockBottom.get(blockBottomIndex)
							.getName()));
			blockActor.setPosition(blockBottom.get(blockBottomIndex).getX(),
					blockBottom.get(blockBottomIndex).getY());
			blockBottomGroup.addActor(blockActor);
			blockBottomIndex++;
		}

		while (coinIndex < coin.size()
				&& coin.get(coinIndex).getX() < positionLeft
						+ Var.SCREENWIDTH) {
			CoinActor coins = PoolManager.allocCoin();
			// Coins are lowered by coinWidth from their map y.
			coins.setPosition(coin.get(coinIndex).getX(), coin.get(coinIndex)
					.getY()
					- PoolManager.coinWidth);			
			coinGroup.addActor(coins);	
			coinIndex++;
		}
		
		while (allLevelIndex < allLevel.size() && allLevel.get(allLevelIndex).getX() < positionLeft + Var.SCREENWIDTH) {
			AllLevelsActor allLevelActor = PoolManager.allocAllLevelItem(NameManager.getIdByName(allLevel.get(allLevelIndex).getName()));
			allLevelActor.setPosition(allLevel.get(allLevelIndex).getX(), allLevel.get(allLevelIndex).getY());
			allLevelGroup.addActor(allLevelActor);
			allLevelIndex++;
		}

		while (checkPointIndex < checkPoint.size()
				&& checkPoint.get(checkPointIndex).getX() < positionLeft
						+ Var.SCREENWIDTH) {
			CheckPointActor checkP = PoolManager.allocCheckPoint(NameManager.getIdByName(checkPoint.get(checkPointIndex).getName()));
			// Each checkpoint placed becomes the one act watches for being reached, replacing any
			// earlier one.
			currentCheckPoint=checkP;
			checkP.setPosition(checkPoint.get(checkPointIndex).getX(), checkPoint.get(checkPointIndex).getY());
			if(checkPointIndex == 0){ // special situation of starting point, if checkpoint pass through this point, 
				// we need to reset position to the correct start point position
				checkP.setPosition(100*Var.ADJUST_boyPositionX, checkPoint.get(checkPointIndex).getY());
				// this line is so the mapmanager know when start from this point, it will start at this checkpoit even the
				// boy haven't reach close enough to it
				lastCheckPoint.set(checkP.getPosition());
				currentCheckPoint=null;
			}
			checkPointGroup.addActor(checkP);	
			checkPointIndex++;		
		}
		
		while (movingBlockIndex < movingBlock.size() && movingBlock.get(movingBlockIndex).getX() < positionLeft + Var.SCREENWIDTH) {
			MovingBlockActor moveB = PoolManager.allocmovingBlock(NameManager.getIdByName(movingBlock.get(movingBlockIndex).getName()));
			moveB.setPosition(movingBlock.get(movingBlockIndex).getX(), movingBlock.get(movingBlockIndex).getY());
			movingBlockGroup.addActor(moveB);
			movingBlockIndex++;
		}
		
		// The body adds one child, so it runs once per empty group. rd is 0 or 1, so the star
		// comes from one of the first two star entries at random.
		while(PreferenceSettings.isAddStarNeedShow() && starGroup.getChildren().size==0){			
			AllLevelsActor starT = PoolManager.allocAllLevelItem(Var.star);
			int rd= new Random().nextInt(2);
			starT.setPosition(star.get(rd).getX(),star.get(rd).getY());
			starGroup.addActor(starT);			
		}
		
	}

	/**
	 * An actor is released once x plus its kind's maximum width is left of positionLeft, and it
	 * goes back to its pool before leaving its group.
	 */
	private void removeObjectsFromCurrentScreen() {
		
		Array<Actor> tmp = roadGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get( i).getX() + PoolManager.maxRoadWidth < positionLeft) {
				PoolManager.releaseRoad((RoadActor) tmp.get( i));
				roadGroup.removeActor(tmp.get( i));
			}
		}
		
		tmp = railingGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get( i).getX() + PoolManager.maxRailDoodleWidth < positionLeft) {
				PoolManager.releaseRailingDoodle((RailingDoodleActor) tmp.get( i));
				railingGroup.removeActor(tmp.get( i));
			}
		}

		tmp = railingTopGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get( i).getX()
											+ PoolManager.maxRailDoodleWidth < positionLeft) {
				PoolManager.releaseRailingDoodle((RailingDoodleActor) tmp.get( i));
				railingTopGroup.removeActor(tmp.get( i));
			}
		}

		tmp = blockGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get( i).getX() + PoolManager.maxBlockWidth < positionLeft) {
				PoolManager.releaseBlock((BlockActor) tmp.get(i));
				blockGroup.removeActor(tmp.get( i));
			}
		}
		
		tmp = blockBottomGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get(i).getX() + PoolManager.maxBlockWidth < positionLeft) {
				PoolManager.releaseBlock((BlockActor) tmp.get(i));
				blockBottomGroup.removeActor(tmp.get( i));
			}
		}
	
		tmp = coinGroup.getChildren();
		for(int i =0; i<tmp.size;i++){
			// Coins use a fixed margin of 200 rather than a pool width.
			if(tmp.get(i).getX()+200 <positionLeft){
				PoolManager.releaseCoin((CoinActor)tmp.get(i));
				coinGroup.removeActor(tmp.get(i));
			}
		}
		
		tmp = allLevelGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get(i).getX() + PoolManager.maxAllLevelWidth < positionLeft) {
				PoolManager.releaseAllLevelItem((AllLevelsActor) tmp.get(i));
				allLevelGroup.removeActor(tmp.get( i));
			}
		}
		
		tmp = checkPointGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			// Checkpoints stay 800 units longer than other actors before release.
			if (tmp.get(i).getX() + PoolManager.maxCheckWidth < positionLeft -800) {
				PoolManager.releaseCheckPoint((CheckPointActor)tmp.get(i));
				checkPointGroup.removeActor(tmp.get( i));
			}
		}
		
		tmp = movingBlockGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			if (tmp.get(i).getX() + PoolManager.maxMovinBlockWidth < positionLeft) {
				PoolManager.releaseMovingBlock((MovingBlockActor)tmp.get(i));
				movingBlockGroup.removeActor(tmp.get( i));
			}
		}
	}

	/**
	 * Places each cursor past entries lying wholly left of positionLeft, so the next draw adds
	 * only entries that can still be seen. The thresholds match removeObjectsFromCurrentScreen,
	 * and positionLeft must already be set.
	 */
	private void resetIndex(){
	
		// reset road item to current screen
		roadIndex = 0;
		// Roads keep 100 more units behind the window than the other kinds.
		while (roadIndex < road.size() && road.get(roadIndex).getX() + PoolManager.maxRoadWidth < positionLeft
				- 100) {
			roadIndex++;
		}

		// reset railing item to current screen
		railingIndex = 0;
		while (railingIndex < railing.size() && railing.get(railingIndex).getX() + PoolManager.maxRailDoodleWidth < positionLeft) {
			railingIndex++;
		}

		railingTopIndex = 0;
		while (railingTopIndex < railingTop.size() && railingTop.get(railingTopIndex).getX() + PoolManager.maxRailDoodleWidth < positionLeft) {
			railingTopIndex++;
		}

		// reset block item to current screen
		blockIndex = 0;
		while (blockIndex < block.size() && block.get(blockIndex).getX() + PoolManager.maxBlockWidth < positionLeft) {
			blockIndex++;
		}
		

		// reset block Below item to current screen
		blockBottomIndex = 0;
		while (blockBottomIndex < blockBottom.size() && blockBottom.get(blockBottomIndex).getX() + PoolManager.maxBlockWidth < positionLeft) {
			blockBottomIndex++;
		}

		coinIndex = 0;
		while(coinIndex<coin.size()&& coin.get(coinIndex).getX()+PoolManager.coinWidth<positionLeft){
			coinIndex++;
		}
		
		allLevelIndex = 0;
		while(allLevelIndex<allLevel.size()&& allLevel.get(allLevelIndex).getX()+ PoolManager.maxAllLevelWidth <positionLeft){
			allLevelIndex++;
		}	

		checkPointIndex = 0;
		while(checkPointIndex<checkPoint.size() && checkPoint.get(checkPointIndex).getX()+PoolManager.maxCheckWidth <positionLeft){
			checkPointIndex++;
		}
		
		movingBlockIndex = 0;
		while(movingBlockIndex<movingBlock.size() && movingBlock.get(movingBlockIndex).getX()+PoolManager.maxMovinBlockWidth <positionLeft){
			movingBlockIndex++;
		}
		
	}
	/**
	 * Returns every actor to its pool before clearing each group, since clear only detaches them.
	 * It then empties the lists and runs dispatchObjects again from the current mapLoader, which
	 * also recomputes scorePassLine. lastCheckPoint is kept, which is what lets the reset methods
	 * return to it.
	 */
	public void restartCurrentLevel(){
		
		roadIndex = 0;
		railingIndex = 0;
		railingTopIndex = 0;
		blockIndex = 0;
		blockBottomIndex = 0;
		coinIndex =0;
		allLevelIndex=0;
		checkPointIndex=0;
		movingBlockIndex=0;
		positionLeft=0;
		scorePassLine =0;
		// Releasing runs first because getChildren gives the group's own array, which clear would
		// empty.
		Array<Actor> tmp = roadGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			PoolManager.releaseRoad((RoadActor) tmp.get( i));
		}
		roadGroup.clear();
		tmp=railingGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseRailingDoodle((RailingDoodleActor)tmp.get(i));
		}
		railingGroup.clear();
		
		tmp=railingTopGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseRailingDoodle((RailingDoodleActor)tmp.get(i));
		}
		railingTopGroup.clear();
		tmp=blockGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseBlock((BlockActor)tmp.get(i));
		}	
		blockGroup.clear();
		tmp=blockBottomGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseBlock((BlockActor)tmp.get(i));
		}
		blockBottomGroup.clear();
		
		tmp=movingBlockGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseMovingBlock((MovingBlockActor)tmp.get(i));
		}
		movingBlockGroup.clear();
		
		tmp=coinGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseCoin((CoinActor)tmp.get(i));
		}
		coinGroup.clear();
		
		tmp=checkPointGroup.getChildren();
		for(int i =0; i<tmp.size; i++){
			PoolManager.releaseCheckPoint((CheckPointActor) tmp.get(i));
		}
		checkPointGroup.clear();
		
		tmp=allLevelGroup.getChildren();
		for(int i =0; i<tmp.size; i++){
			PoolManager.releaseAllLevelItem((AllLevelsActor) tmp.get(i));
		}
		allLevelGroup.clear();
		
		tmp=starGroup.getChildren();
		for(int i =0;i<tmp.size;i++){
			PoolManager.releaseAllLevelItem((AllLevelsActor) tmp.get(i));
		}
		starGroup.clear();
		// The star list is refilled by dispatchObjects too, so a restart can show a star again.
		star.clear();
		
		road.clear();
		railing.clear();
		railingTop.clear();
		block.clear();
		blockBottom.clear();
		movingBlock.clear();
		coin.clear();
		checkPoint.clear();
		allLevel.clear();
		currentCheckPoint=null;
		dispatchObjects();

	}
	
	/**
	 * Only stored here; draw uses it on the next frame.
	 */
	public void updateBoyPositionX(float boyPositionX){
		this.boyPosition = boyPositionX;
	}
	
	/**
	 * Returns the live list, which restartCurrentLevel empties and refills.
	 */
	public ArrayList<FileFormat> getCheckPointList(){
		return checkPoint;
	}
	
	/**
	 * Same release and clearing as restartCurrentLevel, but the lists stay empty because
	 * dispatchObjects is not called.
	 */
	public void disposeAll(){
		roadIndex = 0;
		railingIndex = 0;
		railingTopIndex = 0;
		blockIndex = 0;
		blockBottomIndex = 0;
		coinIndex =0;
		allLevelIndex=0;
		checkPointIndex=0;
		movingBlockIndex=0;
		positionLeft=0;
		scorePassLine =0;
		Array<Actor> tmp = roadGroup.getChildren();
		for (int i = 0; i < tmp.size; i++) {
			PoolManager.releaseRoad((RoadActor) tmp.get( i));
		}
		roadGroup.clear();
		tmp=railingGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseRailingDoodle((RailingDoodleActor)tmp.get(i));
		}
		railingGroup.clear();
		
		tmp=railingTopGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseRailingDoodle((RailingDoodleActor)tmp.get(i));
		}
		railingTopGroup.clear();
		tmp=blockGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseBlock((BlockActor)tmp.get(i));
		}	
		blockGroup.clear();
		tmp=blockBottomGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseBlock((BlockActor)tmp.get(i));
		}
		blockBottomGroup.clear();
		
		tmp=movingBlockGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseMovingBlock((MovingBlockActor)tmp.get(i));
		}
		movingBlockGroup.clear();
		
		tmp=coinGroup.getChildren();
		for(int i=0;i<tmp.size;i++){
			PoolManager.releaseCoin((CoinActor)tmp.get(i));
		}
		coinGroup.clear();
		
		tmp=checkPointGroup.getChildren();
		for(int i =0; i<tmp.size; i++){
			PoolManager.releaseCheckPoint((CheckPointActor) tmp.get(i));
		}
		checkPointGroup.clear();
		
		tmp=allLevelGroup.getChildren();
		for(int i =0; i<tmp.size; i++){
			PoolManager.releaseAllLevelItem((AllLevelsActor) tmp.get(i));
		}
		allLevelGroup.clear();
		
		tmp=starGroup.getChildren();
		for(int i =0;i<tmp.size;i++){
			PoolManager.releaseAllLevelItem((AllLevelsActor) tmp.get(i));
		}
		starGroup.clear();
		star.clear();
		
		road.clear();
		railing.clear();
		railingTop.clear();
		block.clear();
		blockBottom.clear();
		movingBlock.clear();
		coin.clear();
		checkPoint.clear();
		allLevel.clear();
		currentCheckPoint=null;
	}
	
	/**
	 * mapLoader is replaced before restartCurrentLevel so the refill reads the new level. The old
	 * road model is disposed before a new one is built from the new chain data. disposeAll empties
	 * everything, so the restart releases nothing more and only dispatches.
	 */
	public void startNewLevel(int gameScene,int level){
		this.gameScene=gameScene;
		this.level=level;
		mapLoader =new MapLoader(gameScene,level);
		roadModel.dispose();
		roadModel= new RoadsByPoints(mapLoader.getChainData());
		disposeAll();
		this.restartCurrentLevel();
	}
	
	/**
	 * Returns the same live list as getCheckPointList.
	 */
	public final ArrayList<FileFormat> getCheckQueue(){
		return checkPoint;
	}
}
