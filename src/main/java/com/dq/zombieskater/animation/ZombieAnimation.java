/*
 * Builds and hands out animation players from one lazily created shared instance, using the
 * Animation and FlashPlayer classes. Construction registers every animation resource with
 * Animation, then prebuilds seven players on the main atlas. getPlayer picks an atlas from the
 * stored suite number. Depending on the requested Var.ZombieFlash, it then builds a fresh
 * suite-dependent player, replays and returns a prebuilt shared player, or builds an unstored
 * player on the main atlas. releaseAnimation drops the instance, so the next getInstance repeats
 * all of that construction.
 */
package com.dq.zombieskater.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.R;
import com.kingsky.frame.flash.Animation;
import com.kingsky.frame.flash.FlashPlayer;

public class ZombieAnimation {

	/**
	 * Access has no locking, so getInstance yields a single instance only when it and
	 * releaseAnimation are called from one thread.
	 */
	private static ZombieAnimation _singleInstance;
	/**
	 * Each field holds the player most recently built by getPlayer for its action. getPlayer
	 * replaces it on every request and reads it only within that same case, so a player returned
	 * earlier stays with its caller.
	 */
	private FlashPlayer die, ready, jump1, jump2, jump3, slide, run, onRail1,
			onRail2, onRail3, onRail4, success;
	boolean useNewInCreate =false;
	/**
	 * Shared origin that getPlayer passes to setOrigin on every suite-dependent player; changing
	 * it affects each of those players built afterwards.
	 */
	Vector2 origin = new Vector2(30, 8);
	/**
	 * Field initializers run before the constructor body, so all five atlases must already be
	 * loaded in Assets.manager when getInstance first constructs; libGDX AssetManager.get throws
	 * for an asset that is not loaded.
	 */
	TextureAtlas fatlas = Assets.manager.get("pic/flashAnimation",
			TextureAtlas.class);
	TextureAtlas fatlas2 = Assets.manager.get("pic/bunny2.atlas",
			TextureAtlas.class);
	TextureAtlas fatlas3 = Assets.manager.get("pic/bunny3.atlas",
			TextureAtlas.class);
	TextureAtlas fatlas4 = Assets.manager.get("pic/bunny4.atlas",
			TextureAtlas.class);
	TextureAtlas fatlas5 = Assets.manager.get("pic/bunny5.atlas",
			TextureAtlas.class);

	/**
	 * Built once in the constructor on fatlas and reused: getPlayer returns these same objects on
	 * every request, so every caller shares one instance per effect.
	 */
	private FlashPlayer youwin, scoreFlash, cupFlash, slamFlash, cupLight;
	/**
	 * Public as well as reachable through getPlayer, so other code can call setOrigin on them
	 * directly before drawing, as the constructor notes require.
	 */
	public FlashPlayer onRoadEffect;
	public FlashPlayer onRailEffect;

	/**
	 * Only clears the reference; the next getInstance builds a new object, which registers every
	 * resource again and fetches the atlases again.
	 */
	public static void releaseAnimation() {
		_singleInstance = null;
	}

	/**
	 * Lazily constructs on first use or after releaseAnimation, so the first call carries the full
	 * cost of registering resources and building the prebuilt players.
	 */
	public static ZombieAnimation getInstance() {
		if (_singleInstance == null) {
			_singleInstance = new ZombieAnimation();
		}
		return _singleInstance;
	}

