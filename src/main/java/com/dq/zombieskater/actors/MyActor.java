/*
 * Scene2d actor base that adds a world-position vector for subclasses to use.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyActor extends Actor {
	protected Vector2 worldPosition;
}
