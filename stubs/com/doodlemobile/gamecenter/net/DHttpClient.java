// Stand-in for the ad platform's HTTP client: real HTTP, sent only to 127.0.0.1 on the port in system property gamecenter.port (unset: no call, null).
package com.doodlemobile.gamecenter.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.apache.http.NameValuePair;

public class DHttpClient {

	public static final String PORT_PROPERTY = "gamecenter.port";

	private static HttpURLConnection open(String url) throws IOException {
		String port = System.getProperty(PORT_PROPERTY);
		if (port == null)
			throw new IOException(PORT_PROPERTY + " is not set");
		// Only the path and query of url, from getFile, are kept and sent to 127.0.0.1. The url's
		// own host and port are dropped, where a real HTTP client would connect to them.
		HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1", Integer.parseInt(port), new URL(url).getFile()).openConnection();
		c.setConnectTimeout(5000);
		c.setReadTimeout(10000);
		return c;
	}

	public static String post(String url, NameValuePair... params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			HttpURLConnection c = open(url);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} catch (Exception e) {
			Log.w("DHttpClient", "post " + url + ": " + e.getMessage());
			return null;
		}
	}

	public static Bitmap downloadImage(String url) {
		try (InputStream in = open(url).getInputStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.w("DHttpClient", "downloadImage " + url + ": " + e.getMessage());
			return null;
		}
	}
}
