// Stand-in for the ad platform's string cache: the app's SharedPreferences.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesCache {

	private final SharedPreferences prefs;

	private PreferencesCache(Context context) {
		prefs = context.getSharedPreferences("PreferencesCache", Context.MODE_PRIVATE);
	}

	public static PreferencesCache getInstance(Context context) {
		return new PreferencesCache(context);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public boolean isExist(String key) {
		return prefs.contains(key);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void delete(String key) {
		prefs.edit().remove(key).commit();
	}
}
