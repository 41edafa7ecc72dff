// Stands in for the animation library com.kingsky.frame.flash: a clip of frames read from a layout resource.
package com.kingsky.frame.flash;

import android.content.res.XmlResourceParser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * A clip: its frames in order. The layout resource holds one element with one frame element per
 * frame: region (the atlas region shown), time (seconds it shows), x and y (where the region's
 * lower left corner sits in the clip, default 0).
 */
public class Animation {
	private static final IntMap<Animation> animations = new IntMap<Animation>();

	static class Frame {
		String region;
		float time, x, y;
	}

	final Array<Frame> frames = new Array<Frame>();
	float duration;

	Animation(XmlPullParser parser) throws Exception {
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("frame")) {
				Frame frame = new Frame();
				frame.region = parser.getAttributeValue(null, "region");
				frame.time = number(parser, "time");
				frame.x = number(parser, "x");
				frame.y = number(parser, "y");
				frames.add(frame);
				duration += frame.time;
			}
		}
	}

	private static float number(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? 0 : Float.parseFloat(value);
	}

	public static Animation createAnimationFromResouce(int layoutId) {
		XmlResourceParser parser = ((AndroidApplicationBase) Gdx.app).getContext().getResources()
				.getXml(layoutId);
		try {
			Animation animation = new Animation(parser);
			animations.put(layoutId, animation);
			return animation;
		} catch (Exception e) {
			throw new GdxRuntimeException("layout " + layoutId, e);
		} finally {
			parser.close();
		}
	}

	public static Animation getFanimation(int layoutId) {
		return animations.get(layoutId);
	}
}
