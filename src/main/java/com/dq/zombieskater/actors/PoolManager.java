/*
 * Keeps one free list per actor kind, each a static head field chained through the actor's own
 * next field. Each alloc method pops the head, or constructs a new actor when the list is empty,
 * clears its link and calls init with the requested type. Each release method pushes the actor
 * back on the head and calls its release. clearPool drains every list and resets
 * CoinActor.coinNum. The class also runs power-up timers: the start methods set flags and timers
 * in Var and replay the player's flash animations, and coinAct counts the timers down each frame
 * and ends them.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.Gdx;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;

/**
 * 外部调用，用于对象池的创建以及清空
 **/
public class PoolManager {
	/** 小车道 **/
	public static RoadActor roadPool = null;
	public static float maxRoadWidth = 250;

	/** 障碍物 **/
	public static BlockActor blockPool = null;
	public static float maxBlockWidth = 600;

	/** 起降点 **/
	public static CheckPointActor checkPointPool = null;
	public static float maxCheckWidth = 150;

	/** 金币 **/
	public static CoinActor coinPool = null;
	public static float coinWidth = 0;

	/** doodle **/
	public static RailingDoodleActor railingDoodlePool = null;
	public static float maxRailDoodleWidth = 350;

	/** 道具 **/
	public static AllLevelsActor allLevelItemPool = null;
	public static float maxAllLevelWidth = 150;

	/** 可移动的砖块 **/
	public static MovingBlockActor movingBlockPool = null;
	public static float maxMovinBlockWidth = 100;

	/** background **/
	public static BackGroundActor backgroundPool = null;
	public static float maxBackGroundWidth = 250;

	/**
	 * Drains all eight free lists; actors currently handed out by an alloc method are on no list,
	 * so they are not touched here.
	 */
	public static void clearPool() {
		clearRoad();
		clearBlock();
		clearCheckPoint();
		clearCoin();
		clearRailingDoodle();
		clearAllLevelItem();
		clearMovingBlock();
		clearBackGround();
	}

	/**
	 * 道路对象池
	 **/
	public static RoadActor allocRoad(int level, int roadType) {
		// 没有则创建一个
		RoadActor road = PoolManager.roadPool == null ? new RoadActor()
				: PoolManager.roadPool;
		// The head moves on only when an actor was taken from the list; when a new actor was
		// constructed, the empty list stays null.
		if (PoolManager.roadPool != null) {
			PoolManager.roadPool = PoolManager.roadPool.next;
		}
		// Cuts the link into the rest of the free list, so the returned actor no longer points at
		// pooled actors.
		road.next = null;
		road.init(level, roadType);
		return road;
	}

	public static void releaseRoad(RoadActor road) {
		// Pushes onto the head, so the most recently released road is the first one handed out
		// again (last in, first out).
		road.next = roadPool;
		PoolManager.roadPool = road;
		// RoadActor.release hides the image, marks it released and sets type to -1; it does not
		// remove the actor from whatever stage holds it.
		road.release();
	}

	private static void clearRoad() {
		// Pops and releases one entry per pass; the loop ends with the head at null and no pooled
		// road still referenced from here.
		while (roadPool != null) {
			RoadActor tmp = roadPool;
			roadPool = roadPool.next;
			tmp.release();
		}
	}

	/**
	 * 障碍物
	 **/
	public static BlockActor allocBlock(int level, int blockType) {
		// 没有对象则创建一个
		BlockActor block = PoolManager.blockPool == null ? new BlockActor()
				: PoolManager.blockPool;
		// Same pop-or-create pattern as allocRoad; the other alloc methods below follow it as
		// well.
		if (PoolManager.blockPool != null) {
			PoolManager.blockPool = PoolManager.blockPool.next;
		}
		block.next = null;
		block.init(level, blockType);
		return block;
	}

	public static void releaseBlock(BlockActor block) {
		block.next = blockPool;
		PoolManager.blockPool = block;
		block.release();
	}

	private static void clearBlock() {
		while (blockPool != null) {
			BlockActor tmp = blockPool;
			blockPool = blockPool.next;
			tmp.release();
		}
	}

