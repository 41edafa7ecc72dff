/*
 * Builds and drives the game's menu on one scene2d Stage where three root groups take turns: main
 * (logo, start, settings, help, more, rate), scene (a swipeable strip of three world cards) and
 * level (four swipeable pages of six level tiles). The constructor runs loadImage, setPosition and
 * setupListeners in that order, as each reads actors the one before made. Page changes fade one
 * group out, then through Gdx.app.postRunnable remove it and insert the next before commonUsing,
 * the counter and shop bar kept on top. Each render acts, draws, then updateLevelInfo refreshes
 * tiles, locks and counters from saved progress.
 */
package com.dq.zombieskater.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectSet;
import com.doodlemobile.gamecenter.Platform;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.com.assets.Var.LevelPage;
import com.dq.zombieskater.com.assets.Var.MenuPage;
import com.dq.zombieskater.com.assets.Var.Scenes;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.utils.MyDrawable;
import com.dq.zombieskater.utils.NumberTexture;

import java.util.Random;

/**
 * show installs menuStage as the input processor and render drives it, so every touch and key on
 * the menu reaches the stage overrides and the actor listeners set up in setupListeners.
 */
public class MenuScreen2 extends ScreenDq {
	/**
	 * Holds every menu actor; its keyDown override implements the back key.
	 */
	Stage menuStage;
	ShopScreen shopScreen;
	/**
	 * True while the settings wheel is open or opening. The setting listener flips it on each
	 * release to pick the open or close animation, and the start transition resets it to false
	 * while closing the popup instantly.
	 */
	boolean settingChanged = false;
	/**
	 * Which page the buy panel replaced: 0 when the panel is not shown, 1 for scene, 2 for level.
	 * The close listener re-adds that page and resets it to 0, and the back key fires close
	 * whenever it is non-zero.
	 */
	int showBuyGroup = 0;
	Var.MenuPage currentPage = Var.MenuPage.Main;
	/**
	 * The card centred on the scene strip. Its getIndexByName indexes scenesGroup and the dots,
	 * while PreferenceSettings calls take that index plus one, so stored scene numbers start at 1.
	 */
	Var.Scenes currentScene = Var.Scenes.Forest;
	/**
	 * Level page currently shown; back2Scene resets it to First so each visit starts on the first
	 * page.
	 */
	Var.LevelPage currentLevelPage = Var.LevelPage.First;
	/**
	 * Set while shopScreen replaces scene or level; the back key then closes the shop's buy dialog
	 * if one is open and otherwise calls backFromShop.
	 */
	boolean isInShop = false;
	Image menuBG1, menuBGBallon, menuBG2;
	/**
	 * Page roots: main, scene and level are swapped on and off the stage, while menuBG stays
	 * behind them and only slides up or down.
	 */
	Group main;
	Group scene;
	Group level;
	Group menuBG;
	/**
	 * Scratch drawables reassigned before each button is built. A button keeps the instances
	 * passed to its constructor, so reassigning these later leaves earlier buttons unchanged; down
	 * is the same region with setBigger applied for the pressed state.
	 */
	MyDrawable up, down, checked;
	
	//main
	Image logo, bunny, start, more, setting, setText, settingBack, rate, background;
	Group setGroup;
	Button music, sound, help;
	Group settingPop;
	TextureRegion backRegion;
	Image helpPic, helpBack, helpClose;
	Group helpGroup;
	
	//scene
 	Image[] sceneTitle, sceneFrame, sceneLock;
 	Image carrots, multiSymbol, complete,  achievement, achievementText, achievementBar;
 	Image[] slash;
 	Group starGroup, cupGroup, sceneGroup, completeGroup, achievementGroup;
 	Image star;
	Button back2Main, leftArrow, rightArrow, buyCP, shop;
	NumberTexture completeProgress, task, cups;
	Image[] selectGrayDot;
	Image selectDot;
	NumberTexture starGot;
	/**
	 * The three world cards, spaced spanWithWidth apart so one sits centred at x = span; swipes
	 * and arrows move all three together and rescale them by distance from that slot.
	 */
	Group[] scenesGroup;
	
	//level
	Group[] levelPage, levelGroup, smallGroup;
	Image[] levelFrame, bestScore, carrot, carrotShadow, heart, heartShadow, goldenCarrot, goldenCarrotShadow, lock, newLabel;
	NumberTexture[] num, scoreNum;
	Image[] levelDotGray;
	Image levelDotSelect;
 	Button levelArrowLeft, levelArrowRight, back2Scene;
	
	//buyGroup
	Image back2;
	Button close;
	Group commonUsing, buyGroup;
	Image[] smallBack, stars, X;
	NumberTexture[] nums;
	Button[] dollars;
	Image[] adFree;

	/**
	 * Centred at (400, 240), the middle of the 800 by 480 layout that the literal coordinates in
	 * setPosition assume.
	 */
	OrthographicCamera camera;
	TextureAtlas menu;
	ObjectSet<Texture> arrayTexture;
	
