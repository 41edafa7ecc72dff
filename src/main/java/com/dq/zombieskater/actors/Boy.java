/*
 * Runs the player character: a Box2D dynamic body made of two circles, plus the flash animations
 * drawn over it. The constructor installs an inner contact listener as the world's listener. That
 * listener sorts each touching fixture by its integer user data and updates counters for ground,
 * top or rail, slope up or down and safe contacts, along with the shared state. Each frame act()
 * reads those counters to decide whether the boy is airborne, how gravity tilts, how fast he may
 * go, which sounds play and which state comes next; draw() then places the chosen animation and
 * any overlays. Input enters through startRun(), jump() and accelarate(), and clearStates()
 * rebuilds the body and zeroes all counters for a restart.
 */
package com.dq.zombieskater.actors;

import android.util.FloatMath;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.animation.ZombieAnimation;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.ZombieSkater;
import com.dq.zombieskater.manager.SoundManager;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;
import com.kingsky.frame.flash.FlashPlayer;

import java.util.Random;

public class Boy extends MyActor {
	/**
	 * Values for currentState. START waits for the ready animation, RUN is the grounded default,
	 * and DYING moves to DEAD once the death animation ends; listener callbacks, act() and input
	 * methods all move between them.
	 */
	public static final int START = 0;
	public static final int RUN = 1;
	public static final int JUMP = 2;
	public static final int SLIDE = 3;
	public static final int ACCELERATE = 4;
	public static final int DEAD = 5;
	public static final int DYING = 6;
	public static final int RAMPAGE = 7;
	public static final int REACHEND = 8;
	public static final int JUMPING = 9;

	/**
	 * Vertical offsets in draw units, added to an animation's draw position according to its
	 * user-data name (for example slide moves down by 5).
	 */
	private static enum MICRO_ADJUST_ANIMATION {
		SUCCESS(-10), RUN(1), JUMP1(2), JUMP2(3), JUMP3(4), SLIDE(-5), READY(-5), DIE(7), ONRAIL1(
				-3), ONRAIL2(-6), ONRAIL3(-10), ONRAIL4(-2);
		private float adjust;

		MICRO_ADJUST_ANIMATION(float adjust) {
			this.adjust = adjust;
		}

		public float getAdjust() {
			return adjust;
		}
	}

	private final float halfBoyWidth = 10;
	/**
	 * Static, so every Boy instance and every caller of getBoyState/setBoyState shares one state
	 * value.
	 */
	private static int currentState;
	FlashPlayer anim;
	BodyAndDef bodyAndDef;
	@SuppressWarnings("unused")
	private boolean jumpingFlag = false;

	/**
	 * Becomes true once the ready animation has finished after startRun(); until then jump() and
	 * accelarate() only call startRun().
	 */
	private boolean initial = false;
	private boolean inair = false;
	@SuppressWarnings("unused")
	private boolean onSlope = false;
	/**
	 * Number of non-sensor fixtures the body is touching; act() treats zero as airborne, and
	 * endContact never takes it below zero.
	 */
	public int contactCount = 0;
	/**
	 * Number of slide-on-top and rail surfaces being touched; while above zero, act() forces the
	 * SLIDE state and draws the rail effect.
	 */
	private int contactOnTopCount = 0;
	private int onSlopeCount = 0;
	private int onSlopeUpCount = 0;
	private int onSlopeDownCount = 0;
	private boolean onSlopeUpFirstTrans = false;
	private boolean onSlopeDownFirstTrans = false;
	private boolean onSlopeUp = false;
	private boolean onSlopeDown = false;
	private boolean onBlock = false;
	private int jumpStep = -1;
	/**
	 * Rail animation variant from 1 to 4, drawn again by act() on every frame with no top contact,
	 * so the value rolled last before landing on a rail is the one used.
	 */
	private int onRailAnimStyle = 1;
	/**
	 * Set when the success animation starts, so it starts only once; act() shows the level end
	 * screen after that animation finishes.
	 */
	private boolean delaySuccess = false;
	boolean soundSlide = false;
	/**
	 * Count of SAFE fixtures being touched; while non-zero and above speed 10, act() plays the
	 * rail sound once.
	 */
	int safeCount = 0;
	boolean soundOnTop = false;
	boolean soundRail = false;
	boolean magnet = false;
	float currentTime = 0;
	float deltaTime = 0;
	FlashPlayer iron;
	FlashPlayer ignore;
	FlashPlayer passThrough;
	/**
	 * Trail of past body positions with index 0 the newest, refreshed every fourth act() call and
	 * drawn as fading copies while teleportation is active.
	 */
	Vector2[] ignoreBlockFlashPos = new Vector2[5];
	FlashPlayer onRoadEffect = ZombieAnimation.getInstance().getPlayer(
			Var.ZombieFlash.onroad);
	FlashPlayer onRailEffect = ZombieAnimation.getInstance().getPlayer(
			Var.ZombieFlash.onrail);

	Vector2 deadBoy = new Vector2(5, -0.1f);
	Vector2 deadSkater = new Vector2(-1, -0.2f);
	float deadAngle = -5;
	int deadCount = 0;

	boolean readyFlashStart = false;

	/**
	 * Ensures the death sound plays only once per death; resetSound() clears it.
	 */
	boolean dead = false;

	boolean beginLife = false;
	boolean beginCup = false;
	/**
	 * Opens a grace window of Var.ADJUST_extraJumpTime seconds, started when the boy leaves a
	 * safe, top, rail or slope surface or lands on an up slope, during which jump() accepts a jump
	 * while airborne.
	 */
	boolean jumpFlag = false;
	/**
	 * True after a player jump until the next non-sensor contact, so the grace window cannot give
	 * a second jump in mid-air.
	 */
	boolean isJumpByUser = false;
	float jumpSpan = 0;
	boolean rotateLeftStart = false;
	boolean rotateRightStart = false;
	boolean rotateFlatStart = false;
	/**
	 * Set by touching a spring and cleared by the next contact; jump() and accelarate() refuse
	 * input while it is set.
	 */
	boolean isBoySpringingInAir = false;
	/**
	 * Horizontal speed at the last jump; rail contacts lock x velocity to it, or to the current
	 * speed when it is still zero.
	 */
	float lastTimeSpeedX = 0;
	boolean once = false;
	int ignoreCount = 0;