	/**
	 * 关卡起降地点
	 **/
	public static CheckPointActor allocCheckPoint(int checkPointType) {
		// 没有则新建一个
		CheckPointActor checkPoint = PoolManager.checkPointPool == null ? new CheckPointActor()
				: PoolManager.checkPointPool;
		if (PoolManager.checkPointPool != null) {
			PoolManager.checkPointPool = PoolManager.checkPointPool.next;
		}
		checkPoint.next = null;
		checkPoint.init(checkPointType);
		return checkPoint;
	}

	public static void releaseCheckPoint(CheckPointActor checkPoint) {
		checkPoint.next = checkPointPool;
		PoolManager.checkPointPool = checkPoint;
		checkPoint.release();
	}

	private static void clearCheckPoint() {
		while (checkPointPool != null) {
			CheckPointActor tmp = checkPointPool;
			checkPointPool = checkPointPool.next;
			tmp.release();
		}
	}

	/**
	 * 金币对象池
	 **/
	public static CoinActor allocCoin() {
		// 没有则创建一个
		CoinActor coin = PoolManager.coinPool == null ? new CoinActor()
				: PoolManager.coinPool;
		if (PoolManager.coinPool != null) {
			PoolManager.coinPool = PoolManager.coinPool.next;
		}
		coin.next = null;
		coin.init();
		return coin;
	}

	public static void releaseCoin(CoinActor coin) {
		coin.next = coinPool;
		PoolManager.coinPool = coin;
		coin.release();
	}

	/**
	 * 角色身上的道具 (各种异能)：开启磁铁
	 **/
	public static void startAbsorb() {
		// Refills the magnet timer to its full length on every call, so a pickup while the magnet
		// is already running restarts the countdown rather than adding time.
		Var.startAbsorb = true;
		Var.currentAbsorbTime = Var.absorbTime;

		ZombieSkater.getGameScreen().boy.replayIronFlash();
	}

	/**
	 * 开启穿越障碍物
	 **/
	public static void startIgnore() {
		// 更改boydata中的属性
		Var.startTeleportation = true;
		// 播放动画
		ZombieSkater.getGameScreen().boy.replayIgnoreFlash();
		//让角色穿过砖块
		ZombieSkater.getGameScreen().boy.setBoyIgnoreBlocks();
	}

	public static void endIgnore() {
		// The flag guard makes repeated calls harmless: collisions with blocks are restored only
		// once, when teleportation was actually active.
		if (Var.startTeleportation) {
			Var.startTeleportation = false;
			ZombieSkater.getGameScreen().boy.setBoyCollideWithBlocks();
		}
	}

	public static void startPassthrough() {
		Var.startPassthrough = true;
		Var.passThroughCurrentTime = Var.passThroughTime;

		// Stops the player before the pass-through animation starts.
		ZombieSkater.getGameScreen().boy.setBoySpeedNow(0, 0);
		// 播放动画
		ZombieSkater.getGameScreen().boy.replayPassThroughFlash();
	}

	/**
	 * 更新磁铁与飞越道具的剩余时间，到时后结束
	 **/
	public static void coinAct(float timeDelta) {
		// Both timers are reduced by Gdx.graphics.getDeltaTime(). If absorbTime were 5 seconds at
		// a steady 60 frames per second, about 300 calls would pass before the timer drops below
		// zero.
		if (Var.startAbsorb) {
			// 减少时间
			Var.currentAbsorbTime -= Gdx.graphics.getDeltaTime();
			// 到时后结束磁铁功能
			if (Var.currentAbsorbTime < 0) {
				// The magnet ends only once the timer is strictly below zero, and the timer is
				// refilled to absorbTime at the same time.
				Var.startAbsorb = false;
				Var.currentAbsorbTime = Var.absorbTime;
			}
		}

		if (Var.startPassthrough) {
			Var.passThroughCurrentTime -= Gdx.graphics.getDeltaTime();
			// Unlike the magnet, pass-through also ends when the timer lands exactly on zero.
			if (Var.passThroughCurrentTime <= 0) {
				Var.passThroughCurrentTime = Var.passThroughTime;
				
				//重新设置角色下一个flag的坐标
				ZombieSkater.getGameScreen().getMapManagerByPool().resetToNextCheckPointPassThrough();
				
				// The flag is cleared only after resetToNextCheckPointPassThrough returns, so
				// Var.startPassthrough still reads true during that call.
				Var.startPassthrough = false;
			}
		}
	}

