package com.dq.zombieskater.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Assets;

/**
 * 场景中的栏杆与装饰物
 *
 **/
public class RailingDoodleActor extends Actor {
	public Image image;
	public int type = -1;
	public RailingDoodleActor next;
	public boolean released;

	public RailingDoodleActor() {
		image = new Image();
	}

	/**
	 * Picks the region by type from the atlas of the given level. Types with no listed case leave
	 * textureRegion null, so only the listed types are valid input.
	 */
	public void init(int level, int RailingDoodleType) {
		type = RailingDoodleType;
		TextureRegion textureRegion = null;
		released = false;
		// 带有_r含义的类型使用水平翻转后的图片
		switch (type) {
		/** 正常地形 **/
		case 2013053001:
			textureRegion = getRegion(level, "a_road10_a");
			break;
		case 2013053002:
			textureRegion = getRegion(level, "a_road10_b");
			break;
		case 2013053003:
			textureRegion = getRegion(level, "a_road10_c");
			break;
		case 2013053004:
			TextureRegion tmp10 = getRegion(level, "a_road10_c");
			// The flipped variants copy the atlas region first. Flipping the shared region itself
			// would mirror every other actor that uses the same name.
			textureRegion = new TextureRegion(tmp10);
			textureRegion.flip(true, false);
			break;
		case 2013053005:
			TextureRegion tmp11 = getRegion(level, "a_road10_b");
			textureRegion = new TextureRegion(tmp11);
			textureRegion.flip(true, false);
			break;
		case 2013053006:
			TextureRegion tmp12 = getRegion(level, "a_road10_a");
			textureRegion = new TextureRegion(tmp12);
			textureRegion.flip(true, false);
			break;

		case 2013053007:
			textureRegion = getRegion(level, "a_road12_a");
			break;
		case 2013053008:
			textureRegion = getRegion(level, "a_road12_b");
			break;
		case 2013053009:
			TextureRegion tmp13 = getRegion(level, "a_road12_a");
			textureRegion = new TextureRegion(tmp13);
			textureRegion.flip(true, false);
			break;
		case 2013053010:
			textureRegion = getRegion(level, "a_road4");
			break;
		case 2013053013:
			textureRegion = getRegion(level, "a_road7_a");
			break;
		case 2013053014:
			textureRegion = getRegion(level, "a_road7_b");
			break;
		case 2013053015:
			TextureRegion tmp16 = getRegion(level, "a_road7_a");
			textureRegion = new TextureRegion(tmp16);
			textureRegion.flip(true, false);
			break;
		case 2013053016:
			textureRegion = getRegion(level, "a_road8_a");
			break;
		case 2013053017:
			textureRegion = getRegion(level, "a_road8_b");
			break;
		case 2013053018:
			textureRegion = getRegion(level, "a_road8_c");
			break;
		case 2013053019:
			TextureRegion tmp20 = getRegion(level, "a_road8_c");
			textureRegion = new TextureRegion(tmp20);
			textureRegion.flip(true, false);
			break;
		case 2013053020:
			TextureRegion tmp21 = getRegion(level, "a_road8_b");
			textureRegion = new TextureRegion(tmp21);
			textureRegion.flip(true, false);
			break;
		case 2013053021:
			TextureRegion tmp23 = getRegion(level, "a_road8_a");
			textureRegion = new TextureRegion(tmp23);
			textureRegion.flip(true, false);
			break;
		/** doodle * */
		case 2013090105:
			textureRegion = getRegion(level, "mg0");
			break;
		case 2013090106:
			TextureRegion tmpmg0 = getRegion(level, "mg0");
			textureRegion = new TextureRegion(tmpmg0);
			textureRegion.flip(true, false);
			break;
		case 2013090107:
			textureRegion = getRegion(level, "mg2");
			break;
		case 2013090108:
			textureRegion = getRegion(level, "mg3");
			break;
		case 2013090109:
			TextureRegion tmpmg2 = getRegion(level, "mg3");
			textureRegion = new TextureRegion(tmpmg2);
			textureRegion.flip(true, false);
			break;
		case 2013090110:
			textureRegion = getRegion(level, "mg5");
			break;
		case 2013090111:
			TextureRegion tmpmg4 = getRegion(level, "mg5");
			textureRegion = new TextureRegion(tmpmg4);
			textureRegion.flip(true, false);
			break;
		case 2013090112:
			textureRegion = getRegion(level, "railings");
			break;
		case 2013090115:
			textureRegion = getRegion(level, "hp0");
			break;
		case 2013090116:
			TextureRegion tmphp0 = getRegion(level, "hp0");
			textureRegion = new TextureRegion(tmphp0);
			textureRegion.flip(true, false);
			break;
		case 2013090117:
			textureRegion = getRegion(level, "hp2");
			break;
		case 2013090118:
			textureRegion = getRegion(level, "hp3");
			break;
		case 2013090119:
			TextureRegion tmphp2 = getRegion(level, "hp3");
			textureRegion = new TextureRegion(tmphp2);
			textureRegion.flip(true, false);
			break;
		case 2013090120:
			textureRegion = getRegion(level, "hp5");
			break;
		case 2013090121:
			TextureRegion tmphp4 = getRegion(level, "hp5");
			textureRegion = new TextureRegion(tmphp4);
			textureRegion.flip(true, false);
			break;
		case 2013090122:
			textureRegion = getRegion(level, "hp7");
			break;
		case 2013090123:
			TextureRegion tmphp6 = getRegion(level, "hp7");
			textureRegion = new TextureRegion(tmphp6);
			textureRegion.flip(true, false);
			break;
		case 2013090124:
			textureRegion = getRegion(level, "mg7");
			break;
		case 2013090125:
			TextureRegion tmpmg6 = getRegion(level, "mg7");
			textureRegion = new TextureRegion(tmpmg6);
			textureRegion.flip(true, false);
			break;
		default:
			throw new GdxRuntimeException("no rail or texture type");
		}
		// setImage also resets width and height to the region size, so a reused actor takes the
		// new picture's size.
		setImage(textureRegion);
		image.setVisible(true);
	}

	public void release() {
		// A type of -1 marks a pooled actor. init sets the real type again.
		type = -1;
		released = true;
		image.setVisible(false);
	}

	@Override
	public void setPosition(float x, float y) {
		// The given y is the vertical centre. For example, a 40-pixel-high image placed at y=100
		// has its bottom at 80.
		image.setPosition(x, y - image.getHeight() / 2);
	}

	public Image getImage() {
		return image;
	}

	@Override
	public float getX() {
		return image.getX();
	}

	@Override
	public float getY() {
		return image.getY();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		image.draw(batch, parentAlpha);
	}

	private void setImage(TextureRegion textureRegion) {
		image.setDrawable(new TextureRegionDrawable(textureRegion));
		image.setWidth(textureRegion.getRegionWidth());
		image.setHeight(textureRegion.getRegionHeight());
		image.setVisible(true);
	}

	private TextureRegion getRegion(int levelNumber, String type) {
		// Builds the atlas path from the level number, e.g. level 3 gives "pic/level3.atlas". That
		// atlas must already be loaded in Assets.manager.
		TextureAtlas levelAtlas = Assets.manager.get("pic/level"
				+ levelNumber + ".atlas", TextureAtlas.class);
		TextureRegion textureRegion = levelAtlas.findRegion(type);
		return textureRegion;
	}
}