	private ZombieAnimation() {
		
			// Every resource looked up below and in getPlayer is registered here first, before any
			// Animation.getFanimation call; these 35 registrations run again for each new instance
			// after releaseAnimation.
			Animation.createAnimationFromResouce(R.layout.chenggong);
			Animation.createAnimationFromResouce(R.layout.hualangan1);
			Animation.createAnimationFromResouce(R.layout.hualangan2);
			Animation.createAnimationFromResouce(R.layout.hualangan3);
			Animation.createAnimationFromResouce(R.layout.hualangan4);
			Animation.createAnimationFromResouce(R.layout.huaxing);
			Animation.createAnimationFromResouce(R.layout.putonghuaxing);
			Animation.createAnimationFromResouce(R.layout.shangbanzi);
			Animation.createAnimationFromResouce(R.layout.siwang);
			Animation.createAnimationFromResouce(R.layout.tiaoyue1);
			Animation.createAnimationFromResouce(R.layout.tiaoyue2);
			Animation.createAnimationFromResouce(R.layout.tiaoyue3);
			Animation.createAnimationFromResouce(R.layout.niao);
			Animation.createAnimationFromResouce(R.layout.tuoniao);
			Animation.createAnimationFromResouce(R.layout.haiou);
			Animation.createAnimationFromResouce(R.layout.huoba);
			Animation.createAnimationFromResouce(R.layout.songshu);
			Animation.createAnimationFromResouce(R.layout.miludonghua);
			Animation.createAnimationFromResouce(R.layout.senlingtuboshu);
			Animation.createAnimationFromResouce(R.layout.senlingyezhu);
			Animation.createAnimationFromResouce(R.layout.xiongying);
			Animation.createAnimationFromResouce(R.layout.muqiu);
			Animation.createAnimationFromResouce(R.layout.xueqiu);
			Animation.createAnimationFromResouce(R.layout.youwin);
			Animation.createAnimationFromResouce(R.layout.scoreflash);
			Animation.createAnimationFromResouce(R.layout.cupflash);
			Animation.createAnimationFromResouce(R.layout.slamflash);
			Animation.createAnimationFromResouce(R.layout.survivalstar);
			Animation.createAnimationFromResouce(R.layout.cuplight);
			Animation.createAnimationFromResouce(R.layout.pingdi);
			Animation.createAnimationFromResouce(R.layout.hptexiao);
			Animation.createAnimationFromResouce(R.layout.ironabsorption);
			Animation.createAnimationFromResouce(R.layout.ironabsorption2);
			Animation.createAnimationFromResouce(R.layout.ignore2);
			Animation.createAnimationFromResouce(R.layout.passthrought2);
		
		// Of the prebuilt players, youwin, onRoadEffect and onRailEffect are given a fixed origin
		// here; scoreFlash, cupFlash, slamFlash and cupLight get no setOrigin call.
		youwin = new FlashPlayer(Animation.getFanimation(R.layout.youwin),
				fatlas, new Vector2(0, 0), true, true, "youwin");
		youwin.setOrigin(100, 100);
		scoreFlash = new FlashPlayer(Animation.getFanimation(R.layout.scoreflash),
				fatlas, new Vector2(0, 0), false, true, "scoreFlash");
		cupFlash = new FlashPlayer(Animation.getFanimation(R.layout.cupflash),
				fatlas, new Vector2(0, 0), false, true, "cupFlash");
		slamFlash = new FlashPlayer(Animation.getFanimation(R.layout.slamflash),
				fatlas, new Vector2(0, 0), false, true, "slamFlash");
		cupLight = new FlashPlayer(Animation.getFanimation(R.layout.cuplight),
				fatlas, new Vector2(0, 0), false, true, "cuplight");

		onRoadEffect = new FlashPlayer(Animation.getFanimation(R.layout.pingdi),
				fatlas, new Vector2(0, 0), false, true, "onroadeffect"); // 这个动画在播放时必须要用setOrigin来重新定义位置
		onRoadEffect.setOrigin(50, 20);
		onRailEffect = new FlashPlayer(Animation.getFanimation(R.layout.hptexiao),
				fatlas, new Vector2(0, 0), true, true, "onroadeffect"); // 这个动画在播放时必须要用setOrigin来重新定义位置
		onRailEffect.setOrigin(20, 10);
	}

