// Stand-in for the ad platform's file store interface: named byte files.
package com.doodlemobile.gamecenter.cache;

public interface IFileIO {

	void saveFile(String name, byte[] data);

	boolean hasFile(String name);

	byte[] getFile(String name);

	void deleteFile(String name);
}