	/**
	 * Three gravity vectors that act() swaps into the world depending on the slope the boy is
	 * standing on.
	 */
	private Vector2 normalGravity, lighterGravity, reverseGravity;
	/**
	 * Only x is used as a floor: act() raises slower horizontal velocity to boySpeed.x outside
	 * START, REACHEND and pass-through.
	 */
	Vector2 boySpeed;
	private Sound sound;
	SetBoyPosition setBoyPosition;

	public Boy(Vector2 worldPosition) {

		// Copied so the original gravity can be restored after act() has swapped in a slope
		// gravity.
		normalGravity = new Vector2(GameScreen.world.getGravity());
		// Both slope gravities rotate the normal gravity's y by Var.rotateDegree (in radians) and
		// keep its magnitude; for gravity (0, -10) and an angle of 0.3, lighter is about (2.96,
		// -9.55), tilted toward +x, and reverse is about (-2.96, -9.55).
		lighterGravity = new Vector2(-normalGravity.y
				* FloatMath.sin(Var.rotateDegree), normalGravity.y
				* FloatMath.cos(Var.rotateDegree));
		reverseGravity = new Vector2(normalGravity.y
				* FloatMath.sin(Var.rotateDegree), normalGravity.y
				* FloatMath.cos(Var.rotateDegree));

		boySpeed = new Vector2(Var.ADJUST_boySpeedX, 0);
		bodyAndDef = new BodyAndDef(GameScreen.world, worldPosition);
		bodyAndDef.getBodyDef().type = BodyDef.BodyType.DynamicBody;

		bodyAndDef.getBodyDef().linearDamping = Var.ADJUST_speedXDamping;
		bodyAndDef.getBodyDef().angularVelocity = 0;

		bodyAndDef.setBodyDefPosition(new Vector2(0, 0));
		bodyAndDef.createBody();
		bodyAndDef.getBody().setAngularVelocity(0);
		// Maximum angular damping keeps physics from spinning the body; the visible tilt comes
		// from the rotate actions instead.
		bodyAndDef.getBody().setAngularDamping(Float.MAX_VALUE);
		bodyAndDef.getBody().setFixedRotation(false);
		// Lower circle of radius 0.35 centred 0.2 below the body origin; with density 2 it carries
		// all the body's mass.
		CircleShape shape = new CircleShape();

		shape.setPosition(new Vector2(0, -0.2f));
		shape.setRadius((float) 0.35);
		FixtureDef fixtureDef = new FixtureDef();
		// Zero friction and restitution leave horizontal speed to linear damping and the code in
		// act() and the listener.
		fixtureDef.friction = 0f;
		fixtureDef.restitution = 0f;
		fixtureDef.shape = shape;
		fixtureDef.density = 2f;
		// Category 4 and mask 2: under Box2D filtering these fixtures collide only with fixtures
		// whose category includes bit 2, until setBoyCollideWithBlocks or a body reset switches
		// the mask to 3.
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 2;

		bodyAndDef.createFixture(fixtureDef);

		// Upper circle of radius 0.25 centred 0.2 above the origin; density 0 adds shape without
		// adding mass.
		CircleShape shape1 = new CircleShape();

		shape1.setPosition(new Vector2(0, 0.2f));
		shape1.setRadius((float) 0.25);
		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.friction = 0f;
		fixtureDef1.restitution = 0f;
		fixtureDef1.shape = shape1;
		fixtureDef1.density = 0f;
		fixtureDef1.filter.categoryBits = 4;
		fixtureDef1.filter.maskBits = 2;

		bodyAndDef.createFixture(fixtureDef1);

		iron = ZombieAnimation.getInstance().getPlayer(
				Var.ZombieFlash.magnetBack);
		ignore = ZombieAnimation.getInstance().getPlayer(
				Var.ZombieFlash.ignore);
		passThrough = ZombieAnimation.getInstance().getPlayer(
				Var.ZombieFlash.passthrough);
		// The magnet overlay loops, while the ignore and pass-through overlays play once and are
		// restarted through the replay methods.
		iron.play();
		iron.setLooping(true);
		ignore.play();
		ignore.setLooping(false);
		passThrough.play();
		passThrough.setLooping(false);
		setBoyPosition = new SetBoyPosition();
		currentState = START;
		ignoreBlockFlashPos[0] = new Vector2();
		ignoreBlockFlashPos[1] = new Vector2();
		ignoreBlockFlashPos[2] = new Vector2();
		ignoreBlockFlashPos[3] = new Vector2();
		ignoreBlockFlashPos[4] = new Vector2();
		initialRotateAction();

		// Replaces whatever contact listener the world had, so every contact in the world reaches
		// BoyContactListener, including contacts that do not involve the boy.
		listener = new BoyContactListener();
		GameScreen.world.setContactListener(listener);
	}

	/**
	 * Draws the animation five more times at the trail positions, each shifted by its offset from
	 * the current body position times 100; alpha runs from 0.2 for the oldest sample to 1 for the
	 * newest. A delta of 0 keeps these copies from advancing the animation.
	 */
	private void drawIgnoreFlash(FlashPlayer anim, Batch batch) {
		if (Var.startTeleportation == true) {
			Vector2 originPos = new Vector2(anim.getPosition());
			Vector2 bp = bodyAndDef.getBody().getPosition();
			anim.setPosition(originPos.x
					+ (ignoreBlockFlashPos[4].x - bp.x) * 100, originPos.y
					+ (ignoreBlockFlashPos[4].y - bp.y) * 100);
			anim.setAlpha(0.2f);
			anim.drawFlash(batch, 0);
			anim.setPosition(originPos.x
					+ (ignoreBlockFlashPos[3].x - bp.x) * 100, originPos.y
					+ (ignoreBlockFlashPos[3].y - bp.y) * 100);
			anim.setAlpha(0.4f);
			anim.drawFlash(batch, 0);
			anim.setPosition(originPos.x
					+ (ignoreBlockFlashPos[2].x - bp.x) * 100, originPos.y
					+ (ignoreBlockFlashPos[2].y - bp.y) * 100);
			anim.setAlpha(0.6f);
			anim.drawFlash(batch, 0);
			anim.setPosition(originPos.x
					+ (ignoreBlockFlashPos[1].x - bp.x) * 100, originPos.y
					+ (ignoreBlockFlashPos[1].y - bp.y) * 100);
			anim.setAlpha(0.8f);
			anim.drawFlash(batch, 0);
			anim.setPosition(originPos.x
					+ (ignoreBlockFlashPos[0].x - bp.x) * 100, originPos.y
					+ (ignoreBlockFlashPos[0].y - bp.y) * 100);
			anim.setAlpha(1f);
			anim.drawFlash(batch, 0);
			anim.setAlpha(1f);

			// Restores the original position so the caller's main draw is not moved by the trail
			// copies.
			anim.setPosition(originPos);
		}
	}

