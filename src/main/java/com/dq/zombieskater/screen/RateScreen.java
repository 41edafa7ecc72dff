/*
 * Shows a rate-the-game dialog as a Group laid over a LevelEndScreen, made of a full-screen
 * backing actor, a background, text, and cancel and ok buttons. Either button removes the dialog,
 * records the rate state, re-shows the level end screen's win or lost actor and clears its
 * isInRate flag. The ok button first tries to open the game's store page with an Android intent.
 */
package com.dq.zombieskater.screen;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.utils.MyDrawable;

public class RateScreen extends Group{
	
	LevelEndScreen levelEndScreen;
	TextureAtlas atlas;
	Image background;
	MyDrawable up;
	MyDrawable down;
	Button ok;
	Button cancel;
	Image text;
	
	public RateScreen(LevelEndScreen level){
		levelEndScreen = level;
		// Order matters: setPosition and setUpListeners use the actors that loadImage creates.
		loadImage();
		setPosition();
		setUpListeners();
	}

	private void loadImage(){
		if (Assets.manager.isLoaded("pic/gameUI2.atlas")) {
			atlas = Assets.manager.get("pic/gameUI2.atlas", TextureAtlas.class);
		} else {
			atlas = null;
		}
		
		background = new Image(atlas.findRegion("bg"));
		text = new Image(atlas.findRegion("ratetext"));
		
		up = new MyDrawable(atlas.findRegion("cancel"));
		down = new MyDrawable(atlas.findRegion("cancel"));
		down.setBigger();
		cancel = new Button(up, down);
		cancel.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		up = new MyDrawable(atlas.findRegion("ok"));
		down = new MyDrawable(atlas.findRegion("ok"));
		down.setBigger();
		ok = new Button(up, down);
		ok.setSize(up.getMaxWidth(), up.getMaxHeight());
		
		// Full-screen actor behind the dialog
		Actor bg = new Actor();
		// Added first so it sits under the dialog art. As a touchable actor spanning the screen,
		// it takes taps outside the dialog, so they do not reach actors beneath the group.
		bg.setSize(Var.SCREENWIDTH, Var.SCREENHEIGHT);
		bg.setPosition(0, 0);
		this.addActor(bg);
		
		this.addActor(background);
		this.addActor(text);
		this.addActor(cancel);
		this.addActor(ok);
	}
	
	private void setPosition(){
		// Centred, then raised 30 units above the centre.
		background.setPosition((Var.SCREENWIDTH-background.getWidth())/2,(Var.SCREENHEIGHT-background.getHeight())/2+30);
		text.setPosition((Var.SCREENWIDTH-text.getWidth())/2, 280);
		cancel.setPosition(150, 130);
		ok.setPosition(490, 130);
	}
	
	private void setUpListeners(){
		cancel.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeEvent event, Actor actor){
				// Removing the group from its parent dismisses the dialog; the level end state is
				// then restored.
				RateScreen.this.remove();
				PreferenceSettings.setRateState(true);
				if(levelEndScreen.win){
					levelEndScreen.wins.setVisible(true);
				}else{
					levelEndScreen.lost.setVisible(true);
				}
				levelEndScreen.isInRate = false;
			}
		});
		
		ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// startActivity throws when no app handles the market URI. The catch then posts a
				// Toast through runOnUiThread, because this listener runs on the libGDX render
				// thread.
				try {
					Uri uri = Uri.parse("market://details?id=com.dq.zombieskater.main");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					((MainActivity) Gdx.app).startActivity(intent);
				} catch (Exception e) {
					((MainActivity) Gdx.app).runOnUiThread(() -> Toast.makeText(((MainActivity) Gdx.app).getBaseContext(), "Open Android Market Failed ... ", Toast.LENGTH_SHORT).show());
					e.printStackTrace();
				}
				// Runs whether or not the store opened, so the rate state is recorded either way.
				RateScreen.this.remove();
				PreferenceSettings.setRateState(true);
				if(levelEndScreen.win){
					levelEndScreen.wins.setVisible(true);
				}else{
					levelEndScreen.lost.setVisible(true);
				}
				levelEndScreen.isInRate = false;
			}
		});
	}

}
