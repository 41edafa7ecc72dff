/*
 * Drawable that paints one or more texture regions stacked at per-region offsets from the given
 * point, each at its own pixel size rather than the width and height asked for. Every padding and
 * minimum size reports 0 and their setters ignore input, so size is known only through getMaxWidth
 * and getMaxHeight, taken from the first region.
 */
package com.dq.zombieskater.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MyDrawable implements Drawable {
	Vector2 offSet[];
	TextureRegion textureRegion[];
	boolean needBigger = false;
	public MyDrawable(TextureRegion...region){
		textureRegion = new TextureRegion[region.length];
		offSet = new Vector2[region.length];
		for (int i=0;i<region.length;i++){
			textureRegion[i]=region[i];
			offSet[i] = new Vector2(0,0);
		}
		if(region.length==1)
			setOffSet(new Vector2(0,0));
	}

	/**
	 * Replaces the offset array outright. draw indexes it by region, so it needs at least as many
	 * entries as there are regions.
	 */
	public void setOffSet(Vector2...offset){
		offSet = new Vector2[offset.length];
		for (int i=0;i<offset.length;i++){
			offSet[i]=offset[i];
		}
	}


	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
        // After setBigger, each region is scaled by 1.1 around its own center, so a 100 by 40
        // region grows to 110 by 44 and stays centered on the same spot.
        if(needBigger){
            for (int i=0;i<textureRegion.length;i++){
                batch.draw(textureRegion[i],x+offSet[i].x,y+offSet[i].y,
                        (textureRegion[i].getRegionWidth()/2),(textureRegion[i].getRegionHeight()/2),
                        textureRegion[i].getRegionWidth(),textureRegion[i].getRegionHeight(),1.1f,1.1f,0);
            }
        }else {
            for (int i=0;i<textureRegion.length;i++){
                batch.draw(textureRegion[i],x+offSet[i].x,y+offSet[i].y,
                        textureRegion[i].getRegionWidth(),textureRegion[i].getRegionHeight());
            }
        }
	}

    public void setBigger(){
        needBigger = true;
    }
	@Override
	public float getTopHeight() {
		return 0;
	}

	@Override
	public float getLeftWidth() {
		return 0;
	}

	@Override
	public float getBottomHeight() {
		return 0;
	}

	@Override
	public float getRightWidth() {
		return 0;
	}

	@Override
	public float getMinWidth() {
		return 0;
	}

	@Override
	public float getMinHeight() {
		return 0;
	}

	@Override
	public void setLeftWidth(float leftWidth) {
	}

	@Override
	public void setRightWidth(float rightWidth) {
	}

	@Override
	public void setTopHeight(float topHeight) {
	}

	@Override
	public void setBottomHeight(float bottomHeight) {
	}

	@Override
	public void setMinWidth(float minWidth) {
	}

	@Override
	public void setMinHeight(float minHeight) {
	}
	public float getMaxWidth(){
		return (textureRegion[0] ==null)?0:textureRegion[0].getRegionWidth();
	}
	public float getMaxHeight(){
		return (textureRegion[0] ==null)?0:textureRegion[0].getRegionHeight();
	}
}
