// Stands in for the animation library com.kingsky.frame.flash: plays an Animation's frames from a TextureAtlas.
package com.kingsky.frame.flash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class FlashPlayer {
	private final Animation animation;
	private final TextureRegion[] regions;
	private final Vector2 position;
	private final Vector2 origin = new Vector2();
	private final String name;
	private boolean looping, playing;
	private float time, rotation, scale = 1, alpha = 1;

	/**
	 * looping: starts over after the last frame; playing: advances from the start without play().
	 */
	public FlashPlayer(Animation animation, TextureAtlas atlas, Vector2 position, boolean looping,
			boolean playing, String name) {
		this.animation = animation;
		this.position = position;
		this.looping = looping;
		this.playing = playing;
		this.name = name;
		regions = new TextureRegion[animation.frames.size];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = atlas.findRegion(animation.frames.get(i).region);
		}
	}

	public void play() {
		playing = true;
	}

	public void rePlay() {
		time = 0;
		playing = true;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public boolean getIsEnd() {
		return !looping && time >= animation.duration;
	}

	void advance(float delta) {
		if (playing) {
			time += delta;
			if (time >= animation.duration) {
				time = looping ? time % animation.duration : animation.duration;
			}
		}
	}

	public void drawFlash(Batch batch, float delta) {
		drawFlash(batch, delta, 1);
	}

	/**
	 * Advances by delta * speed seconds, then draws the frame showing at that time.
	 */
	public void drawFlash(Batch batch, float delta, float speed) {
		advance(delta * speed);
		int i = 0;
		float end = animation.frames.get(0).time;
		while (end <= time && i < regions.length - 1) {
			end += animation.frames.get(++i).time;
		}
		Animation.Frame frame = animation.frames.get(i);
		TextureRegion region = regions[i];
		float color = batch.getPackedColor();
		Color c = batch.getColor();
		batch.setColor(c.r, c.g, c.b, c.a * alpha);
		batch.draw(region, position.x + frame.x, position.y + frame.y, origin.x - frame.x,
				origin.y - frame.y, region.getRegionWidth(), region.getRegionHeight(), scale, scale,
				rotation);
		batch.setPackedColor(color);
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void setPosition(Vector2 position) {
		this.position.set(position);
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setOrigin(float x, float y) {
		origin.set(x, y);
	}

	public void setOrigin(Vector2 origin) {
		this.origin.set(origin);
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public String getUserData() {
		return name;
	}
}
