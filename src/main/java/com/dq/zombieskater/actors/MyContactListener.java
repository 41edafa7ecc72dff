/*
 * Box2D contact listener base that gives preSolve and postSolve empty bodies, so a subclass has to
 * write only beginContact and endContact.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

public abstract class MyContactListener implements ContactListener {
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
