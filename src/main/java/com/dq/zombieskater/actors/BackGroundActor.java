/*
 * One reusable background layer drawn from the atlas of a given scene, such as sky, clouds, lawn,
 * buildings or trees. init maps a layer constant to a region name and sizes the image to that
 * region; release hides the actor and resets its tint for the next reuse. Position, width and
 * drawing all go through the wrapped image, and next links actors for reuse.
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

public class BackGroundActor extends Actor {
	
	public Image image;
	public int type = -1;
	public boolean released = false;
	public BackGroundActor next;
	
	public BackGroundActor () {
		image = new Image();
	}
	
	/**
	 * sceneIndex chooses the atlas and type chooses the region within it; an unknown type throws
	 * before any image state changes.
	 */
	public void init(int sceneIndex, int type) {
		TextureRegion region = null;
		
		this.type = type;
		this.released = false;
		switch (type) {
		case Var.BG1_SKY:
			region = getRegion(sceneIndex, "sky");
			break;
		case Var.BG1_CLOUD:
			region = getRegion(sceneIndex, "cloud");
			break;
		case Var.BG1_LAWN:
			region = getRegion(sceneIndex, "lawn");
			break;
		case Var.BG1_BUILDING1:
			region = getRegion(sceneIndex, "building1");
			break;
		case Var.BG1_BUILDING2:
			region = getRegion(sceneIndex, "building2");
			break;
		case Var.BG1_BUILDING3:
			region = getRegion(sceneIndex, "building3");
			break;
		case Var.BG1_BUILDING4:
			region = getRegion(sceneIndex, "building4");
			break;
		case Var.BG1_BUILDING5:
			region = getRegion(sceneIndex, "building5");
			break;	
		case Var.BG1_BUILDINGBG:
			region = getRegion(sceneIndex, "buildingBG");
			break;
		case Var.BG1_TREEFRONT:
			region = getRegion(sceneIndex, "treeF");
			break;
		case Var.BG1_TREEBEHIND:
			region = getRegion(sceneIndex, "treeB");
			break;
		default:
			throw new GdxRuntimeException("region null in Background1");
		}
		setImage(region);
		image.setVisible(true);
	}
	
	public void release() {
		type = -1;
		released = true;
		// Tint goes back to opaque white so a reused layer does not keep a colour set through
		// setColor.
		image.setColor(1, 1, 1, 1);
		image.setVisible(false);
	}
	
	/**
	 * Tints only the image; the actor's own colour is left untouched and draw uses the image's
	 * colour.
	 */
	public void setColor (float r, float g, float b, float a) {
		image.setColor(r, g, b, a);
	}

	@Override
	public void setPosition(float x, float y) {
		// Unlike the item actor, the image is not centred; (x, y) is its lower-left corner.
		this.setX(x); this.setY(y);
		image.setPosition(x, y);
	}
	
	public Image getImage () {
		return image;
	}
	
	@Override
	public float getX() {
		return image.getX();
	}
	
	@Override
	public float getWidth () {
		return image.getWidth();
	}
	
	@Override
	public float getY() {
		return image.getY();
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		image.draw(batch, parentAlpha);
	}
	
	private void setImage(TextureRegion region) {
		image.setDrawable(new TextureRegionDrawable(region));
		image.setWidth (region.getRegionWidth());
		image.setHeight (region.getRegionHeight());
		image.setVisible(true);
	}
	
	private TextureRegion getRegion(int backgroundIndex, String name) {
		// The atlas name is built from the scene index, so index 2 loads "pic/background2.atlas".
		return Assets.manager.get("pic/background" + backgroundIndex + ".atlas", TextureAtlas.class).findRegion(name);
	}

}