	/**
	 * Body positions are multiplied by 100 to get draw coordinates, and each animation uses its
	 * own pixel offset from that point.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Holds the body still while waiting. Before startRun() it keeps fetching the ready
		// animation and resetting currentTime; afterwards it waits for that animation to end, then
		// starts friction sound and switches to RUN in the same call.
		if (currentState == START) {
			if (!initial) {
				if (bodyAndDef.getBody().getLinearVelocity().x != 0) {
					bodyAndDef.getBody().setLinearVelocity(0, 0);
				}

				if (!readyFlashStart) {
					anim = ZombieAnimation.getInstance().getPlayer(
							Var.ZombieFlash.ready);
					currentTime = 0;
				} else if (anim != null && anim.getUserData().equals("ready")
						&& anim.getIsEnd()) {
					initial = true;
					SoundManager.startFriction();
				}
			}
			if (initial) {
				currentState = RUN;
				anim = ZombieAnimation.getInstance().getPlayer(
						Var.ZombieFlash.run);

			}
		}
		// The success animation waits until the boy is grounded after reaching the end, and
		// delaySuccess stops it from restarting on later frames.
		if (delaySuccess == false && currentState == REACHEND
				&& inair == false) {
			anim = ZombieAnimation.getInstance().getPlayer(
					Var.ZombieFlash.success);
			anim.play();
			anim.setRotation(getRotation());
			delaySuccess = true;
		}
		// Power-up overlays are drawn only while their flag is set and the game is not paused, so
		// they disappear and stop advancing during a pause.
		if (Var.startAbsorb && !ZombieSkater.getGameScreen().isGamePaused()) {
			iron.setPosition(getBoyPosition().x * 100 - 72,
					getBoyPosition().y * 100 - 70);
			iron.drawFlash(batch, Gdx.graphics.getDeltaTime());
		}
		if (Var.startTeleportation && !ZombieSkater.getGameScreen().isGamePaused()) {
			ignore.setPosition(getBoyPosition().x * 100 - 110,
					getBoyPosition().y * 100 - 160);
			ignore.drawFlash(batch, Gdx.graphics.getDeltaTime());
		}
		if (Var.startPassthrough && !ZombieSkater.getGameScreen().isGamePaused()) {
			passThrough.setPosition(getBoyPosition().x * 100 - 700,
					getBoyPosition().y * 100 - 700);
			passThrough.drawFlash(batch, Gdx.graphics.getDeltaTime());
		}

		// The death animation has its own larger offset; every other animation uses the shared
		// offset plus the per-name vertical adjustment below.
		if (anim != null && anim.getUserData().equals("die")) {
			anim.setPosition(getBoyPosition().x * 100 - 140,
					getBoyPosition().y * 100 - 300);
			drawIgnoreFlash(anim, batch);
			anim.drawFlash(batch, Gdx.graphics.getDeltaTime());
		} else if (anim != null) {
			anim.setPosition(getBoyPosition().x * 100 - 30,
					getBoyPosition().y * 100 - 54);
			if (anim.getUserData().equals("slide")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.SLIDE.getAdjust());
			} else if (anim.getUserData().equals("ready")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.READY.getAdjust());
			} else if (anim.getUserData().equals("success")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.SUCCESS.getAdjust());
			} else if (anim.getUserData().equals("onRail1")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.ONRAIL1.getAdjust());
			} else if (anim.getUserData().equals("onRail2")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.ONRAIL2.getAdjust());
			} else if (anim.getUserData().equals("onRail3")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.ONRAIL3.getAdjust());
			} else if (anim.getUserData().equals("onRail4")) {
				anim.setPosition(anim.getPosition().x, anim.getPosition().y
						+ MICRO_ADJUST_ANIMATION.ONRAIL4.getAdjust());
			}

			// The animation follows the actor rotation that the rotate actions drive.
			anim.setRotation(getRotation());
			// Sliding draws the road effect first, so the boy appears on top of it, 42 units
			// behind him.
			if (anim.getUserData().equals("slide")) {
				onRoadEffect.setPosition(anim.getPosition().x - 42,
						anim.getPosition().y);
				onRoadEffect.setRotation(anim.getRotation());
				onRoadEffect.drawFlash(batch, Gdx.graphics.getDeltaTime());
				drawIgnoreFlash(anim, batch);
				anim.drawFlash(batch, Gdx.graphics.getDeltaTime(), 1.5f);
			} else {
				drawIgnoreFlash(anim, batch);
				anim.drawFlash(batch, Gdx.graphics.getDeltaTime());
			}

		} else {
			FlashPlayer run = ZombieAnimation.getInstance().getPlayer(
					Var.ZombieFlash.run);
			run.setPosition(getBoyPosition().x * 100 - 100,
					getBoyPosition().y * 100 - 54);
			drawIgnoreFlash(run, batch);
			run.drawFlash(batch, currentTime);
		}

		// Rail sparks use the animation's position, which the listener always sets when the
		// top-contact count rises.
		if (onBlock) {
			onRailEffect.setPosition(anim.getPosition().x + 30,
					anim.getPosition().y - 10);
			onRailEffect.setRotation(anim.getRotation());
			onRailEffect.drawFlash(batch, Gdx.graphics.getDeltaTime());
		}
	}

	/**
	 * Runs once per frame after the physics step. It clamps the velocity, samples the trail,
	 * advances the state machine, and then derives airborne status, gravity and sounds from the
	 * contact counters.
	 */
	@Override
	public void act(float delta) {
		if (contactCount < 0) {
			new GdxRuntimeException("contactCount :" + contactCount);
		}

		if (contactOnTopCount < 0) {
			new GdxRuntimeException("contactOnTopCount :" + contactOnTopCount);
		}

		if (onSlopeCount < 0) {
			new GdxRuntimeException("onSlopeCount :" + onSlopeCount);
		}

		if (onSlopeCount != onSlopeUpCount + onSlopeDownCount) {
			new GdxRuntimeException("onSlopeCount not equals up + Down:"
					+ onSlopeCount + " " + onSlopeUpCount + " "
					+ onSlopeDownCount);
		}

		if (onSlopeUpCount < 0) {
			new GdxRuntimeException("onSlopeUpCount :" + onSlopeUpCount);
		}

		if (onSlopeDownCount < 0) {
			new GdxRuntimeException("onSlopeDownCount :" + onSlopeDownCount);
		}

		// Mirrors any backward horizontal velocity, so x velocity is never negative after this
		// step; for example, -2 becomes 2.
		if (bodyAndDef.getBody().getLinearVelocity().x < 0) {
			bodyAndDef.getBody().setLinearVelocity(
					-bodyAndDef.getBody().getLinearVelocity().x,
					bodyAndDef.getBody().getLinearVelocity().y);
		}
		super.act(delta);
		deltaTime = delta;
		currentTime += deltaTime;
		// ignoreCount goes 1, 2, 3 and then resets on the fourth call, so the trail shifts once
		// every four frames and five samples span about twenty frames.
		if (ignoreCount < 3) {
			ignoreCount++;
		} else {
			ignoreCount = 0;
			ignoreBlockFlashPos[4].set(ignoreBlockFlashPos[3]);
			ignoreBlockFlashPos[3].set(ignoreBlockFlashPos[2]);
			ignoreBlockFlashPos[2].set(ignoreBlockFlashPos[1]);
			ignoreBlockFlashPos[1].set(ignoreBlockFlashPos[0]);
			ignoreBlockFlashPos[0].set(bodyAndDef.getBody().getPosition());
		}

		if (anim != null && anim.getUserData().equals("die")) {
			deadCount++;
		}

		// Enforces the minimum forward speed; START and REACHEND are excluded so the boy can stand
		// still or brake, and pass-through is excluded as well.
		if (currentState != START && currentState != REACHEND
				&& !Var.startPassthrough) {
			if (bodyAndDef.getBody().getLinearVelocity().x < boySpeed.x) {
				bodyAndDef.getBody().setLinearVelocity(boySpeed.x,
						bodyAndDef.getBody().getLinearVelocity().y);
			}
		}

		// Caps forward speed at Var.ADJUST_boyMaxSpeedX, leaving vertical speed unchanged.
		if (bodyAndDef.getBody().getLinearVelocity().x > Var.ADJUST_boyMaxSpeedX) {
			bodyAndDef.getBody().setLinearVelocity(Var.ADJUST_boyMaxSpeedX,
					bodyAndDef.getBody().getLinearVelocity().y);
		}

		// While dying the body is held in place; when the death animation ends the state becomes
		// DEAD and the body angle is reset to 0.
		if (currentState == DYING) {
			if (!dead) {
				SoundManager.playSound(Assets.manager.get("sound/dead.ogg",
						Sound.class));
				dead = true;
			}
			bodyAndDef.getBody().setLinearVelocity(0, 0);
			bodyAndDef.getBody().setAngularVelocity(0);
			if (anim.getIsEnd()) {
				currentState = DEAD;
				bodyAndDef.getBody().setAngularVelocity(0);
				bodyAndDef.getBody().setTransform(
						bodyAndDef.getBody().getPosition(), 0);
			}
		}
		// Below half the base speed, both sliding sounds are stopped.
		if (bodyAndDef.getBody().getLinearVelocity().x < Var.ADJUST_boySpeedX / 2) {
			SoundManager.stopFriction();
			SoundManager.stopOnBlockTop();
		}
		// Airborne status comes only from the contact counter, so jump() sets contactCount to 0 so
		// that it counts as airborne at once.
		if (contactCount == 0) {
			inair = true;
			SoundManager.stopFriction();
		} else {
			inair = false;
			jumpingFlag = false;
		}
		if (contactOnTopCount == 0) {
			SoundManager.stopOnBlockTop();

		}
		// The grace window is timed with the graphics delta, not the act delta.
		if (jumpFlag) {
			jumpSpan = jumpSpan + Gdx.graphics.getDeltaTime();
			if (jumpSpan > Var.ADJUST_extraJumpTime) {
				jumpFlag = false;
				jumpSpan = 0;
			}
		}

		// Speeds up falls by 2% per frame while airborne, so -5 becomes -5.1 and then about -5.2.
		if (inair && bodyAndDef.getBody().getLinearVelocity().y < 0) {
			bodyAndDef.getBody().setLinearVelocity(
					bodyAndDef.getBody().getLinearVelocity().x,
					bodyAndDef.getBody().getLinearVelocity().y * 1.02f);
		}

		if (inair && bodyAndDef.getBody().getLinearVelocity().y > 0) {
			bodyAndDef.getBody().setLinearVelocity(
					bodyAndDef.getBody().getLinearVelocity().x,
					bodyAndDef.getBody().getLinearVelocity().y * 1f);
		}

		// Once the success animation has finished, this asks the game screen for the level end
		// screen.
		if (delaySuccess && anim != null && anim.getIsEnd()) {
			ZombieSkater.getGameScreen().showLevelEndScreen(true);
		}

		// Off any top surface a new rail variant is rolled; on one, the state is forced to SLIDE
		// on every frame.
		if (contactOnTopCount == 0) {
			onBlock = false;
			onRailAnimStyle = getRandom(4);
			SoundManager.stopOnBlockTop();
		} else if (contactOnTopCount > 0) {
			SoundManager.startOnBlockTop();
			currentState = SLIDE;
			onBlock = true;
		}

		// Only while grounded on a slope: up slopes use lighterGravity, down slopes use
		// reverseGravity, and up wins if both counters are non-zero. Every other case restores
		// normalGravity.
		if (onSlopeUpCount + onSlopeDownCount != 0 && inair == false) {
			if (onSlopeUpCount != 0) {
				GameScreen.world.setGravity(lighterGravity);
			} else if (onSlopeDownCount != 0) {
				GameScreen.world.setGravity(reverseGravity);
			}
		} else {
			GameScreen.world.setGravity(normalGravity);
		}

		if (onSlopeUpCount == 0 && onSlopeDownCount == 0 && !inair
				&& Math.abs(bodyAndDef.getBody().getAngle()) > 0.1f) {
			onSlopeUpFirstTrans = false;
			onSlopeDownFirstTrans = false;
		} else if (onSlopeUp) {
			if (!onSlopeUpFirstTrans) {
				onSlopeUpFirstTrans = true;
			}
		} else if (onSlopeDown) {
			if (!onSlopeDownFirstTrans) {
				onSlopeDownFirstTrans = true;
			}
		}

		// After the end is reached, grounded horizontal speed shrinks by 10% per frame (6, then
		// 5.4, then 4.86) because the speed floor does not apply in REACHEND.
		if (currentState == REACHEND && !inair) {
			bodyAndDef.getBody().setLinearVelocity(
					bodyAndDef.getBody().getLinearVelocity().x * 0.9f,
					bodyAndDef.getBody().getLinearVelocity().y);
		}

		// The boost state lasts as long as its slide animation and then returns to RUN.
		if (currentState == ACCELERATE && anim.getIsEnd()) {
			currentState = RUN;
			anim = ZombieAnimation.getInstance().getPlayer(
					Var.ZombieFlash.run);
		}

		// The rail sound starts once per SAFE contact at speeds above 10 and is stopped only if
		// the boy is airborne when the condition lapses.
		if (safeCount != 0
				&& bodyAndDef.getBody().getLinearVelocity().x > 10) {
			sound = Assets.manager.get("sound/onrail.ogg", Sound.class);
			if (!soundSlide) {
				SoundManager.playSound(sound);
				soundSlide = true;
			}
		} else {
			if (this.inair == true && sound != null) {
				sound.stop();
			}
			soundSlide = false;
		}

		// The soundOnTop flag makes the friction sound play once each time the boy lands on a top
		// surface.
		if (contactOnTopCount != 0) {
			if (!soundOnTop) {
				SoundManager.playSound(Assets.manager.get("sound/friction.ogg",
						Sound.class));
				soundOnTop = true;
			}
		} else {
			soundOnTop = false;
		}
	}

