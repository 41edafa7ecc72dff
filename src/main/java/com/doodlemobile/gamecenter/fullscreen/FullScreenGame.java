/*
 * Holds a promoted game's package name, image and index, and builds its market link from the
 * package name.
 */
package com.doodlemobile.gamecenter.fullscreen;

public class FullScreenGame {

	public String packageName;
	public String imageURI;
	public int gameIndex;

	public String getMarketURI() {
		return "market://details?id=" + packageName;
	}
}
