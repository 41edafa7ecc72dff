/*
 * Keeps one shared static AssetManager that queues texture atlases and audio for the loading
 * screen, the menu, each level and the sound set, and later releases them. initParams must run
 * before any load method, because every one of them uses manager. The load methods only queue
 * files. The assets become usable only after the manager's update or finishLoading has been driven
 * to completion elsewhere. loadMenu and loadLevel both first drop every level and background
 * atlas, so at most one level's pair stays resident. disposeResource tears down the manager, the
 * music fields and the SoundManager fields that these methods share.
 */
package com.dq.zombieskater.com.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dq.zombieskater.manager.SoundManager;

public class Assets extends AssetManager {
	/**
	 * Null until initParams runs and again after disposeResource, so any load call outside that
	 * window fails on a null reference.
	 */
	public static AssetManager manager;
	public static Music music;
	public static Music musicInGame;
	private static TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();

	private static void setParameter() {
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
	}

	/**
	 * Creates a fresh manager, so calling it again leaves the previous manager and its assets
	 * undisposed unless disposeResource ran first.
	 */
	public static void initParams() {
		manager = new AssetManager();
		SoundManager.initSoundManagerDelayPlay();
	}

	/**
	 * Queues only the skin atlas used to draw the loading screen itself, so it can appear while
	 * the larger sets load.
	 */
	public static void loadLoading() {
		setParameter();
		manager.load("pic/uiskin.atlas", TextureAtlas.class);
	}

	/**
	 * The isLoaded guard avoids a second load call, which in AssetManager would raise the atlas's
	 * reference count and keep it alive through a later single unload.
	 */
	public static void loadMenu() {
		unloadLevel();
		if (!manager.isLoaded("pic/menu.atlas", TextureAtlas.class)) {
			manager.load("pic/menu.atlas", TextureAtlas.class);
		}
	}

	/**
	 * Each atlas is unloaded only if present, so this is harmless when no level has been loaded
	 * yet.
	 */
	private static void unloadLevel() {
		if (manager.isLoaded("pic/level1.atlas", TextureAtlas.class)) {
			manager.unload("pic/level1.atlas");
		}
		if (manager.isLoaded("pic/background1.atlas", TextureAtlas.class)) {
			manager.unload("pic/background1.atlas");
		}
		if (manager.isLoaded("pic/level2.atlas", TextureAtlas.class)) {
			manager.unload("pic/level2.atlas");
		}
		if (manager.isLoaded("pic/background2.atlas", TextureAtlas.class)) {
			manager.unload("pic/background2.atlas");
		}
		if (manager.isLoaded("pic/level3.atlas", TextureAtlas.class)) {
			manager.unload("pic/level3.atlas");
		}
		if (manager.isLoaded("pic/background3.atlas", TextureAtlas.class)) {
			manager.unload("pic/background3.atlas");
		}
	}

	private static void unloadMenu() {
	}