	/**
	 * Mask 1 removes bit 2 from the collision set, so the boy stops colliding with category-2
	 * fixtures and still collides with category 1.
	 */
	public void setBoyIgnoreBlocks() {
		Filter filter = new Filter();
		filter.categoryBits = 4;
		filter.maskBits = 1;
		for (Fixture tmp : bodyAndDef.getBody().getFixtureList()) {
			tmp.setFilterData(filter);
		}
	}

	/**
	 * Mask 3 covers bits 1 and 2, matching the fixtures built by resetBoyBodyAndDef.
	 */
	public void setBoyCollideWithBlocks() {
		Filter filter = new Filter();
		filter.categoryBits = 4;
		filter.maskBits = 3;
		for (Fixture tmp : bodyAndDef.getBody().getFixtureList()) {
			tmp.setFilterData(filter);
		}
	}

	/**
	 * Sets only the target used by act(); the body's velocity is not changed here.
	 */
	public void setBoySpeed(float x, float y) {
		boySpeed.x = x;
		boySpeed.y = y;
	}

	/**
	 * Sets the body velocity directly, but act() applies the floor and cap on the next frame.
	 */
	public void setBoySpeedNow(float x, float y) {
		bodyAndDef.getBody().setLinearVelocity(x, y);
	}

	public Vector2 getBoySpeed() {
		return bodyAndDef.getBody().getLinearVelocity();
	}

