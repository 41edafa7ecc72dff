/*
 * Pooled actor for the start, checkpoint and end flags. init picks the flag image from the gameUI2
 * atlas and builds a static Box2D sensor body, which setPosition places relative to its arguments.
 * Each frame, act checks whether the sensor's user data equals TOUCHED. On the first such frame it
 * calls PoolManager.endIgnore, saves the in-game UI numbers, plays the matching sound and, for a
 * checkpoint, starts a pop-up label animation. release destroys the body and clears the reached
 * flag so the actor can be initialised again.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;

/**
 * 检查点对象
 */
public class CheckPointActor extends Actor{
	
	/**
	 * Becomes true on the first frame act sees TOUCHED, or through setReached; only release clears
	 * it.
	 */
	private boolean reached = false;
	/**
	 * Created only by setPosition and only for CHECKPOINT, so act and draw use it for that type
	 * alone, once setPosition has run.
	 */
	private Image checkpointReached;
	public Image image = new Image();
		 
	public CheckPointActor next;
	public boolean released = false;//释放回收
	
	public int type = -1;
	public BodyAndDef bd;//机关对应刚体
	
	/**
	 * 初始化
	 * @param type
	 */
	public void init(int type){
		this.type = type;
		released = false;
		TextureRegion region;
		switch(type){
		case Var.CHECKSTART: region = getRegion("go"); break;
		case Var.CHECKPOINT: region = getRegion("checkflag"); break;
		case Var.CHECKEND: region = getRegion("finalflag"); break;
		default: throw new GdxRuntimeException("unrecognized checkpoint");
		}
		setImage(region);
		initModelBox2d(type);
		image.setVisible(true);
	}
	
	/**
	 * release
	 * 1.图片 image
	 * 2.刚体 destroy
	 */
	public void release(){
		image.setVisible(false);
        released = true;
        reached = false;
        GameScreen.world.destroyBody(bd.getBody());
	}
	
	/**
	 * 默认否
	 * 触碰后checkpoint
	 * @return
	 */
	public boolean isReached() {
		return reached;
	}
	
	/**
	 * 获取当前位置
	 * @return
	 */
	public Vector2 getPosition(){
		// Converts the image's bottom-left pixel position into world units, so (450, 120) gives
		// (4.5, 1.2); a new vector is made on each call.
		return new Vector2(image.getX()/100f, image.getY()/100f);
	}
	
	/**
	 * 设置位置
	 * 1.图片
	 * 2.刚体同步
	 * 3.checkpointReached
	 */
	@Override
	public void setPosition(float x, float y){
		image.setPosition(x, y-image.getHeight()/2);//图片
		// The sensor centre is offset 150 pixels right and 50 up from the x, y arguments, not from
		// the image corner; x = 1000, y = 300 puts it at (11.5, 3.5) world units.
		bd.getBody().setTransform((x+150)/100, (y+50)/100, 0);//刚体
		
		if(type == Var.CHECKPOINT){
			// A new label image is made on every setPosition call and placed 10 pixels above the
			// flag's top edge.
			checkpointReached = new Image(getRegion("cp"));
			checkpointReached.setPosition(image.getX(), image.getY()+image.getHeight()+10);
		}
	}
	
	public void setReached(){
		reached = true;
	}
	
	@Override
	public float getX() {
		return image.getX();	
	}
	
	@Override
	public float getY() {
		return image.getY();
	}
	
	@Override
	public void act(float delta) {
		//检测刚体fixture第一个碰撞
		if(bd.getBody().getFixtureList().get(0).getUserData().equals(Var.TOUCHED)){//与男孩接触
			// The reached flag makes the save, sound and animation run once per init.
			if(!reached){//未接触检查点 [开始工作action]
				PoolManager.endIgnore();//结束无敌状态
				ZombieSkater.getGameScreen().getInsideGameUI().saveNums();
				
				switch(type){
				case Var.CHECKPOINT: SoundManager.playSound(Assets.manager.get("sound/checkpoint.ogg", Sound.class)); break;
				case Var.CHECKEND: SoundManager.playSound(Assets.manager.get("sound/victory.ogg", Sound.class)); break;
				default: break;
				}
				
				if(type == Var.CHECKPOINT){
					// Starting from scale 0, an elastic scale to 1 over one second makes the label
					// pop in before it fades out over 0.2 seconds.
					checkpointReached.setScale(0);
					checkpointReached.addAction(Actions.sequence(	Actions.fadeIn(0.01f)
											,   Actions.scaleTo(1.0f, 1.0f, 1.0f, Interpolation.elasticOut) 
											,	Actions.fadeOut(0.2f)));
				}
				
				reached = true;
			}else{//已接触检查点后
				// The label is not added to any stage in this class, so its actions are advanced
				// here. It also follows the boy, placed at 100 times his world position and 20
				// pixels higher.
				if(type == Var.CHECKPOINT){
					checkpointReached.act(delta);					
					checkpointReached.setPosition(ZombieSkater.getGameScreen().boy.getBoyPosition().x * 100, 
												  ZombieSkater.getGameScreen().boy.getBoyPosition().y * 100 + 20);
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		image.draw(batch, parentAlpha);
		// The label is drawn only after the touch, which is the same frame its scale and fade
		// sequence starts.
		if(reached && type == Var.CHECKPOINT){
			checkpointReached.draw(batch, parentAlpha);//检查点标记
		}
	}
	
	private void initModelBox2d(int type){
		bd = new BodyAndDef(GameScreen.world, new Vector2(0, -10));
		bd.getBodyDef().angle = 0;
		bd.getBodyDef().type = BodyDef.BodyType.StaticBody;
		// The body starts at the origin until setPosition moves it.
		bd.setBodyDefPosition(new Vector2(0, 0));
		bd.createBody();
		
		FixtureDef fd = new FixtureDef();
		// As a sensor, the fixture reports contacts but gives no collision response.
		fd.isSensor = true;
		PolygonShape polygonShape = new PolygonShape();
		// setAsBox takes half sizes, so the sensor is 3 by 3 world units, which is 300 by 300
		// pixels.
		polygonShape.setAsBox(1.5f,1.5f);
		fd.shape = polygonShape;
		bd.createFixture(fd);
		polygonShape.dispose();
		
		switch(type){
		case Var.CHECKSTART: bd.getBody().getFixtureList().get(0).setUserData(Var.CHECKSTART); break;
		case Var.CHECKPOINT: bd.getBody().getFixtureList().get(0).setUserData(Var.CHECKSTART); break;
		case Var.CHECKEND: bd.getBody().getFixtureList().get(0).setUserData(Var.CHECKEND); break;
		default: break;
		}
	}
	
	/**
	 * set image
	 * @param region
	 */
	private void setImage(TextureRegion region) {
		image.setDrawable(new TextureRegionDrawable(region));
		image.setWidth(region.getRegionWidth());
		image.setHeight(region.getRegionHeight());
		image.setVisible(true);
	}
		
	private TextureRegion getRegion(String name){
		return Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class).findRegion(name);
	}
	
}
