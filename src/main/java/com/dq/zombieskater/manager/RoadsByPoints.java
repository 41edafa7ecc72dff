/*
 * Turns parsed map chains into the level's road collision. One static Box2D body at the world
 * origin gets a chain fixture for each usable chain. Each fixture is tagged with user data from
 * its chain type so contact handling can tell surfaces apart. The body lives in the shared
 * GameScreen world, and dispose removes it from there.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.dq.zombieskater.actors.MyActor;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;

public class RoadsByPoints extends MyActor {
	BodyAndDef bodyAndDef;

	public static final int ROAD_STEP_DOWN = 2012081510;
	public static final int ROAD_EDGE_LEFT = 2012081513;
	public static final int ROAD_EDGE_RIGHT = 2012081514;
	public static final int ROAD_SLOPE_UP = 2012081515;
	public static final int ROAD_STRAIT = 2012081512;
	public static final int ROAD_STEP_UP = 2012081520;
	public static final int ROAD_SLOPE_DOWN = 2012081518;
	public static final int ROAD_START = 2012081532;
	public static final int ROAD_CHECKPOINT = 2012081533;
	public static final int ROAD_END = 2012081534;
		
	public RoadsByPoints(MapLoader.ChainFormat[] chainFormat){
		
		worldPosition = new Vector2(0, 0);
		
		bodyAndDef = new BodyAndDef(GameScreen.world, worldPosition);
		
		bodyAndDef.getBodyDef().type = BodyDef.BodyType.StaticBody;
		bodyAndDef.setBodyDefPosition(new Vector2(0,0));
		bodyAndDef.createBody();
		
		// A chain with exactly two points becomes one segment. A longer chain becomes a loop when
		// marked closed and an open chain otherwise. A chain with fewer than two points adds no
		// fixture.
		for(int i = 0; i < chainFormat.length; i++){
			FixtureDef fixtureDef = new FixtureDef();
	
			ChainShape chainEdge = new ChainShape();
			if(chainFormat[i].getPointNum() == 2){
				// it is a line
				chainEdge.createChain(chainFormat[i].getPoints());
			}else if(chainFormat[i].getPointNum() > 2){
				// closed chains become loops
				if(chainFormat[i].isClosed()){
					chainEdge.createLoop(chainFormat[i].getPoints());
				}else{
					chainEdge.createChain(chainFormat[i].getPoints());
				}
			}else{
				continue;
			}
			
			fixtureDef.shape = chainEdge;
			// Zero restitution and friction mean contacts with the road neither bounce nor slow a
			// body. Category 0x0001 with mask 0x0004 lets these fixtures collide only with
			// fixtures whose category includes 0x0004.
			fixtureDef.restitution = 0;
			fixtureDef.friction = 0;
			fixtureDef.filter.categoryBits = 0x0001;
			fixtureDef.filter.maskBits = 0x0004;
			bodyAndDef.createFixture(fixtureDef);
			// The fixture just created is the last in the body's list, so index size - 1 selects
			// it for tagging.
			int n = bodyAndDef.getBody().getFixtureList().size -1;
			// Types -1 through 5 map to Var tags, and any other type leaves the fixture's user
			// data unset.
			switch(chainFormat[i].getChainType()){
			case -1:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.SAFE);
				break;
			case 0:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.DANGER);
				break;
			case 1:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.ONSLOPEUP);
				break;
			case 2:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.ONSLOPEDOWN);
				break;
			case 3:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.ONRAILUP);
				break;
			case 4:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.SLIDEONRAIL);
				break;
			case 5:
				bodyAndDef.getBody().getFixtureList().get(n).setUserData(Var.ONRAILDOWN);
				break;	
				default:
					break;
			}
		}
	}
	
	
	
	public void dispose(){
		// Box2D does not allow destroying bodies while the world is stepping, so a call during a
		// step leaves the body in place.
		if(bodyAndDef != null && !GameScreen.world.isLocked()){
			GameScreen.world.destroyBody(bodyAndDef.getBody());
		}
	}

}