	public Vector2 getBoyPosition() {
		return bodyAndDef.getBody().getPosition();
	}

	public void setBoyState(int state) {
		currentState = state;
	}

	public int getBoyState() {
		return currentState;
	}

	/**
	 * Before the ready phase this only starts the run. Otherwise it ignores input while dying,
	 * dead, on a spring or at the level end, and any accepted press flattens the tilt first.
	 */
	public void jump() {
		if (!initial) {
			startRun();
		} else {
			if (currentState != DEAD && currentState != DYING
					&& !isBoySpringingInAir && currentState != REACHEND) {
				// Read before rotateFlat(), because rotateFlat() clears rotateLeftStart; an
				// up-slope jump then uses Var.ADJUST_jumpOnSlopeUp.
				boolean papo = false;
				if (rotateLeftStart) {
					papo = true;
				}
				rotateFlat();
				// && binds tighter than ||, so a jump is allowed either when grounded and not
				// already in JUMP, or inside the grace window when the last airborne phase did not
				// come from a player jump.
				if (currentState != JUMP && inair == false
						|| jumpFlag == true && isJumpByUser == false) {
					ZombieSkater.getGameScreen().getInsideGameUI().addJumpTimes();
					lastTimeSpeedX = bodyAndDef.getBody().getLinearVelocity().x;
					SoundManager.playSound(Assets.manager.get("sound/jump1.ogg",
							Sound.class));
					if (papo) {
						bodyAndDef.getBody().setLinearVelocity(
								bodyAndDef.getBody().getLinearVelocity().x,
								Var.ADJUST_jumpOnSlopeUp);
					} else {
						bodyAndDef.getBody().setLinearVelocity(
								bodyAndDef.getBody().getLinearVelocity().x,
								Var.ADJUST_jumpStep);
					}
					jumpFlag = false;
					currentState = JUMP;
					// Marks the boy airborne at once, although the fixtures still overlap; the
					// later endContact calls cannot push the counter below zero because of their >
					// 0 guard.
					contactCount = 0;
					inair = true;
					jumpingFlag = true;
					jumpStep = 1;
					jumpSpan = 0;
					isJumpByUser = true;

					// Picks 1, 2 or 3, so one of the three jump animations always plays: jump1
					// shows jump style 2, jump2 shows 1 and jump3 shows 3.
					int random = getRandom(3);
					switch (random) {
					case 1:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.jump1);
						anim.rePlay();
						ZombieSkater.getGameScreen().wordsInGame
								.drawJumpStyle(2);
						break;
					case 2:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.jump2);
						anim.rePlay();
						ZombieSkater.getGameScreen().wordsInGame
								.drawJumpStyle(1);
						break;
					case 3:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.jump3);
						anim.rePlay();
						ZombieSkater.getGameScreen().wordsInGame
								.drawJumpStyle(3);
					}
					currentTime = 0;
				}
			}
		}
	}

	/**
	 * Only has an effect in START; draw() then waits for the ready animation to finish before
	 * running.
	 */
	public void startRun() {
		if (currentState == START) {
			readyFlashStart = true;
		}
	}

	/**
	 * A grounded boost allowed only outside ACCELERATE and SLIDE, so holding the input cannot
	 * stack boosts.
	 */
	public void accelarate() {
		if (!initial) {
			startRun();
		} else {
			if (currentState != DEAD && currentState != DYING
					&& !isBoySpringingInAir && currentState != REACHEND
					&& inair == false && currentState != ACCELERATE
					&& currentState != SLIDE) {
				currentState = ACCELERATE;
				anim = ZombieAnimation.getInstance().getPlayer(
						Var.ZombieFlash.slide);
				onRoadEffect.rePlay();
				if (anim.getIsEnd()) {
					currentTime = 0;
				}
				float boySpeedX = bodyAndDef.getBody().getLinearVelocity().x;
				// The boost shrinks with speed: below 3 it adds 3, below 4.5 it adds 2, below 5.5
				// it adds 1, and otherwise it jumps to the max. For example, 4 becomes 6, and
				// vertical speed is zeroed.
				if (boySpeedX < 3) {
					bodyAndDef.getBody().setLinearVelocity(
							bodyAndDef.getBody().getLinearVelocity().x + 3, 0);
				} else if (boySpeedX < 4.5f) {
					bodyAndDef.getBody().setLinearVelocity(
							bodyAndDef.getBody().getLinearVelocity().x + 2, 0);
				} else if (boySpeedX < 5.5) {
					bodyAndDef.getBody().setLinearVelocity(
							bodyAndDef.getBody().getLinearVelocity().x + 1, 0);
				} else {
					bodyAndDef.getBody().setLinearVelocity(
							Var.ADJUST_boyMaxSpeedX, 0);
				}
				// On a slope, vertical speed is set so the motion follows the incline: vy =
				// -vx·tan(angle) going down and +vx·tan(angle) going up.
				if (onSlopeDown) {
					bodyAndDef.getBody()
							.setLinearVelocity(
									bodyAndDef.getBody().getLinearVelocity().x,
									-bodyAndDef.getBody().getLinearVelocity().x
											* (float) Math
													.tan(Var.rotateDegree));
				} else if (onSlopeUp) {
					bodyAndDef.getBody()
							.setLinearVelocity(
									bodyAndDef.getBody().getLinearVelocity().x,
									(bodyAndDef.getBody().getLinearVelocity().x)
											* (float) Math
													.tan(Var.rotateDegree));
				}
			}
		}
	}

	/**
	 * Returns a value from 1 to max inclusive; callers' switch statements rely on this range.
	 */
	private int getRandom(int max) {
		return new Random().nextInt(max) + 1;
	}

	/**
	 * Moves the body 0.555 above the point that setBoyPosition reports for the given position,
	 * with angle 0, and clears the ground counter so the next contacts rebuild it.
	 */
	public void setBoyPosition(Vector2 position) {

		setBoyPosition.setCastPosition(position);
		bodyAndDef
				.getBody()
				.setTransform(
						setBoyPosition.getInterSectPosition().x,
						setBoyPosition.getInterSectPosition().y + 0.555f, 0);
		contactCount = 0;
	}

	/**
	 * The argument is ignored; the actor rotation is always set to 0.
	 */
	public void setAngule(float evt) {
		setRotation(0);
	}

	public void resetSound() {
		dead = false;
	}

	/**
	 * The body is rebuilt first and the counters cleared afterwards, so any contact callbacks
	 * raised while the old body is destroyed are overwritten.
	 */
	public void clearStates() {
		resetBoyBodyAndDef();

		currentState = START;
		currentTime = 0;
		initial = false;
		inair = false;
		onSlope = false;
		contactCount = 0;
		contactOnTopCount = 0;
		onSlopeCount = 0;
		onSlopeUpCount = 0;
		onSlopeDownCount = 0;
		onSlopeUpFirstTrans = false;
		onSlopeDownFirstTrans = false;
		onSlopeUp = false;
		onSlopeDown = false;
		onBlock = false;
		jumpStep = -1;
		anim = null;
		delaySuccess = false;
		readyFlashStart = false;
		lastTimeSpeedX = 0;
		Var.startAbsorb = false;
		Var.startTeleportation = false;
		Var.touchDownAccelerate = false;
		ZombieSkater.getGameScreen().getInsideGameUI().updateScorePassLine();
	}

	/**
	 * Destroys and recreates the body with the same two circles. Here the mask is 3 and linear
	 * damping is set to 0.15 on the body itself.
	 */
	private void resetBoyBodyAndDef() {
		GameScreen.world.destroyBody(bodyAndDef.getBody());
		bodyAndDef.createBody();

		bodyAndDef.getBody().setAngularVelocity(0);
		bodyAndDef.getBody().setAngularDamping(Float.MAX_VALUE);
		bodyAndDef.getBody().setFixedRotation(false);
		bodyAndDef.getBody().setLinearDamping(0.15f);
		CircleShape shape = new CircleShape();

		shape.setPosition(new Vector2(0, -0.2f));
		shape.setRadius((float) 0.35);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 0f;
		fixtureDef.restitution = 0f;
		fixtureDef.shape = shape;
		fixtureDef.density = 2f;
		fixtureDef.filter.categoryBits = 4;
		fixtureDef.filter.maskBits = 3;

		bodyAndDef.createFixture(fixtureDef);

		CircleShape shape1 = new CircleShape();

		shape1.setPosition(new Vector2(0, 0.2f));
		shape1.setRadius((float) 0.25);
		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.friction = 0f;
		fixtureDef1.restitution = 0f;
		fixtureDef1.shape = shape1;
		fixtureDef1.density = 0f;
		fixtureDef1.filter.categoryBits = 4;
		fixtureDef1.filter.maskBits = 3;

		bodyAndDef.createFixture(fixtureDef1);
	}

	/**
	 * Keeps the counters in step by matching each begin with an end for the same kind of fixture.
	 */
	class BoyContactListener extends MyContactListener {

		@Override
		public void beginContact(Contact contact) {
			// Contacts are ignored while dying or dead, so counters stay frozen until
			// clearStates().
			if (currentState != DYING && currentState != DEAD) {
				isBoySpringingInAir = false;
				Fixture fixtureA = contact.getFixtureA();
				Fixture blockFixture = contact.getFixtureB();
				// Makes blockFixture the fixture that does not belong to the boy; when neither
				// fixture belongs to him, fixture B is treated as the block.
				if (contact.getFixtureB().getBody().equals(bodyAndDef.getBody())) {
					fixtureA = contact.getFixtureB();
					blockFixture = contact.getFixtureA();
				}

				// Sensors do not count as ground and do not end a player jump.
				if (!blockFixture.isSensor()) {
					contactCount++;
					isJumpByUser = false;
				}

				if (!initial) {
					currentState = START;
				} else {
					if (currentState != DYING && currentState != REACHEND && !blockFixture.isSensor() ) {
						currentState = RUN;
					}

					// Returns to the run animation after a finished animation, unless the boy is
					// on a top surface.
					if (anim.getIsEnd()) {
						if (contactOnTopCount == 0) {
							anim = ZombieAnimation.getInstance().getPlayer(
									Var.ZombieFlash.run);
						}
					}
				}

				// deadly block
				if (Integer.valueOf(Var.DANGER).equals(
						blockFixture.getUserData())
						&& currentState != DYING) {
					if (currentState != DYING && currentState != DEAD) {
						currentState = DYING;
						// Zeroing the top counter stops act() from forcing SLIDE over the death
						// state.
						contactOnTopCount = 0;
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.die);
						anim.rePlay();
						currentTime = 0;
					}

				} else if (Integer.valueOf(Var.SAFE).equals(
						blockFixture.getUserData())) {
					SoundManager.startFriction();
					// Each kind of surface flattens the tilt only if flat is not already the last
					// rotation requested.
					safeCount++;
					if (!rotateFlatStart) {
						rotateFlat();
					}
				} else if (Integer.valueOf(Var.SLIDEONTOP).equals(
						blockFixture.getUserData())) {
					SoundManager.startFriction();
					// Zero damping while on top surfaces keeps speed up until endContact restores
					// it.
					bodyAndDef.getBody().setLinearDamping(0);
					contactOnTopCount++;
					currentTime = 0;
					switch (onRailAnimStyle) {
					case 1:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail1);
						anim.rePlay();
						break;
					case 2:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail2);
						anim.rePlay();
						break;
					case 3:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail3);
						anim.rePlay();
						break;
					case 4:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail4);
						anim.rePlay();
						break;
					}

					if (!rotateFlatStart) {
						rotateFlat();
					}
				} else if (Integer.valueOf(Var.SLIDEONRAIL).equals(
						blockFixture.getUserData())) {
					bodyAndDef.getBody().setLinearDamping(0);
					contactOnTopCount++;
					currentTime = 0;
					// Rails keep the speed the boy had when he jumped, so landing cannot speed him
					// up or slow him down.
					if (lastTimeSpeedX == 0) {
						lastTimeSpeedX = bodyAndDef.getBody()
								.getLinearVelocity().x;
					}
					bodyAndDef
							.getBody()
							.setLinearVelocity(lastTimeSpeedX,
									bodyAndDef.getBody().getLinearVelocity().y);
					switch (onRailAnimStyle) {
					case 1:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail1);
						anim.rePlay();
						break;
					case 2:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail2);
						anim.rePlay();
						break;
					case 3:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail3);
						anim.rePlay();
						break;
					case 4:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail4);
						anim.rePlay();
						break;
					}
					// Counts this contact in onSlopeCount, and endContact removes it again.
					onSlopeCount++;
					if (!rotateFlatStart) {
						rotateFlat();
					}

				} else if (Integer.valueOf(Var.CHECKPOINT).equals(
						blockFixture.getUserData())) {
					// One-shot fixtures are marked TOUCHED so that no later contact matches their
					// original value. CHECKSTART below is consumed only while the boy is moving.
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.CHECKSTART)
						.equals(blockFixture.getUserData())
						&& bodyAndDef.getBody().getLinearVelocity().x != 0) {
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.CHECKEND).equals(blockFixture.getUserData())) {
					// level end reached
					blockFixture.setUserData(Var.TOUCHED);
					// act() then skips the speed floor and brakes, and draw() starts the success
					// animation once grounded.
					currentState = REACHEND;
					currentTime = 0;
				} else if (Integer.valueOf(Var.ONSLOPEUP).equals(
						blockFixture.getUserData())
						|| Integer.valueOf(Var.ONRAILUP).equals(
								blockFixture.getUserData())) {
					// upward slope
					bodyAndDef
							.getBody()
							.setLinearVelocity(
									bodyAndDef.getBody().getLinearVelocity().x,
									bodyAndDef.getBody().getLinearVelocity().x
											* (float) Math
													.tan(Var.rotateDegree));

					// The up-slope velocity set just before this follows the incline: with vx 5
					// and tan(angle) 0.3, vy becomes 1.5. Up rails then replace both components
					// using the locked speed.
					if (Integer.valueOf(Var.ONRAILUP).equals(
							blockFixture.getUserData())) {
						if (lastTimeSpeedX == 0) {
							lastTimeSpeedX = bodyAndDef.getBody()
									.getLinearVelocity().x;
						}
						bodyAndDef
								.getBody()
								.setLinearVelocity(
										lastTimeSpeedX,
										lastTimeSpeedX
												* (float) Math
														.tan(Var.rotateDegree));

					} else {
						SoundManager.startFriction();
					}
					if (!rotateLeftStart) {
						rotateLeft();
					}
					// Landing on an up slope also opens the grace window, so a jump is still
					// accepted for a moment after leaving the ground.
					jumpFlag = true;

					onSlopeUpCount++;
					onSlopeUp = true;
				} else if (Integer.valueOf(Var.ONSLOPEDOWN).equals(
						blockFixture.getUserData())
						|| Integer.valueOf(Var.ONRAILDOWN).equals(
								blockFixture.getUserData())) {
					// downward slope
					bodyAndDef
							.getBody()
							.setLinearVelocity(
									bodyAndDef.getBody().getLinearVelocity().x,
									-bodyAndDef.getBody().getLinearVelocity().x
											* (float) Math
													.tan(Var.rotateDegree));
					// Mirror of the up-slope case with a negative vy, tilting the boy right.
					if (Integer.valueOf(Var.ONRAILDOWN)
							.equals(blockFixture.getUserData())) {
						if (lastTimeSpeedX == 0) {
							lastTimeSpeedX = bodyAndDef.getBody()
									.getLinearVelocity().x;
						}
						bodyAndDef
								.getBody()
								.setLinearVelocity(
										lastTimeSpeedX,
										-lastTimeSpeedX
												* (float) Math
														.tan(Var.rotateDegree));
					} else {
						SoundManager.startFriction();
					}

					if (!rotateRightStart) {
						rotateRight();
					}
					onSlopeDownCount++;
					onSlopeDown = true;
				} else if (Integer.valueOf(Var.NEEDLE).equals(
						blockFixture.getUserData())) {
					// Switches the state to RAMPAGE and consumes the fixture.
					currentState = RAMPAGE;
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.star).equals(
						blockFixture.getUserData())) {
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.CUP).equals(
						blockFixture.getUserData())) {
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.COIN).equals(
						blockFixture.getUserData())) {
					// Adds a coin through the game UI before the fixture is consumed, so it is
					// counted once.
					ZombieSkater.getGameScreen().getInsideGameUI()
							.addCoin();
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.SPRING)
						.equals(blockFixture.getUserData())) {
					blockFixture.setUserData(Var.TOUCHED);
					// Blocks jump and boost input until the next contact.
					isBoySpringingInAir = true;
				} else if (Integer.valueOf(Var.IRON_ABSORB).equals(
						blockFixture.getUserData())) {
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.TELEPORTATION)
						.equals(blockFixture.getUserData())) {
					blockFixture.setUserData(Var.TOUCHED);
				} else if (Integer.valueOf(Var.PASSTHROUGH).equals(
						blockFixture.getUserData())) {
					blockFixture.setUserData(Var.TOUCHED);
				}

				// Checked after the dispatch because up and down rails also count as top surfaces
				// and need a rail animation.
				if (Integer.valueOf(Var.ONRAILDOWN).equals(blockFixture.getUserData()) || Integer
						.valueOf(Var.ONRAILUP).equals(blockFixture.getUserData())) {
					bodyAndDef.getBody().setLinearDamping(0);
					contactOnTopCount++;
					currentTime = 0;
					switch (onRailAnimStyle) {
					case 1:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail1);
						anim.rePlay();
						break;
					case 2:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail2);
						anim.rePlay();
						break;
					case 3:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail3);
						anim.rePlay();
						break;
					case 4:
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.onRail4);
						anim.rePlay();
						break;
					}
				}
			}
		}

		/**
		 * Reverses what beginContact counted for the same surface kinds, and reopens the jump
		 * grace window when the boy leaves ground-type surfaces.
		 */
		@Override
		public void endContact(Contact contact) {
			if (currentState != DYING && currentState != DEAD) {
				Fixture fixtureA = contact.getFixtureA();
				Fixture blockFixture = contact.getFixtureB();
				if (contact.getFixtureB().getBody().equals(bodyAndDef.getBody())) {
					fixtureA = contact.getFixtureB();
					blockFixture = contact.getFixtureA();
				}

				// The > 0 guard absorbs the extra ends that arrive after jump() has already zeroed
				// the counter.
				if (!blockFixture.isSensor() && contactCount > 0) {
					contactCount--;
				}

				if (Integer.valueOf(Var.SAFE).equals(
						blockFixture.getUserData())) {
					jumpFlag = true;
					if (safeCount > 0) {
						safeCount--;
					}
				} else if (Integer.valueOf(Var.SLIDEONTOP).equals(
						blockFixture.getUserData())) {
					jumpFlag = true;
					if (contactOnTopCount > 0) {
						contactOnTopCount--;
					}

					// Restores the normal damping once the boy leaves a top surface; rails below
					// restore 0.15 instead.
					bodyAndDef.getBody().setLinearDamping(
							Var.ADJUST_speedXDamping);
					if (contactOnTopCount == 0) {
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.run);
					}
				} else if (Integer.valueOf(Var.SLIDEONRAIL).equals(
						blockFixture.getUserData())) {
					jumpFlag = true;
					bodyAndDef.getBody().setLinearDamping(
							Var.ADJUST_speedXDamping);
					contactOnTopCount--;
					onSlopeCount--;
				} else if (Integer.valueOf(Var.ONSLOPEUP).equals(
						blockFixture.getUserData())
						|| Integer.valueOf(Var.ONRAILUP)
								.equals(blockFixture.getUserData())) {
					jumpFlag = true;
					if (onSlopeUpCount > 0) {
						onSlopeUpCount--;
					}
					if (onSlopeUpCount == 0) {
						onSlopeUp = false;
					}

				} else if (Integer.valueOf(Var.ONSLOPEDOWN)
						.equals(blockFixture.getUserData())
						|| Integer.valueOf(Var.ONRAILDOWN)
								.equals(blockFixture.getUserData())) {
					jumpFlag = true;
					if (onSlopeDownCount > 0) {
						onSlopeDownCount--;
					}
					if (onSlopeDownCount == 0) {
						onSlopeDown = false;
					}
				}

				if (Integer.valueOf(Var.ONRAILUP).equals(blockFixture.getUserData())
						|| Integer.valueOf(Var.ONRAILDOWN).equals(blockFixture.getUserData())) {
					// Leaving a rail undoes the extra top count added in beginContact.
					bodyAndDef.getBody().setLinearDamping(0.15f);
					contactOnTopCount--;
					if (contactOnTopCount == 0) {
						anim = ZombieAnimation.getInstance().getPlayer(
								Var.ZombieFlash.run);
					}
				}
			}
		}
	}

	BoyContactListener listener;

	/**
	 * Creates three reusable 0.2-second rotations to up, flat and down tilts; the radian angle is
	 * converted to degrees for scene2d.
	 */
	private void initialRotateAction() {
		rotateLeft = new RotateToAction();
		rotateLeft.setDuration(0.2f);
		rotateLeft.setRotation(Var.rotateDegree * 180 / (float) Math.PI);

		rotateFlat = new RotateToAction();
		rotateFlat.setDuration(0.2f);
		rotateFlat.setRotation(0);

		rotateRight = new RotateToAction();
		rotateRight.setDuration(0.2f);
		rotateRight.setRotation(-Var.rotateDegree * 180 / (float) Math.PI);
	}

	RotateToAction rotateRight;
	RotateToAction rotateLeft;
	RotateToAction rotateFlat;

	/**
	 * Each rotate method restarts its reused action before adding it again and records it as the
	 * last requested tilt; jump() and the listener read that record.
	 */
	public void rotateRight() {
		rotateRight.restart();
		addAction(rotateRight);

		rotateFlatStart = false;
		rotateLeftStart = false;
		rotateRightStart = true;
	}

	public void rotateFlat() {
		rotateFlat.restart();
		addAction(rotateFlat);

		rotateFlatStart = true;
		rotateRightStart = false;
		rotateLeftStart = false;
	}

	public void rotateLeft() {
		rotateLeft.restart();
		addAction(rotateLeft);

		rotateRightStart = false;
		rotateFlatStart = false;
		rotateLeftStart = true;
	}

	public void replayIronFlash() {
		iron.rePlay();
	}

	public void replayIgnoreFlash() {
		ignore.rePlay();
	}

	public void replayPassThroughFlash() {
		passThrough.rePlay();
	}
	
	public void startPassThrough() {
		
	}
}
