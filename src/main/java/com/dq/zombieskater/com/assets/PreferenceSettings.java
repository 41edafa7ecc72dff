/*
 * Stores the player's settings and progress in one libGDX Preferences file: sound and music
 * toggles, the carrot total, consumable item counts, unlocked levels per scene, and per-level
 * flags and best scores. load writes defaults once, guarded by the firstTimeCreate flag. Nearly
 * every setter writes and flushes straight away, so changes reach storage without a separate save
 * step. Per-level values share keys built by updateKeyName with a suffix such as "coin" or
 * "bestscore".
 */
package com.dq.zombieskater.com.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferenceSettings {
	public static final String file = ".setting";
	/**
	 * Initialised when the class loads, so the class must not be touched before Gdx.app exists.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(file);

	public static void load() {
		try {
			// getBoolean yields false for a missing key, so defaults are written only when the
			// flag is absent, and existing progress is never overwritten.
			if (!prefs.getBoolean("firstTimeCreate")) {// 第一次安装
				prefs.putBoolean("soundEnabled", true);
				prefs.putBoolean("musicEnabled", true);
				prefs.putInteger("suiteNum", 0);
				prefs.putInteger("checkPoints", 3);

				// Each scene value counts unlocked levels, so scene 1 starts with one level open,
				// and 0 keeps scenes 2 and 3 locked.
				prefs.putInteger("scene1", 1);
				prefs.putInteger("scene2", 0);
				prefs.putInteger("scene3", 0);

				prefs.putInteger("carrotsAll", 0);
				prefs.putInteger("iron", 7);
				prefs.putInteger("ignore", 5);
				prefs.putInteger("passthrough", 3);
				prefs.putInteger("addStar", 3);

				// isPurchased
				prefs.putBoolean("suite0", true);

				prefs.putBoolean("adFree", false);
				prefs.putBoolean("firstTimeCreate", true);
				flush();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void save() {

	}

	/**
	 * Only this wrapper catches flush errors; setters that call prefs.flush() directly let them
	 * propagate.
	 */
	public static void flush() {
		try {
			prefs.flush();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getRateState(){
		return prefs.getBoolean("ratestate");
	}
	public static void setRateState(boolean rateState){
		prefs.putBoolean("ratestate",rateState);
		prefs.flush();
		
	}

	public static int getCarrotsAll() {
		return prefs.getInteger("carrotsAll");
	}

	/**
	 * There is no bound check, so a negative score subtracts and can take the total below zero.
	 */
	public static void updateCarrots(int score) {
		prefs.putInteger("carrotsAll", prefs.getInteger("carrotsAll") + score);
		prefs.flush();
	}

	public static boolean getIsSuiteBought(int index) {
		// Keys take the form "suite" plus the index, for example "suite2"; only suite0 is true by
		// default.
		return prefs.getBoolean("suite" + index);
	}

	public static void updateSuiteBought(int index) {
		prefs.putBoolean("suite" + index, true);
		prefs.flush();
	}

	public static int getSuiteNum() {
		return prefs.getInteger("suiteNum");
	}

	public static void setSuiteNum(int i) {
		prefs.putInteger("suiteNum", i);
		prefs.flush();
	}

	// iron desc:消耗品，道具
	public static int getIron() {
		return prefs.getInteger("iron");
	}

	public static boolean isAdFree() {
		return prefs.getBoolean("adFree");
	}

	public static boolean isRemindShow(int i) {
		return prefs.getBoolean("remind" + i);
	}

	public static void updateRemindShow(int i) {
		prefs.putBoolean("remind" + i, true);
		prefs.flush();
	}

	public static void updateAdFree() {
		prefs.putBoolean("adFree", true);
		prefs.flush();
	}

	public static int getIgnore() {
		return prefs.getInteger("ignore");
	}

	public static int getPassThrough() {
		return prefs.getInteger("passthrough");
	}

	public static void addIron() {
		prefs.putInteger("iron", prefs.getInteger("iron") + 1);
		prefs.flush();
	}

	/**
	 * There is no floor at zero, so callers must check getIron first; the same holds for
	 * consumeIgnore and consumePassThrough.
	 */
	public static void consumeIron() {
		prefs.putInteger("iron", prefs.getInteger("iron") - 1);
		prefs.flush();
	}

	public static void addIgnore() {
		prefs.putInteger("ignore", prefs.getInteger("ignore") + 1);
		prefs.flush();
	}

	public static void consumeIgnore() {
		prefs.putInteger("ignore", prefs.getInteger("ignore") - 1);
		prefs.flush();
	}

	public static void addPassThrough() {
		prefs.putInteger("passthrough", prefs.getInteger("passthrough") + 1);
		prefs.flush();
	}

	public static void consumePassThrough() {
		prefs.putInteger("passthrough", prefs.getInteger("passthrough") - 1);
		prefs.flush();
	}

	public static boolean isHelpShowed() {
		return prefs.getBoolean("helpShow");
	}

	public static void updateHelpShow() {
		prefs.putBoolean("helpShow", true);
		flush();
	}

	/**
	 * The counter cycles 0 to 4 through updateAddStar. It starts at 3, so the first update makes
	 * it 4 and this returns true, and the next wraps it to 0.
	 */
	public static boolean isAddStarNeedShow() {
		return 4 == prefs.getInteger("addStar");
	}

	public static void updateAddStar() {
		prefs.putInteger("addStar", (prefs.getInteger("addStar") + 1) % 5);
		flush();
	}

	public static void setSoundEnabled(boolean soundEnabled) {
		prefs.putBoolean("soundEnabled", soundEnabled);
		prefs.flush();
	}

	public static boolean getSoundEnabled() {
		return prefs.getBoolean("soundEnabled");

	}

	public static boolean getMusicEnabled() {
		return prefs.getBoolean("musicEnabled");
	}

	public static void setMusicEnabled(boolean music) {
		prefs.putBoolean("musicEnabled", music);
		prefs.flush();
	}

	public static int getCheckPoints() {
		return prefs.getInteger("checkPoints");
	}

	public static void addCheckPoint() {
		prefs.putInteger("checkPoints", prefs.getInteger("checkPoints") + 1);
		prefs.flush();
	}

	public static void addCheckPoint(int checkPoints) {
		prefs.putInteger("checkPoints", prefs.getInteger("checkPoints") + checkPoints);
		prefs.flush();
	}

	public static boolean getIsNew(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "new";
		return prefs.getBoolean(data);
	}

	/**
	 * It writes and flushes only when the flag changes, so repeated calls cost no extra disk
	 * writes; updateCoin, updateCup and updateNoSlam follow the same pattern.
	 */
	public static void updateIsNew(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "new";
		if (!prefs.getBoolean(data)) {
			prefs.putBoolean(data, true);
			flush();
		}
	}

	/**
	 * When Var.useLock is off, every scene reports the full Var.LEVELS_PER_SCENE as unlocked.
	 */
	public static int getLevel(int scene) {
		if (!Var.useLock) {
			return Var.LEVELS_PER_SCENE;
		}
		return prefs.getInteger("scene" + scene);
	}

	public static boolean getCoin(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "coin";
		return prefs.getBoolean(data);
	}

	public static boolean getCup(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "cup";
		return prefs.getBoolean(data);
	}

	public static boolean getNoSlam(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "noslam";
		return prefs.getBoolean(data);
	}

	/**
	 * Returns 0 for a level never scored, since getLong defaults to 0.
	 */
	public static long getBestScore(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "bestscore";
		return prefs.getLong(data);
	}

	public static void updateCheckPoints(int deltaScore) {
		prefs.putInteger("checkPoints", prefs.getInteger("checkPoints") + deltaScore);
		prefs.flush();
	}

	public static void updateCoin(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "coin";
		if (!prefs.getBoolean(data)) {
			prefs.putBoolean(data, true);
			flush();
		}
	}

	public static void updateCup(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "cup";
		if (!prefs.getBoolean(data)) {
			prefs.putBoolean(data, true);
			flush();
		}
	}

	public static void updateNoSlam(int scene, int level) {
		String data = updateKeyName(scene, level);
		data += "noslam";
		if (!prefs.getBoolean(data)) {
			prefs.putBoolean(data, true);
			flush();
		}
	}

	/**
	 * Only a higher score is stored: with 1200 saved, a run of 900 writes nothing, while 1500
	 * replaces it.
	 */
	public static void updateBestScore(int scene, int level, long score) {
		String data = updateKeyName(scene, level);
		data += "bestscore";
		if (prefs.getLong(data) < score) {
			prefs.putLong(data, score);
			flush();
		}
	}

	/**
	 * The word "level" separates the two numbers, so scene 1 level 12 gives "scene1level12" and
	 * scene 11 level 2 gives "scene11level2".
	 */
	private static String updateKeyName(int scene, int level) {
		String result = "scene" + scene;
		result += "level" + level;
		return result;
	}

	/**
	 * Raising scene 1 from 12 to 13 opens scene 2 at one level, but only if scene 2 is still 0, so
	 * replays never reset its progress; scene 3 has no following scene to open.
	 */
	public static void addLevel(int scene) {

		switch (scene) {
		case 1:
			int tmp = prefs.getInteger("scene1");
			prefs.putInteger("scene1", tmp + 1);
			if (tmp + 1 >= 13) {
				if (prefs.getInteger("scene2") == 0) {
					prefs.putInteger("scene2", 1);
				}
			}
			break;
		case 2:
			int tmp2 = prefs.getInteger("scene2");
			prefs.putInteger("scene2", tmp2 + 1);
			if (tmp2 + 1 >= 13) {
				if (prefs.getInteger("scene3") == 0) {
					prefs.putInteger("scene3", 1);
				}
			}
			break;
		case 3:
			prefs.putInteger("scene3", prefs.getInteger("scene3") + 1);
			break;
		default:
			break;
		}

		prefs.flush();
	}

	public static void purchaseCarrots(int carrots) {
		prefs.putInteger("carrotsAll", prefs.getInteger("carrotsAll") + carrots);
		prefs.flush();
	}

	/**
	 * Applies the same threshold of 13 to the stored counts without adding a level, which opens a
	 * scene whose predecessor already qualifies.
	 */
	public static void updateOldVersionLock() {

		if (prefs.getInteger("scene1") >= 13) {
			if (prefs.getInteger("scene2") == 0) {
				prefs.putInteger("scene2", 1);
			}
		}
		if (prefs.getInteger("scene2") >= 13) {
			if (prefs.getInteger("scene3") == 0) {
				prefs.putInteger("scene3", 1);
			}
		}
		prefs.flush();
	}
}