	/**
	 * Returns a player for the requested animation, or null for a constant without a case; a null
	 * name throws NullPointerException at the switch. Callers get a new object for suite-dependent
	 * and unstored cases, but the same shared object for the prebuilt ones.
	 */
	public FlashPlayer getPlayer(Var.ZombieFlash name) {
		FlashPlayer result = null;
		// Computed on every call, even though only the cases from success to onRail4 use it;
		// getSuiteNum is read again for each branch tested, so suite 4 costs five reads.
		TextureAtlas suiteAtlas = null;
		// Suite numbers 0 to 4 each pick one atlas, and the numbering does not follow the file
		// names: 1 picks fatlas3 and 3 picks fatlas2. Any other number leaves suiteAtlas null, and it is
		// passed on to the character players as it is.
		if (PreferenceSettings.getSuiteNum() == 0) {
			suiteAtlas = fatlas;
		} else if (PreferenceSettings.getSuiteNum() == 1) {
			suiteAtlas = fatlas3;
		} else if (PreferenceSettings.getSuiteNum() == 2) {
			suiteAtlas = fatlas4;
		} else if (PreferenceSettings.getSuiteNum() == 3) {
			suiteAtlas = fatlas2;
		} else if (PreferenceSettings.getSuiteNum() == 4) {
			suiteAtlas = fatlas5;
		}
		switch (name) {

		case success:

				// Each case from here to onRail4 builds a brand-new player from the current suite
				// atlas, so a suite change takes effect on the next request. The new player is
				// stored in its field, given the shared origin and replayed before it is returned.
				success = new FlashPlayer(Animation.getFanimation(R.layout.chenggong),
						suiteAtlas, new Vector2(0, 0), false, true, "success");
				success.setOrigin(origin);
				success.rePlay();
			
				result = success;
			
			break;

		case run:
			
				run = new FlashPlayer(Animation.getFanimation(R.layout.putonghuaxing),
						suiteAtlas, new Vector2(0, 0), true, true, "run");
				// run is the only player whose looping is set here; the other suite-dependent
				// players get no setLooping call.
				run.setLooping(true);
				run.setOrigin(origin);
				run.rePlay();
		
			result = run;
			break;

		case jump1:
			
				jump1 = new FlashPlayer(Animation.getFanimation(R.layout.tiaoyue1),
						suiteAtlas, new Vector2(0, 0), false, true, "jump1");
				jump1.setOrigin(origin);
				jump1.rePlay();
			
		
			result = jump1;
			break;

		case jump2:
				jump2 = new FlashPlayer(Animation.getFanimation(R.layout.tiaoyue2),
						suiteAtlas, new Vector2(0, 0), false, true, "jump2");
				jump2.setOrigin(origin);
				jump2.rePlay();

			result = jump2;
			break;

		case jump3:
			
				jump3 = new FlashPlayer(Animation.getFanimation(R.layout.tiaoyue3),
						suiteAtlas, new Vector2(0, 0), false, true, "jump3");
				jump3.setOrigin(origin);
				jump3.rePlay();
		
			result = jump3;
			break;

		case ready:
			
				ready = new FlashPlayer(Animation.getFanimation(R.layout.shangbanzi),
						suiteAtlas, new Vector2(0, 0), false, true, "ready");
				ready.setOrigin(origin);
				ready.rePlay();

			result = ready;
			break;

		case slide:
			
				slide = new FlashPlayer(Animation.getFanimation(R.layout.huaxing), suiteAtlas,
						new Vector2(0, 0), false, true, "slide");
				slide.setOrigin(origin);
				slide.rePlay();
			
		
			result = slide;
			break;

		case die:
			
				// die is the only suite-dependent player built with false as the last constructor
				// flag; every other one passes true.
				die = new FlashPlayer(Animation.getFanimation(R.layout.siwang), suiteAtlas,
						new Vector2(0, 0), false, false, "die");
				die.setOrigin(origin);
				die.rePlay();
		
			result = die;
			break;

		case onRail1:
			
				onRail1 = new FlashPlayer(Animation.getFanimation(R.layout.hualangan1),
						suiteAtlas, new Vector2(0, 0), false, true, "onRail1");
				onRail1.setOrigin(origin);
				onRail1.rePlay();
			
			

			result = onRail1;
			break;

		case onRail2:
			
				onRail2 = new FlashPlayer(Animation.getFanimation(R.layout.hualangan2),
						suiteAtlas, new Vector2(0, 0), false, true, "onRail2");
				onRail2.setOrigin(origin);
				onRail2.rePlay();
			

			result = onRail2;
			break;

		case onRail3:
			
				onRail3 = new FlashPlayer(Animation.getFanimation(R.layout.hualangan3),
						suiteAtlas, new Vector2(0, 0), false, true, "onRail3");
				onRail3.setOrigin(origin);
				onRail3.rePlay();
			

			result = onRail3;
			break;

		case onRail4:
			
				onRail4 = new FlashPlayer(Animation.getFanimation(R.layout.hualangan4),
						suiteAtlas, new Vector2(0, 0), false, true, "onRail4");
				onRail4.setOrigin(origin);
				onRail4.rePlay();
		
			result = onRail4;
			break;

		case scoreflash:
			
				// The cases from here to onrail call rePlay on the constructor-built object and
				// return it, so a second request acts on the same player that an earlier caller
				// may still hold.
				scoreFlash.rePlay();
			

			result = scoreFlash;
			break;
		case cupflash:
		
				cupFlash.rePlay();
			
			

			result = cupFlash;
			break;
		case slamflash:
		
				slamFlash.rePlay();
			

			result = slamFlash;
			break;
		case cuplight:
				cupLight.rePlay();
			result = cupLight;
			break;
		case onroad:
		
				onRoadEffect.rePlay();
			
				
				result = onRoadEffect;
			
			break;
		case onrail:
		
				onRailEffect.rePlay();
			
				
				result = onRailEffect;
			
			break;
		case magnet:
			
				// From here to the end, every case except youwin makes a new, unstored player on
				// fatlas regardless of suite. None of them sets an origin or calls rePlay, so any
				// positioning is left to the caller.
				result = new FlashPlayer(Animation.getFanimation(R.layout.ironabsorption),
						fatlas, new Vector2(0, 0), true, false, "magnet");
			
			break;
		case magnetBack:
			
				result = new FlashPlayer(Animation.getFanimation(R.layout.ironabsorption2),
						fatlas, new Vector2(0, 0), false, false, "magnet2");
			
			break;
		case ignore:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.ignore2),
						fatlas, new Vector2(0, 0), true, false, "ignore");
			
