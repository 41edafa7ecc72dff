/*
 * Actor that keeps an image and a physics body at the same place: setPosition moves both and
 * resets the body's angle to 0, and getPosition reads the body. Until both image and bodyAndDef
 * are assigned, setPosition does nothing and getPosition returns null.
 */
package com.dq.zombieskater.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dq.zombieskater.actors.MyActor;

public class ImageBodyDef extends MyActor {
	public Image image;
	public BodyAndDef bodyAndDef;
	public ImageBodyDef(){
		super();
		worldPosition = new Vector2(0,0);
	}
	@Override
	public void setPosition(float x,float y){

		if (image != null && bodyAndDef != null) {
			image.setPosition(x, y);
			bodyAndDef.getBody().setTransform(x , y, 0);
		}
	}

	@Override
	public void draw(Batch spriteBatch,float a){
		image.draw(spriteBatch, a);
	}
	public Vector2 getPosition(){
		if(image!=null&&bodyAndDef!=null){
			return bodyAndDef.getBody().getPosition();
		}
		return null;
	}
}
