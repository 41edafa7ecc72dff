package com.kingsky.frame.flash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.io.FileReader;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FlashPlayerTest {
	private FlashPlayer player(String layout, boolean loop) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new FileReader("src/main/res/layout/" + layout + ".xml"));
		return new FlashPlayer(new Animation(parser), new TextureAtlas(), new Vector2(), loop, true, layout);
	}

	@Test
	public void clipsEndOnlyWhenNotLooping() throws Exception {
		for (String layout : new String[] { "shangbanzi", "chenggong", "siwang" }) {
			FlashPlayer clip = player(layout, false);
			FlashPlayer loop = player(layout, true);
			for (int i = 0; i < 7; i++) {
				clip.advance(0.1f);
				loop.advance(0.1f);
				assertFalse(layout, clip.getIsEnd());
			}
			clip.advance(0.4f);
			loop.advance(0.4f);
			assertTrue(layout, clip.getIsEnd());
			assertFalse(layout, loop.getIsEnd());
			clip.rePlay();
			assertFalse(layout, clip.getIsEnd());
			clip.advance(0.7f);
			assertFalse(layout, clip.getIsEnd());
		}
	}
}
