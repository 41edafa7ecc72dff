/*
 * Pairs a Box2D body definition with the body created from it in a given world, adding a fixed
 * world offset to definition positions. The needed order is to set the position, then call
 * createBody, then createFixture, and only then the user-data setters, which use the body's first
 * fixture.
 */
package com.dq.zombieskater.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class BodyAndDef {
	Vector2 worldPosition;
	BodyDef bodyDef;
	Body body;
	World world;
	public BodyAndDef(World w,Vector2 pos){
		bodyDef = new BodyDef();
		world = w;
		worldPosition = new Vector2(pos);// offset added to local positions
	}
	public void createBody(){
		body = world.createBody(bodyDef);
	}
	public void createFixture(FixtureDef fixtureDef){
		body.createFixture(fixtureDef).setFilterData(fixtureDef.filter);
	}
	public Body getBody(){
		return body;
	}
	public void setBody(Body b){
		body = b;
	}
	public BodyDef getBodyDef(){
		return bodyDef;
	}
	public void setBodyDef(BodyDef bD){
		bodyDef = bD;
	}
	public void setBodyDefPosition(Vector2 pos){
		// Vector2.add changes pos in place, so the caller's vector also ends up offset.
		bodyDef.position.set(pos.add(worldPosition));
	}
	public void setUserData(Object obj){
		body.getFixtureList().get(0).setUserData(obj);
	}
    public void setSafeUserData(Object obj){
        body.getFixtureList().get(0).setUserData(obj);
    }

}