	/**
	 * Every level gets the game UI, flash and bunny atlases, plus its own level and background
	 * pair; for example level 2 adds level2.atlas and background2.atlas, and any value outside 1
	 * to 3 loads only the shared atlases.
	 */
	public static void loadLevel(int level) {
		unloadMenu();
		// Clearing all level atlases before loading means switching from level 1 to level 3 frees
		// level1 and background1 first.
		unloadLevel();
		if (!manager.isLoaded("pic/gameUI2.atlas", TextureAtlas.class)) {
			manager.load("pic/gameUI2.atlas", TextureAtlas.class);
		}
		if (!manager.isLoaded("pic/flashAnimation", TextureAtlas.class)) {
			manager.load("pic/flashAnimation", TextureAtlas.class);
		}
		if (!manager.isLoaded("pic/bunny2.atlas", TextureAtlas.class)) {
			manager.load("pic/bunny2.atlas", TextureAtlas.class);
		}
		if (!manager.isLoaded("pic/bunny3.atlas", TextureAtlas.class)) {
			manager.load("pic/bunny3.atlas", TextureAtlas.class);
		}
		if (!manager.isLoaded("pic/bunny4.atlas", TextureAtlas.class)) {
			manager.load("pic/bunny4.atlas", TextureAtlas.class);
		}
		if (!manager.isLoaded("pic/bunny5.atlas", TextureAtlas.class)) {
			manager.load("pic/bunny5.atlas", TextureAtlas.class);
		}
		switch (level) {
		case 1:
			if (!manager.isLoaded("pic/level1.atlas", TextureAtlas.class)) {
				manager.load("pic/level1.atlas", TextureAtlas.class);
			}
			if (!manager.isLoaded("pic/background1.atlas", TextureAtlas.class)) {
				manager.load("pic/background1.atlas", TextureAtlas.class);
			}
			break;
		case 2:
			if (!manager.isLoaded("pic/level2.atlas", TextureAtlas.class)) {
				manager.load("pic/level2.atlas", TextureAtlas.class);
			}
			if (!manager.isLoaded("pic/background2.atlas", TextureAtlas.class)) {
				manager.load("pic/background2.atlas", TextureAtlas.class);
			}
			break;
		case 3:
			if (!manager.isLoaded("pic/level3.atlas", TextureAtlas.class)) {
				manager.load("pic/level3.atlas", TextureAtlas.class);
			}
			if (!manager.isLoaded("pic/background3.atlas", TextureAtlas.class)) {
				manager.load("pic/background3.atlas", TextureAtlas.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Background tracks are queued as Music, which streams, while short effects are queued as
	 * Sound, which is held in memory; nothing here checks whether they were already queued.
	 */
	public static void loadSound() {
		manager.load("sound/menubg.ogg", Music.class);
		manager.load("sound/forestbg.ogg", Music.class);
		manager.load("sound/desertbg.ogg", Music.class);
		manager.load("sound/snowbg.ogg", Music.class);

		manager.load("sound/button1.ogg", Sound.class);
		manager.load("sound/button2.ogg", Sound.class);

		manager.load("sound/carrot.ogg", Sound.class);
		manager.load("sound/checkpoint.ogg", Sound.class);
		manager.load("sound/cup.ogg", Sound.class);
		manager.load("sound/dead.ogg", Sound.class);
		manager.load("sound/fail.ogg", Sound.class);
		manager.load("sound/friction.ogg", Sound.class);
		manager.load("sound/jump1.ogg", Sound.class);
		manager.load("sound/jump2.ogg", Sound.class);
		manager.load("sound/onrail.ogg", Sound.class);
		manager.load("sound/victory.ogg", Sound.class);
		manager.load("sound/victoryflash.ogg", Sound.class);
		manager.load("sound/victoryflash2.ogg", Sound.class);
		manager.load("sound/animalrun.ogg", Sound.class);
		manager.load("sound/animalrun2.ogg", Sound.class);

		manager.load("sound/stone.ogg", Sound.class);
		manager.load("sound/stone2.ogg", Sound.class);
		manager.load("sound/bird.ogg", Sound.class);
	}

	/**
	 * Each field is nulled after release, so a second call does nothing, and loading again needs a
	 * new initParams call.
	 */
	public static void disposeResource() {
		if (manager != null) {
			// Disposing the manager also disposes every asset it loaded, including the queued
			// music and sounds.
			manager.dispose();
			manager = null;
		}

		if (music != null) {
			music.dispose();
			music = null;
		}
		if (musicInGame != null) {
			musicInGame.dispose();
			musicInGame = null;
		}

		if (SoundManager.gameBG != null) {
			SoundManager.gameBG.dispose();
			SoundManager.gameBG = null;
		}
		if (SoundManager.delayPlay != null) {
			SoundManager.delayPlay.clear();
			SoundManager.delayPlay = null;
		}
	}
}
