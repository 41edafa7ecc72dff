/*
 * Loads named point-outline models from `ModelsData.txt` into a static map keyed by name, so
 * creating a new loader replaces the shared map. Each model takes five lines: its name, point
 * count, safe-range spec, danger-range spec and a line of x y pairs. Lines that start with '#' or
 * are empty are skipped between models. Points are shifted so their smallest x and y become zero,
 * then scaled by 0.01. Range specs are turned into lists of point-index arrays, and a flag records
 * when a spec covers the whole outline.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;

public class ModelLoader {
	
	FileHandle file;
	static HashMap<String, ModelData> modelData;  

	public class ModelData{
		
		public String toString(){
			return name + " " + pointNum + " " + points.length;
		}
		/*
		 * Ranges are written as (a,b,c) or (start~end), several joined by ':'.
		 */
		String name = null;
		int pointNum = 0;
		Vector2[] points = null;
		/**
		 * Each array in these lists is one group of point indices taken from one part of the range
		 * spec.
		 */
		LinkedList<int[]> safeRange = null;
		LinkedList<int[]> dangerRange = null;
		
		boolean dangerLoop = false;
		public boolean isDangerRangeLoop(){
			return dangerLoop;
		}
		boolean safeLoop = false;
		public boolean isSafeRangeLoop(){
			return safeLoop;
		}
		public LinkedList<int[]> getDangerRange() {
			return dangerRange;
		}
		
		/**
		 * In a danger spec, "1" means no danger range and "-1" means every point, which also sets
		 * `dangerLoop`. `setPointNum` must run first, because both the full range and the wrapped
		 * ranges depend on `pointNum`.
		 */
		public void setDangerRange(String str){

			dangerRange = new LinkedList<int[]>();
			if("1".equals(str)){
				
			}
			else if("-1".equals(str)){
				dangerLoop = true;
				int [] tmp = new int[pointNum];
				for(int i=0;i<pointNum;i++){
					tmp[i] = i;
				}
				dangerRange.offer(tmp);
			}
			else{
				
				if(!str.contains(":")){
					int [] tmp;
					if(!str.contains("~")){
						// A comma form such as "(3,5,9)" keeps the listed indices as written,
						// without reducing them modulo `pointNum`.
						String[] tmp2 = str.substring(str.indexOf("(")+1, str.indexOf(")")).split(",");
						tmp = new int[tmp2.length];
						for(int i=0;i<tmp2.length;i++){
							tmp[i] = Integer.parseInt(tmp2[i].trim());
						}
					}else{
						String[] tmp2 = str.substring(str.indexOf("(")+1, str.indexOf(")")).split("~");
						int start = Integer.parseInt(tmp2[0].trim());
						int end = Integer.parseInt(tmp2[1].trim());
						// When start is greater than end, the range wraps past the last point. For
						// example, with 10 points "(8~2)" gives length 10 - 8 + 2 + 1 = 5 and the
						// indices 8, 9, 0, 1, 2.
						if(start>end){
							tmp = new int[pointNum - start + end + 1];
						}else{
							tmp = new int[end-start+1];
						}
						for(int i=0;i<tmp.length;i++){
							tmp[i] = (start+i)%pointNum;
						}
					}
					dangerRange.offer(tmp);
				}else{
					// Each part separated by ':' is parsed like a single spec and adds its own
					// array. For example, "(0,2):(5~7)" yields [0,2] and [5,6,7].
					String[] tmp0 = str.split(":");
					for(int i=0;i<tmp0.length;i++){
						int [] tmp;
						if(!tmp0[i].contains("~")){
							String[] tmp2 = tmp0[i].substring(tmp0[i].indexOf("(")+1, tmp0[i].indexOf(")")).split(",");
							tmp = new int[tmp2.length];
							for(int j=0;j<tmp2.length;j++){
								tmp[j] = Integer.parseInt(tmp2[j].trim());
							}
						}else{
							String[] tmp2 = tmp0[i].substring(tmp0[i].indexOf("(")+1, tmp0[i].indexOf(")")).split("~");
							int start = Integer.parseInt(tmp2[0].trim());
							int end = Integer.parseInt(tmp2[1].trim());
							if(start>end){
								tmp = new int[pointNum - start + end + 1];
							}else{
								tmp = new int[end-start+1];
							}
							for(int j=0;j<tmp.length;j++){
								tmp[j] = (start+j)%pointNum;
							}
						}
						dangerRange.offer(tmp);
					}
				}
			}
			
		}
		
		public LinkedList<int[]> getSafeRange() {
			return safeRange;
		}
		/**
		 * The safe spec uses the opposite meaning of the danger spec: "-1" means no safe range,
		 * and "1" means every point, which also sets `safeLoop`.
		 */
		public void setSafeRange(String str){

			safeRange = new LinkedList<int[]>();
			if("-1".equals(str)){
			}
			else if("1".equals(str)){
				safeLoop = true;
				int [] tmp = new int[pointNum];
				for(int i=0;i<pointNum;i++){
					tmp[i] = i;
				}
				safeRange.offer(tmp);
			}
			else{
				
				if(!str.contains(":")){
					int [] tmp;
					if(!str.contains("~")){
						String[] tmp2 = str.substring(str.indexOf("(")+1, str.indexOf(")")).split(",");
						tmp = new int[tmp2.length];
						for(int i=0;i<tmp2.length;i++){
							tmp[i] = Integer.parseInt(tmp2[i].trim());
						}
					}else{
						String[] tmp2 = str.substring(str.indexOf("(")+1, str.indexOf(")")).split("~");
						int start = Integer.parseInt(tmp2[0].trim());
						int end = Integer.parseInt(tmp2[1].trim());
						if(start>end){
							tmp = new int[pointNum - start + end + 1];
						}else{
							tmp = new int[end-start+1];
						}
						for(int i=0;i<tmp.length;i++){
							tmp[i] = (start+i)%pointNum;
						}
					}
					safeRange.offer(tmp);
				}else{
					String[] tmp0 = str.split(":");
					for(int i=0;i<tmp0.length;i++){
						int [] tmp;
						if(!tmp0[i].contains("~")){
							String[] tmp2 = tmp0[i].substring(tmp0[i].indexOf("(")+1, tmp0[i].indexOf(")")).split(",");
							tmp = new int[tmp2.length];
							for(int j=0;j<tmp2.length;j++){
								tmp[j] = Integer.parseInt(tmp2[j].trim());
							}
						}else{
							String[] tmp2 = tmp0[i].substring(tmp0[i].indexOf("(")+1, tmp0[i].indexOf(")")).split("~");
							int start = Integer.parseInt(tmp2[0].trim());
							int end = Integer.parseInt(tmp2[1].trim());
							if(start>end){
								tmp = new int[pointNum - start + end + 1];
							}else{
								tmp = new int[end-start+1];
							}
							for(int j=0;j<tmp.length;j++){
								tmp[j] = (start+j)%pointNum;
							}
						}
						safeRange.offer(tmp);
					}
				}
			}
			
		}
		public ModelData(){
		}
		/**
		 * `setPoints` lowers this running minimum point by point, so it starts at the largest
		 * float.
		 */
		Vector2 minXY = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE);
		/**
		 * This must run after `setPoints`, when `minXY` holds the smallest coordinates. For
		 * example, (120,300) and (220,350) have minimum (120,300) and become (0,0) and (1,0.5).
		 */
		public void adjustPoints(){
			for(int i=0;i<pointNum;i++){
				points[i].sub(minXY).scl(0.01f);
			}
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getPointNum() {
			return pointNum;
		}
		public void setPointNum(String tmp) {
			pointNum = Integer.parseInt(tmp);
		}
		public Vector2[] getPoints() {
			return points;
		}
		public Vector2 getPointByIndex(int i){
			// Indices at or beyond the point count return null instead of throwing.
			if(i >= pointNum)
				return null;
			return points[i];
		}
		public void setPoints(String str) {
			points = new Vector2[pointNum];
			String [] splitData = str.split(" ");
			for(int i=0;i<pointNum;i++){
				// Coordinates are parsed as floats from consecutive space-separated tokens, x
				// first and then y.
				points[i] = new Vector2(Float.parseFloat(splitData[2*i]), Float.parseFloat(splitData[2*i+1]));
				if(points[i].x < minXY.x){
					minXY.set(points[i].x, minXY.y);
				}
				if(points[i].y < minXY.y){
					minXY.set(minXY.x, points[i].y);
				}
			}
		}	
	}
	
	public final HashMap<String, ModelData> getModelDataMap(){
		return modelData;
	}
	
	public ModelData getModel(String name){
		return modelData.get(name);
	}
	public ModelData getModel(int type){
		// The numeric type is first turned into a model name through `NameManager`, then looked up
		// in the same map.
		return modelData.get(NameManager.getNameById(type));
	}
	public int getModelDataCount(){
		return modelData.size();
	}
	
	public ModelLoader(){
		file = Gdx.files.internal("ModelsData.txt");
		modelData = new HashMap<String, ModelData>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(file.read())))
		{
			String line;
			int i = 0;
			
			while((line = in.readLine())!=null){
				// Once a name line is accepted, the next four lines are read without checking and
				// must be the count, safe spec, danger spec and points, in that order.
				if(!line.startsWith("#")&&!line.equals("")){
					i++;
					ModelData tmp = new ModelData();
					tmp.setName(line.trim());
					tmp.setPointNum(in.readLine().trim());
					tmp.setSafeRange(in.readLine().trim());
					tmp.setDangerRange(in.readLine().trim());
					tmp.setPoints(in.readLine().trim());
					// The model is stored under its trimmed name, so a later model with the same
					// name replaces an earlier one.
					tmp.adjustPoints();
					modelData.put(tmp.getName(), tmp);
				}
			}
			
		}	
		catch (Exception e){
			e.printStackTrace();
		}
		
	}

}
