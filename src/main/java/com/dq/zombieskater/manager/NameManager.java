/*
 * Loads id-to-name pairs from the internal namePairs.properties file into two static maps, one
 * keyed by numeric id and one by name, so each can be found from the other. The constructor fills
 * both maps, so an instance must be built before the static lookups work, and building another
 * reloads them.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NameManager {
	
	static HashMap<Integer, String> namePairsKV;
	static HashMap<String, Integer> namePairsVK;
	
	public NameManager(){
		
		FileHandle file = Gdx.files.internal("namePairs.properties");
		namePairsKV = new HashMap<Integer, String>();
		namePairsVK = new HashMap<String, Integer>();
		
		try (BufferedReader in = new BufferedReader(new InputStreamReader(file.read()))) {
			String s = null;
			String[] tmp = null;
			while ((s = in.readLine()) != null) {
				// ignore the line with # or with nothing
				if(!s.startsWith("#") && !"".equals(s)){
					
					// A data line is an integer id and a name, split on a space, or on a tab when
					// no space is present; for example "12 Zombie" gives 12 -> Zombie and Zombie
					// -> 12.
					if(s.contains(" ")){
						tmp = s.split(" ");
					}else if(s.contains("\t")){
						tmp = s.split("\t");
					}
					
					// A repeated id or name overwrites the earlier entry, so the two maps can
					// differ in size.
					namePairsKV.put(Integer.parseInt(tmp[0]), tmp[1]);
					namePairsVK.put(tmp[1], Integer.parseInt(tmp[0]));
				}
			}
			
			
			Iterator<Map.Entry<Integer, String>> iter = namePairsKV.entrySet().iterator();
			
			while(iter.hasNext()){
	            Map.Entry<Integer, String> entry = iter.next();
	            entry.getKey();
	            entry.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public HashMap<Integer, String> getNameMap() {
		return namePairsKV;
	}
	
	public static String getNameById(Integer i){
		return namePairsKV.get(i);
	}
	
	public static Integer getIdByName(String s){
		return namePairsVK.get(s);
	}
	
	public int size(){
		return namePairsVK.size();
	}
	
	/**
	 * Starts with the count of distinct names, then lists one "(id, name)" pair per line in hash
	 * map order.
	 */
	public String toString(){
		
		String s = namePairsVK.size() + "\n";
		Iterator<Map.Entry<Integer, String>> iter = namePairsKV.entrySet().iterator();
		
		while(iter.hasNext()){
			Map.Entry entry = iter.next();
			s += "(" + entry.getKey() + ", " + entry.getValue() + ")" + " \n";
		}
		return s;
	}
	
}
