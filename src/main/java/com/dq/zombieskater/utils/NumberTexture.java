/*
 * Actor that shows a non-negative whole number as a row of digit images cut from a ten-cell strip
 * in whichever atlas is loaded. setNumber stores the value and splits it into digits, and add and
 * sub change the stored value and split again. draw lays the digits left to right from
 * currentPosition, padding with leading zeros up to length when the number has fewer digits.
 */
package com.dq.zombieskater.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Assets;

import java.util.ArrayList;

public class NumberTexture extends Actor {
	SingleNum single;
	private ArrayList<Integer> number= null;
	TextureRegion numRegion;
	Vector2 position;
	Vector2 currentPosition;
	long numberToSplit;
	int length;

	public  NumberTexture(){
		this(null);
	}

	public NumberTexture(String regionName){
		currentPosition = new Vector2();
		this.setScale(1);
		this.setX(0);
		this.setY(0);
		this.length = 0;
		number = new ArrayList<Integer>();
		TextureRegion tmp=null;
		// The menu atlas is tried first, and the constructor throws if neither atlas is loaded.
		if(Assets.manager.isLoaded("pic/menu.atlas"))
			tmp = Assets.manager.get("pic/menu.atlas",TextureAtlas.class).findRegion("number30");
		else if(Assets.manager.isLoaded("pic/gameUI2.atlas"))
		{
			tmp = Assets.manager.get("pic/gameUI2.atlas",TextureAtlas.class).findRegion("number25");
		}
		else throw new GdxRuntimeException("can't find num texture");
		// Cuts the strip into ten equal cells across its width; SingleNum draws cell i for digit
		// i.
		TextureRegion[][] t = tmp.split(tmp.getRegionWidth()/10,tmp.getRegionHeight());
		single  = new SingleNum(t[0]);
		this.setOrigin(0,0);
		setNumber(0);
	}

	public void setNumber(long n){
		numberToSplit = n;
		number.clear();
		// A negative value is kept in numberToSplit but leaves the digit list empty, so draw shows
		// only zero padding, or nothing when length is 0.
		if(n>=0){
			if(n==0){
				number.add(0);return;
			}

			// digits are stored least significant first
			while(n!=0){
				// For 305 the list becomes [5, 0, 3].
				number.add((int)(n%10));
				n/=10;
			}
			currentPosition.set(getX(),getY());
		}
	}
	
	public int getLength(){
		return length;
	}
	
	/**
	 * Minimum number of digits draw pads to; 0 means no padding.
	 */
	public void setLength(int len){
		this.length = len;
	}
	
	public void add(int i){
		numberToSplit += i;
		setNumber(numberToSplit);
	}
	
	public void sub(int i){
		numberToSplit -= i;
		setNumber(numberToSplit);
	}
	
	public Vector2 getPosition(){
		return new Vector2(getX(),getY());
	}

	public void setPosition(float posX,float posY){
		this.setX(posX);
		this.setY(posY);
		// draw takes x from currentPosition but y from the actor itself, so both are kept in step
		// here.
		this.currentPosition.set(new Vector2(posX,posY));
	}
	
	public void setPosition(Vector2 position){
		this.setX(position.x);
		this.setY(position.y);
		this.currentPosition.set(position);
	}

	public Vector2 getScale(){
		return new Vector2(this.getScaleX(), this.getScaleY());
	}

	public void setScale(Vector2 scale){
		this.setScale(scale.x, scale.y);
	}

	public void draw(Batch batch ,float a){
		// With length 5 and the number 305, zeros fill slots 0 and 1 and the digits 3, 0 and 5
		// fill slots 2 to 4, each slot one digit width times scaleX apart.
		if(number.size()<=length){
            int j;
			// pad with leading zeros up to length, then draw the digits
			for(j=0;j<length-number.size();j++){
                TextureRegion digitRegion = single.getI(0);
                batch.draw(digitRegion, (currentPosition.x + j * single.singleWidth() * getScaleX()), getY(),getOriginX(), getOriginY(),
                        single.getI(0).getRegionWidth(), single.getI(0).getRegionHeight(), getScaleX(), getScaleY(), 0);
            }
			for(int i=0;i<number.size();i++){
                TextureRegion digitRegion = single.getI(number.get(number.size()-i-1));
                batch.draw(digitRegion, ((length+i-number.size())*single.singleWidth()* getScaleX()+currentPosition.x), getY(),
                        getOriginX(), getOriginY(), single.getI(0).getRegionWidth(), single.getI(0).getRegionHeight(),
                        getScaleX(), getScaleY(), 0);
			}
		}
		else{
			// A number with more digits than length is drawn in full from slot 0.
			for(int i=0;i<number.size();i++){
                TextureRegion digitRegion = single.getI(number.get(number.size() - i - 1));
                batch.draw(digitRegion, i * single.singleWidth() * getScaleX() + currentPosition.x, getY(),
                        getOriginX(), getOriginY(), single.getI(0).getRegionWidth(), single.getI(0).getRegionHeight(), getScaleX(), getScaleY(),
                        0);
            }
		}
	}
	public long getNumber(){
		return numberToSplit;
	}


	/**
	 * Holds the ten digit images, indexed by digit. Every width and height in draw comes from the
	 * image for 0, so all digits are placed as if they had its size.
	 */
	class SingleNum{
		TextureRegion[] num;

		public SingleNum(TextureRegion region[]){
			num = new TextureRegion[10];
			for(int i=0;i<10;i++){
				num[i]=region[i];
			}
		}
		/**
		 * Takes the regions s0 to s9 from the gameUI atlas, which must already be loaded.
		 */
		public SingleNum(){
			TextureAtlas atlas = Assets.manager.get("pic/gameUI.atlas",TextureAtlas.class);
			num = new TextureRegion[10];
			for(int i=0;i<10;i++){
				num[i] = new TextureRegion(atlas.findRegion("s"+i));
			}
		}
		public TextureRegion getI(int i){
			return num[i];
		}
		
		public float singleWidth(){
			return num[0].getRegionWidth();
		}
		
		public float singleHeight(){
			return num[0].getRegionHeight();
		}
	}
}
