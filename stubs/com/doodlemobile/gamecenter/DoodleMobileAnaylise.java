// Stand-in for the ad platform's analytics: device facts read from Android, events written to the log.
package com.doodlemobile.gamecenter;

import java.util.Locale;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class DoodleMobileAnaylise {

	public static String getDeviceId_static() {
		return Settings.Secure.getString(Platform.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getLanguage_static() {
		return Locale.getDefault().getLanguage();
	}

	public static String getLocale_static() {
		return Locale.getDefault().toString();
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/** Installed packages of the same maker (the first two parts of this app's package), comma separated. */
	public static String getAllInstalledDMPkgName() {
		String own = Platform.getActivity().getPackageName();
		String maker = own.substring(0, own.indexOf('.', own.indexOf('.') + 1) + 1);
		StringBuilder names = new StringBuilder();
		for (PackageInfo info : Platform.getActivity().getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.startsWith(maker))
				names.append(names.length() == 0 ? "" : ",").append(info.packageName);
		}
		return names.toString();
	}

	public static void logEvent(int type, String id, String action, String label, boolean realtime) {
		Log.i("DoodleMobileAnaylise", type + " " + id + " " + action + " " + label);
	}
}
