/*
 * Full-window overlay that shows a promoted game's bitmap over an activity and turns taps into
 * close or store actions. The constructor reads the display size and lays out two hit rectangles,
 * one layout for landscape and one for portrait. prepare adds the fading-in image, show attaches
 * the view and counts and logs the impression per package, and feedBack reports it with the click
 * flag. Close, download and Back all send message 1 to the platform handler to remove the overlay.
 */
package com.doodlemobile.gamecenter.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;

public class FullScreen extends RelativeLayout{
	
	// activity
	private Activity activity = null;
	// Rect for user's click: download or close
	private Rect closeRect;
	private Rect downloadRect;
	// screen metrics
	private DisplayMetrics metrics;
	// game that will be shown in the activity.
	private FullScreenGame game = null;
	private Bitmap image = null;
	// hasClicked the download button or not.
	private boolean hasClicked = false;
	/**
	 * Per-package impression count after this show, loaded and incremented in show(); it stays 0
	 * if show() never ran, and click logging reuses it.
	 */
	private int showtimes = 0;

	public FullScreen(Activity activity, FullScreenGame game, Bitmap image){
		super(activity);
		
		this.activity = activity;
		this.game = game;
		this.image = image;
		
		metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		// Landscape 1280x720 in integer math gives closeRect (1152,0,1280,144) at the top right
		// and downloadRect (213,480,640,720) on the lower left.
		if(isLanscape()){
			closeRect = new Rect(metrics.widthPixels * 9/10, 0, metrics.widthPixels, metrics.heightPixels/5);
			downloadRect = new Rect(metrics.widthPixels/6, metrics.heightPixels * 2/3, metrics.widthPixels/2, metrics.heightPixels);
		}else{
			// Portrait 720x1280 gives closeRect (576,0,720,128) and downloadRect
			// (0,1024,360,1280), the bottom-left fifth of the height.
			closeRect = new Rect(metrics.widthPixels * 4/5, 0, metrics.widthPixels, metrics.heightPixels/10);
			downloadRect = new Rect(0, metrics.heightPixels * 4/5 , metrics.widthPixels/2, metrics.heightPixels);
		}
		
		// Taking focus in touch mode lets onKeyDown receive Back while the overlay is up.
		setFocusableInTouchMode(true);
		requestFocus();
	}
	
	/**
	 * Call before show(): it adds the only child view, and it returns this so the two can be
	 * chained.
	 */
	public FullScreen prepare(){
		
		//add a background
		ImageView icon = new ImageView(activity);
		icon.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ));
		icon.setBackgroundDrawable(new BitmapDrawable(image));
		addView(icon);
				
		//set animation
        AlphaAnimation aa = new AlphaAnimation(0, 1);  
        aa.setInterpolator(new AccelerateInterpolator());   
        // Fades from transparent to opaque over 250 ms, speeding up toward the end.
        aa.setDuration(250);   
        icon.startAnimation(aa);
		return this;
	}
	
	public void show(){
		setVisibility(View.VISIBLE);
		//display.
		activity.addContentView(this, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// The count is stored per package, so each game's impressions add up across sessions; the
		// log label caps at ten, so the 11th show logs "_show=10more".
		showtimes = DGlobalPrefences.getFullScreenShowTimes(game.packageName);
		showtimes ++;
		DGlobalPrefences.setFullScreenShowTimes(game.packageName, showtimes);
        if(showtimes > 10){
        	DoodleMobileAnaylise.logEvent(2, game.packageName, "Appear", "FullScreen_" + game.packageName + "_show=10more", false);
        }else{
        	DoodleMobileAnaylise.logEvent(2, game.packageName, "Appear", "FullScreen_" + game.packageName + "_show=" + showtimes, false);
        }
	}
	
	/**
	 * Call once the user is done with the overlay so hasClicked reflects a download tap; the
	 * boolean is passed by value when the task is created.
	 */
	public void feedBack(){
		
		FeedBackTask task = new FeedBackTask(game, hasClicked);
		task.execute();
	}

	public boolean isShowing(){
		return getVisibility() == View.VISIBLE;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only the finger lift is acted on, yet every event is consumed by returning true, so
		// views beneath never receive touches.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(inRect(event, closeRect)){
				// remove full screen
				Platform.getHandler().sendEmptyMessage(1);
			}else if(inRect(event, downloadRect)){
				// download
				hasClicked = true;
				// hasClicked is already set, so a failed store launch still counts as a click; the
				// click is logged and removal requested either way.
				try
				{
					Uri uri = Uri.parse(game.getMarketURI());
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					activity.startActivity(intent);
					// From here isShowing() reports false.
					setVisibility(View.GONE);
				}catch(Exception e){
					Toast.makeText(activity, "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				
		        if(showtimes > 10){
		        	DoodleMobileAnaylise.logEvent(2, game.packageName, "Clicks", "FullScreen_" + game.packageName + "_show=10more", false);
		        }else{
		        	DoodleMobileAnaylise.logEvent(2, game.packageName, "Clicks", "FullScreen_" + game.packageName + "_show=" + showtimes, false);
		        }
				
				// remove full screen
				Platform.getHandler().sendEmptyMessage(1);
			}
		}
		return true;
	}
	
	/**
	 * Back is consumed and closes the overlay; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// remove 
			Platform.getHandler().sendEmptyMessage(1);	
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private boolean isLanscape(){
		return metrics.widthPixels > metrics.heightPixels;
	}
	
	/**
	 * Strict comparisons exclude the edges: with closeRect.left at 1152, a tap at x 1152 misses
	 * it.
	 */
	private boolean inRect(MotionEvent event, Rect rect){
		return ((event.getX() > rect.left) && (event.getX() < rect.right)) && ((event.getY() > rect.top) && (event.getY() < rect.bottom));
	}
	
	
	
}
