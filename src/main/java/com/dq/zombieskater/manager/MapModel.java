/*
 * Reads line segments from `models.txt` and stores them in loading order. The file's first line
 * holds the number of segments; each segment then takes a line with its point count and a line of
 * space-separated integer x y pairs. Each integer is divided by 100. After loading, every point is
 * shifted so the first point of the first segment becomes the origin.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

public class MapModel {
	FileHandle file;
	
	int segments;
	
	public class Segment{	
		int num;
		Vector2[] points;
		public Segment(){
			
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		/**
		 * The count is trimmed before parsing because it is read as a whole raw line.
		 */
		public void setNum(String num) {
			this.num = Integer.parseInt(num.trim());
		}
		public Vector2[] getPoints() {
			return points;
		}
		public void subVector2(Vector2 vec2){
			for(int i=0;i<num;i++){
				points[i].sub(vec2);
			}
		}
		public void setPoints(String string){
			points = new Vector2[num];
			String [] tempS = string.trim().split(" ");
			for(int i=0;i<num;i++){
				// Only the x value is trimmed. For example, the pair "250 -100" becomes (2.5,
				// -1.0).
				points[i] = new Vector2(Integer.parseInt(tempS[2*i].trim())/100f,Integer.parseInt(tempS[2*i+1])/100f);
			}
		}
		
		
	}
	InputStreamReader reader;
	
	LinkedList<Segment> mapModelData;
	
	public MapModel(int gameScene, int gameLevel){
		file = Gdx.files.internal("models.txt");
		mapModelData = new LinkedList<Segment>(); 
		try (BufferedReader in = new BufferedReader(new InputStreamReader(file.read())))
		{
			
			// The segment count must be the first line, followed by exactly two lines for each
			// segment.
			segments = Integer.parseInt(in.readLine().trim());
			for(int i=0;i<segments;i++){
				Segment tmp = new Segment();
				tmp.setNum(in.readLine());
				tmp.setPoints(in.readLine());
				mapModelData.offer(tmp);
			}
			
		}	
		catch (GdxRuntimeException e){}
		catch ( NumberFormatException e) {e.printStackTrace();}
		catch (IOException e) {			e.printStackTrace();}
		
		setBeginZero();
	}
	// shift all segments so the first point of the first segment is the origin
	private void setBeginZero(){
		// Loading must have produced at least one segment; otherwise `get(0)` throws.
		Segment first = mapModelData.get(0);
		// The other segments are shifted first, while the origin point still holds its original
		// value.
		for(Segment tmp:mapModelData){
			if(! tmp.equals(first)){
				tmp.subVector2(first.getPoints()[0]);
			}
		}
		// Iterating backwards zeroes index 0 last. Going forwards would zero it first, and every
		// later point would then be shifted by zero.
		for(int i=first.num-1;i>=0;i--){
			first.getPoints()[i].sub(first.getPoints()[0]);
		}
	}
}
