/*
 * Draws a scrolling two-layer background behind the game using its own fixed camera. Each layer is
 * one atlas sprite tiled twice side by side. `setScene` must be called before `draw`, because it
 * loads the two layer sprites from the scene's atlas. Each frame the caller passes the player
 * position to `updateDeltaPosition`, which turns the movement since the last call into scroll
 * amounts. `draw` then applies those amounts, with the back layer moving at half speed, and wraps
 * each pair once it has moved one tile width.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dq.zombieskater.actors.BackGroundActor;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;

import java.util.Random;

public class BackGround extends Stage{
	BackGroundActor actor;
	int gameScene;
	Sprite leftBack, rightBack, leftFront, rightFront;
	boolean changeFirst = true;
	float currentPos = 0, posDec1, posDec2;
	Random rd = new Random();
	Vector2 boyPositionOld = new Vector2(0,0);
	/**
	 * This camera is never moved, so all scrolling comes from changing the sprite positions.
	 */
	OrthographicCamera cameraMovingSlow  = new OrthographicCamera(Var.SCREENWIDTH, Var.SCREENHEIGHT);
	float position, position2, positionY, positionY2, needSwitch, needSwitch2, needSwitch3, deltaPositionX, deltaPositionY;
	public BackGround(){
		cameraMovingSlow.position.set(Var.SCREENWIDTH/2f, Var.SCREENHEIGHT/2f, 0f);
		cameraMovingSlow.update();
		this.getViewport().setCamera(cameraMovingSlow);
		position = 0;
		position2 = 0;
		positionY = 0;
		positionY2 = 0;
		needSwitch = 0; 
		needSwitch2 = 0;
		needSwitch3 = 0; 
		deltaPositionX = 0.1f;
		// Until the first `updateDeltaPosition`, each `draw` shifts the front layer up by 80 and
		// the back layer up by 40.
		deltaPositionY = -80f;
		boyPositionOld = new Vector2(Var.ADJUST_boyPositionX, Var.ADJUST_boyPositionY);
	}
	public void setScene(int num){
		this.gameScene = num;
		leftBack = Assets.manager.get("pic/background"+gameScene+".atlas", TextureAtlas.class).createSprite("a_ceng3");
		rightBack = new Sprite(leftBack);
		leftFront = Assets.manager.get("pic/background"+gameScene+".atlas", TextureAtlas.class).createSprite("a_ceng2");
		rightFront = new Sprite(leftFront);
		positionY = 0;
		// This starts the back layer with its top edge flush with the top of the screen.
		positionY2 =  Var.SCREENHEIGHT - leftBack.getHeight();
	}
	public void draw(){
		this.getBatch().enableBlending();
		// A negative step is clamped to zero, so the background never scrolls backwards.
		if(deltaPositionX<0){
			deltaPositionX = 0;
		}
		needSwitch += deltaPositionX;
		// The back layer's counter advances at half rate, matching its half-speed movement, so it
		// wraps half as often.
		needSwitch2 += deltaPositionX * 0.5f;
		needSwitch3 += deltaPositionX;
		
		currentPos += deltaPositionX;
		position -= deltaPositionX;
		posDec1 -= deltaPositionX;
		posDec2 -= deltaPositionX;
		position2 -= deltaPositionX* 0.5f;
		positionY -= deltaPositionY;
		positionY2 -= deltaPositionY * 0.5f;
		// wrap the two tiled layers once they have scrolled a full width
		if(needSwitch >= 798){
			// For example, at 5 per frame the counter reaches 800 after 160 frames and becomes 2.
			// At the same moment the position goes from -800 to -2, so the tile pair looks
			// unchanged.
			needSwitch-=798;
			position += 798;
		}
		if(needSwitch2 >= 798){
			needSwitch2 -= 798;
			position2 += 798;
		}
		// Every 600 units of travel this sets one of two marks just ahead of the current distance,
		// alternating between them. The first gets a random offset of 0 to 99 and the second an
		// offset of 0 to 279.
		if(needSwitch3 >= 600){
			needSwitch3-=600;
			
			if(changeFirst){
				posDec1 = currentPos;
				int tmp = rd.nextInt(100);
				posDec1 += tmp;
				changeFirst = false;
			}else{
				int tmp = rd.nextInt(280);
				posDec2 = currentPos;
				posDec2 += tmp;
				changeFirst = true;
			}
		}
		getBatch().setProjectionMatrix(cameraMovingSlow.combined);
		getBatch().begin();
		leftBack.setPosition(position2, positionY2);
		leftBack.draw(getBatch());
		// The second copy sits one tile width (798) to the right of the first, so the screen stays
		// covered until the pair wraps.
		rightBack.setPosition(position2 + 798, positionY2);
		rightBack.draw(getBatch());
		leftFront.setPosition(position, positionY - 10f);
		leftFront.draw(getBatch());
		rightFront.setPosition(position + 798, positionY - 10f);
		rightFront.draw(getBatch());
		getBatch().end();
		
	}
	public void restart(){
	}
	
	public void updateDeltaPosition(Vector2 vec2){

		// Both factors scale the player's movement into pixels per frame. For example, moving 0.25
		// in x gives 0.25 × 100 × 0.2 = 5, while moving 0.25 in y gives only 0.05.
		deltaPositionX = (vec2.x - boyPositionOld.x)*100*0.2f;
		deltaPositionY = (vec2.y - boyPositionOld.y)*100*0.002f;
		// The stored position is overwritten, so each call measures movement since the previous
		// call only.
		boyPositionOld.set(vec2);
	}
	
}