	/**
	 * Assets.loadMenu must run before loadImage, which builds nothing unless the menu atlas is
	 * loaded. shopScreen is created here but only goes on the stage when the shop listener adds
	 * it.
	 */
	public MenuScreen2 (ZombieSkater game) {
		super(game);
		Assets.loadMenu();
		camera = new OrthographicCamera(Var.SCREENWIDTH, Var.SCREENHEIGHT);
		camera.position.set(400, 240, 0);
		camera.update();
		menuStage = new Stage(){
			@Override
			public boolean keyDown(int keyCode) {
				// super.keyDown runs first so focused actors still receive the key; the method
				// returns false whatever it did.
				super.keyDown(keyCode);
				// Back is handled by precedence: an open buy panel closes first, then the shop
				// (its buy dialog before the shop itself), then the help overlay, then the current
				// page steps back; on main the settings are saved and the activity finishes.
				if (keyCode == Keys.BACK) {
					if (showBuyGroup != 0) {
						close.fire(new ChangeEvent());
					}else{
						if (isInShop){
							if (shopScreen.isBuyDialogShow()) {
								shopScreen.closeBuyDialog();
							}else {
								backFromShop();
							}
						}else{
							if (helpGroup.isVisible()) {
								SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
								// Shrinks help back to its starting 0.5 scale before hiding it and
								// helpBack, so the next help tap replays its grow to 1.
								helpGroup.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.1f), new Action() {
									@Override
									public boolean act(float delta) {
										helpGroup.setVisible(false);
										helpBack.setVisible(false);
										return  true;
									}
								}));
							}else{
								switch (currentPage) {
								case Main:
									PreferenceSettings.save();
									((Activity)Gdx.app).finish();
									break;
								case Scene:
									// Firing the back buttons reuses their ChangeListener
									// transitions; the getStage check skips the fire when that
									// button's page is not on the stage.
									if (back2Main.getStage() != null)
										back2Main.fire(new ChangeEvent());
									break;
								case Level:
									if (back2Scene.getStage() != null)
										back2Scene.fire(new ChangeEvent());
									break;
								}
							}
						}
					}
				}
				return false;
			}
			
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				Vector3 tmp = new Vector3(screenX, screenY, 0);
				camera.unproject(tmp);
				return super.touchDown(screenX, screenY, pointer, button);
			}
		};
		// Makes the stage's viewport project through the camera configured above.
		menuStage.getViewport().setCamera(camera);
		main = new Group();
		scene = new Group();
		level = new Group();
		loadImage();
		setPosition();
		setupListeners();
		shopScreen = new ShopScreen(this);
		main.addAction(Actions.fadeIn(0.5f, Interpolation.fade));
		// Added after menuBG, which loadImage put on the stage first, so the background draws
		// beneath every page.
		menuStage.addActor(main);
	}

	private void setUpActionsFirstTimeShow() {
		start.setScale(0.5f);
		start.setVisible(false);
		start.addAction(Actions.sequence(Actions.delay(0.5f), new Action() {
			@Override
			public boolean act(float delta) {
				start.setVisible(true);
				return true;
			}
		}, Actions.scaleTo(1, 1, 1f, Interpolation.elasticOut)));
		
		setGroup.setPosition(0, 0);
		setGroup.setScale(0.5f);
		setGroup.setVisible(false);
		setGroup.setOrigin(setText.getX() + setText.getWidth() / 2, setText.getY() + setText.getHeight() / 2 + setting.getHeight() / 2);
		setGroup.addAction(Actions.sequence(Actions.delay(0.7f), new Action() {
			@Override
			public boolean act(float delta) {
				setGroup.setVisible(true);
				return true;
			}
		}, Actions.scaleTo(1, 1, 1f, Interpolation.elasticOut)));
		
		more.setScale(0.5f);
		more.setVisible(false);
		more.setOrigin(more.getWidth() / 2, more.getHeight() / 2);
		more.addAction(Actions.sequence(Actions.delay(0.7f), new Action() {
			@Override
			public boolean act(float delta) {
				more.setVisible(true);
				return true;
			}
		}, Actions.scaleTo(1, 1, 1f, Interpolation.elasticOut)));

		rate.setScale(0.5f);
		rate.setVisible(false);
		rate.setOrigin(rate.getWidth() / 2, rate.getHeight() / 2);
		rate.addAction(Actions.sequence(Actions.delay(0.7f), new Action() {
			@Override
			public boolean act(float delta) {
				rate.setVisible(true);
				return true;
			}
		}, Actions.scaleTo(1, 1, 1f, Interpolation.elasticOut)));

		bunny.setVisible(false);
		bunny.setPosition(bunny.getX() - 260, bunny.getY() - 140);
		bunny.setOrigin(bunny.getWidth() / 2, bunny.getHeight() / 2);
		bunny.addAction(Actions.sequence(Actions.delay(0.8f), new Action() {
			@Override
			public boolean act(float delta) {
				bunny.setVisible(true);
				return  true;
			}
		}, Actions.moveBy(260, 140, 0.7f, Interpolation.fade)));
		
		logo.setPosition(logo.getX(), logo.getY() + 300);
		logo.setVisible(false);
		logo.addAction(Actions.sequence(Actions.delay(1f), new Action() {
			@Override
			public boolean act(float delta) {
				logo.setVisible(true);
				return  true;
			}
		}, Actions.moveBy(0, -300, 0.8f, Interpolation.bounceOut), new Action() {
			@Override
			public boolean act(float delta) {
				start.setTouchable(Touchable.enabled);
				return true;
			}
		}));
	}
	
	private void loadImage() {
		// If the atlas is not loaded the method returns before creating any actor, and setPosition
		// and setupListeners then find their fields unset.
		if (Assets.manager.isLoaded("pic/menu.atlas"))	{
			menu = Assets.manager.get("pic/menu.atlas", TextureAtlas.class);
			arrayTexture = menu.getTextures();
		}else{
			return;
		}
		//background 
		menuBG1 = new Image(menu.findRegion("bg1"));
		menuBG2 = new Image(menu.findRegion("bg2"));
		menuBGBallon = new Image(menu.findRegion("balloon"));
		menuBG = new Group();
		menuBG.setPosition(0, 0);
		menuBG1.setPosition(0, 0);
		// bg2 and the balloon start one screen height above bg1; the start transition moves menuBG
		// down 480 to bring them into view and back2Main moves it up 480 again.
		menuBG2.setPosition(0, 480);
		menuBGBallon.setPosition(0, 480);
		menuBG.addActor(menuBG1);
		menuBG.addActor(menuBG2);
		menuBG.addActor(menuBGBallon);
		menuStage.addActor(menuBG);
		//main	
		logo = new Image(menu.findRegion("logo"));
		bunny = new Image(menu.findRegion("sr"));
		start = new Image(new TextureRegionDrawable(menu.findRegion("start")));
		start.setTouchable(Touchable.enabled);
		setting = new Image(menu.findRegion("setting"));
		setting.setOrigin(setting.getWidth() / 2, setting.getHeight() / 2);
		setText = new Image(menu.findRegion("set"));
		setGroup = new Group();
		setGroup.addActor(setting);
		setGroup.addActor(setText);
		up = new MyDrawable(menu.findRegion("more"));
		TextureRegionDrawable temp = new TextureRegionDrawable(menu.findRegion("more"));
		more = new Image(temp);
		more.setOrigin(temp.getMinWidth() / 2, temp.getMinHeight() / 2);
		more.addListener(new ActorGestureListener() {
			boolean once = false;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Reacts only to the first press and only while more has no running actions, so a
				// press during a scale action is ignored. The press grows the image by 10% and the
				// release divides it back, e.g. scale 1 becomes 1.1 then 1.
				if (!once && more.getActions().size == 0) {
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					more.setScale(more.getScaleX() * 1.1f);
					once = true;
					Platform.getHandler().sendEmptyMessage(2);
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (once) {
					more.setScale(more.getScaleX() / 1.1f);
					once = false;
				}
			}
		});
		more.setSize(temp.getMinWidth(), temp.getMinHeight());
		
		up = new MyDrawable(menu.findRegion("rate"));
		down = new MyDrawable(menu.findRegion("rate"));
		down.setBigger();
		temp = new TextureRegionDrawable(menu.findRegion("rate"));
		rate = new Image(temp);
		rate.setOrigin(temp.getMinWidth() / 2, temp.getMinHeight() / 2);
		rate.addListener(new ActorGestureListener() {
			boolean once = false;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!once && rate.getActions().size == 0) {
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					rate.setScale(rate.getScaleX() * 1.1f);
					once = true;
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (once) {
					rate.setScale(rate.getScaleX() / 1.1f);
					once = false;
					try {
						Uri uri = Uri.parse("market://details?id=com.dq.zombieskater.main");

						Intent it = new Intent(Intent.ACTION_VIEW, uri);

						((MainActivity) Gdx.app).startActivity(it);
					} catch (Exception e) {
						((MainActivity) Gdx.app).runOnUiThread(() -> Toast.makeText(((MainActivity) Gdx.app).getBaseContext(),
								"Open Android Market Failed ... ", Toast.LENGTH_SHORT).show());
						e.printStackTrace();
					}
				}
			}
		});
		rate.setSize(temp.getMinWidth(), temp.getMinHeight());
		
		settingPop = new Group();
		backRegion = new TextureRegion(menu.findRegion("settingback"));
		// Each setHeight rebuilds the drawable from the first height rows of backRegion (region
		// coordinates start at the top) at the full region width, so the popup grows by revealing
		// more of the image; height 0 gives an empty region.
		settingBack = new Image() {
			@Override
			public void setHeight(float height) {
				super.setHeight(height);
				this.setWidth(backRegion.getRegionWidth());
				TextureRegion temp = new TextureRegion(backRegion, 0, 0, backRegion.getRegionWidth(), (int)height);
				TextureRegionDrawable tmpDrawdle = new TextureRegionDrawable();
				tmpDrawdle.setRegion(temp);
				this.setDrawable(tmpDrawdle);
			}
		};

		up = new MyDrawable(menu.findRegion("a1"));
		down = new MyDrawable(menu.findRegion("a1"));
		down.setBigger();
		checked = new MyDrawable(menu.findRegion("a2"));
		// Checked means muted: the button starts checked when sound is disabled.
		sound = new Button(up, down, checked);
		sound.setSize(up.getMaxWidth(), up.getMaxHeight());
		sound.setChecked(!PreferenceSettings.getSoundEnabled());
		sound.addListener(new ClickListener() {
			// Button's own listener, added in its constructor, toggles the checked state before
			// this one runs, so isChecked already holds the new state and its negation is saved.
			public void clicked(InputEvent event, float x, float y) {
				PreferenceSettings.setSoundEnabled(!sound.isChecked());
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
			};
		});

		up = new MyDrawable(menu.findRegion("v1"));
		down = new MyDrawable(menu.findRegion("v1"));
		down.setBigger();
		checked = new MyDrawable(menu.findRegion("v2"));
		music = new Button(up, down, checked);
		music.setSize(up.getMaxWidth(), up.getMaxHeight());
		music.setChecked(!PreferenceSettings.getMusicEnabled());
		music.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				PreferenceSettings.setMusicEnabled(!music.isChecked());
				// Checked music means off, so the music stops when the button becomes checked and
				// resumes when it is unchecked.
				if (music.isChecked()) {
					SoundManager.stopMenuMusic();
				}else{
					SoundManager.resumeMenuMusic();
				}
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
			};
		});
		
		up = new MyDrawable(menu.findRegion("help"));
		down = new MyDrawable(menu.findRegion("help"));
		down.setBigger();
		help = new Button(up, down);
		help.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		helpPic = new Image(menu.findRegion("helppic"));
		helpClose = new Image(menu.findRegion("closehelp"));
		helpGroup = new Group();
		helpGroup.addActor(helpPic);
		helpGroup.addActor(helpClose);
		TextureRegion regionTmp = menu.findRegion("bback");
		// The 10-pixel borders plus the 800 by 480 middle make an 820 by 500 patch; placed at
		// (-10, -10) by setPosition, its borders fall just outside the screen and the middle
		// covers the menu behind help.
		NinePatch nine = new NinePatch(regionTmp, 10, 10, 10, 10);
		nine.setMiddleHeight(480);
		nine.setMiddleWidth(800);
		helpBack = new Image(new NinePatchDrawable(nine));
		
		settingPop.addActor(settingBack);
		settingPop.addActor(sound);
		settingPop.addActor(music);
		settingPop.addActor(help);


		// Child order is draw order: helpBack and helpGroup are added last so help covers every
		// other main actor.
		main.addActor(logo);
		main.addActor(start);
		main.addActor(settingPop);
		main.addActor(setGroup);
		main.addActor(more);
		main.addActor(rate);
		main.addActor(helpBack);
		main.addActor(helpGroup);
		//scene
		starGroup = new Group();
		cupGroup = new Group();
		
		scenesGroup = new Group[Var.SCENES];
		sceneTitle = new Image[Var.SCENES];
		sceneTitle[0] = new Image(menu.findRegion("fs"));
		sceneTitle[1] = new Image(menu.findRegion("da"));
		sceneTitle[2] = new Image(menu.findRegion("ts"));
		sceneFrame = new Image[Var.SCENES];
		sceneFrame[0] = new Image(menu.findRegion("c1"));
		sceneFrame[1] = new Image(menu.findRegion("c3"));
		sceneFrame[2] = new Image(menu.findRegion("c2"));
		selectGrayDot = new Image[Var.SCENES];
		sceneGroup = new Group();
		// An invisible 2400 by 480 actor gives sceneGroup a hit area across the whole strip, so a
		// drag that starts between cards still reaches the strip's gesture listener.
		Actor sceneBG = new Actor();
		sceneBG.setPosition(0, 0);
		sceneBG.setSize(2400, 480);
		sceneGroup.addActor(sceneBG);
		sceneLock = new Image[Var.SCENES];
		for (int i = 0; i < Var.SCENES; i ++) {
			selectGrayDot[i] = new Image(menu.findRegion("pointblack"));
			sceneLock[i] = new Image(menu.findRegion("lockbig"));
			sceneLock[i].setOrigin(0, 0);
			sceneLock[i].setVisible(false);
			scenesGroup[i] = new Group();
			scenesGroup[i].setName(""+i);
			scenesGroup[i].addActor(sceneFrame[i]);
			scenesGroup[i].addActor(sceneTitle[i]);
			
			// Origin at the frame's centre so setScale and scaleTo shrink and grow each card about
			// its middle.
			scenesGroup[i].setOrigin(sceneFrame[i].getWidth()/2, sceneFrame[i].getHeight()/2);
			scenesGroup[i].addActor(sceneLock[i]);
			sceneGroup.addActor(scenesGroup[i]);
		}
		
		star = new Image(menu.findRegion("rnumber"));
		
		up = new MyDrawable(menu.findRegion("shop"));
		down = new MyDrawable(menu.findRegion("shop"));
		down.setBigger();
		shop = new Button(up, down);
		shop.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		up = new MyDrawable(menu.findRegion("back"));
		down = new MyDrawable(menu.findRegion("back"));
		down.setBigger();
		back2Main = new Button(up, down);
		back2Main.setSize(up.getMaxWidth(), up.getMaxHeight());

		//arrow buttons accept touches over an area larger than their image
		up = new MyDrawable(menu.findRegion("arrow"));
		down = new MyDrawable(menu.findRegion("arrow"));
		down.setBigger();
		leftArrow = new Button(up, down){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Accepts x from 0 to six widths and y from minus one height to two heights; for a
				// 40 by 60 arrow that is x 0 to 240, y -60 to 120. A hidden arrow returns null and
				// takes no touch.
				return isVisible() && x >=  0 && x < this.getWidth() * 6 && y >= -this.getHeight() && y < this.getHeight() * 2 ? this : null;
			}
		};
		leftArrow.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		TextureRegion tmp = new TextureRegion(menu.findRegion("arrow"));
		tmp.flip(true, false);
		up = new MyDrawable(tmp);
		down = new MyDrawable(tmp);
		down.setBigger();
		rightArrow = new Button(up, down){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Mirror of leftArrow: x from minus five widths to one width, reaching left from
				// the right edge.
				return isVisible() && x >= -this.getWidth() * 5 && x < this.getWidth() && y >= -this.getHeight() && y < this.getHeight() * 2 ? this : null;
			}
		};
		rightArrow.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		complete = new Image(menu.findRegion("complete"));
		achievementText = new Image(menu.findRegion("achievementword"));
		achievement = new Image(menu.findRegion("achievementback"));
		completeProgress = new NumberTexture("number25");
		// Two digits, starting at the stored progress of scene 1, the initial Forest card;
		// touchUpInScene resets it for whichever card ends centred.
		completeProgress.setLength(2);
		completeProgress.setNumber(PreferenceSettings.getLevel(1));
		
		task = new NumberTexture("number25");
		task.setNumber(Var.LEVELS_PER_SCENE);
		
		TextureRegion tmpRegion = new TextureRegion(menu.findRegion("achievement"));
		// Crops the achievement region to the completed fraction of its width, region width times
		// progress over LEVELS_PER_SCENE, truncated. A 200-pixel region with progress 12 of 24
		// shows 100 pixels; progress 0 gives an empty bar.
		TextureRegion tmpRegion1 = new TextureRegion(tmpRegion, 0, 0, (int)(tmpRegion.getRegionWidth() * completeProgress.getNumber() / (float) Var.LEVELS_PER_SCENE), tmpRegion.getRegionHeight());
		achievementBar = new Image(tmpRegion1);
		
		achievementGroup = new Group();
		achievementGroup.addActor(achievementText);
		achievementGroup.addActor(achievement);
		achievementGroup.addActor(achievementBar);
		// Untouchable so touches pass through to the strip, and hidden until the start transition
		// fades it in.
		achievementGroup.setTouchable(Touchable.disabled);
		achievementGroup.setVisible(false);
		
		selectDot = new Image(menu.findRegion("pointwhite"));

		starGot = new NumberTexture("number35");
		// Six digits for the total carrot count; updateLevelInfo refreshes it every frame.
		starGot.setNumber(PreferenceSettings.getCarrotsAll());
		starGot.setLength(6);

		up = new MyDrawable(menu.findRegion("add"));
		down = new MyDrawable(menu.findRegion("add"));
		down.setBigger();
		buyCP = new Button(up, down);
		buyCP.setVisible(false);
		buyCP.setTouchable(Touchable.disabled);
		buyCP.setSize(up.getMaxWidth(), up.getMaxHeight());
		buyCP.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				// Records in showBuyGroup which page it hides so close can bring the same page
				// back; the panel fades in after that page's 0.2 s fade-out.
				if (currentPage == MenuPage.Scene) {
					showBuyGroup = 1;
					scene.addAction(Actions.sequence(Actions.fadeOut(0.2f), new Action() {
							@Override
							public boolean act(float delta) {
							scene.remove();
							return true;
						}
					}));
				} else if (currentPage == MenuPage.Level) {
					showBuyGroup = 2;
					level.addAction(Actions.sequence(Actions.fadeOut(0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							level.remove();
							return true;
						}
					}));
				} 
				menuStage.addActor(buyGroup);
				buyGroup.addAction(Actions.sequence(Actions.delay(0.2f), Actions.fadeIn(0.2f)));
			}
		});
		carrots = new Image(menu.findRegion("carrotsnumber"));
		multiSymbol = new Image(menu.findRegion("x2"));
		cups = new NumberTexture("number30");
		cups.setNumber(1);
		slash = new Image[2];
		slash[0] = new Image(menu.findRegion("x"));
		slash[1] = new Image(menu.findRegion("x"));
		
		starGroup.addActor(star);
		starGroup.addActor(starGot);
		
		cupGroup.addActor(carrots);
		cupGroup.addActor(multiSymbol);
		cupGroup.addActor(cups);
		cupGroup.setVisible(false);

		completeGroup = new Group();
		completeGroup.addActor(complete);
		completeGroup.addActor(completeProgress);
		completeGroup.addActor(slash[1]);
		completeGroup.addActor(task);
		completeGroup.setTouchable(Touchable.disabled);
		completeGroup.setVisible(false);
		
		scene.addActor(starGroup);
		scene.addActor(sceneGroup);
		scene.addActor(back2Main);
		scene.addActor(leftArrow);
		scene.addActor(rightArrow);
		scene.addActor(completeGroup);
		scene.addActor(achievementGroup);
		scene.addActor(selectGrayDot[0]);
		scene.addActor(selectGrayDot[1]);
		scene.addActor(selectGrayDot[2]);
		scene.addActor(selectDot);
		scene.addActor(cupGroup);
		
		scene.setPosition(0, -7);
		
		commonUsing = new Group();
		// addActor takes an actor out of its previous parent, so starGroup and cupGroup, added to
		// scene above, now live only in commonUsing and stay on screen for both the scene and
		// level pages.
		commonUsing.addActor(starGroup);
		commonUsing.addActor(buyCP);
		commonUsing.addActor(cupGroup);
		commonUsing.addActor(shop);
		//buyGroup
		buyGroup = new Group();
		back2 = new Image(new TextureRegion(menu.findRegion("bback")));		
		
		up = new MyDrawable(menu.findRegion("closehelp"));
		down = new MyDrawable(menu.findRegion("closehelp"));
		down.setBigger();
		close = new Button(up, down);
		close.setSize(up.getMaxWidth(), up.getMaxHeight());
		close.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				buyGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), new Action() {
					@Override
					public boolean act(float delta) {
						buyGroup.remove();
						return true;
					}
				}));
				if (showBuyGroup == 1) {
					menuStage.addActor(scene);
					scene.addAction(Actions.fadeIn(0.2f));
				}else if (showBuyGroup == 2) {
					menuStage.addActor(level);
					level.addAction(Actions.fadeIn(0.2f));
				}
				showBuyGroup = 0;				
			}
		});
		
		smallBack = new Image[6];
		stars = new Image[6];
		X = new Image[6];
		nums = new NumberTexture[6];
		dollars = new Button[6];
		smallGroup = new Group[6];
		adFree = new Image[6];
		
		// buyGroup is rebuilt here; the close listener reads the field when it runs, so it acts on
		// this group.
		buyGroup = new Group();
		buyGroup.addActor(back2);
		buyGroup.addActor(close);
		for (int i = 0; i < 6; i ++) {
			smallBack[i] = new Image(menu.findRegion("sback"));
			stars[i] = new Image(menu.findRegion(STAR[i]));
			X[i] = new Image(menu.findRegion("x2"));
			X[i].setScale(0.8f);
			nums[i] = new NumberTexture("number25");
			// Each pack's amount comes from NUM, its price label region from NUM1 and its star
			// picture from STAR, all indexed by pack.
			nums[i].setNumber(Integer.parseInt(NUM[i]));
			nums[i].setScale(0.8f);
			up = new MyDrawable(menu.findRegion("mback"), menu.findRegion(NUM1[i]));
			// The label offset's x depends on the row: packs 0 to 2 get 30 and packs 3 to 5 get
			// 20, since i/3 is 0 or 1.
			up.setOffSet(new Vector2(0, 0), new Vector2(30 - i/3*10, 12));
			down = new MyDrawable(menu.findRegion("mback"), menu.findRegion(NUM1[i]));
			down.setOffSet(new Vector2(0, 0), new Vector2(30 - i/3*10, 12));
			down.setBigger();
			dollars[i] = new Button(up, down);
			dollars[i].setSize(up.getMaxWidth(), up.getMaxHeight());
			adFree[i] = new Image(menu.findRegion("addfree"));
			// The first pack has no ad-free badge; the other five show it.
			if (i == 0) {
				adFree[i].setVisible(false);
			}
			smallGroup[i] = new Group();
			smallGroup[i].addActor(smallBack[i]);
			smallGroup[i].addActor(stars[i]);
			smallGroup[i].addActor(X[i]);
			smallGroup[i].addActor(nums[i]);
			smallGroup[i].addActor(dollars[i]);
			smallGroup[i].addActor(adFree[i]);
			
			buyGroup.addActor(smallGroup[i]);
		}
		
		//level
		levelFrame = new Image[Var.LEVELS_PER_SCENE];
		bestScore = new Image[Var.LEVELS_PER_SCENE];
		scoreNum = new NumberTexture[Var.LEVELS_PER_SCENE];
		carrot = new Image[Var.LEVELS_PER_SCENE];
		carrotShadow = new Image[Var.LEVELS_PER_SCENE];
		heart = new Image[Var.LEVELS_PER_SCENE];
		heartShadow = new Image[Var.LEVELS_PER_SCENE];
		goldenCarrot = new Image[Var.LEVELS_PER_SCENE];
		goldenCarrotShadow = new Image[Var.LEVELS_PER_SCENE];
		lock = new Image[Var.LEVELS_PER_SCENE];
		num = new NumberTexture[Var.LEVELS_PER_SCENE];
		levelGroup = new Group[Var.LEVELS_PER_SCENE];
		newLabel = new Image[Var.LEVELS_PER_SCENE];
		for (int i = 0; i < Var.LEVELS_PER_SCENE; i ++) {
			levelFrame[i] = new Image(menu.findRegion("level"));
			levelFrame[i].setName(""+(i+1));
			bestScore[i] = new Image(menu.findRegion("bestscore2"));
			scoreNum[i] = new NumberTexture("number30");
			scoreNum[i].setLength(3);
			// updateLevelInfo overwrites this every frame with the stored best score for the
			// tile's level.
			scoreNum[i].setNumber(new Random().nextInt(100));		
			carrot[i] = new Image(menu.findRegion("carrots1"));
			carrotShadow[i] = new Image(menu.findRegion("carrots2"));
			heart[i] = new Image(menu.findRegion("hearts1"));
			heartShadow[i] = new Image(menu.findRegion("hearts2"));
			goldenCarrot[i] = new Image(menu.findRegion("cups1"));
			goldenCarrotShadow[i] = new Image(menu.findRegion("cups2"));
			lock[i] = new Image(menu.findRegion("lock"));
			num[i] = new NumberTexture("number30");
			num[i].setNumber(i + 1);
			newLabel[i] = new Image(menu.findRegion("new"));
			
			levelGroup[i] = new Group();
			levelGroup[i].addActor(levelFrame[i]);
			levelGroup[i].addActor(bestScore[i]);
			levelGroup[i].addActor(scoreNum[i]);
			levelGroup[i].addActor(carrot[i]);
			levelGroup[i].addActor(carrotShadow[i]);
			levelGroup[i].addActor(heart[i]);
			levelGroup[i].addActor(heartShadow[i]);
			levelGroup[i].addActor(goldenCarrot[i]);
			levelGroup[i].addActor(goldenCarrotShadow[i]);
			levelGroup[i].addActor(lock[i]);
			levelGroup[i].addActor(num[i]);
			levelGroup[i].addActor(newLabel[i]);
			levelGroup[i].setName(""+ (i));
		}
		
		// Full-screen invisible actor so a drag anywhere on the level page, not only on tiles,
		// reaches the level gesture listener.
		Actor levelBG = new Actor();
		levelBG.setPosition(0, 0);
		levelBG.setSize(Var.SCREENWIDTH, Var.SCREENHEIGHT);
		level.addActor(levelBG);
		
		levelPage = new Group[4];
		levelDotGray = new Image[4];
		for (int i = 0; i < 4; i ++) {
			levelPage[i] = new Group();
			for (int j = 0; j < 6; j ++)
				levelPage[i].addActor(levelGroup[i * 6 + j]);
			level.addActor(levelPage[i]);
			levelDotGray[i] = new Image(menu.findRegion("pointblack"));
			level.addActor(levelDotGray[i]);
		}
		levelDotSelect = new Image(menu.findRegion("pointwhite"));
		up = new MyDrawable(menu.findRegion("arrow"));
		down = new MyDrawable(menu.findRegion("arrow"));
		down.setBigger();
		levelArrowLeft = new Button(up, down){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Hit area two widths wide and three heights tall, narrower than the scene
				// arrows'.
				return isVisible() && x >=  0 && x < this.getWidth() * 2 && y >= -this.getHeight() && y < this.getHeight() * 2 ? this : null;
			}
		};
		levelArrowLeft.setSize(up.getMaxWidth(), up.getMaxHeight());

		// Reuses the horizontally flipped arrow region made for rightArrow.
		up = new MyDrawable(tmp);
		down = new MyDrawable(tmp);
		down.setBigger();
		levelArrowRight = new Button(up, down){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Accepts x from minus one width to one width, y from minus one height to two
				// heights.
				return isVisible() && x >= - this.getWidth() && x < this.getWidth() && y >= -this.getHeight() && y < this.getHeight() * 2 ? this : null;
			}
		};
		levelArrowRight.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		up = new MyDrawable(menu.findRegion("back"));
		down = new MyDrawable(menu.findRegion("back"));
		down.setBigger();
		back2Scene = new Button(up, down);
		back2Scene.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		level.addActor(levelDotSelect);
		level.addActor(levelArrowLeft);
		level.addActor(levelArrowRight);
		level.addActor(back2Scene);
	}
	/**
	 * Target scales after a swipe on the scene strip: index 0 for the card arriving in the centre,
	 * which then grows by 0.1 with an elastic ease to reach 1, index 1 for its neighbours, index 2
	 * for a card two slots away.
	 */
	private static final float[] scale = {
		0.9f, 0.2f, 0.1f
	};
	/**
	 * Amounts drawn on the six buy-panel packs, parsed with Integer.parseInt, so each entry must
	 * be a plain integer.
	 */
	private static String[] NUM = {
		"29", "99", "299", "999", "3999", "9999"
	};
	/**
	 * Atlas region names for each pack's price label, passed to the MyDrawable built for that
	 * pack's button.
	 */
	private static String[] NUM1 = {
		"199","499","999","1999","4999","9999"
	};
	/**
	 * Star picture region per pack, two packs sharing each picture.
	 */
	private static String[] STAR = {
		"mstar1","mstar1","mstar2","mstar2","mstar3","mstar3"
	};
		
	private void setPosition() {
		menuBG.setPosition(0, 0);
		//main
		logo.setPosition(795 - logo.getWidth(), 480 - logo.getHeight() - 20);
		bunny.setPosition(300, 50);
		start.setPosition(495, 75);
		setting.setPosition(18, 23);
		setText.setPosition(10, 10);
		more.setPosition(185, 10);
		rate.setPosition(110, 10);
		settingBack.setPosition(25, 65);
		music.setPosition(30, 110);
		// The popup buttons start hidden; the setting wheel's rotation reveals them past fixed
		// thresholds.
		music.setVisible(false);
		sound.setPosition(30, 170);
		sound.setVisible(false);
		help.setPosition(40, 225);
		help.setVisible(false);
		settingPop.setPosition(0, 0);
		helpGroup.setPosition(100, 30);
		helpPic.setPosition((Var.SCREENWIDTH - helpPic.getWidth()) / 2, (Var.SCREENHEIGHT - helpPic.getHeight()) / 2);
		helpPic.setOrigin(helpPic.getWidth() / 2, helpPic.getHeight() / 2);
		helpClose.setPosition(helpPic.getX() + helpPic.getWidth() - helpClose.getWidth() / 2 - 5, helpPic.getY() + helpPic.getHeight() - helpClose.getHeight() / 2 - 5);
		helpClose.setOrigin((helpClose.getWidth() - helpPic.getWidth()) / 2, (helpClose.getHeight() - helpPic.getHeight()) / 2);
		helpGroup.setVisible(false);
		// Help starts at half scale and hidden; the help tap scales it to 1, and closing shrinks
		// it back to 0.5 before hiding, so each opening replays the grow.
		helpGroup.setScale(0.5f);
		helpClose.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// Checks visibility so taps on a closed help do nothing; helpBack is hidden at
				// once while helpGroup hides after its shrink.
				if (helpGroup.isVisible()) {
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					helpBack.setVisible(false);
					helpGroup.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.1f), new Action() {
						@Override
						public boolean act(float delta) {
							helpGroup.setVisible(false);
							return true;
						}
					}));
				}
			}
		});
		helpBack.setPosition(-10, -10);
		helpBack.setVisible(false);
		//scene
		starGroup.setPosition(0, 0);
		cupGroup.setPosition(0, 0);
		star.setPosition(10, 420);
		starGot.setPosition(58, 430);
		slash[0].setPosition(90, 430);
		buyCP.setPosition(145, 424);

		sceneGroup.setPosition(0, -10);
		// span is the left margin that centres a frame: with a 400-pixel frame it is 200, and the
		// cards sit at 200, 800 and 1400, each 600 (spanWithWidth) apart, only the first on
		// screen.
		float span = (Var.SCREENWIDTH - sceneFrame[0].getWidth()) / 2;
		scenesGroup[0].setPosition(span, 100);
		scenesGroup[1].setPosition(800, 100);
		scenesGroup[2].setPosition(1600 - span, 100);
		for (int i = 0; i < Var.SCENES; i ++) {
			sceneFrame[i].setPosition(0, 0);
			sceneTitle[i].setPosition(sceneFrame[i].getWidth() / 2 - sceneTitle[i].getWidth() / 2, sceneFrame[i].getHeight() - sceneTitle[i].getHeight() / 2 - 5);
			sceneLock[i].setPosition(185, 100);
			// Grey dots at x 350, 390 and 430, one per scene.
			selectGrayDot[i].setPosition(i * 40 + 350, 55);
		}
		scenesGroup[1].setScale(1);
		back2Main.setPosition(20, 20);
		leftArrow.setPosition(0, 240 - leftArrow.getHeight() / 2);
		// Arrows at the ends of the strip start hidden; touchUpInScene re-decides both after each
		// move.
		if (currentScene == Scenes.Forest)
			leftArrow.setVisible(false);
		rightArrow.setPosition(800 - rightArrow.getWidth(), 240 - rightArrow.getHeight() / 2);
		if (currentScene == Scenes.Desert)
			rightArrow.setVisible(false);
		complete.setPosition(560, 380);
		completeGroup.setPosition(0, 5);
		// Origins at the label centres so the 0.2 shrink on touch and the regrow to 1 happen in
		// place.
		completeGroup.setOrigin(complete.getX() + complete.getWidth() / 2, complete.getY() + complete.getHeight() / 2);
		achievementText.setPosition(335, 102);
		achievement.setPosition(340, 80);
		achievementBar.setPosition(342, 82);
		achievementGroup.setPosition(0, 0);
		achievementGroup.setOrigin(achievementText.getX() + achievementText.getWidth() / 2, achievementText.getY() + achievementText.getHeight() / 2);
		selectDot.setPosition(selectGrayDot[0].getX() + selectGrayDot[0].getWidth() / 2 - selectDot.getWidth() / 2, selectGrayDot[0].getY() + selectGrayDot[0].getHeight() / 2 - selectDot.getHeight() / 2);
		completeProgress.setPosition(560, 350);
		slash[1].setPosition(595, 350);
		task.setPosition(615, 350);
		carrots.setPosition(700, 10);
		multiSymbol.setPosition(720, 10);
		cups.setLength(2);
		cups.setNumber(23);
		cups.setPosition(740, 10);
		shop.setPosition(600, 20);
	
		//buyGroup
		back2.setPosition((Var.SCREENWIDTH - back2.getWidth()) / 2, (Var.SCREENHEIGHT - back2.getHeight()) / 2);
		close.setPosition(back2.getX() + back2.getWidth() - close.getWidth() / 2, back2.getY() + back2.getHeight() - close.getHeight() / 2);
		
		// Packs form a 3 by 2 grid: column i%3 gives x = 160 + 180 per column and row i/3 gives y
		// = 280 minus 180 per row, e.g. pack 4 goes to (340, 100).
		for (int i = 0; i < 6; i ++) {
			smallBack[i].setPosition(0, 0);
			// The cross and count shift left for larger amounts; the stars shift 10 px per pair of
			// packs: 30, 30, 20, 20, 10, 10.
			if (i < 2) {
				X[i].setPosition(35, 40);
				nums[i].setPosition(50, 40);
			} else if (i < 4) {
				X[i].setPosition(30, 40);
				nums[i].setPosition(43, 40);
			} else {
				X[i].setPosition(19, 40);
				nums[i].setPosition(35, 40);
			}
			stars[i].setPosition(30 - (i / 2) * 10, 40);
			dollars[i].setPosition(-13, -20);
			adFree[i].setPosition(44, 72);
			smallGroup[i].setPosition(i%3*180 + 160, 280 - i /3*180);
		}
		//level
		for (int i = 0; i < Var.LEVELS_PER_SCENE; i ++) {
			levelFrame[i].setPosition(0, 0);
			bestScore[i].setPosition(100, 83);
			scoreNum[i].setPosition(120, 50);
			carrot[i].setPosition(100, 15);
			carrotShadow[i].setPosition(100, 15);
			heart[i].setPosition(135, 15);
			heartShadow[i].setPosition(135, 15);
			goldenCarrot[i].setPosition(170, 15);
			goldenCarrotShadow[i].setPosition(170, 15);
			lock[i].setPosition(105, 25);
			newLabel[i].setPosition(150, 100);
			// Single-digit numbers sit 8 px further right than two-digit ones.
			if (num[i].getNumber() < 10) {
				num[i].setPosition(45, 25);
			}else{
				num[i].setPosition(37, 25);
			}
			// Initial lock state for tiles from index 25 on; updateLevelInfo replaces it every
			// frame from the stored progress of the current scene.
			if(i < 25) {
				lock[i].setVisible(false);
			}else {
				lock[i].setVisible(true);
				levelGroup[i].setTouchable(Touchable.disabled);
				bestScore[i].setVisible(false);
				scoreNum[i].setVisible(false);
				carrot[i].setVisible(false);
				carrotShadow[i].setVisible(false);
				heart[i].setVisible(false);
				heartShadow[i].setVisible(false);				
				goldenCarrot[i].setVisible(false);
				goldenCarrotShadow[i].setVisible(false);
			}
		}
		for (int i = 0; i < 4; i ++) {
			levelPage[i].setPosition(i * 800f, 0);
			for (int j = 0; j < 6; j ++)
				levelGroup[i * 6 + j].setPosition(j % 3 * 250 + 40, 270 - j / 3 * 150);
			levelDotGray[i].setPosition(i * 30 + 350, 40);
		}
		levelDotSelect.setPosition(levelDotGray[0].getX() + levelDotGray[0].getWidth() / 2 - levelDotSelect.getWidth() / 2, levelDotGray[0].getY() + levelDotGray[0].getHeight() / 2 - levelDotSelect.getHeight() / 2);
 		levelArrowLeft.setPosition(0, 240 - levelArrowLeft.getHeight() / 2);
 		// The left level arrow starts hidden on the first page; the scene tap hides it again
 		// before opening the level page.
 		if (currentLevelPage == LevelPage.First)
 			levelArrowLeft.setVisible(false);
		levelArrowRight.setPosition(800 - levelArrowRight.getWidth(), 240 - levelArrowRight.getHeight() / 2);
		back2Scene.setPosition(20, 20);
	}
	
	private void setupListeners() {
		start.setOrigin(start.getWidth() / 2, start.getHeight() / 2);
		start.addListener(new ActorGestureListener() {
			boolean taped = false;
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				// taped blocks repeat taps until the final action of the transition clears it, so
				// one tap starts one transition.
				if (!taped) {
					taped = true;
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					// Moves the background down one screen to bring bg2 and the balloon into view
					// alongside main's fade.
					menuBG.addAction(Actions.moveBy(0, -480, 0.3f));

					main.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							// The stage tree is changed inside postRunnable, which runs before the
							// next frame, instead of from within this action while the stage is
							// acting.
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									main.remove();
									menuStage.addActor(scene);
									currentPage = MenuPage.Scene;
									menuStage.addActor(commonUsing);
									// Closes the settings popup instantly so main shows it closed
									// when it returns: height 0, rotation 0, buttons hidden, flag
									// cleared.
									settingBack.setHeight(0);
									setting.setRotation(0);
									music.setVisible(false);
									sound.setVisible(false);
									help.setVisible(false);
									settingChanged = false;
									commonUsing.addAction(Actions.fadeIn(0.2f));
									// The centred card stays hidden until scene has faded in, then
									// grows from scale 0 to 0.9 and springs to 1, after which both
									// progress label groups fade in from alpha 0.
									scenesGroup[currentScene.getIndexByName()].setVisible(false);
									
									scene.addAction(Actions.sequence(Actions.fadeIn(0.2f), new Action() {
										@Override
										public boolean act(float delta) {
											scenesGroup[currentScene.getIndexByName()].setScale(0);
											scenesGroup[currentScene.getIndexByName()].addAction(Actions.sequence(
												new Action() {
													@Override
													public boolean act(float delta) {
													scenesGroup[currentScene.getIndexByName()].setVisible(true);
													return true;
												}
											}, Actions.scaleTo(0.9f, 0.9f, 0.2f, Interpolation.linear), Actions.scaleTo(1f, 1f, 0.3f, Interpolation.elasticOut), 
											new Action() {
												@Override
												public boolean act(float delta) {
													achievementGroup.setColor(new Color(1,1,1,0));
													achievementGroup.setVisible(true);
													achievementGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
													completeGroup.setColor(new Color(1,1,1,0));
													completeGroup.setVisible(true);
													completeGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
													return true;
												}
											}));
											return true;
										}
									}, new Action() {
										@Override
										public boolean act(float delta) {
											// Re-enables scene, which back2Main disables, and
											// allows the next start tap.
											scene.setTouchable(Touchable.enabled);
											taped = false;
											return true;
										}
										
									}));
								}
							});

							return true;
						}
						
					}));
				}
			}
		});
		
		setting.addListener(new ClickListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				if (!settingChanged) {
					// rotateTo spins the wheel while the custom action, run in parallel, ties the
					// popup height to the angle each frame and ends once the angle reaches 360.
					// Music shows past 50%, sound past 70%, help past 90%: at 270 degrees the
					// popup is 75% of the region height with music and sound visible but not help.
					setting.addAction(Actions.parallel(Actions.rotateTo(360, 0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							float percent = setting.getRotation() / 360;
							settingBack.setHeight(backRegion.getRegionHeight() * percent);
							if (!music.isVisible() && percent > 1 / 2f)
								music.setVisible(true);
							if (!sound.isVisible() && percent > 7 / 10f)
								sound.setVisible(true);
							if (!help.isVisible() && percent > 9 / 10f)
								help.setVisible(true);
							if (setting.getRotation() >= 360) {
								return true;
							}
							return false;
						}
					}));
					settingChanged = true;
				}else{
					// The reverse spin to 0: the same ratio shrinks the popup, and the buttons
					// hide in the opposite order as the angle falls below each threshold.
					setting.addAction(Actions.parallel(Actions.rotateTo(0, 0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							float percent = setting.getRotation() / 360;
							settingBack.setHeight(backRegion.getRegionHeight() * percent);
							if (help.isVisible() && percent < 9 / 10f)
								help.setVisible(false);
							if (sound.isVisible() && percent < 7 / 10f)
								sound.setVisible(false);
							if (music.isVisible() && percent < 1 / 2f)
								music.setVisible(false);
							if (setting.getRotation() <= 0) {
								return true;
							}
							return false;
						}
					}));
					settingChanged = false;
				}
			}
		});
		help.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				// Opens help only when hidden, showing the covering helpBack and growing helpGroup
				// from its half scale.
				if (!helpGroup.isVisible()) {
					helpBack.setVisible(true);
					helpGroup.setVisible(true);
					helpGroup.addAction(Actions.scaleTo(1, 1, 0.2f));
				}
			}
		});
		
		shop.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Swaps the visible page for shopScreen, inserted before commonUsing; the shop
				// button is removed until backFromShop re-adds it.
				isInShop = true;
				if (currentPage == MenuPage.Scene) {
					scene.remove();
				}else if (currentPage == MenuPage.Level) {
					level.remove();
				}
				shop.remove();
				menuStage.getRoot().addActorBefore(commonUsing, shopScreen);
				shopScreen.addAction(Actions.fadeIn(0.2f));
			}
		});
		
		sceneGroup.addListener(new ActorGestureListener(){
			// sumDeltaX is the drag since touchDown; span and spanWithWidth are the centring
			// margin and card spacing used by setPosition; a release at or under moveBackMaxSpanX
			// pixels snaps back; velocityX is the last fling speed, 0 if none.
			float sumDeltaX = 0, span = (Var.SCREENWIDTH - sceneFrame[0].getWidth()) / 2, spanWithWidth = span + sceneFrame[0].getWidth();
			final float moveBackMaxSpanX = 60;
			float velocityX = 0;
			
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				if (currentLevelPage == LevelPage.First) {
					levelArrowLeft.setVisible(false);
					levelArrowRight.setVisible(true);
				}
				// Opens the level page for the centred scene if it has stored progress or is
				// Forest; otherwise the tap only plays the sound.
				if (PreferenceSettings.getLevel(currentScene.getIndexByName() + 1) != 0 || currentScene == Scenes.Forest) {
					scene.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							menuBGBallon.addAction(Actions.fadeOut(0.2f));
							return true;
						}
					}), new Action() {
						@Override
						public boolean act(float delta) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									scene.remove();
									menuStage.getRoot().addActorBefore(commonUsing, level);
									currentPage = MenuPage.Level;
									// Message 5 goes to the platform handler only while ads are
									// not disabled.
									if (!PreferenceSettings.isAdFree())
										Platform.getHandler().sendEmptyMessage(5);
									level.addAction(Actions.fadeIn(0.2f));
								}
							});
							return true;
						}
					}));
				}
			}
			
			@Override
			public void fling(InputEvent event, float _velocityX, float velocityY, int button) {
				// Stored for touchUp, where a faster fling shortens the snap animation.
				this.velocityX = _velocityX;
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				// Edge resistance: on Forest a rightward drag stops once the total exceeds span/5,
				// on Desert a leftward one once it goes below -span/5, each blocked step vibrating
				// 50 ms. With span 200 the limit is 40 px. Snow has no limit.
				if (currentScene == Scenes.Forest && sumDeltaX > span/5 && deltaX > 0) {
					deltaX = 0;
					Gdx.input.vibrate(50);
				}else if (currentScene == Scenes.Desert && sumDeltaX < -span/5 && deltaX < 0) {
					deltaX = 0;
					Gdx.input.vibrate(50);
				}
				sumDeltaX += deltaX;
				for (int i = 0; i < Var.SCENES; i++) {
					scenesGroup[i].setPosition(scenesGroup[i].getX() + deltaX, scenesGroup[i].getY());
				}
				for (int i = 0; i < Var.SCENES; i++) {
					// Scale falls with distance from the centre slot: 1 - 0.4 * |span - x| /
					// spanWithWidth. With span 200 and spacing 600, the centred card is 1 and a
					// card one slot away is 0.6.
					scenesGroup[i].setScale(1 - 0.4f * Math.abs(span - scenesGroup[i].getX()) / spanWithWidth);
				}
			}
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Resets the drag totals and hides the dot, arrows and progress labels for the
				// drag.
				sumDeltaX = 0;
				velocityX = 0;
				selectDot.setVisible(false);
				completeGroup.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f)));
				achievementGroup.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f)));
				leftArrow.setVisible(false);
				rightArrow.setVisible(false);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				float moveTime = 0;
				// A release within 60 px of the start snaps all cards back; a longer one snaps
				// back at an end of the strip or moves one slot in the drag's direction.
				if (Math.abs(sumDeltaX) <= moveBackMaxSpanX) {
					float moveSpan = -sumDeltaX;
					moveTime = Math.abs(moveSpan) / spanWithWidth;
					setBackWhatTheyWere();
					setAndShowSelectdot(currentScene.getIndexByName(), moveTime);
				}else{
					float moveSpan;
					switch (currentScene) {
						case Forest:
							if (sumDeltaX > 0) {
								moveSpan = -sumDeltaX;
								moveTime = Math.abs(moveSpan) / spanWithWidth;
								setBackWhatTheyWere();
								setAndShowSelectdot(0, moveTime);
							}else{
								// Finishes the move to the next slot: the remaining distance is
								// -spanWithWidth - sumDeltaX, its time that fraction of a slot
								// less 0.2 per 5000 of fling speed, halved. With spacing 600, a
								// -150 drag and a 2500 fling give moveSpan -450 and time (0.75 -
								// 0.1) * 0.5 = 0.325 s.
								moveSpan = -spanWithWidth - sumDeltaX;
								moveTime = Math.abs(moveSpan) / spanWithWidth;
								moveTime = (moveTime - 0.2f * Math.abs(velocityX) / 5000) * 0.5f;
								scenesGroup[0].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[1], scale[1], moveTime)));
								scenesGroup[1].addAction(Actions.sequence(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[0], scale[0], moveTime)),
										Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
								scenesGroup[2].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[1], scale[1], moveTime)));
								currentScene = Scenes.Snow;
								setAndShowSelectdot(1, moveTime);
							}
							break;
						// From the middle card either direction moves one slot: a rightward drag
						// to Forest, a leftward one to Desert.
						case Snow:
							if (sumDeltaX > 0) {
								moveSpan = spanWithWidth - sumDeltaX;
								moveTime = Math.abs(moveSpan) / spanWithWidth;
								moveTime = (moveTime - 0.2f * Math.abs(velocityX) / 5000) * 0.5f;
								scenesGroup[0].addAction(Actions.sequence(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[0], scale[0], moveTime)),
										Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
								scenesGroup[1].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[1], scale[1], moveTime)));
								scenesGroup[2].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[2], scale[2], moveTime)));
								currentScene = Scenes.Forest;
								setAndShowSelectdot(0, moveTime);
							}else{
								moveSpan = -spanWithWidth - sumDeltaX;
								moveTime = Math.abs(moveSpan) / spanWithWidth;
								moveTime = (moveTime - 0.2f * Math.abs(velocityX) / 5000) * 0.5f;
								scenesGroup[0].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[2], scale[2], moveTime)));
								scenesGroup[1].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[1], scale[1], moveTime)));
								scenesGroup[2].addAction(Actions.sequence(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[0], scale[0], moveTime)),
										Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
								currentScene = Scenes.Desert;
								setAndShowSelectdot(2, moveTime);
							}
							break;
						case Desert:
							// Desert mirrors Forest: a leftward drag past the end snaps back and a
							// rightward one moves to Snow.
							if (sumDeltaX < 0) {
								moveSpan = -sumDeltaX;
								moveTime = Math.abs(moveSpan) / spanWithWidth;
								setBackWhatTheyWere();
								setAndShowSelectdot(2, moveTime);
							}else{
								moveSpan = spanWithWidth - sumDeltaX;
								moveTime = Math.abs(moveSpan) / spanWithWidth;
								moveTime = (moveTime - 0.2f * Math.abs(velocityX) / 5000) * 0.5f;
								scenesGroup[0].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[1], scale[1], moveTime)));
								scenesGroup[1].addAction(Actions.sequence(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[0], scale[0], moveTime)),
										Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
								scenesGroup[2].addAction(Actions.parallel(
										Actions.moveBy(moveSpan, 0, moveTime),
										Actions.scaleTo(scale[1], scale[1], moveTime)));
								currentScene = Scenes.Snow;
								setAndShowSelectdot(1, moveTime);
							}
							break;
						}
				}
				// Runs on every release to refresh the progress labels and arrows for the card now
				// centred, once the move ends.
				touchUpInScene(moveTime);
			}
			
			// Moves every card back by the drag in half the proportional time and restores the
			// scales for currentScene. The centred card returns straight to 1 when the drag was
			// under 5 px; otherwise it goes to 0.9 and springs by 0.1, like a completed swipe.
			private void setBackWhatTheyWere() {
				float moveSpan = -sumDeltaX;
				float moveTime = Math.abs(moveSpan) / spanWithWidth * 0.5f;
				float[] moveBackScale = new float[Var.SCENES];
				switch (currentScene) {
					case Forest:
						moveBackScale[0] = scale[0];
						moveBackScale[1] = scale[1];
						moveBackScale[2] = scale[2];
						break;
					case Snow:
						moveBackScale[0] = scale[1];
						moveBackScale[1] = scale[0];
						moveBackScale[2] = scale[1];
						break;
					case Desert:
						moveBackScale[0] = scale[2];
						moveBackScale[1] = scale[1];
						moveBackScale[2] = scale[0];
						break;
				}
				for (int i = 0; i < Var.SCENES; i++) {
					if (moveBackScale[i] != scale[0])
						scenesGroup[i].addAction(Actions.parallel(Actions.moveBy(moveSpan, 0, moveTime), Actions.scaleTo(moveBackScale[i], moveBackScale[i], moveTime)));
					else if (Math.abs(moveSpan) < 5) {
						scenesGroup[i].addAction(Actions.parallel(Actions.moveBy(moveSpan, 0, moveTime), Actions.scaleTo(1, 1, moveTime)));
					}else{
						scenesGroup[i].addAction(Actions.sequence(Actions.parallel(Actions.moveBy(moveSpan, 0, moveTime), Actions.scaleTo(moveBackScale[i], moveBackScale[i], moveTime)), Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
					}
				}
			}
		});
		
		leftArrow.addListener(new ActorGestureListener(){
			// Arrow moves use a fixed time of twice span over spanWithWidth; with span 200 and
			// spacing 600 that is about 0.67 s.
			float span = (Var.SCREENWIDTH - sceneFrame[0].getWidth()) / 2, spanWithWidth = span + sceneFrame[0].getWidth(), moveTime = span / spanWithWidth * 2;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				selectDot.setVisible(false);
				completeGroup.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f)));
				achievementGroup.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f)));
			}
			// Moves every card one slot right and updates currentScene; neither branch applies on
			// Forest, where this arrow is hidden and takes no touch.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				leftArrow.setVisible(false);
				rightArrow.setVisible(false);
				if (currentScene == Scenes.Snow) {
					scenesGroup[0].addAction(Actions.sequence(Actions.parallel(
							Actions.moveBy(spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[0], scale[0], moveTime)),
							Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
					scenesGroup[1].addAction(Actions.parallel(
							Actions.moveBy(spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[1], scale[1], moveTime)));
					scenesGroup[2].addAction(Actions.parallel(
							Actions.moveBy(spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[2], scale[2], moveTime)));
					currentScene = Scenes.Forest;
					setAndShowSelectdot(0, moveTime);
				}else if (currentScene == Scenes.Desert) {
					scenesGroup[0].addAction(Actions.parallel(
							Actions.moveBy(spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[1], scale[1], moveTime)));
					scenesGroup[1].addAction(Actions.sequence(Actions.parallel(
							Actions.moveBy(spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[0], scale[0], moveTime)),
							Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
					scenesGroup[2].addAction(Actions.parallel(
							Actions.moveBy(spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[1], scale[1], moveTime)));
					currentScene = Scenes.Snow;
					setAndShowSelectdot(1, moveTime);
				}
				touchUpInScene(moveTime);
			}
		});
		
		rightArrow.addListener(new ActorGestureListener(){
			float span = (Var.SCREENWIDTH - sceneFrame[0].getWidth()) / 2, spanWithWidth = span + sceneFrame[0].getWidth(), moveTime = span / spanWithWidth * 2;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				selectDot.setVisible(false);
				completeGroup.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f)));
				achievementGroup.addAction(Actions.parallel(Actions.fadeOut(0.1f), Actions.scaleTo(0.2f, 0.2f, 0.1f)));
			}
			// Moves every card one slot left; neither branch applies on Desert, where this arrow
			// is hidden.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				leftArrow.setVisible(false);
				rightArrow.setVisible(false);
				if (currentScene == Scenes.Forest) {
					scenesGroup[0].addAction(Actions.parallel(
							Actions.moveBy(-spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[1], scale[1], moveTime)));
					scenesGroup[1].addAction(Actions.sequence(Actions.parallel(
							Actions.moveBy(-spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[0], scale[0], moveTime)),
							Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
					scenesGroup[2].addAction(Actions.parallel(
							Actions.moveBy(-spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[1], scale[1], moveTime)));
					currentScene = Scenes.Snow;
					setAndShowSelectdot(1, moveTime);
				}else if (currentScene == Scenes.Snow) {
					scenesGroup[0].addAction(Actions.parallel(
							Actions.moveBy(-spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[2], scale[2], moveTime)));
					scenesGroup[1].addAction(Actions.parallel(
							Actions.moveBy(-spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[1], scale[1], moveTime)));
					scenesGroup[2].addAction(Actions.sequence(Actions.parallel(
							Actions.moveBy(-spanWithWidth, 0, moveTime),
							Actions.scaleTo(scale[0], scale[0], moveTime)),
							Actions.scaleBy(0.1f, 0.1f, 0.3f, Interpolation.elasticOut)));
					currentScene = Scenes.Desert;
					setAndShowSelectdot(2, moveTime);
				}
				touchUpInScene(moveTime);
			}
		});
		
		// One listener per tile holding its zero-based index. A tap stops the menu music, gives
		// the load screen the 1-based scene and level numbers, sends message 6 from the Android UI
		// thread and switches to the load screen; locked tiles are untouchable, so they get no
		// tap.
		class LevelActorGestureListener extends ActorGestureListener{
			private int index = 0;
			public void setIndex(int index) {
				this.index = index;
			}
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				SoundManager.stopMenuMusic();
				ZombieSkater.getLoadScreen().setLoadTask(currentScene.getIndexByName() + 1, index + 1);
				((MainActivity)Gdx.app).runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						Platform.getHandler().sendEmptyMessage(6);
					}
				});
				game.setScreen(ZombieSkater.getLoadScreen());
			}
		}
		
		LevelActorGestureListener[] levelListener = new LevelActorGestureListener[Var.LEVELS_PER_SCENE];
		// Tile i gets index i, so it loads level i + 1.
		for (int i = 0; i < levelGroup.length; i ++) {
			levelListener[i] = new LevelActorGestureListener();
			levelListener[i].setIndex(i);
			levelGroup[i].addListener(levelListener[i]);
		}
		
		back2Main.addListener(new ChangeListener(){
			boolean taped = false;
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Ignores the press while scene has actions running or a return is already under
				// way.
				if (scene.getActions().size == 0 && !taped) {
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					taped = true;
					scene.setTouchable(Touchable.disabled);
					// The reverse of the start transition: background up, commonUsing and scene
					// faded out and removed, main faded back in; currentPage becomes Main only
					// once main has faded in.
					menuBG.addAction(Actions.moveBy(0, 480, 0.3f));
					commonUsing.addAction(Actions.fadeOut(0.2f));
					completeGroup.setVisible(false);
					achievementGroup.setVisible(false);
					scene.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.2f), new Action() {
						@Override
						public boolean act(float delta) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									commonUsing.remove();
									scene.remove();
									menuStage.addActor(main);
									main.addAction(Actions.sequence(Actions.fadeIn(0.2f), new Action() {
										@Override
										public boolean act(float delta) {
											currentPage = MenuPage.Main;
											Platform.getHandler().sendEmptyMessage(6);
											return true;
										}
									}));
									taped = false;
								}
							});
							return true;
						}
					}));
				}
			}
		});
		
		level.addListener(new ActorGestureListener(){
			// Same drag scheme as the scene strip, but pages are a fixed 800 wide and nothing is
			// rescaled.
			float sumDeltaX = 0, width = 800;
			final float moveBackMaxSpanX = 60;
			float velocityX = 0;
			
			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {}
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				this.velocityX = velocityX;
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				// On the first page a rightward drag past 30 px, and on the fourth a leftward one
				// past -30 px, is blocked with a 50 ms vibration.
				if (currentLevelPage == LevelPage.First && sumDeltaX > 30 && deltaX > 0) {
					deltaX = 0;
					Gdx.input.vibrate(50);
				}else if (currentLevelPage == LevelPage.Fourth && sumDeltaX < -30 && deltaX < 0) {
					deltaX = 0;
					Gdx.input.vibrate(50);
				}
				sumDeltaX += deltaX;
				for (int i = 0; i < 4; i++) {
					levelPage[i].setPosition(levelPage[i].getX() + deltaX, levelPage[i].getY());
				}
			}
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				sumDeltaX = 0;
				velocityX = 0;
				levelDotSelect.setVisible(false);
				levelArrowLeft.setVisible(false);
				levelArrowRight.setVisible(false);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				float moveTime = 0;
				// Releases within 60 px snap back; longer ones turn one page unless already at
				// that end, finishing the remaining distance to a whole page.
				if (Math.abs(sumDeltaX) <= moveBackMaxSpanX) {
					float moveSpan = -sumDeltaX;
					moveTime = Math.abs(moveSpan) / width * 0.5f;
					setBackWhatTheyWere();
					setAndShowSelectLevelDot(currentLevelPage.getIndexByName(), moveTime);
				}else{
					float moveSpan;
					switch (currentLevelPage) {
					case First:
						if (sumDeltaX > 0) {
							moveSpan = -sumDeltaX;
							moveTime = Math.abs(moveSpan) / width * 0.5f;
							setBackWhatTheyWere();
							setAndShowSelectLevelDot(0, moveTime);
						}else{
							// E.g. a -200 drag with no fling: moveSpan -600, time 600/800 = 0.75,
							// halved to 0.375 s.
							moveSpan = -width - sumDeltaX;
							moveTime = Math.abs(moveSpan) / width;
							moveTime = (moveTime - Math.abs(velocityX) * 0.2f / 5000) * 0.5f;
							for (int i = 0; i < 4; i++) {
								levelPage[i].addAction(Actions.moveBy(moveSpan, 0, moveTime));
							}
							currentLevelPage = LevelPage.Second;
							setAndShowSelectLevelDot(1, moveTime);
						}
						break;
					// Middle pages turn either way: a rightward drag goes back a page, a leftward
					// one forward.
					case Second: case Third:
						if (sumDeltaX > 0) {
							moveSpan = width - sumDeltaX;
							moveTime = Math.abs(moveSpan) / width;
							moveTime = (moveTime - Math.abs(velocityX) * 0.2f / 5000) * 0.5f;
							for (int i = 0; i < 4; i++) {
								levelPage[i].addAction(Actions.moveBy(moveSpan, 0, moveTime));
							}
							if (currentLevelPage == LevelPage.Second) {
								currentLevelPage = LevelPage.First;
								setAndShowSelectLevelDot(0, moveTime);
							}else if (currentLevelPage == LevelPage.Third){
								currentLevelPage = LevelPage.Second;
								setAndShowSelectLevelDot(1, moveTime);
							}
						}else{
							moveSpan = -width - sumDeltaX;
							moveTime = Math.abs(moveSpan) / width;
							moveTime = (moveTime - Math.abs(velocityX) * 0.2f / 5000) * 0.5f;
							for (int i = 0; i < 4; i++) {
								levelPage[i].addAction(Actions.moveBy(moveSpan, 0, moveTime));
							}
							if (currentLevelPage == LevelPage.Second) {
								currentLevelPage = LevelPage.Third;
								setAndShowSelectLevelDot(2, moveTime);
							}else if (currentLevelPage == LevelPage.Third){
								currentLevelPage = LevelPage.Fourth;
								setAndShowSelectLevelDot(3, moveTime);
							}
						}
						break;
					case Fourth:
						if (sumDeltaX < 0) {
							moveSpan = -sumDeltaX;
							moveTime = Math.abs(moveSpan) / width * 0.5f;
							setBackWhatTheyWere();
							setAndShowSelectLevelDot(3, moveTime);
						}else{
							moveSpan = width - sumDeltaX;
							moveTime = Math.abs(moveSpan) / width;
							moveTime = (moveTime - Math.abs(velocityX) * 0.2f / 5000) * 0.5f;
							for (int i = 0; i < 4; i++) {
								levelPage[i].addAction(Actions.moveBy(moveSpan, 0, moveTime));
							}
							currentLevelPage = LevelPage.Third;
							setAndShowSelectLevelDot(2, moveTime);
						}
						break;
					}
				}
				touchUpInLevel(moveTime);
			}
			
			// Returns every page by the drag in half the proportional time, e.g. a 40 px drag
			// takes 0.025 s.
			private void setBackWhatTheyWere() {
				float moveSpan = -sumDeltaX;
				float moveTime = Math.abs(moveSpan) / width * 0.5f;
				for (int i = 0; i < 4; i++)
					levelPage[i].addAction(Actions.moveBy(moveSpan, 0, moveTime));
			}
		});
		
		levelArrowLeft.addListener(new ActorGestureListener(){
			// Arrow page turns use the full 800 px and a fixed 0.5 s.
			float width = 800, moveTime = 0.5f;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				levelDotSelect.setVisible(false);
			}

			// Shifts all pages right one page and steps currentLevelPage back; the arrow is hidden
			// on the first page, where no branch applies.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				levelArrowLeft.setVisible(false);
				levelArrowRight.setVisible(false);
				for (int i = 0; i < 4; i++) {
					levelPage[i].addAction(Actions.moveBy(width, 0, moveTime));
				}
				if (currentLevelPage == LevelPage.Second) {
					currentLevelPage = LevelPage.First;
					setAndShowSelectLevelDot(0, moveTime);
				}else if (currentLevelPage == LevelPage.Third) {
					currentLevelPage = LevelPage.Second;
					setAndShowSelectLevelDot(1, moveTime);
				}else if (currentLevelPage == LevelPage.Fourth) {
					currentLevelPage = LevelPage.Third;
					setAndShowSelectLevelDot(2, moveTime);
				}
 				touchUpInLevel(moveTime);
			}
		});
		
		levelArrowRight.addListener(new ActorGestureListener(){
			float width = 800, moveTime = 0.5f;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
				levelDotSelect.setVisible(false);
			}

			// Shifts all pages left one page and steps currentLevelPage forward; the arrow is
			// hidden on the fourth page.
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				levelArrowLeft.setVisible(false);
				levelArrowRight.setVisible(false);
				for (int i = 0; i < 4; i++) {
					levelPage[i].addAction(Actions.moveBy(-width, 0, moveTime));
				}
				if (currentLevelPage == LevelPage.First) {
					currentLevelPage = LevelPage.Second;
					setAndShowSelectLevelDot(1, moveTime);
				}else if (currentLevelPage == LevelPage.Second) {
					currentLevelPage = LevelPage.Third;
					setAndShowSelectLevelDot(2, moveTime);
				}else if (currentLevelPage == LevelPage.Third) {
					currentLevelPage = LevelPage.Fourth;
					setAndShowSelectLevelDot(3, moveTime);
 				}
 				touchUpInLevel(moveTime);
			}
		});
		
		back2Scene.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Ignores presses while level still has actions; level is removed only after scene
				// has faded back in.
				if (level.getActions().size == 0) {
					SoundManager.playSound(Assets.manager.get("sound/button1.ogg", Sound.class));
					level.addAction(Actions.sequence(Actions.fadeOut(0.4f), new Action() {
						@Override
						public boolean act(float delta) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									// Returns to the first page and snaps pages to their home
									// positions, so the next visit starts there.
									currentLevelPage = LevelPage.First;
									for (int i = 0; i < 4; i++) {
										levelPage[i].setPosition(i * 800f, 0);
									}
									setAndShowSelectLevelDot(0, 0);
									menuStage.getRoot().addActorBefore(commonUsing, scene);
									currentPage = MenuPage.Scene;
									scene.addAction(Actions.sequence(Actions.fadeIn(0.4f), new Action() {
										@Override
										public boolean act(float delta) {
											level.remove();
											return true;
										}
									}));
 									// The balloon was faded out when the level page opened.
 									menuBGBallon.addAction(Actions.fadeIn(0.4f));
								}
							});
							return true;
						}
					}));
				}
			}
		});
	}
	
	/**
	 * Centres selectDot on grey dot i (0 to 2; other values leave it in place) and shows it after
	 * half of delayTime.
	 */
	private void setAndShowSelectdot(int i, float delayTime) {
		float f = delayTime * 0.5f;
		switch (i) {
			case 0: 
				selectDot.setPosition(selectGrayDot[0].getX() + selectGrayDot[0].getWidth() / 2 - selectDot.getWidth() / 2, selectGrayDot[0].getY() + selectGrayDot[0].getHeight() / 2 - selectDot.getHeight() / 2);
				break;
			case 1: 
				selectDot.setPosition(selectGrayDot[1].getX() + selectGrayDot[1].getWidth() / 2 - selectDot.getWidth() / 2, selectGrayDot[1].getY() + selectGrayDot[1].getHeight() / 2 - selectDot.getHeight() / 2);
				break;
			case 2: 
				selectDot.setPosition(selectGrayDot[2].getX() + selectGrayDot[2].getWidth() / 2 - selectDot.getWidth() / 2, selectGrayDot[2].getY() + selectGrayDot[2].getHeight() / 2 - selectDot.getHeight() / 2);
				break;
		}
		selectDot.addAction(Actions.sequence(Actions.delay(f), new Action() {
			@Override
			public boolean act(float delta) {
				selectDot.setVisible(true);
				return true;
			}
		}));
	}
	
	/**
	 * Like setAndShowSelectdot for the four level-page dots, but waits the full delayTime.
	 */
	private void setAndShowSelectLevelDot(int i, float delayTime) {
		switch (i) {
		case 0: 
			levelDotSelect.setPosition(levelDotGray[0].getX() + levelDotGray[0].getWidth() / 2 - levelDotSelect.getWidth() / 2, levelDotGray[0].getY() + levelDotGray[0].getHeight() / 2 - levelDotSelect.getHeight() / 2);
			break;
		case 1: 
			levelDotSelect.setPosition(levelDotGray[1].getX() + levelDotGray[1].getWidth() / 2 - levelDotSelect.getWidth() / 2, levelDotGray[1].getY() + levelDotGray[1].getHeight() / 2 - levelDotSelect.getHeight() / 2);
			break;
		case 2: 
			levelDotSelect.setPosition(levelDotGray[2].getX() + levelDotGray[2].getWidth() / 2 - levelDotSelect.getWidth() / 2, levelDotGray[2].getY() + levelDotGray[2].getHeight() / 2 - levelDotSelect.getHeight() / 2);
			break;
		case 3: 
			levelDotSelect.setPosition(levelDotGray[3].getX() + levelDotGray[3].getWidth() / 2 - levelDotSelect.getWidth() / 2, levelDotGray[3].getY() + levelDotGray[3].getHeight() / 2 - levelDotSelect.getHeight() / 2);
			break;
		}
		levelDotSelect.addAction(Actions.sequence(Actions.delay(delayTime), new Action() {
			@Override
			public boolean act(float delta) {
				levelDotSelect.setVisible(true);
				return true;
			}
		}));
	}
	
	/**
	 * Shows the newly centred scene's progress 0.2 s after the move: its count, the bar cropped to
	 * count over LEVELS_PER_SCENE, both label groups faded and regrown, and the arrows set for the
	 * strip's ends. With moveTime 0.325 they return at 0.525 s.
	 */
	private void touchUpInScene(float moveTime) {
		float f = moveTime + 0.2f;
		switch (currentScene) {
		case Forest:
			completeProgress.setNumber(PreferenceSettings.getLevel(1));
			break;
		case Snow:
			completeProgress.setNumber(PreferenceSettings.getLevel(2));
			break;
		case Desert:
			completeProgress.setNumber(PreferenceSettings.getLevel(3));
			break;
		}
		TextureRegion tmpRegion = new TextureRegion(menu.findRegion("achievement"));
		TextureRegion tmpRegion1 = new TextureRegion(tmpRegion, 0, 0, (int)(tmpRegion.getRegionWidth() * completeProgress.getNumber() / (float) Var.LEVELS_PER_SCENE), tmpRegion.getRegionHeight());
		achievementBar.setDrawable(new TextureRegionDrawable(tmpRegion1));
		achievementBar.setWidth(tmpRegion1.getRegionWidth());
		achievementBar.setHeight(tmpRegion1.getRegionHeight());
		achievementGroup.addAction(Actions.sequence(Actions.delay(f), Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
		completeGroup.addAction(Actions.sequence(Actions.delay(f), Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
		sceneGroup.addAction(Actions.sequence(Actions.delay(f), new Action() {
			@Override
			public boolean act(float delta) {
				switch (currentScene) {
				case Forest:
					leftArrow.setVisible(false);
					rightArrow.setVisible(true);
					break;
				case Snow:
					leftArrow.setVisible(true);
					rightArrow.setVisible(true);
					break;
				case Desert:
					leftArrow.setVisible(true);
					rightArrow.setVisible(false);
					break;
				}
				return true;
			}
		}));
	}
	/**
	 * Sets the level arrows for the current page after half the move time: the first page hides
	 * the left arrow and the fourth the right.
	 */
	private void touchUpInLevel(float moveTime) {
		level.addAction(Actions.sequence(Actions.delay(moveTime * 0.5f), new Action() {
			@Override
			public boolean act(float delta) {
				switch (currentLevelPage) {
				case First:
					levelArrowLeft.setVisible(false);
					levelArrowRight.setVisible(true);
					break;
				case Second: case Third:
					levelArrowLeft.setVisible(true);
					levelArrowRight.setVisible(true);
					break;
				case Fourth:
					levelArrowLeft.setVisible(true);
					levelArrowRight.setVisible(false);
					break;
				}
				return true;
			}
		}));
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1.f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// act() with no argument advances every action in this screen by the frame delta, capped
		// by Stage at 1/30 s.
		menuStage.act();
		menuStage.draw();
		// Refreshed after drawing, so a change in saved progress shows from the next frame.
		updateLevelInfo();
	}
	
	/**
	 * Runs every frame. It sends platform message 5 on the scene and level pages unless ads are
	 * disabled and 6 on main, then re-reads saved data for the current scene into every level
	 * tile, so the level page is current before it opens.
	 */
	private void updateLevelInfo() {
		if ((currentPage == MenuPage.Level || currentPage == MenuPage.Scene) && !PreferenceSettings.isAdFree())
			Platform.getHandler().sendEmptyMessage(5);
		if (currentPage == MenuPage.Main) {
			Platform.getHandler().sendEmptyMessage(6);
		}
		starGot.setNumber(PreferenceSettings.getCarrotsAll());
		// Levels are 1-based here, so tile i - 1 shows level i of the scene numbered index + 1.
		for (int i = 1; i <= Var.LEVELS_PER_SCENE; i ++) {
			// The new label shows when getIsNew is false and hides when it is true.
			if (PreferenceSettings.getIsNew(currentScene.getIndexByName() + 1, i)) {
				newLabel[i - 1].setVisible(false);
			}else{
				newLabel[i - 1].setVisible(true);
			}
			if (PreferenceSettings.getCoin(currentScene.getIndexByName()+1, i)) {
				carrot[i - 1].setVisible(true);
				carrotShadow[i - 1].setVisible(false);
			}else{
				carrot[i - 1].setVisible(false);
				carrotShadow[i - 1].setVisible(true);
			}
			if (PreferenceSettings.getCup(currentScene.getIndexByName()+1, i)) {
				goldenCarrot[i - 1].setVisible(true);
				goldenCarrotShadow[i - 1].setVisible(false);
			}else{
				goldenCarrot[i - 1].setVisible(false);
				goldenCarrotShadow[i - 1].setVisible(true);
			}
			if (PreferenceSettings.getNoSlam(currentScene.getIndexByName()+1, i)) {
				heart[i - 1].setVisible(true);
				heartShadow[i - 1].setVisible(false);
			}else{
				heart[i - 1].setVisible(false);
				heartShadow[i - 1].setVisible(true);
			}
			scoreNum[i - 1].setNumber(PreferenceSettings.getBestScore(currentScene.getIndexByName() + 1, i));
			// A level is unlocked when the scene's stored progress is at least its number:
			// progress 3 unlocks tiles 1 to 3 and locks the rest, hiding their stats and blocking
			// taps.
			if (PreferenceSettings.getLevel(currentScene.getIndexByName() + 1) >= i) {
				lock[i - 1].setVisible(false);
				levelGroup[i - 1].setTouchable(Touchable.enabled);
				bestScore[i - 1].setVisible(true);
				scoreNum[i - 1].setVisible(true);
			}else {
				lock[i - 1].setVisible(true);
				levelGroup[i - 1].setTouchable(Touchable.disabled);
				newLabel[i - 1].setVisible(false);
				bestScore[i - 1].setVisible(false);
				scoreNum[i - 1].setVisible(false);
				carrot[i - 1].setVisible(false);
				carrotShadow[i - 1].setVisible(false);
				heart[i - 1].setVisible(false);
				heartShadow[i - 1].setVisible(false);				
				goldenCarrot[i - 1].setVisible(false);
				goldenCarrotShadow[i - 1].setVisible(false);
			}
		}
		// Scenes 2 and 3 stay locked while their stored progress is 0.
		if (Var.useLock) {
			sceneTitle[0].setVisible(true);
			sceneLock[0].setVisible(false);
			if (PreferenceSettings.getLevel(2) == 0) {
				sceneTitle[1].setVisible(false);
				sceneLock[1].setVisible(true);
				scenesGroup[1].setTouchable(Touchable.disabled);
			}else{
				sceneTitle[1].setVisible(true);
				sceneLock[1].setVisible(false);
				scenesGroup[1].setTouchable(Touchable.enabled);
			}
			if (PreferenceSettings.getLevel(3) == 0) {
				sceneTitle[2].setVisible(false);
				sceneLock[2].setVisible(true);
				scenesGroup[2].setTouchable(Touchable.disabled);
			}else{
				sceneTitle[2].setVisible(true);
				sceneLock[2].setVisible(false);
				scenesGroup[2].setTouchable(Touchable.enabled);
			}
			// Hides both progress label groups each frame for a scene with progress 0, whatever
			// their fade actions are doing.
			completeGroup.setVisible(PreferenceSettings.getLevel(currentScene.getIndexByName() + 1) != 0);
			achievementGroup.setVisible(completeGroup.isVisible());
		}
	}

	/**
	 * Reverses the shop listener: fades shopScreen out, then before the next frame removes it,
	 * puts the page named by currentPage back before commonUsing with a fade-in, and returns the
	 * shop button to commonUsing.
	 */
	public void backFromShop() {
		isInShop = false;
		shopScreen.addAction(Actions.sequence(Actions.fadeOut(0.2f), new Action() {
			@Override
			public boolean act(float delta) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						shopScreen.remove();
						if (currentPage == MenuPage.Scene) {
							menuStage.getRoot().addActorBefore(commonUsing, scene);
							scene.addAction(Actions.fadeIn(0.2f));
						}else if (currentPage == MenuPage.Level) {
							menuStage.getRoot().addActorBefore(commonUsing, level);
							level.addAction(Actions.fadeIn(0.2f));
						}
						commonUsing.addActor(shop);
					}
				});
				return true;
			}
		}));

	}
	@Override
	public void show() {
		// Routes all input to menuStage each time this screen becomes current.
		Gdx.input.setInputProcessor(menuStage);
		// Message 1 goes to the platform handler only when Platform reports a full-screen item
		// showing.
		if (Platform.isFullScreenShowing())
			Platform.getHandler().sendEmptyMessage(1);
		// Music follows the saved setting that the music button writes.
		if (PreferenceSettings.getMusicEnabled()) {
			SoundManager.playMenuMusic();
		} else {
			SoundManager.stopMenuMusic();
		}
	}
}
