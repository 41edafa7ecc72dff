// Stand-in for the ad platform's file store on external storage: files in the app's external files dir.
package com.doodlemobile.gamecenter.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import android.util.Log;

import com.doodlemobile.gamecenter.Platform;

public class ExternalStorageIO implements IFileIO {

	private final File dir = Platform.getActivity().getExternalFilesDir(null);

	public void saveFile(String name, byte[] data) {
		try {
			Files.write(new File(dir, name).toPath(), data);
		} catch (IOException e) {
			Log.w("ExternalStorageIO", e.toString());
		}
	}

	public boolean hasFile(String name) {
		return new File(dir, name).isFile();
	}

	public byte[] getFile(String name) {
		try {
			return Files.readAllBytes(new File(dir, name).toPath());
		} catch (IOException e) {
			Log.w("ExternalStorageIO", e.toString());
			return null;
		}
	}

	public void deleteFile(String name) {
		new File(dir, name).delete();
	}
}