			break;
		case passthrough:
			
				result = new FlashPlayer(Animation.getFanimation(R.layout.passthrought2),
						fatlas, new Vector2(0, 0), true, false, "passthrough");
			
			break;

		case pig:
			
				result = new FlashPlayer(Animation.getFanimation(R.layout.senlingyezhu),
						fatlas, new Vector2(0, 0), true, false, "pig");
			
			break;
		case rat:
			
				result = new FlashPlayer(Animation.getFanimation(R.layout.senlingtuboshu),
						fatlas, new Vector2(0, 0), true, false, "rat");
			
			break;

		case deer:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.miludonghua),
						fatlas, new Vector2(0, 0), true, true, "deer");
			
			break;
		case hawk:
	
				result = new FlashPlayer(Animation.getFanimation(R.layout.xiongying),
						fatlas, new Vector2(0, 0), true, true, "hawk");
			
			break;
		case niao:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.niao), fatlas,
						new Vector2(0, 0), true, true, "niao");
			
			break;
		case haiou:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.haiou), fatlas,
						new Vector2(0, 0), true, true, "haiou");
			
			break;
		case huoba:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.huoba), fatlas,
						new Vector2(0, 0), true, true, "huoba");
			
			break;
		case songshu:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.songshu), fatlas,
						new Vector2(0, 0), true, true, "songshu");
			
			break;
		case tuoniao:
	
				result = new FlashPlayer(Animation.getFanimation(R.layout.tuoniao), fatlas,
						new Vector2(0, 0), true, true, "tuoniao");
			
			break;
		case muqiu:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.muqiu), fatlas,
						new Vector2(0, 0), true, true, "muqiu");
			
			break;
		case xueqiu:
		
				result = new FlashPlayer(Animation.getFanimation(R.layout.xueqiu), fatlas,
						new Vector2(0, 0), true, true, "xueqiu");
			
			break;
		case youwin:
		
				// youwin reuses the prebuilt player like the effect cases above and keeps the
				// (100, 100) origin set in the constructor.
				youwin.rePlay();
			

			result = youwin;
			break;

		case survival:
		
				// survival builds a new player on each call, so each request yields a separate
				// object, unlike the prebuilt effects above.
				result = new FlashPlayer(Animation.getFanimation(R.layout.survivalstar),
						fatlas, new Vector2(0, 0), false, true, "survivalstar");
			
			break;
		default:
			// Reached by any constant without a case, so callers must handle a null result.
			result = null;
			break;
		}

		return result;
	}
}
