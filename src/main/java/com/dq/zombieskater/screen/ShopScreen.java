/*
 * An in-game shop built as a scene2d group with three tabbed pages: costumes, power-ups and radish
 * packs. The constructor builds every actor from whichever menu atlas is loaded, positions them
 * and wires the listeners. It then attaches the tab buttons, background, back button and the
 * costumes page, and only one page group is attached at a time, tracked by currentPage. Tab
 * listeners fade the current page out and swap in the next page on a later frame through
 * Gdx.app.postRunnable. Costume and power-up purchases go through consumeCarrots, which deducts
 * from PreferenceSettings or overlays a buy-more dialog, while radish packs post a message to a
 * billing handler.
 */
package com.dq.zombieskater.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.utils.MyDrawable;
import com.dq.zombieskater.utils.NumberTexture;

public class ShopScreen extends Group {
	Button shopBack2Scene;
	Image shopBG;
	Group shopGroup;
	/**
	 * Frame counter for act. It resets to 0 once it exceeds 10, so the displayed counters refresh
	 * every 11th frame.
	 */
	private int count=0;
	Image[] clothesBG;
	Image[] clothes;
	Button[] buyClothes;
	Group clothesGroup;
	Group[] clothGroup;
	/**
	 * Carrot price per costume index, read by BuyClothesListener through consumeCarrots. The
	 * parallel string array names the atlas regions drawn as the price label on costumes that are
	 * not yet bought.
	 */
	int[] buyClothesCarrots={0,1000,2000,3000,4000};
	String[] buyClothesCarrotsString={"1000","1000","2000","3000","4000"};
	Group daojuGroup;
	Group[] daoju;
	Image[] daojuBG;
	Image[] daojuImg;
	Image[] texts;
	Button[] buyPowerups;
	/**
	 * Power-up prices indexed in DaojuList order (star, ignore, iron, passthrough), so buying iron
	 * consumes 100. The string array names the atlas regions used as each button's price label.
	 */
	int[] buyDaojuCarrots={600,200,100,300};
	String[] buyDaojuCarrotsString={"600","200","100","300"};
	TextureAtlas menu;
	Button powerups,costumes,getRadish;
	Button buyMore,noThanks;
	Image back1;
	Group carrotGotGroup;
	Image carrotsGotBG;
	NumberTexture carrotsGot;
	Image noRadishText,radishImg;
	Group buyRadishGroup;
	Image dialogBack;
	/**
	 * menu2 and levelEnd record which screen opened the shop, and the back button's listener
	 * chooses its behavior from which one is non-null.
	 */
	MenuScreen2 menu2;
	
	Group ternipGroup;
	Group[] ternip;
	Image[] ternipBack;
	Image[] ternipOnBack;
	Image[] adFree;
	NumberTexture[] dollars;
	Button[] buyTernips;
	/**
	 * The strings name the atlas regions drawn on each radish pack's button. The counts are the
	 * numbers shown on each pack through the dollars textures, so pack 3 displays 15000.
	 */
	String[] buyTernipsString={"199","499","999","1999","4999","9999"};
	int[] buyTernipsCounts={1000,3000,7000,15000,45000,95000};
	
