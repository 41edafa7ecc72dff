/*
 * Actor that shows one railing or decoration picked from a level's texture atlas by a type
 * constant. PoolManager reuses instances: init stores the type, looks up a named region in
 * "pic/level<level>.atlas" and sizes the wrapped Image to it, and release hides the image and
 * marks the actor released. Mirrored types draw a flipped copy of a shared region. Position,
 * coordinates and drawing all go through the inner Image rather than the Actor's own fields, and
 * setPosition treats its y as the image's vertical centre.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;

/**
 * 场景中的栏杆与装饰物
 *
 **/
public class RailingDoodleActor extends Actor {
	/**
	 * Holds all visual state; the overridden getters, setPosition and draw all read or write this
	 * Image instead of the Actor's own bounds.
	 */
	public Image image;
	/**
	 * Stays -1 until init runs and is set back to -1 by release.
	 */
	public int type = -1;
	/**
	 * Link used by PoolManager's free list; init does not touch it.
	 */
	public RailingDoodleActor next;
	public boolean released;

	public RailingDoodleActor() {
		image = new Image();
	}

	/**
	 * An unknown type throws GdxRuntimeException before the image changes, but after type and
	 * released have been updated.
	 */
	public void init(int level, int RailingDoodleType) {
		type = RailingDoodleType;
		TextureRegion textureRegion = null;
		released = false;
		// 带有_r含义的类型使用水平翻转后的图片
		switch (type) {
		/** 正常地形 **/
		case Var.road1:
			textureRegion = getRegion(level, "a_road10_a");
			break;
		case Var.road2:
			textureRegion = getRegion(level, "a_road10_b");
			break;
		case Var.road3:
			textureRegion = getRegion(level, "a_road10_c");
			break;
		case Var.road4:
			// Flipping is done on a new TextureRegion copy because flip changes the region's
			// texture coordinates in place; flipping the atlas region itself would also mirror it
			// for every other lookup of that name.
			textureRegion = new TextureRegion(getRegion(level, "a_road10_c"));
			textureRegion.flip(true, false);
			break;
		case Var.road5:
			textureRegion = new TextureRegion(getRegion(level, "a_road10_b"));
			textureRegion.flip(true, false);
			break;
		case Var.road6:
			textureRegion = new TextureRegion(getRegion(level, "a_road10_a"));
			textureRegion.flip(true, false);
			break;

		case Var.road7:
			textureRegion = getRegion(level, "a_road12_a");
			break;
		case Var.road8:
			textureRegion = getRegion(level, "a_road12_b");
			break;
		case Var.road9:
			textureRegion = new TextureRegion(getRegion(level, "a_road12_a"));
			textureRegion.flip(true, false);
			break;
		case Var.road10:
			textureRegion = getRegion(level, "a_road4");
			break;
		case Var.road13:
			textureRegion = getRegion(level, "a_road7_a");
			break;
		case Var.road14:
			textureRegion = getRegion(level, "a_road7_b");
			break;
		case Var.road15:
			textureRegion = new TextureRegion(getRegion(level, "a_road7_a"));
			textureRegion.flip(true, false);
			break;
		case Var.road16:
			textureRegion = getRegion(level, "a_road8_a");
			break;
		case Var.road17:
			textureRegion = getRegion(level, "a_road8_b");
			break;
		case Var.road18:
			textureRegion = getRegion(level, "a_road8_c");
			break;
		case Var.road19:
			textureRegion = new TextureRegion(getRegion(level, "a_road8_c"));
			textureRegion.flip(true, false);
			break;
		case Var.road20:
			textureRegion = new TextureRegion(getRegion(level, "a_road8_b"));
			textureRegion.flip(true, false);
			break;
		case Var.road21:
			textureRegion = new TextureRegion(getRegion(level, "a_road8_a"));
			textureRegion.flip(true, false);
			break;
		/** doodle * */
		case Var.block_0_5:
			// The block_0_* constants choose among the decoration regions; each flipped case
			// mirrors the region named in the case just above it.
			textureRegion = getRegion(level, "mg0");
			break;
		case Var.block_0_6:
			textureRegion = new TextureRegion(getRegion(level, "mg0"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_7:
			textureRegion = getRegion(level, "mg2");
			break;
		case Var.block_0_8:
			textureRegion = getRegion(level, "mg3");
			break;
		case Var.block_0_9:
			textureRegion = new TextureRegion(getRegion(level, "mg3"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_10:
			textureRegion = getRegion(level, "mg5");
			break;
		case Var.block_0_11:
			textureRegion = new TextureRegion(getRegion(level, "mg5"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_12:
			textureRegion = getRegion(level, "railings");
			break;
		case Var.block_0_15:
			textureRegion = getRegion(level, "hp0");
			break;
		case Var.block_0_16:
			textureRegion = new TextureRegion(getRegion(level, "hp0"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_17:
			textureRegion = getRegion(level, "hp2");
			break;
		case Var.block_0_18:
			textureRegion = getRegion(level, "hp3");
			break;
		case Var.block_0_19:
			textureRegion = new TextureRegion(getRegion(level, "hp3"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_20:
			textureRegion = getRegion(level, "hp5");
			break;
		case Var.block_0_21:
			textureRegion = new TextureRegion(getRegion(level, "hp5"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_22:
			textureRegion = getRegion(level, "hp7");
			break;
		case Var.block_0_23:
			textureRegion = new TextureRegion(getRegion(level, "hp7"));
			textureRegion.flip(true, false);
			break;
		case Var.block_0_24:
			textureRegion = getRegion(level, "mg7");
			break;
		case Var.block_0_25:
			textureRegion = new TextureRegion(getRegion(level, "mg7"));
			textureRegion.flip(true, false);
			break;
		default:
			// Reached for any type not listed, including road types that only RoadActor handles.
			throw new GdxRuntimeException("no rail or texture type");
		}
		// setImage builds a new drawable each time, so a reused actor never keeps the previous
		// type's picture.
		setImage(textureRegion);
		image.setVisible(true);
	}

	public void release() {
		type = -1;
		released = true;
		image.setVisible(false);
	}

	@Override
	public void setPosition(float x, float y) {
		// Half the height is subtracted so y becomes the vertical centre; a 40-pixel image placed
		// at y = 100 has its bottom at 80. The height comes from the last init, so init must run
		// before this.
		image.setPosition(x, y - image.getHeight() / 2);
	}

	public Image getImage() {
		return image;
	}

	@Override
	public float getX() {
		// Returns the image's bottom-left corner, so getY differs from the y passed to setPosition
		// by half the image height.
		return image.getX();
	}

	@Override
	public float getY() {
		return image.getY();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only the inner Image is drawn; the Actor's own position and size play no part in
		// rendering.
		image.draw(batch, parentAlpha);
	}

	private void setImage(TextureRegion textureRegion) {
		// The width and height are set to the region's pixel size, so the image is drawn unscaled.
		image.setDrawable(new TextureRegionDrawable(textureRegion));
		image.setWidth(textureRegion.getRegionWidth());
		image.setHeight(textureRegion.getRegionHeight());
		image.setVisible(true);
	}

	private TextureRegion getRegion(int levelNumber, String name) {
		// The level atlas must already be loaded in Assets.manager, because AssetManager.get
		// throws for an asset that is not loaded.
		TextureAtlas levelAtlas = Assets.manager.get("pic/level"
				+ levelNumber + ".atlas", TextureAtlas.class);
		return levelAtlas.findRegion(name);
	}
}
