/*
 * Casts a short downward ray through the Box2D world to find where the player stands on a fixture
 * tagged Var.SAFE; call setCastPosition before getInterSectPosition.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.screen.GameScreen;

/**
 * 用于射线投射，从角色位置向下进行，在投射到道路时，就取得该点的位置
 * 
 * **/
public class SetBoyPosition {
	RayCast ray;
	Vector2 begin;
	Vector2 end;

	public SetBoyPosition() {
		ray = new RayCast();
		begin = new Vector2();
		end = new Vector2();
	}

	public void setCastPosition(Vector2 boyPosition) {
		begin.set(boyPosition);
		// The ray runs 10 world units straight down from the player's position.
		end.set(boyPosition.x, boyPosition.y - 10);
	}

	public Vector2 getInterSectPosition() {
		GameScreen.world.rayCast(ray, begin, end);
		// Returns the same Vector2 on every call; when nothing SAFE is hit, it still holds the
		// previous hit, or (0, 0) before the first one.
		return ray.getIntersectPoint();
	}

	class RayCast implements RayCastCallback {
		/** 交点 **/
		Vector2 intersectPoint;

		public RayCast() {
			intersectPoint = new Vector2();
		}

		public Vector2 getIntersectPoint() {
			return intersectPoint;
		}

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point,
				Vector2 normal, float fraction) {
			// 只记录道路的交点，其余的忽略
			if ((Integer) (fixture.getUserData()) == Var.SAFE) {
				intersectPoint.set(point);
				// Returning 0 ends the ray cast at this hit, while -1 below skips the fixture and
				// lets the ray continue.
				return 0.0f;
			}
			return -1.0f;
		}
	}
}