	MyDrawable up,down,checked;
	/**
	 * Names the page whose group is attached. Tab listeners update it only when the deferred swap
	 * runs, so during the 0.2s fade-out it still names the outgoing page.
	 */
	ShopPage currentPage;
	LevelEndScreen levelEnd;
	/**
	 * The opener is chosen by instanceof, and any other type leaves both references null. The call
	 * order matters: setPosition and setUpListeners dereference actors that loadImage creates.
	 * Actors added later draw on top, so carrotGotGroup sits beneath everything else.
	 */
	public ShopScreen(Object obj){
		if(obj instanceof MenuScreen2){
			menu2=(MenuScreen2)obj;
		}else if(obj instanceof LevelEndScreen){
			levelEnd=(LevelEndScreen)obj;
		}else{
			menu2=null;
			levelEnd=null;
		}
		loadImage();
		setPosition();
		setUpListeners();
		// The carrot counter stays hidden until setShowPowerUps makes it visible.
		carrotGotGroup.setVisible(false);
		this.addActor(carrotGotGroup);
		this.addActor(costumes);
		this.addActor(powerups);
		this.addActor(getRadish);
		this.addActor(shopBG);
		this.addActor(shopBack2Scene);
		this.addActor(clothesGroup);
		// Matches the initial state, because loadImage leaves costumes as the checked tab.
		currentPage=ShopPage.clothes;
	}
	/**
	 * True while the dialog is attached below this group. After No Thanks is pressed, it stays
	 * true through the fade-out until the posted runnable removes it.
	 */
	public boolean isBuyDialogShow(){
		return buyRadishGroup.isDescendantOf(this);
	}
	private void loadImage() {
		// Prefers menu.atlas, then gameUI2.atlas. Every findRegion call below dereferences menu,
		// so one of the two atlases must be loaded before construction.
		if(Assets.manager.isLoaded("pic/menu.atlas")){
			menu=Assets.manager.get("pic/menu.atlas",TextureAtlas.class);
		}else	if(Assets.manager.isLoaded("pic/gameUI2.atlas")){
			menu=Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class);
		}else{
			menu=null;
		}
		shopGroup=new Group();
		carrotsGotBG=new Image(menu.findRegion("rnumber"));
		carrotsGot=new NumberTexture();
		carrotsGot.setLength(6);
		carrotGotGroup=new Group();
		carrotGotGroup.setPosition(0, 0);
		this.carrotGotGroup.addActor(carrotsGotBG);
		this.carrotGotGroup.addActor(this.carrotsGot);
		
		// The up, down and checked fields serve as scratch drawables for each button in turn. Each
		// Button keeps its own references, so reassigning the fields later does not change buttons
		// built earlier.
		up=new MyDrawable(menu.findRegion("bback2"),menu.findRegion("co2"));
		up.setOffSet(new Vector2(0,0),new Vector2(17,12));
		down=new MyDrawable(menu.findRegion("bback1"),menu.findRegion("co1"));
		down.setOffSet(new Vector2(0,0),new Vector2(17,12));
		down.setBigger();
		checked=new MyDrawable(menu.findRegion("bback1"),menu.findRegion("co1"));
		checked.setOffSet(new Vector2(0,0),new Vector2(17,12));
		costumes=new Button(up,down,checked);
		costumes.setSize(up.getMaxWidth(),up.getMaxHeight());
		// With programmatic change events off, the setChecked calls inside the tab listeners do
		// not fire ChangeEvent again and re-enter the listeners.
		costumes.setProgrammaticChangeEvents(false);
		costumes.setChecked(true);
		
	
		up=new MyDrawable(menu.findRegion("bback2"),menu.findRegion("po2"));
		up.setOffSet(new Vector2(0,0),new Vector2(20,12));
		down=new MyDrawable(menu.findRegion("bback1"),menu.findRegion("po1"));
		down.setOffSet(new Vector2(0,0),new Vector2(20,12));
		down.setBigger();
		checked=new MyDrawable(menu.findRegion("bback1"),menu.findRegion("po1"));
		checked.setOffSet(new Vector2(0,0),new Vector2(20,12));
		powerups=new Button(up,down,checked);
		powerups.setSize(up.getMaxWidth(),up.getMaxHeight());
		powerups.setProgrammaticChangeEvents(false);
	
		up=new MyDrawable(menu.findRegion("bback2"),menu.findRegion("get2"));
		up.setOffSet(new Vector2(0,0),new Vector2(13,12));
		down=new MyDrawable(menu.findRegion("bback1"),menu.findRegion("get1"));
		down.setOffSet(new Vector2(0,0),new Vector2(13,12));
		down.setBigger();
		checked=new MyDrawable(menu.findRegion("bback1"),menu.findRegion("get1"));
		checked.setOffSet(new Vector2(0,0),new Vector2(13,12));
		getRadish=new Button(up,down,checked);
		getRadish.setSize(up.getMaxWidth(),up.getMaxHeight());
		getRadish.setProgrammaticChangeEvents(false);
		
