/*
 * Pooled road-segment actor whose picture is taken from a level's texture atlas by a type
 * constant. After picking the region, init stretches it to 685 pixels tall with a NinePatch that
 * keeps the upper rows and stretches the bottom pixel row. release hides the image and marks it
 * released. As in the railing actor, position, coordinates and drawing go through the wrapped
 * Image, and mirrored types use a flipped copy of a shared region.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;

/**
 * 道路地形 actor
 * 
 **/
public class RoadActor extends Actor {
	public Image image;
	public int type = -1;
	public boolean released = false;
	public RoadActor next;

	public RoadActor() {
		image = new Image();
	}

	public void init(int level, int roadType) {
		type = roadType;
		TextureRegion textureRegion = null;
		released = false;
		switch (type) {
		// Flipped cases copy the region first, because TextureRegion.flip changes the shared atlas
		// region in place.
		case Var.road11:
			textureRegion = new TextureRegion(getRegion(level, "a_road5"));
			textureRegion.flip(true, false);
			break;
		case Var.road12:
			textureRegion = getRegion(level, "a_road5");
			break;
		case Var.road22:
			textureRegion = getRegion(level, "a_road2a");
			break;
		case Var.road23:
			textureRegion = getRegion(level, "a_road2b");
			setHeight(Var.roadHeight);
			break;
		case Var.road24:
			textureRegion = getRegion(level, "a_road2c");
			break;
		case Var.road25:
			textureRegion = new TextureRegion(getRegion(level, "a_road2c"));
			textureRegion.flip(true, false);
			break;
		case Var.road26:
			textureRegion = new TextureRegion(getRegion(level, "a_road2b"));
			textureRegion.flip(true, false);
			break;
		case Var.road27:
			textureRegion = new TextureRegion(getRegion(level, "a_road2a"));
			textureRegion.flip(true, false);
			break;
		case Var.road28:
			textureRegion = getRegion(level, "a_road1a");
			break;
		case Var.road29:
			textureRegion = getRegion(level, "a_road1b");
			break;
		case Var.road30:
			textureRegion = new TextureRegion(getRegion(level, "a_road1a"));
			textureRegion.flip(true, false);
			break;
		default:
			// Any type not listed here throws, after type and released have already been updated.
			throw new GdxRuntimeException("region null in RoadActor");
		}
		setImage(textureRegion);
		// Every road type ends up 685 pixels tall, whatever the region's own height; this call
		// finds the fresh TextureRegionDrawable from setImage and takes the first branch of
		// setHeight.
		setHeight(685);
		image.setVisible(true);
	}

	public void release() {
		type = -1;
		released = true;
		image.setVisible(false);
	}

	/**
	 * 用九宫格拉伸图片到指定高度
	 **/
	@Override
	public void setHeight(float height) {
		// For a 100-pixel region, the patch has a top of 99 rows, a 1-row middle and no bottom,
		// with 1-pixel left and right edges. Drawn at 685, the top 99 rows keep their size and the
		// single bottom row stretches over the rest.
		if (image.getDrawable() instanceof TextureRegionDrawable) {
			// 由普通图片生成九宫格
			TextureRegion region = ((TextureRegionDrawable) image.getDrawable())
					.getRegion();
			NinePatch patch = new NinePatch(region, 1, 1, region
					.getRegionHeight() - 1, 0);
			patch.setMiddleHeight(height
					- (patch.getTopHeight() - patch.getMiddleHeight()));
			image.setDrawable(new NinePatchDrawable(patch));
			image.setHeight(height);
		} else if (image.getDrawable() instanceof NinePatchDrawable) {
			// 已经是九宫格，直接修改高度
			NinePatch patch = ((NinePatchDrawable) image.getDrawable())
					.getPatch();
			patch.setMiddleHeight(height
					- (patch.getTopHeight() - patch.getMiddleHeight()));
			image.setDrawable(new NinePatchDrawable(patch));
			image.setHeight(height);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		// Puts the image's centre 100 below y; with height 685 and y = 500, the bottom edge lands
		// at 500 - 342.5 - 100 = 57.5.
		image.setPosition(x, y - image.getHeight() / 2 - 100);
	}

	public Image getImage() {
		return image;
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
	public void draw(Batch batch, float parentAlpha) {
		image.draw(batch, parentAlpha);
	}

	private void setImage(TextureRegion textureRegion) {
		image.setDrawable(new TextureRegionDrawable(textureRegion));
		image.setWidth(textureRegion.getRegionWidth());
		image.setHeight(textureRegion.getRegionHeight());
		image.setVisible(true);
	}

	private TextureRegion getRegion(int levelNumber, String name) {
		// The atlas for this level must already be loaded in Assets.manager, because
		// AssetManager.get throws for an unloaded asset.
		TextureAtlas levelAtlas = Assets.manager.get("pic/level"
				+ levelNumber + ".atlas", TextureAtlas.class);
		return levelAtlas.findRegion(name);
	}
}
