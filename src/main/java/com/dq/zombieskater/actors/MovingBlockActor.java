/*
 * Provides a reusable moving obstacle whose type selects a flash animation, a sound, a sound
 * interval and a Box2D body built from model chain data. init(type) sets all of these and starts a
 * repeating action. That action waits each frame until the boy is within 10 m, plays the sound,
 * then waits delayTime before checking again. act freezes the body when the boy is dying and
 * stopped. draw places the animation at the body position plus an offset for that animation.
 * release stops the sound, clears the action and destroys the body, leaving count one lower.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.animation.ZombieAnimation;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.MapManagerByPool;
import com.dq.zombieskater.manager.ModelLoader;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;
import com.kingsky.frame.flash.FlashPlayer;

public class MovingBlockActor extends Actor{
	BodyAndDef bd;
	public FlashPlayer anim;
	Sound sound;//动物的声音
	float currentTime =0;
	boolean soundPlayed = false;
	
	/**
	 * Holds one of the Var type constants, or -1 before init.
	 */
	public int type = -1;//区分各种运动的东西
	public static int count = 0;
	/**
	 * Pause in seconds between sound plays while the boy is nearby.
	 */
	float delayTime = 0.0f;
	private boolean soundControl;
	Vector2 adjust = new Vector2(15,0);
	private float[] shakeEffect = new float[]{0.1f,0.2f};
	public boolean released = false;
	public MovingBlockActor next;
	public MovingBlockActor(){
		this.soundControl=false;
		
	}
	public void init(int type){
		// count rises here and falls in release.
		count++;
		this.type = type;
		released = false;
		switch (type) {
		case Var.pig:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.pig);
			// Only the pig restarts its player and loops it; the other types just call play().
			anim.rePlay();
			anim.setLooping(true);
			sound = Assets.manager.get("sound/animalrun.ogg",Sound.class); 
			delayTime = 0.484f;
			
			break;
		case Var.rat:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.rat);
			anim.play();
			sound = Assets.manager.get("sound/button2.ogg",Sound.class);
			delayTime = 1f;
			break;
		case Var.rock:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.muqiu);
			anim.play();
			sound = Assets.manager.get("sound/stone.ogg",Sound.class); 
			delayTime = 0.90f;
			break;
		case Var.niao:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.niao);
			anim.play();
			sound = Assets.manager.get("sound/bird.ogg",Sound.class); 
			delayTime = 20f;
			break;
		case Var.haiou:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.haiou);
			anim.play();
			sound = Assets.manager.get("sound/bird.ogg",Sound.class); 
			delayTime = 20f;
			break;
		// Has no sound and leaves delayTime unchanged, which is 0 for a new or released actor.
		case Var.huoba:
		{
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.huoba);
			anim.play();
			sound = null;
		}
			break;
		case Var.songshu:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.songshu);
			anim.play();
			sound = Assets.manager.get("sound/button2.ogg",Sound.class);
			delayTime = 1f;
			
			break;
		case Var.tuoniao:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.tuoniao);
			anim.play();
			sound = Assets.manager.get("sound/animalrun.ogg",Sound.class); 
			delayTime = 0.484f;
			break;
		case Var.hawk:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.hawk);
			anim.play();
			sound = Assets.manager.get("sound/bird.ogg",Sound.class); 
			delayTime = 20f;
			break;
		case Var.deer://鹿
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.deer);
			anim.play();
			sound = Assets.manager.get("sound/animalrun.ogg",Sound.class); 
			delayTime = 0.484f;
			
			break;
		case Var.rock1:
			anim = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.xueqiu);
			anim.play();
			sound = Assets.manager.get("sound/stone.ogg",Sound.class); 
			delayTime = 0.90f;
			break;
		default:
			// Any type not listed here is rejected.
			throw new GdxRuntimeException("no this type moving blocks");
		}
		
		initModelBox2d(type);
		
		this.addAction(Actions.forever(
				Actions.sequence(new Action(){
			@Override
			public boolean act(float delta){
				Vector2 boyPos = new Vector2(ZombieSkater.getGameScreen().boy.getBoyPosition());
				Vector2 blockPos = new Vector2(bd.getBody().getPosition());
				// Returning false keeps the sequence on this action, so the distance is polled
				// every frame until the boy comes within 10 m.
				if(boyPos.dst(blockPos) > 10)
					return false;
				else
				{
					
					if(sound != null && PreferenceSettings.getSoundEnabled())
						sound.play();
					// For example, a pig in range plays its sound roughly every 0.484 s, while the
					// birds wait 20 s.
					return true;
					
				}
				
			}
				
		}
		,Actions.delay(this.delayTime)))
		);
	
	}

	public void release(){
		count--;
		
		// The sound is null for huoba, or if init never ran.
		if(sound != null)
			sound.stop();
		this.clearActions();
		delayTime = 0;
		released = true;
		currentTime = 0;
		if(bd != null)
			GameScreen.world.destroyBody(bd.getBody());
	}
	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
		currentTime+=deltaTime;
		
		// The body is halted only when the boy is dying and his horizontal speed is exactly 0.
		if(ZombieSkater.getGameScreen().boy.getBoyState() == Boy.DYING){
			if(ZombieSkater.getGameScreen().boy.getBoySpeed().x==0.0f)
			if(bd != null){
				bd.getBody().setLinearVelocity(0.0f, 0.0f);
			}
		}
	
	}
	@Override
	public void draw(Batch batch, float parentAlpha){
		
		// bd stays null when initModelBox2d finds no model data.
		if(bd!=null){
			
			// Picks a pixel offset by the animation's name. For example, haiou at body (3.2, 1.5)
			// m draws at (320, 130).
			if(anim.getUserData().equalsIgnoreCase("haiou")){
				adjust.set(0,-20);
			}
			else if(anim.getUserData().equalsIgnoreCase("muqiu")
					||anim.getUserData().equalsIgnoreCase("xueqiu")){
				adjust.set(-12,-25);
			}
			else if(anim.getUserData().equalsIgnoreCase("songshu")){
				adjust.set(20,0);
			}
			else{
				adjust.set(15,0);
			}
		
			this.anim.setPosition(
					bd.getBody().getPosition().x*100+adjust.x
					,bd.getBody().getPosition().y*100+adjust.y);
			float dt = Gdx.graphics.getDeltaTime();
			if(ZombieSkater.getGameScreen().isGamePaused() 
					|| ZombieSkater.getGameScreen().levelEndScreen.isEndScreenShowed())
			{
				// A zero delta freezes the flash animation while paused or on the level-end
				// screen.
				dt = 0f;
				
			}
			anim.drawFlash(batch, dt);
		}
		
	}
	@Override
	public void setPosition(float x,float y){
		// Lowers y by a fixed amount per type so the art sits on the ground; unknown types are not
		// shifted.
		switch (type) {
		case Var.pig:
			y-=35;
			break;
		case Var.rat:
			y-=45;
			break;
		case Var.rock:
			y-=40;
			break;
		case Var.niao:
			y-=30;
			break;
		case Var.haiou:
			y-=20;
			break;
		case Var.huoba:
		case Var.songshu:
			y-=45;
			break;
		case Var.tuoniao:
			y-=55;
			break;
		case Var.hawk:
			y-=20;
			break;
		case Var.deer:
			y-=60;
			break;
		case Var.rock1:
			y-=40;
			break;
		default:
			break;
		}
		this.setX(x);this.setY(y);
		if(anim!=null)
		anim.setPosition(x, y);
		if(bd!=null)
		bd.getBody().setTransform(x/100,y/100, 0);
		
		new RuntimeException().printStackTrace();
	}
	/**
	 * 根据模型数据初始化box2d的身体
	 * @param index
	 */
	private void initModelBox2d(int index)
	{
		ModelLoader.ModelData modelData = MapManagerByPool.modelLoader.getModel(index);
		if(modelData != null)
		{
			bd = new BodyAndDef(GameScreen.world, new Vector2(-100,-100));
			bd.getBodyDef().angle=0;
			// A kinematic body follows its set velocity and is not pushed by collisions.
			bd.getBodyDef().type=BodyDef.BodyType.KinematicBody;
			bd.setBodyDefPosition(new Vector2(-100,-100));
			bd.createBody();
			
			
			//这些类型不移动
			if(!(index == Var.songshu
					||index == Var.huoba
					||index == Var.rat)){
				// Every type except songshu, huoba and rat scrolls at Var.movingSpeedX.
				bd.getBody().setLinearVelocity(Var.movingSpeedX, 0);
			}
							
			//对所有的黄色段进行循环
			if(modelData.getDangerRange() != null)
			for(int iii = 0; iii < modelData.getDangerRange().size(); iii ++)
			{
				
				FixtureDef fixtureDef = new FixtureDef();
				ChainShape shapeDanger = new ChainShape();
				
				int[] danger = modelData.getDangerRange().get(iii);
				Vector2[] vshapeDanger = new Vector2[danger.length];
				for (int ii = 0; ii < vshapeDanger.length; ii++) {
					// The points are copied because the ends may be shifted below, which would
					// otherwise change the model's stored points.
					vshapeDanger[ii] = new Vector2(modelData.getPointByIndex(danger[ii]));
				}
				//这个循环标志有时候用的是有缺陷的因为要得到的是编辑器里矩阵的是否区分头尾，而不是取图形为环还是段
				if(modelData.isDangerRangeLoop())
				{
					shapeDanger.createLoop(vshapeDanger);
				}else
				{
					
					// Widens an open chain 0.02 m at each end and lowers both ends 0.005 m.
					vshapeDanger[0].set(vshapeDanger[0].x - 0.02f, vshapeDanger[0].y - 0.005f);
					vshapeDanger[vshapeDanger.length - 1].set(vshapeDanger[vshapeDanger.length - 1].x + 0.02f, vshapeDanger[vshapeDanger.length - 1].y - 0.005f);
					
					shapeDanger.createChain(vshapeDanger);
				}
	
				fixtureDef.shape = shapeDanger;
				fixtureDef.friction = 0.0f;
				
				fixtureDef.filter.categoryBits=0x02;
				fixtureDef.filter.maskBits=0x04;
				
				bd.createFixture(fixtureDef);
				shapeDanger.dispose();
				// Index iii is correct only because danger fixtures are the first ones added to
				// this new body, in order.
				bd.getBody().getFixtureList().get(iii).setUserData(Var.DANGER);
			}
			
			
			//对所有的蓝色段进行循环
			if(modelData.getSafeRange() != null)
			for(int iii = 0; iii < modelData.getSafeRange().size(); iii ++)
			{
				
				FixtureDef fixtureDef = new FixtureDef();
				ChainShape shapeSafe = new ChainShape();
				
				int[] safeRanges = modelData.getSafeRange().get(iii);
				Vector2[] vshapeSafe = new Vector2[safeRanges.length];
				for (int ii = 0; ii < vshapeSafe.length; ii++) {
					// These points are passed uncopied; the shape only reads them.
					vshapeSafe[ii] = modelData.getPointByIndex(safeRanges[ii]);
				}
	
				shapeSafe.createChain(vshapeSafe);

				fixtureDef.shape = shapeSafe;
				fixtureDef.friction = 0.0f;
				
				fixtureDef.filter.categoryBits=0x02;
				fixtureDef.filter.maskBits=0x04;
				
				bd.createFixture(fixtureDef);
				shapeSafe.dispose();
				// Safe fixtures come after all danger fixtures, so their index is offset by the
				// danger count.
				int dangerCount = modelData.getDangerRange() != null ? modelData.getDangerRange().size() : 0;
				bd.getBody().
				getFixtureList().get(dangerCount + iii).setUserData(Var.SLIDEONTOP);
			}
			
		}
		
	}
	
	
}