		shopBG=new Image(menu.findRegion("bbackshop"));
		
		
		this.clothesGroup=new Group();
		clothGroup=new Group[5];
		this.clothes=new Image[5];
		this.clothesBG=new Image[5];
		this.buyClothes=new Button[5];
		for(int ct=0;ct<5;ct++){
			clothesBG[ct]=new Image(menu.findRegion("nback"));
			// Costume images come from regions ra0 to ra4, in the same index order as the prices
			// and buttons.
			clothes[ct]=new Image(menu.findRegion("ra"+ct));
			
			// A costume that is already bought shows the select label. An unbought costume shows
			// its price label and the sr region, and shows select while pressed.
			if(PreferenceSettings.getIsSuiteBought(ct)){
				up=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion("select"));
				up.setOffSet(new Vector2(0,0),new Vector2(45,20));
				down=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion("select"));
				down.setBigger();
				down.setOffSet(new Vector2(0,0),new Vector2(50,20));
			}else{
				up=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion(buyClothesCarrotsString[ct]),menu.findRegion("sr"));
				up.setOffSet(new Vector2(0,0),new Vector2(30,20),new Vector2(100,15));
				down=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion("select"));
				down.setBigger();
				down.setOffSet(new Vector2(0,0),new Vector2(45,20));
			}
			checked=new MyDrawable(menu.findRegion("rbutton"),menu.findRegion("selected"));
			checked.setOffSet(new Vector2(0,0),new Vector2(35,20));
			buyClothes[ct]=new Button(up,down,checked);
			buyClothes[ct].setSize(up.getMaxWidth(),up.getMaxHeight());
			buyClothes[ct].setProgrammaticChangeEvents(false);
			buyClothes[ct].setName(""+ct);
			// The checked state marks the equipped costume. getSuiteNum must return 0 to 4, or the
			// indexing on the next use throws ArrayIndexOutOfBoundsException.
			if(PreferenceSettings.getSuiteNum()==ct)
				buyClothes[ct].setChecked(true);
			clothGroup[ct]=new Group();
			clothGroup[ct].addActor(clothesBG[ct]);
			clothGroup[ct].addActor(clothes[ct]);
			clothGroup[ct].addActor(buyClothes[ct]);
			clothesGroup.addActor(clothGroup[ct]);
		}
		
		buyClothes[PreferenceSettings.getSuiteNum()].setChecked(true);
		daojuGroup=new Group();
		daoju=new Group[4];
		daojuBG=new Image[4];
		daojuImg=new Image[4];
		texts=new Image[4];
		buyPowerups=new Button[4];
		num=new NumberTexture[4];
		for(int i=0;i<4;i++){
			daojuBG[i]=new Image(menu.findRegion("nback"));
			daojuImg[i]=new Image(menu.findRegion("it"+(i+1)));
			texts[i]=new Image(menu.findRegion("it"+(i+1)+"words"));
			up=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion(buyDaojuCarrotsString[i]),menu.findRegion("sr"));
			up.setOffSet(new Vector2(0,0),new Vector2(40,20),new Vector2(100,15));
			down=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion(buyDaojuCarrotsString[i]),menu.findRegion("sr"));
			down.setOffSet(new Vector2(0,0),new Vector2(40,20),new Vector2(100,15));
			down.setBigger();
			// Power-up buttons get no checked drawable, so they look the same before and after a
			// press.
			buyPowerups[i]=new Button(up,down);
			buyPowerups[i].setSize(up.getMaxWidth(),up.getMaxHeight());
			num[i]=new NumberTexture();
			num[i].setLength(2);
			daoju[i]=new Group();
			daoju[i].addActor(daojuBG[i]);
			daoju[i].addActor(daojuImg[i]);
			daoju[i].addActor(num[i]);
			daoju[i].addActor(texts[i]);
			daoju[i].addActor(buyPowerups[i]);
			daojuGroup.addActor(daoju[i]);
		}
		// The num indices follow DaojuList order, and the counts are loaded from
		// PreferenceSettings.
		num[0].setNumber(PreferenceSettings.getCheckPoints());
		num[1].setNumber(PreferenceSettings.getIgnore());
		num[2].setNumber(PreferenceSettings.getIron());
		num[3].setNumber(PreferenceSettings.getPassThrough());
		
		
		ternipGroup=new Group();
		ternip=new Group[6];
		ternipBack=new Image[6];
		ternipOnBack=new Image[6];
		adFree=new Image[6];
		dollars=new NumberTexture[6];
		buyTernips=new Button[6];
		for(int i=0;i<6;i++){
			ternipBack[i]=new Image(menu.findRegion("nback"));
			// i/2+1 makes each pair of packs share an image: packs 0 and 1 use rr1, packs 2 and 3
			// use rr2, and packs 4 and 5 use rr3.
			ternipOnBack[i]=new Image(menu.findRegion("rr"+(i/2+1)));
			adFree[i]=new Image(menu.findRegion("addfree"));
			dollars[i]=new NumberTexture();
			up=new MyDrawable(menu.findRegion("llbutton"),menu.findRegion(buyTernipsString[i]));
			up.setOffSet(new Vector2(0,0),new Vector2(20,20));
			down=new MyDrawable(menu.findRegion("llbutton"),menu.findRegion(buyTernipsString[i]));
			down.setOffSet(new Vector2(0,0),new Vector2(20,20));
			down.setBigger();
			buyTernips[i]=new Button(up,down);
			buyTernips[i].setSize(up.getMaxWidth(),up.getMaxHeight());
			buyTernips[i].setOrigin(up.getMaxWidth()/2,up.getMaxHeight()/2);
			ternip[i]=new Group();
			ternip[i].addActor(ternipBack[i]);
			ternip[i].addActor(ternipOnBack[i]);
			ternip[i].addActor(adFree[i]);
			ternip[i].addActor(dollars[i]);
			ternip[i].addActor(buyTernips[i]);
			ternipGroup.addActor(ternip[i]);
		}
		
		up=new MyDrawable(menu.findRegion("back"));
		down=new MyDrawable(menu.findRegion("back"));
		down.setBigger();
		shopBack2Scene=new Button(up,down);
		shopBack2Scene.setSize(up.getMaxWidth(),up.getMaxHeight());
		TextureRegion region=menu.findRegion("bback");
		// Uses 3-pixel borders around a 450 by 180 middle, so the panel measures 456 by 186.
		NinePatch patch=new NinePatch(region,3,3,3,3);
		patch.setMiddleWidth(450);
		patch.setMiddleHeight(180);
		back1=new Image(patch);
				
		noRadishText=new Image(menu.findRegion("nomoreradish"));
		radishImg=new Image(menu.findRegion("lightr"));
		up=new MyDrawable(menu.findRegion("nothanks"));
		down=new MyDrawable(menu.findRegion("nothanks"));
		down.setBigger();
		noThanks=new Button(up,down);
		noThanks.setSize(up.getMaxWidth(),up.getMaxHeight());
		up=new MyDrawable(menu.findRegion("buymore"));
		down=new MyDrawable(menu.findRegion("buymore"));
		down.setBigger();
		buyMore=new Button(up,down);
		buyMore.setSize(up.getMaxWidth(),up.getMaxHeight());
		TextureRegion regionTmp=menu.findRegion("bback");
		// Uses 10-pixel borders around an 800 by 480 middle, giving 820 by 500. Placed at
		// (-10,-10), it spans -10 to 810 by -10 to 490 above the shop, and as a touchable Image it
		// catches touches meant for the shop behind it.
		NinePatch nine=new NinePatch(regionTmp,10,10,10,10);
		nine.setMiddleHeight(480);nine.setMiddleWidth(800);
		dialogBack=new Image(new NinePatchDrawable(nine));
		dialogBack.setPosition(-10,-10);
		// The dialog is built here but stays unattached until consumeCarrots adds it.
		buyRadishGroup=new Group();
		buyRadishGroup.addActor(dialogBack);
		this.buyRadishGroup.addActor(back1);
		this.buyRadishGroup.addActor(noRadishText);
		this.buyRadishGroup.addActor(radishImg);
		this.buyRadishGroup.addActor(buyMore);
		this.buyRadishGroup.addActor(noThanks);
	}
	private void setPosition(){
		// Coordinates are in this group's space, and the three tabs are spaced 180 apart.
		carrotsGotBG.setPosition(10, 420);
		carrotsGot.setPosition(58, 430);
		costumes.setPosition(10,355);
		powerups.setPosition(10+180, 355);
		getRadish.setPosition(10+180*2, 355);
		shopBG.setPosition(0,110);
		for(int i=0;i<5;i++){
			// Costume cards step by 155, landing at x = 5, 160, 315, 470 and 625. Child positions
			// are relative to each card.
			clothGroup[i].setPosition(i*155+5,100);
			clothesBG[i].setPosition(22,90);
			clothes[i].setPosition(32,80);
			buyClothes[i].setPosition(5,-10);
		}
		for(int i=0;i<4;i++){
			daoju[i].setPosition(i*200+20,100);
			daojuBG[i].setPosition(20,100);
			// Centers the image inside its background: x = 20 + (bgWidth - imgWidth)/2, and the
			// same for y.
			daojuImg[i].setPosition((daojuBG[i].getX()+(daojuBG[i].getWidth()-daojuImg[i].getWidth())/2),(daojuBG[i].getY()+(daojuBG[i].getHeight()-daojuImg[i].getHeight())/2));
			num[i].setPosition(90,105);
			texts[i].setPosition(3,45);
			buyPowerups[i].setPosition(3,-20);
		}
		
		for(int i=0;i<6;i++){
			// Pack cards step by 130, landing at x = 20, 150, up to 670.
			ternip[i].setPosition(i*130+20,100);
			ternipBack[i].setPosition(0,80);
			ternipOnBack[i].setScale(0.8f);
			adFree[i].setPosition(43,152);
			// The image x offset is 35 for packs 0-1, 27 for 2-3 and 17 for 4-5, one value per
			// shared rr image.
			if(i<2)
				ternipOnBack[i].setPosition(35,110);
			else if(i<4)
				ternipOnBack[i].setPosition(27,110);
			else
				ternipOnBack[i].setPosition(17,110);
			dollars[i].setNumber(buyTernipsCounts[i]);
			dollars[i].setScale(0.9f);
			// Packs 3 to 5 shift their number left to x 10, while packs 0 to 2 use x 21.
			if(i<3)
				dollars[i].setPosition(21,86);
			else{
				dollars[i].setPosition(10,86);
			}
			buyTernips[i].setPosition(0,-20);
		}
		
		// Only the first pack hides its ad-free badge.
		adFree[0].setVisible(false);
		shopBack2Scene.setPosition(20, 10);
		buyRadishGroup.setPosition(0,0);
		// Centers the panel horizontally, then lowers it 80 below vertical center.
		back1.setPosition((Var.SCREENWIDTH-back1.getWidth())/2,(Var.SCREENHEIGHT-back1.getMaxHeight())/2-80);
		noRadishText.setPosition((Var.SCREENWIDTH-noRadishText.getWidth())/2,330);
		radishImg.setPosition((Var.SCREENWIDTH-radishImg.getWidth())/2,220);
		buyMore.setPosition(400-200,130);
		noThanks.setPosition(400,130);
	}
	
	/**
	 * Jumps straight to the power-ups page with no 0.2s fade-out. It removes the current group at
	 * once and fades power-ups in over 0.01s, and it also refreshes the counters and shows the
	 * carrot total. If power-ups is already showing, only the refresh and the tab states apply.
	 * With programmatic events off, these setChecked calls do not trigger the tab listeners.
	 */
	public void setShowPowerUps(){
		carrotGotGroup.setVisible(true);
		carrotsGot.setNumber(PreferenceSettings.getCarrotsAll());
		num[0].setNumber(PreferenceSettings.getCheckPoints());
		num[1].setNumber(PreferenceSettings.getIgnore());
		num[2].setNumber(PreferenceSettings.getIron());
		num[3].setNumber(PreferenceSettings.getPassThrough());
		powerups.setChecked(true);
		daojuGroup.setTouchable(Touchable.enabled);
		getRadish.setChecked(false);
		costumes.setChecked(false);
		if(currentPage==ShopPage.powerups)
			return;
		else{
			if(currentPage==ShopPage.clothes){
				currentPage=ShopPage.powerups;
				clothesGroup.remove();
				// fadeIn animates alpha from its current value to 1, which restores a group left
				// at alpha 0 by an earlier fadeOut.
				daojuGroup.addAction(fadeIn(0.01f));
				addActor(daojuGroup);
			}else if(currentPage==ShopPage.radish){
				currentPage=ShopPage.powerups;
				ternipGroup.remove();
				daojuGroup.addAction(fadeIn(0.01f));
				addActor(daojuGroup);
			}
		}
	}
	private void setUpListeners() {
		costumes.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Button toggles its checked state on click before firing ChangeEvent, so pressing
				// the already active tab would uncheck it. This call forces it back on.
				costumes.setChecked(true);
				getRadish.setChecked(false);
				powerups.setChecked(false);
				// Re-enabled here because page swaps and the buy-more path disable touch on page
				// groups.
				clothesGroup.setTouchable(Touchable.enabled);
				if(currentPage==ShopPage.clothes){
					return;
				}else{
					if(currentPage==ShopPage.powerups)
						daojuGroup.addAction(sequence(fadeOut(0.2f),new Action(){
							public boolean act(float delta) {
								Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									currentPage=ShopPage.clothes;
									daojuGroup.setTouchable(Touchable.disabled);
									daojuGroup.remove();
									addActor(clothesGroup);
									clothesGroup.addAction(fadeIn(0.2f));
								}
								});
								return true;
							}}));
					else if(currentPage==ShopPage.radish){
						ternipGroup.addAction(sequence(fadeOut(0.2f),new Action(){
							public boolean act(float delta) {
								Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									currentPage=ShopPage.clothes;
									ternipGroup.remove();
									addActor(clothesGroup);
									clothesGroup.addAction(fadeIn(0.2f));
								}
								});
								return true;
							}}));
					}
				}
			}
		});
		powerups.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				powerups.setChecked(true);
				getRadish.setChecked(false);
				costumes.setChecked(false);
				daojuGroup.setTouchable(Touchable.enabled);
				if(currentPage==ShopPage.powerups){
					return;
				}else{
					if(currentPage==ShopPage.clothes)
						clothesGroup.addAction(sequence(fadeOut(0.2f),new Action(){
							public boolean act(float delta) {
								Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									currentPage=ShopPage.powerups;
									clothesGroup.setTouchable(Touchable.disabled);
									clothesGroup.remove();
									addActor(daojuGroup);
									daojuGroup.addAction(fadeIn(0.2f));
								}
								});
								return true;
							}}));
					else if(currentPage==ShopPage.radish){
						ternipGroup.addAction(sequence(fadeOut(0.2f),new Action(){
							public boolean act(float delta) {
								Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									currentPage=ShopPage.powerups;
									ternipGroup.setTouchable(Touchable.disabled);
									ternipGroup.remove();
									addActor(daojuGroup);
									daojuGroup.addAction(fadeIn(0.2f));
								}
								});
								return true;
							}
							}));
					}
				}
			}
		});
		getRadish.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				getRadish.setChecked(true);
				powerups.setChecked(false);
				costumes.setChecked(false);
				ternipGroup.setTouchable(Touchable.enabled);
				if(currentPage==ShopPage.radish){
					return;
				}else{
					if(currentPage==ShopPage.clothes)
						clothesGroup.addAction(sequence(fadeOut(0.2f),new Action(){
							public boolean act(float delta) {
								Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									currentPage=ShopPage.radish;
									clothesGroup.setTouchable(Touchable.disabled);
									clothesGroup.remove();
									addActor(ternipGroup);
									ternipGroup.addAction(fadeIn(0.2f));
								}
								});
								return true;
							}}));
					else if(currentPage==ShopPage.powerups){
						daojuGroup.addAction(sequence(fadeOut(0.2f),new Action(){
							public boolean act(float delta) {
								Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									currentPage=ShopPage.radish;
									daojuGroup.setTouchable(Touchable.disabled);
									daojuGroup.remove();
									addActor(ternipGroup);
									ternipGroup.addAction(fadeIn(0.2f));
								}
								});
								return true;
							}
							}));
					}
				}
			}
		});
		// Opened from the menu, the back button delegates to menu2.backFromShop. Otherwise it
		// fades the whole shop out, detaches it, shows the level-end win or lose panel and clears
		// isInShop.
		shopBack2Scene.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(menu2!=null)
					menu2.backFromShop();
				else{
					addAction(sequence(fadeOut(0.2f),new Action(){
						public boolean act(float delta) {
							
							remove();
							if(levelEnd.win)
								levelEnd.wins.setVisible(true);
							else
								levelEnd.lost.setVisible(true);
							levelEnd.isInShop=false;
							return true;
						}}));
				}
			}
		});
		
		for(int i=0;i<5;i++){
			// Each buy button gets its own listener instance bound to its index.
			buyClothes[i].addListener(new BuyClothesListener().setIndex(i));
		}
		for(int i=0;i<4;i++){
			// The second argument selects the DaojuList entry that the listener buys.
			buyPowerups[i].addListener(new BuyDaojuListener().setIndex(1,i));
		}
		for(int i=0;i<6;i++){
			buyTernips[i].addListener(new BuyTernipListener().setIndex(i));
		}
		// Fades the dialog out over 0.2s, then detaches it on a later frame.
		noThanks.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				buyRadishGroup.addAction(sequence(fadeOut(0.2f),new Action(){
					@Override
					public boolean act(float delta) {
						Gdx.app.postRunnable(new Runnable(){
							@Override
							public void run() {
								buyRadishGroup.remove();
							}
							});
						return true;
					}}));
			}
		});
		// After the fade, disables touch on the costumes and power-ups pages, detaches the dialog
		// and fires a ChangeEvent on getRadish. That runs the radish tab listener as if the tab
		// were pressed, switching pages.
		buyMore.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				buyRadishGroup.addAction(sequence(fadeOut(0.2f),new Action(){
					@Override
					public boolean act(float delta) {
						Gdx.app.postRunnable(new Runnable(){
							@Override
							public void run() {
								clothesGroup.setTouchable(Touchable.disabled);
								daojuGroup.setTouchable(Touchable.disabled);
								buyRadishGroup.remove();
								getRadish.fire(new ChangeEvent());
							}
							});
						return true;
					}}));
			}
		});
	}
	/**
	 * Owned-count display per power-up in DaojuList order. It is written by loadImage,
	 * setShowPowerUps, act and BuyDaojuListener.
	 */
	NumberTexture[] num;
	
	/**
	 * Runs the same level-end close path as the back button, so it needs a shop opened from
	 * LevelEndScreen.
	 */
	public void closeShop(){
		this.addAction(sequence(fadeOut(0.2f),new Action(){
			public boolean act(float delta) {
				
				remove();
				if(levelEnd.win)
					levelEnd.wins.setVisible(true);
				else
					levelEnd.lost.setVisible(true);
				levelEnd.isInShop=false;
				return true;
			}}));
	}
	/**
	 * Fires the No Thanks listener directly, so the dialog closes with the same fade and deferred
	 * removal.
	 */
	public void closeBuyDialog(){
		noThanks.fire(new ChangeListener.ChangeEvent());
	}
	/**
	 * One value per tab, each naming the page group currently attached.
	 */
	enum ShopPage{
		clothes,powerups,radish
		
	}
	/**
	 * Order matches the indices into num, buyDaojuCarrots and buyPowerups.
	 */
	enum DaojuList{
		star,ignore,iron,passthrough
	}
	
	class BuyDaojuListener extends ChangeListener{
		
		private DaojuList daojuType;
		
private int cost=-1;
boolean checked=false;
		
		
		/**
		 * Returns this so the listener can be bound while it is added. type must be 0 to 3;
		 * otherwise daojuType stays null, and the switch in changed throws NullPointerException.
		 */
		public BuyDaojuListener setIndex(int level,int type){
			cost=level;
			switch(type){
			case 0:
				daojuType=DaojuList.star;
				break;
			case 1:
				daojuType=DaojuList.ignore;
				break;
			case 2:
				daojuType=DaojuList.iron;
				break;
			case 3:
				daojuType=DaojuList.passthrough;
				break;
			
				default:
					break;
			}
			return this;
			
		}
@Override
public void changed(ChangeEvent event, Actor actor) {
	// Each case deducts the price first, then increments both the on-screen count and the stored
	// count. With 250 carrots, star (600) fails and opens the dialog, while ignore (200) succeeds
	// and leaves 50.
	switch(daojuType){
	case star:
		if(consumeCarrots(buyDaojuCarrots[0])){
			num[0].add(1);
			PreferenceSettings.updateCheckPoints(1);
		}
		break;
	case ignore:
		if(consumeCarrots(buyDaojuCarrots[1])){
			num[1].add(1);
			PreferenceSettings.addIgnore();
		}
		break;
	case iron:
		if(consumeCarrots(buyDaojuCarrots[2])){
			num[2].add(1);
			PreferenceSettings.addIron();
		}
		break;
	case passthrough:
		if(consumeCarrots(buyDaojuCarrots[3])){
			num[3].add(1);
			PreferenceSettings.addPassThrough();
		}
		break;
			default:break;
	}
	
	
}

}
	class BuyClothesListener extends ChangeListener{
		private int index=-1;
		
boolean checked=false;
		
		public BuyClothesListener setIndex(int level){
			index=level;
			return this;
		}
@Override
public void changed(ChangeEvent event, Actor actor) {
	// Undoes the click's toggle. The unbought path leaves the button unchecked, and the bought
	// path re-checks it.
	buyClothes[index].setChecked(false);
	if(!PreferenceSettings.getIsSuiteBought(index)){
		// With 2500 carrots, buying costume 2 deducts 2000 to leave 500, marks it bought and swaps
		// the up label to select. It is not equipped until a second press.
		if(consumeCarrots(buyClothesCarrots[index])){
			PreferenceSettings.updateSuiteBought(index);
			// Edits the button's own style object and reapplies it, so only the up drawable
			// changes.
			Button.ButtonStyle style=buyClothes[index].getStyle();
			up=new MyDrawable(menu.findRegion("gbutton"),menu.findRegion("select"));
			up.setOffSet(new Vector2(0,0),new Vector2(45,20));
			style.up=up;
			buyClothes[index].setStyle(style);
			buyClothes[index].setChecked(false);
		}
	}else{
		buyClothes[index].setChecked(true);
		PreferenceSettings.setSuiteNum(index);
		// Unchecks every other bought costume so only the equipped one shows as checked. Unbought
		// costumes never stay checked, because their own press resets them.
		for(int j=0;j<5;j++){
			if(j!=index)
				if(PreferenceSettings.getIsSuiteBought(j)){
					buyClothes[j].setChecked(false);
				}
		}
	}
	
}

	}
	class BuyTernipListener extends ChangeListener{
		int index=-1;
		
		public BuyTernipListener setIndex(int level){
			index=level;
			return this;
		}
	// Each radish pack posts its own message code (256..261) to the billing handler.
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// No carrots are added here. The counter shows any new total only once PreferenceSettings
		// changes and act next refreshes. An index outside 0 to 5 does nothing.
		switch(index){
		case 0:
			ZombieSkater.getMenuScreen().game.doodleGame.billingHander.sendEmptyMessage(256);
			break;
		case 1:
			ZombieSkater.getMenuScreen().game.doodleGame.billingHander.sendEmptyMessage(257);
			break;
		case 2:
			ZombieSkater.getMenuScreen().game.doodleGame.billingHander.sendEmptyMessage(258);
			break;
		case 3:
			ZombieSkater.getMenuScreen().game.doodleGame.billingHander.sendEmptyMessage(259);
			break;
		case 4:
			ZombieSkater.getMenuScreen().game.doodleGame.billingHander.sendEmptyMessage(260);
			break;
		case 5:
			ZombieSkater.getMenuScreen().game.doodleGame.billingHander.sendEmptyMessage(261);
			break;
				default:break;
		}
		
	}

	}
	/**
	 * When the balance covers the price, deducts it and returns true, so a balance of 1000 against
	 * a price of 1000 leaves 0. Otherwise it attaches the dialog on top, fades it in and returns
	 * false. If the dialog is already attached, addActor re-adds it at the top.
	 */
	private boolean consumeCarrots(int numAll){
		boolean tmp=false;
		if(PreferenceSettings.getCarrotsAll()>=numAll){
			PreferenceSettings.updateCarrots(-numAll);
			tmp=true;
			
		}else{
			addActor(buyRadishGroup);
			buyRadishGroup.addAction(fadeIn(0.2f));
		}
		return tmp;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		count++;
		if(count>10){
			carrotsGot.setNumber(PreferenceSettings.getCarrotsAll());
			count=0;
			num[0].setNumber(PreferenceSettings.getCheckPoints());
			num[1].setNumber(PreferenceSettings.getIgnore());
			num[2].setNumber(PreferenceSettings.getIron());
			num[3].setNumber(PreferenceSettings.getPassThrough());
		}
	}


}