	private static void clearCoin() {
		while (coinPool != null) {
			CoinActor tmp = coinPool;
			coinPool = coinPool.next;
			tmp.release();
		}
		// The live coin counter on CoinActor is reset whenever the coin pool is cleared.
		CoinActor.coinNum = 0;
	}

	/**
	 * 栏杆与装饰 对象池
	 **/
	public static RailingDoodleActor allocRailingDoodle(int level,
			int RailingDoodleType) {
		// 没有则创建一个
		RailingDoodleActor railingDoodle = PoolManager.railingDoodlePool == null ? new RailingDoodleActor()
				: PoolManager.railingDoodlePool;
		if (PoolManager.railingDoodlePool != null) {
			PoolManager.railingDoodlePool = PoolManager.railingDoodlePool.next;
		}
		railingDoodle.next = null;
		railingDoodle.init(level, RailingDoodleType);
		return railingDoodle;
	}

	public static void releaseRailingDoodle(RailingDoodleActor railingDoodle) {
		railingDoodle.next = railingDoodlePool;
		PoolManager.railingDoodlePool = railingDoodle;
		railingDoodle.release();
	}

	private static void clearRailingDoodle() {
		while (railingDoodlePool != null) {
			RailingDoodleActor tmp = railingDoodlePool;
			railingDoodlePool = railingDoodlePool.next;
			tmp.release();
		}
	}

	/**
	 * 道具 对象池
	 **/
	public static AllLevelsActor allocAllLevelItem(int AllLevelItemType) {
		AllLevelsActor allLevelItem = PoolManager.allLevelItemPool == null ? new AllLevelsActor()
				: PoolManager.allLevelItemPool;
		if (PoolManager.allLevelItemPool != null) {
			PoolManager.allLevelItemPool = PoolManager.allLevelItemPool.next;
		}
		allLevelItem.next = null;
		allLevelItem.init(AllLevelItemType);
		return allLevelItem;
	}

	public static void releaseAllLevelItem(AllLevelsActor allLevelItem) {
		allLevelItem.next = allLevelItemPool;
		PoolManager.allLevelItemPool = allLevelItem;
		allLevelItem.release();
	}

	private static void clearAllLevelItem() {
		while (allLevelItemPool != null) {
			AllLevelsActor tmp = allLevelItemPool;
			allLevelItemPool = allLevelItemPool.next;
			tmp.release();
		}
	}

	/**
	 * 可移动的砖块道具
	 **/
	public static MovingBlockActor allocmovingBlock(int movingBlockType) {
		// 没有则创建一个
		MovingBlockActor movingBlocking = PoolManager.movingBlockPool == null ? new MovingBlockActor()
				: PoolManager.movingBlockPool;
		if (PoolManager.movingBlockPool != null) {
			PoolManager.movingBlockPool = PoolManager.movingBlockPool.next;
		}
		movingBlocking.next = null;
		movingBlocking.init(movingBlockType);
		return movingBlocking;
	}

	public static void releaseMovingBlock(MovingBlockActor movingBlocking) {
		movingBlocking.next = movingBlockPool;
		PoolManager.movingBlockPool = movingBlocking;
		movingBlocking.release();
	}

	private static void clearMovingBlock() {
		while (movingBlockPool != null) {
			MovingBlockActor tmp = movingBlockPool;
			movingBlockPool = movingBlockPool.next;
			tmp.release();
		}
	}

	/**
	 * 背景 对象池
	 **/
	public static BackGroundActor allocBackGround(int level, int backGroundType) {
		// 没有则创建一个
		BackGroundActor backGround = PoolManager.backgroundPool == null ? new BackGroundActor()
				: PoolManager.backgroundPool;
		if (PoolManager.backgroundPool != null) {
			PoolManager.backgroundPool = PoolManager.backgroundPool.next;
		}
		backGround.next = null;
		backGround.init(level, backGroundType);
		return backGround;
	}

	public static void releaseBackGround(BackGroundActor backGround) {
		backGround.next = backgroundPool;
		PoolManager.backgroundPool = backGround;
		backGround.release();
	}

	private static void clearBackGround() {
		while (backgroundPool != null) {
			BackGroundActor tmp = backgroundPool;
			backgroundPool = backgroundPool.next;
			tmp.release();
		}
	}
}
