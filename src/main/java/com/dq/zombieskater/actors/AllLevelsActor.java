/*
 * A pooled level item (cup, spring, star, passthrough, teleportation or iron-absorb) that pairs a
 * scene2d picture with a static Box2D sensor body. init picks the art for the type and builds the
 * body, whose one fixture carries the type as user data; act watches that user data for
 * Var.TOUCHED and fires the pickup effect once; draw then switches from the idle look to the
 * triggered look. release resets the actor and destroys its body, so init must run again before it
 * is positioned, acted or drawn; next links actors for reuse.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.animation.ZombieAnimation;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;
import com.kingsky.frame.flash.FlashPlayer;

public class AllLevelsActor extends Actor {
	
	public BodyAndDef bd;
	/**
	 * Animation clocks in seconds; currentTime drives idle animations, the other three are
	 * restarted by init and release and advanced only while triggered.
	 */
	public float currentTime = 0, currentCupTime = 0, currentSpringTime = 0, currentStarTime = 0;
	/**
	 * Becomes true on the first act that sees Var.TOUCHED, so sounds and speed changes fire once
	 * per init.
	 */
	private boolean checked = false;
	public int type = -1;
	public Animation<TextureRegion> anim;
	Animation<TextureRegion> cupFlash, starFlash;
	public Image image;
	public AllLevelsActor next;
	public boolean released;
	/**
	 * Guards the one-time reward after the cup or star flash ends; reset to false while the flash
	 * is still playing.
	 */
	boolean once = false;
	int cupFrameCount = 0;
	float degrees = 0;
	FlashPlayer magnet;
	
	
	
	public AllLevelsActor() {
		image = new Image();
	}
	
	/**
	 * Must be called before setPosition, which moves the body created here. An unknown type throws
	 * before any body is made.
	 */
	public void init (int type) {
		TextureRegion region = null;
		this.type = type;
		released = false;
		
		currentCupTime = 0;
		currentSpringTime = 0;
		currentStarTime = 0;
		
		switch (type) {
		case Var.CUP:
			anim = getAnim ("carrotcupligh");
			// Cup, spring and magnet draw their own frames, so the image is zero-sized and
			// setPosition does not offset it.
			image.setSize(0,0); 
			cupFlash = getAnim ("carrotcuplight", 0.05f);
			break;
			
		case Var.SPRING:
			image.setSize(0,0);
			anim = getAnim("flashjump");
			break;
			
		case Var.star:
			region = getRegion("star0");
			setImage(region);
			starFlash = getAnim("survivalstar");
			break;
			
		case Var.PASSTHROUGH:
			region = getRegion("passthrough");
			setImage(region);
			break;
		case Var.TELEPORTATION:
			region = getRegion("ignore");
			setImage(region);
			break;
		case Var.IRON_ABSORB:
			image.setSize(0, 0);
			magnet = ZombieAnimation.getInstance().getPlayer(Var.ZombieFlash.magnet);
			magnet.play();
			magnet.setLooping(true);
			break;
		default:
			throw new GdxRuntimeException("unrecognized item in gameUI");
		}
		
		initModelBox2d(type);
		
		image.setVisible(true);
	}
	
	/**
	 * The body is static and starts at the origin; setPosition later moves it into place.
	 */
	private void initModelBox2d(int type) {
		bd = new BodyAndDef(GameScreen.world, new Vector2(-11, -10));
		bd.getBodyDef().angle = 0;
		bd.getBodyDef().type = BodyDef.BodyType.StaticBody;
		bd.setBodyDefPosition(new Vector2(0,0));
		bd.createBody();
		
		FixtureDef fdef = new FixtureDef();
		
		// Every type but the spring is a sensor that reports contact without pushing back; the
		// spring is solid.
		if (type != Var.SPRING) { fdef.isSensor = true; }
		
		//sensor for model item collision
		PolygonShape pshape = new PolygonShape();
		if (type != Var.PASSTHROUGH){
			// Half-extents, so the box is 0.5 by 0.6 world units.
			pshape.setAsBox(0.25f, 0.3f);
		} else {
			pshape.setRadius(0.5f);
		}
		fdef.shape = pshape;
		// Box2D pairs fixtures only when each mask includes the other's category, so this fixture
		// meets only fixtures in category 4 whose mask includes 1.
		fdef.filter.categoryBits = 1;
		fdef.filter.maskBits = 4;	
		bd.createFixture(fdef);
		
		// Tagging the only fixture with the item type lets contact handling tell items apart, and
		// act later compares this same slot against Var.TOUCHED.
		switch (type) {
		case Var.CUP:
			bd.getBody().getFixtureList().get(0).setUserData(Var.CUP);
			break;
		case Var.SPRING:
			bd.getBody().getFixtureList().get(0).setUserData(Var.SPRING);
			break;
		case Var.star:
			bd.getBody().getFixtureList().get(0).setUserData(Var.star);
			break;
		case Var.PASSTHROUGH:
			bd.getBody().getFixtureList().get(0).setUserData(Var.PASSTHROUGH);
			break;
		case Var.IRON_ABSORB:
			bd.getBody().getFixtureList().get(0).setUserData(Var.IRON_ABSORB);
			break;
		case Var.TELEPORTATION:
			bd.getBody().getFixtureList().get(0).setUserData(Var.TELEPORTATION);
			break;
		}
	}
	
	
	public void release() {
		released = true;
		checked = false;
		image.setVisible(false);		
		currentTime = 0;
		currentCupTime = 0;
		currentSpringTime = 0;
		currentStarTime = 0;
		this.setX(0);
		this.setY(0);
		type = -1;
		// The body is destroyed but bd still holds it, so act, draw and setPosition must not run
		// until init builds a new one.
		GameScreen.world.destroyBody(bd.getBody());
	}
	
	@Override
	public void act(float deltaTime) { 
		currentTime += deltaTime;
		// Only fixture 0 is checked, matching the single fixture made in initModelBox2d.
		if (bd.getBody().getFixtureList().get(0).getUserData().equals(Var.TOUCHED) && !checked) {
			checked = true;
			if (type == Var.SPRING) {
				ZombieSkater.getGameScreen().boy.rotateFlat();
				// A spring flattens the boy and sets his speed to the tuned spring velocity.
				ZombieSkater.getGameScreen().boy.setBoySpeedNow (Var.ADJUST_boySpeedX, Var.ADJUST_springSpeedY);
			} else if (type == Var.CUP) {
				SoundManager.playSound(Assets.manager.get("sound/cup.ogg", Sound.class));
			} else {
				SoundManager.playSound(Assets.manager.get("sound/button2.ogg", Sound.class));
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Untouched items show their idle look; touched ones play their pickup effect below.
		if (!checked) {
			if (type == Var.CUP) {
				TextureRegion tmp = anim.getKeyFrame(currentTime, true);
				batch.draw(tmp, image.getX() - tmp.getRegionWidth()/2, image.getY() - tmp.getRegionHeight()/2);
			} else if (type == Var.SPRING) {
				TextureRegion tmp = anim.getKeyFrame(0);
				batch.draw(tmp, image.getX() - tmp.getRegionWidth()/2, image.getY()-30);
				// Kept at zero while idle so the bounce animation starts from its first frame once
				// touched.
				currentSpringTime = 0;
			} else if (type == Var.star) {
				image.draw(batch, parentAlpha);
				currentStarTime = 0;
			} else if (type == Var.IRON_ABSORB) {
				magnet.setPosition(getX()-70, getY()-85);
				magnet.drawFlash(batch, Gdx.graphics.getDeltaTime());
			} else if (type == Var.TELEPORTATION) {
				image.draw(batch, parentAlpha);
			} else if (type == Var.PASSTHROUGH) {
				// Idle passthrough spins at 50 degrees per second; after touch it spins at 200.
				degrees += Gdx.graphics.getDeltaTime()*50;
				image.setRotation(degrees);
				image.draw(batch, parentAlpha);
			}
			
		} else {
			if (type == Var.CUP) {
				currentCupTime += Gdx.graphics.getDeltaTime();
				cupFrameCount ++;
				if (!cupFlash.isAnimationFinished(currentCupTime)) {
					TextureRegion tmp = cupFlash.getKeyFrame(currentCupTime, false);
					batch.draw(tmp, this.getX()-55, this.getY()-60, tmp.getRegionWidth(), tmp.getRegionHeight());
					once = false;	
				}
				else {
					if (!once) {
						once = true;
						Vector3 tmpPos = new Vector3(getX(), getY(),0);
						// The item's world position is projected to screen pixels, because the cup
						// is added to the in-game UI, which uses screen coordinates.
						getStage().getCamera().project(tmpPos);
						ZombieSkater.getGameScreen().getInsideGameUI().addCup(tmpPos.x, tmpPos.y);
					}
				}
	
			} else if (type == Var.SPRING) {
				// Runs the spring animation ten times faster; with 0.5 s frames each frame lasts
				// 0.05 s of real time.
				currentSpringTime += Gdx.graphics.getDeltaTime()*10;
				TextureRegion tmp = anim.getKeyFrame(currentSpringTime, false);
				batch.draw(tmp, image.getX() - tmp.getRegionWidth()/2, image.getY()-30);
				
			} else if (type == Var.star) {
				currentStarTime += Gdx.graphics.getDeltaTime()*5;
				if (!starFlash.isAnimationFinished(currentStarTime)) {
					TextureRegion tmp = starFlash.getKeyFrame(currentStarTime, false);
					batch.draw(tmp, this.getX()-10, this.getY()-10, tmp.getRegionWidth(), tmp.getRegionHeight());
					once = false;	
				}
				else {
					if (!once) {
						once = true;
						PreferenceSettings.updateAddStar();
						PreferenceSettings.addCheckPoint();
						// Setting type to -1 makes later draws match no branch, so the star
						// disappears and the reward is not repeated.
						type = -1;
					}
				}
			} else if (type == Var.IRON_ABSORB) {
				PoolManager.startAbsorb();
			} else if (type == Var.TELEPORTATION) {
				PoolManager.startIgnore();
			} else if (type == Var.PASSTHROUGH) {
				degrees += Gdx.graphics.getDeltaTime()*200;
				image.setRotation(degrees);
				image.draw(batch, parentAlpha);
			}
		}
	}
	
	@Override
	public void setPosition(float x, float y) {
		this.setX(x); this.setY(y);
		image.setPosition(x - image.getWidth()/2, y - image.getHeight()/2);
		bd.getBody().setTransform(x/100f, y/100f, 0);
	}
	
	@Override
	public float getX() {
		return image.getX();
	}
	
	@Override
	public float getY() {
		return image.getY();
	}	
	
	private void setImage(TextureRegion region) {
		image.setDrawable(new TextureRegionDrawable(region));
		image.setWidth (region.getRegionWidth());
		image.setHeight (region.getRegionHeight());
		// Origin at the centre so setRotation spins the passthrough image in place.
		image.setOrigin(image.getWidth()/2, image.getHeight()/2);
		image.setVisible(true);
	}
	
	private TextureRegion getRegion(String name) {
		return Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class).findRegion(name);
	}
	
	private Animation<TextureRegion> getAnim(String name) {
		// Frames last 0.5 s each unless the two-argument overload sets another duration.
		return new Animation<TextureRegion>(.5f, Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class).findRegions(name));
	}
	
	private Animation<TextureRegion> getAnim(String name, float duration) {
		return new Animation<TextureRegion>(duration, Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class).findRegions(name));
	}

}
