// Stand-in for the ad platform's image cache: bitmaps kept as PNG files in the app's external files dir.
package com.doodlemobile.gamecenter.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ImageCache {

	private final File dir;

	private ImageCache(Context context) {
		File root = context.getExternalFilesDir(null);
		dir = new File(root != null ? root : context.getFilesDir(), "images");
		dir.mkdirs();
	}

	public static ImageCache getInstance(Context context) {
		return new ImageCache(context);
	}

	private File file(String uri) {
		return new File(dir, Integer.toHexString(uri.hashCode()) + ".png");
	}

	public boolean isExist(String uri) {
		return file(uri).isFile();
	}

	public Bitmap get(String uri) {
		return isExist(uri) ? BitmapFactory.decodeFile(file(uri).getPath()) : null;
	}

	public void put(String uri, Bitmap image) {
		if (image == null)
			return;
		try (FileOutputStream out = new FileOutputStream(file(uri))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.w("ImageCache", e.toString());
		}
	}
}
