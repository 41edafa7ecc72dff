// Stand-in for the ad platform's cache base class: tells whether external storage is mounted.
package com.doodlemobile.gamecenter.cache;

import android.os.Environment;

public class DMCache {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
