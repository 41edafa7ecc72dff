/*
 * Provides a pickup coin backed by a small Box2D sensor circle, drawn as a static image until it
 * is touched and then as a one-shot flash animation. init builds a fresh body each time the actor
 * is reused and release destroys it, so the two must alternate. Each frame act may pull the coin
 * toward the boy while Var.startAbsorb is set, and it flips to the touched state once the
 * fixture's user data reads Var.TOUCHED. draw converts body metres to pixels at 100 per metre.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;

public class CoinActor extends Actor{
	BodyAndDef bd;
	Image image;
	
	public CoinActor next;
	/**
	 * Counts init calls; release does not decrement it.
	 */
	public static int coinNum=0;
	public boolean released;
	
	boolean touched;
	Animation<TextureRegion> anim;
	static final Vector2 tmp = new Vector2(), tmp2 = new Vector2();
	/**
	 * Seconds since the coin was touched, used as the flash animation's clock.
	 */
	public float currentTime = 0f;
	
	boolean soundPlayed ;
	public CoinActor(){
		 touched = false;
		 soundPlayed = false;
		
		 image = new Image();
	}
	
	
	public void init(){
		coinNum++;
		released = false;
		touched = false;
		
		
		// Replaces the constructor's empty Image on every init.
		image = new Image(Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class).findRegion("carrotlight"));
		anim = new Animation<TextureRegion>(0.1f,Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class).findRegions("cflash"));
		
		
		// The body starts far off-screen at (-100,-100) until setPosition moves it.
		bd = new BodyAndDef(GameScreen.world,
				new Vector2(-100,-100));
		bd.getBodyDef().angle=0;
		bd.getBodyDef().type=BodyDef.BodyType.StaticBody;
		bd.setBodyDefPosition(new Vector2(-100,-100));
		bd.createBody();
		//创建fixture
		FixtureDef fixture=new FixtureDef();
		fixture.isSensor=true;
		// Category 0x01 with mask 0x04 means this sensor only reports contacts with fixtures whose
		// category includes bit 0x04.
		fixture.filter.categoryBits=0x01;
		fixture.filter.maskBits=0x04;

	
		CircleShape circle = new CircleShape();
		// A 0.2 m circle raised 0.15 m above the body origin.
		circle.setPosition(new Vector2(0,0.15f));
		circle.setRadius(0.2f);	
		
		
		fixture.shape = circle;
		bd.createFixture(fixture);
		circle.dispose();

		// act later compares this fixture's user data against Var.TOUCHED to detect collection.
		bd.getBody().getFixtureList().get(0).setUserData(Var.COIN);
	}
	
	public void release(){

		released=true;
		touched = false;
		soundPlayed = false;
		
		currentTime = 0;
		// The body is gone after this, so init must run again before act, draw or setPosition use
		// bd.
		GameScreen.world.destroyBody(bd.getBody());
		
	}

	@Override
	public void act(float deltaTime) {
		
		if(Var.startAbsorb){
			// Absorbing applies only within Var.ABSORB_RANGE and only before the coin is touched.
			if(bd.getBody().getPosition().dst(
			ZombieSkater.getGameScreen().boy.getBoyPosition())<Var.ABSORB_RANGE){
					Vector2 boy = ZombieSkater.getGameScreen().boy.getBoyPosition();
					
					if(!touched){
						// Each frame the coin closes a fraction of the gap. For example, at 2 m it
						// moves 3% (0.06 m), between 0.05 and 0.4 m it moves 10%, and inside 0.05
						// m it snaps onto the boy.
						if(boy.dst(bd.getBody().getPosition())>0.4f){
							bd.getBody().setTransform(tmp.set(bd.getBody().getPosition()).
									add(tmp2.set(boy).sub(bd.getBody().getPosition()).scl(0.03f)), 0);
						}
						else if(boy.dst(bd.getBody().getPosition())>0.05f){
							bd.getBody().setTransform(tmp.set(bd.getBody().getPosition()).
									add(tmp2.set(boy).sub(bd.getBody().getPosition()).scl(0.1f)), 0);
						}
						else{
							bd.getBody().setTransform(tmp.set(bd.getBody().getPosition()).
									add(tmp2.set(boy).sub(bd.getBody().getPosition()).scl(1f)), 0);
						}
					}
					
			}
		}
	
		// soundPlayed makes the sound play once per touch; because touched is set below, it plays
		// on the following frame.
		if(touched&&!soundPlayed){
			SoundManager.playSound(Assets.manager.get("sound/carrot.ogg",Sound.class));
			soundPlayed = true;
		}
		
		
		if(bd.getBody().getFixtureList().get(0).getUserData().equals(Var.TOUCHED)){
			touched = true;
			// Uses the global frame delta rather than the deltaTime argument.
			currentTime+=Gdx.graphics.getDeltaTime();
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if(!touched)
		{
			// Centres the image on the body in pixels and lifts it 20 px.
			image.setPosition(
					bd.getBody().getPosition().x*100-image.getWidth()/2,
					bd.getBody().getPosition().y*100-image.getHeight()/2+20);
			image.draw(batch, parentAlpha);
		}
		else{
			TextureRegion t = anim.getKeyFrame(currentTime);
			// Once the flash finishes, nothing is drawn for this coin.
			if(!(anim.isAnimationFinished(currentTime))){
				batch.draw(t, image.getX()-23, image.getY()-18, t.getRegionWidth(), t.getRegionHeight());
			}
		}
	
		
	}
	@Override
	public void setPosition(float x, float y){
		// Lowers the requested y by 25 px. For example, (200,300) puts the image at (200,275) and
		// the body at (2.19, 2.94) m.
		y-=25;
		super.setPosition(x, y);
		image.setPosition(x, y);
		bd.getBody().setTransform((x+19)/100f, (y+19)/100f, 0);
		
	}

}
