/*
 * Keeps a single full-screen game description as a JSON string under one key, in an
 * external-storage file when an SD card exists and in a preferences cache. Lookups try the file,
 * then the preferences, then the get endpoint, and a game accepted from the server is written
 * back. getFullScreenGame turns the string into a FullScreenGame. saveFullScreenGameStr and delete
 * replace or clear the stored copy.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.content.Context;
import android.util.Log;

import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DMCache;
import com.doodlemobile.gamecenter.cache.ExternalStorageIO;
import com.doodlemobile.gamecenter.cache.IFileIO;
import com.doodlemobile.gamecenter.cache.PreferencesCache;
import com.doodlemobile.gamecenter.net.DHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenGameCache extends DMCache {

	private static final String GET_FULLSCREEN_HOST = "http://f2.feature.example/feature_server/fullScreen/get.php";
	
	private static final String KEY_INDEX = "index";
	private static final String KEY_IMAGEURI = "image";
	private static final String KEY_PACKAGE = "package";
	/**
	 * Key for the stored game JSON in both the file store and the preferences cache.
	 */
	private static final String KEY_RANK_ID = "rankweight";
	
	private JSONObject jsonGame = null;
	private Context context;

	private static FullScreenGameCache instance = null;
	
	/**
	 * Null without an SD card, in which case every file step is skipped and only preferences are
	 * used.
	 */
	IFileIO fileIO = null;
	private FullScreenGameCache(Context context) {
		this.context = context;
		if (hasSDCard()) {
			fileIO = new ExternalStorageIO();
		}
	}
	
	/**
	 * Created on first call with Platform's activity as context, and that context is kept for the
	 * life of the instance.
	 */
	public static FullScreenGameCache getInstance(){
		if(instance == null){
			instance = new FullScreenGameCache(Platform.getActivity());
		}
		return instance;
	}
	
	/**
	 * Writes to both stores when a file store exists; a null string is ignored.
	 */
	public void saveFullScreenGameStr(String screenStr){
		if(screenStr != null){
			if (fileIO != null) {
				fileIO.saveFile(KEY_RANK_ID, screenStr.getBytes());
			}
			PreferencesCache.getInstance(context).putString(KEY_RANK_ID, screenStr);
		}
	}
	
	/**
	 * Returns null when no string is found or the string is not valid JSON; the object must carry
	 * package, image and index keys.
	 */
	public FullScreenGame getFullScreenGame() {
		FullScreenGame game = null;
		try {
			String jsonStr = getFullScreenGameStr();
			if (jsonStr == null) {
				Log.w("getFullScreenGame", "get rank string failed!");
			} else {
				// Also kept in the jsonGame field, which each call overwrites.
				jsonGame = new JSONObject(jsonStr);
				game = new FullScreenGame();
				game.packageName = jsonGame.getString(KEY_PACKAGE);
				game.imageURI = jsonGame.getString(KEY_IMAGEURI);
				game.gameIndex = jsonGame.getInt(KEY_INDEX);
			}
		} catch (JSONException e) {
			Log.w("getFullScreenGame", e.getMessage());
		}
		return game;
	}
	
	private String getFullScreenGameStr(){
		String jsonStr = null;
		if (fileIO != null) {
			if (fileIO.hasFile(KEY_RANK_ID)) {
				byte[] data = fileIO.getFile(KEY_RANK_ID);
				jsonStr = new String(data);
				Log.i("getFullScreenGame", "from SDcard");
			}
		}

		if (jsonStr == null) {
			PreferencesCache cache = PreferencesCache.getInstance(context);
			if (cache.isExist(KEY_RANK_ID)) {
				jsonStr = cache.getString(KEY_RANK_ID);
				Log.i("getFullScreenGame", "from SharedPreferences");
			}
		}
		
		// Both stores are empty, so the server is asked, with at most two attempts that stop at
		// the first non-null reply.
		if (jsonStr == null) {
			String result = null;
			int counter = 0;
			do {
				counter++;
				result = DHttpClient.post(GET_FULLSCREEN_HOST, 
						new BasicNameValuePair("deviceId", DoodleMobileAnaylise.getDeviceId_static()), 
						new BasicNameValuePair("language", DoodleMobileAnaylise.getLanguage_static()),
						new BasicNameValuePair("locale", DoodleMobileAnaylise.getLocale_static()),
						new BasicNameValuePair("sysversion", DoodleMobileAnaylise.getAndroidVersion()),
						new BasicNameValuePair("installedGames", DoodleMobileAnaylise.getAllInstalledDMPkgName()));
			} while (result == null && counter < 2);
			// A null or empty reply is returned as is; an empty string then fails to parse in
			// getFullScreenGame, which logs and returns null.
			jsonStr = result;

			if(result != null && result.length() != 0){
				try {
					JSONObject jsonObj;
					jsonObj = new JSONObject(result);
					int retcode = jsonObj.getInt("retcode");
					Log.i("getFullScreenGame", jsonObj.getString("message"));
					switch (retcode) {
					// update json file here.
					case 1:
						// Only retcode 1 yields a game; any other code, or a parse failure,
						// returns null and stores nothing.
						JSONObject jsonGame = jsonObj.getJSONObject("game");
						jsonStr = jsonGame.toString();
						break;
					default:
						return null;
					}
				} catch (JSONException e) {
					Log.w("getFullScreenGame", "game str resolved failed");
					return null;
				}
				
				// Unlike saveFullScreenGameStr, a fetched game goes to one store only: the file
				// when there is one, otherwise preferences.
				if (fileIO != null) {
					fileIO.saveFile(KEY_RANK_ID, jsonStr.getBytes());
				} else {
					PreferencesCache.getInstance(context).putString(KEY_RANK_ID, jsonStr);
				}
			}
			
			Log.i("getFullScreenGame", "from net");
		}
		
		Log.i("getFullScreenGame", "here " + jsonStr);
		
		
		return jsonStr;
	}

	/**
	 * Clears both stores, so the next lookup falls through to the network.
	 */
	public void delete() {
		if (fileIO != null) {
			fileIO.deleteFile(KEY_RANK_ID);
		}
		PreferencesCache cache = PreferencesCache.getInstance(context);
		if (cache.isExist(KEY_RANK_ID)) {
			cache.delete(KEY_RANK_ID);
		}
	}
}
