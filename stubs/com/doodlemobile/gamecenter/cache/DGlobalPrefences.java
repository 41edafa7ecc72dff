// Stand-in for the ad platform's global settings: full-screen show counts in the app's SharedPreferences.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.Platform;

public class DGlobalPrefences {

	private static SharedPreferences prefs() {
		return Platform.getActivity().getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
	}

	public static int getFullScreenShowTimes(String packageName) {
		return prefs().getInt("fullscreen_" + packageName, 0);
	}

	public static void setFullScreenShowTimes(String packageName, int times) {
		prefs().edit().putInt("fullscreen_" + packageName, times).commit();
	}
}
