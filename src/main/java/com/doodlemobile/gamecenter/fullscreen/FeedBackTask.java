/*
 * Reports to the feedback endpoint, off the UI thread, which full-screen game was shown and
 * whether its download area was clicked, then applies the reply to the locally stored game.
 * doInBackground posts device details, the game's package and index, the click flag and the
 * installed package list, then reads "retcode": 1 leaves the store alone, 2 replaces the stored
 * game JSON and fetches its image if needed, and 0 deletes the stored game. The task's result is
 * always null.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.os.AsyncTask;
import android.util.Log;

import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.ImageCache;
import com.doodlemobile.gamecenter.net.DHttpClient;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackTask extends AsyncTask<String, Integer, String> {

	private static final String FEEDBACK_URL = "http://f2.feature.example/feature_server/fullScreen/feedBack.php";
	
	/**
	 * Values matched against the reply's "retcode"; any other value falls through the switch with
	 * no effect.
	 */
	private static final int OK = 1;
	private static final int MODIFY = 2;
	private static final int ERROR = -1;
	private static final int NONE = 0;
	
	private FullScreenGame presentGame = null;
	private String installedPackages = null;
	private boolean hasClicked = false;
	
	public FeedBackTask(FullScreenGame presentGame, boolean hasClicked){
		
		this.presentGame = presentGame;
		this.hasClicked = hasClicked;
		// Read here, on the thread that creates the task, not later in doInBackground.
		this.installedPackages = DoodleMobileAnaylise.getAllInstalledDMPkgName();
	}
	
	@Override
	protected String doInBackground(String... arg0) {
		
		String response = null;
		int counter = 0;
		// At most two attempts: the loop repeats only while post yields null, so a reply on the
		// first try ends it.
		do{
			counter ++;
			response = DHttpClient.post(FEEDBACK_URL, 
				new BasicNameValuePair("deviceId", DoodleMobileAnaylise.getDeviceId_static()), 
				new BasicNameValuePair("language", DoodleMobileAnaylise.getLanguage_static()),
				new BasicNameValuePair("locale", DoodleMobileAnaylise.getLocale_static()),
				new BasicNameValuePair("sysversion", DoodleMobileAnaylise.getAndroidVersion()),
				new BasicNameValuePair("thisgame", presentGame.packageName), 
				new BasicNameValuePair("gameindex", String.valueOf(presentGame.gameIndex)),
				new BasicNameValuePair("clicked", (hasClicked?"1":"0")),
				new BasicNameValuePair("installedGames", installedPackages));
			
		}while(response == null && counter < 2);
		
		// Both attempts failed, so the stored game is left untouched.
		if(response == null){
			Log.w("FeedBackTask","response is null");
			return null;
		}
		
		Log.w("FeedBackTask","response:" + response);
		try{
			JSONObject jsonObj = new JSONObject(response);
			int retcode = jsonObj.getInt("retcode");
			Log.w("FeedBackTask",jsonObj.getString("message"));
			switch(retcode){
			case OK:
				break;
			case MODIFY:
				JSONObject jsonGame = jsonObj.getJSONObject("game");
				
				//save game json as string.
				FullScreenGameCache.getInstance().saveFullScreenGameStr(jsonGame.toString());
				
			      // The image is keyed by its URL string and downloaded only when not already
			      // cached, so repeated replies naming the same image trigger no new download.
			      ImageCache imageCache=ImageCache.getInstance(Platform.getActivity()); 
			      String imageStr = jsonGame.getString("image");
			      if(!imageCache.isExist(imageStr)){
			    	  imageCache.put(imageStr, DHttpClient.downloadImage(imageStr));
			      }
				break;
			case NONE:
				// The server has no game to show, so both the file and preference copies are
				// removed.
				FullScreenGameCache.getInstance().delete();
				break;
			}
		}catch(JSONException e){
			// A malformed reply or missing key ends up here; if "image" is the missing key, the
			// new game JSON has already been saved.
			Log.e("FeedBackTask",e.getMessage());
		}
		
		Log.i("FeedBackTask", "end");
		return null;
	}

}
