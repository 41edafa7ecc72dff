/*
 * Pooled scene2d actor for one terrain piece of a level. init picks a texture region from that
 * level's atlas by type and, when the model loader has data for the type, builds a static Box2D
 * body of chain fixtures from the model's point lists. setPosition keeps the image and body in
 * step, turning pixels into world units by dividing by 100. release hides the image and destroys
 * the body in the shared GameScreen.world, so a reused actor needs init and then setPosition again
 * before it is drawn.
 */
package com.dq.zombieskater.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Assets;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.manager.MapManagerByPool;
import com.dq.zombieskater.manager.ModelLoader;
import com.dq.zombieskater.screen.GameScreen;
import com.dq.zombieskater.utils.BodyAndDef;

/**
 * 方块演员
 *
 */
public class BlockActor extends Actor{

	public int type = -1;//对应modeldata中的type  
    public boolean released = false;//释放回收
	public Image image = new Image();//图片
	/**
	 * Null until a block whose type has model data is initialised; setPosition and release both
	 * skip the body while it is null.
	 */
	public BodyAndDef bd;//对应Box2D bodydef
	
	/**
	 * Link to another block actor; nothing in this class reads or writes it.
	 */
	public BlockActor next;
	

	/**
	 * 对应type
	 * 初始化init
	 * @param gameScene
	 * @param type
	 */
	public void init(int gameScene, int type){
		// Assigned before the level switch because initModelBox2d, reached through init1 to init3,
		// reads this field to pick filter bits and slope user data.
		this.type = type;
		released = false;
		// gameScene picks which atlas and which type table apply; any value other than 1, 2 or 3
		// throws here, and a type not listed for the chosen scene throws from init1 to init3.
		switch(gameScene){//关卡地图切换
		case 1: init1(type);break;
		case 2: init2(type);break;
		case 3: init3(type);break;
		default: throw new GdxRuntimeException("new block error: no this type");
		}	
		image.setVisible(true);
	}
	
	/**
	 *  回收时：图片image不可见,box2d body destroy
	 */
	public void release(){
		image.setVisible(false);
        released = true;
        // Destroying the body also removes its fixtures from the world, but bd keeps its
        // reference, so init must run again and build a new body before setPosition is used.
        if(bd!=null)GameScreen.world.destroyBody(bd.getBody());
	}
	
	/**
	 * 设置背景图位置
	 * 对应刚体bd 位移
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y) {
		// The y argument is the block's vertical centre, with the image's bottom edge half its
		// height below it. For example, y = 200 with an 80-pixel-high image puts the image at 160.
		image.setPosition(x, y-image.getHeight()/2);
		// The body origin follows the image's bottom-left corner, scaled from pixels to world
		// units by 1/100, so (300, 160) becomes (3.0, 1.6); the angle is reset to 0.
		if(bd != null)
			bd.getBody().setTransform(x/100, (y-image.getHeight()/2)/100, 0.0f);
	}
	
	/**
	 * Position is read from the image because this class's setPosition never updates the actor's
	 * own x and y.
	 */
	public float getX() {
		return image.getX();	
	}
	
	public float getY() {
		return image.getY();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		image.draw(batch, parentAlpha);
	}

	//不同关卡 方块种类
	private void init1(int type) {
		TextureRegion region;
		switch(type){
		case Var.block_1_1: region = getRegion(1, "a1"); break;
		case Var.block_1_2: region = getRegion(1, "a11"); break;
		// Mirrored variants copy the atlas region before flipping, so the region returned by
		// findRegion stays unflipped for the plain variant that shares it.
		case Var.block_1_3: region = new TextureRegion(getRegion(1, "a11")); region.flip(true, false); break;
		case Var.block_1_4: region = getRegion(1, "a13"); break;
		case Var.block_1_5: region = new TextureRegion(getRegion(1, "a13")); region.flip(true, false); break;
		case Var.block_1_6: region = getRegion(1, "a19"); break;
		case Var.block_1_7: region = getRegion(1, "a2"); break;
		case Var.block_1_8: region = new TextureRegion(getRegion(1, "a19")); region.flip(true, false); break;
		case Var.block_1_9: region = getRegion(1, "a3"); break;
		case Var.block_1_10: region = getRegion(1, "a4"); break;
		case Var.block_1_11: region = getRegion(1, "a6"); break;
		case Var.block_1_12: region = getRegion(1, "a7"); break;
		case Var.block_1_13: region = getRegion(1, "a9"); break;
		case Var.block_1_14: region = getRegion(1, "a_tree1"); break;
		case Var.block_1_15: region = getRegion(1, "a_tree2"); break;
		case Var.block_1_16: region = getRegion(1, "drawboard"); break;
		case Var.block_1_17: region = getRegion(1, "water"); break;
		case Var.block_1_18: region = getRegion(1, "a21"); break;
		case Var.block_1_19: region = getRegion(1, "a22"); break;
		case Var.block_1_20: region = new TextureRegion(getRegion(1, "a22")); region.flip(true, false); break;
		// The block_0_* types appear in more than one level; each level loads them from its own
		// atlas, and each level accepts a different subset of them.
		case Var.block_0_1: region = getRegion(1, "a15"); break;
		case Var.block_0_2: region = new TextureRegion(getRegion(1, "a15")); region.flip(true, false); break;
		case Var.block_0_3: region = getRegion(1, "a17"); break;
		case Var.block_0_4: region = new TextureRegion(getRegion(1, "a17")); region.flip(true, false); break;
		case Var.block_0_5: region = getRegion(1, "mg0"); break;
		case Var.block_0_6: region = new TextureRegion(getRegion(1, "mg0")); region.flip(true, false); break;
		case Var.block_0_7: region = getRegion(1, "mg2"); break;
		case Var.block_0_8: region = getRegion(1, "mg3"); break;
		case Var.block_0_9: region = getRegion(1, "mg4"); break;
		case Var.block_0_10: region = getRegion(1, "mg5"); break;
		case Var.block_0_11: region = new TextureRegion(getRegion(1, "mg5")); region.flip(true, false); break;
		case Var.block_0_12: region = getRegion(1, "railings"); break;
		case Var.block_0_13: region = getRegion(1, "aw2"); break;
		case Var.block_0_14: region = getRegion(1, "awl1"); break;
		case Var.block_0_24: region = getRegion(1, "mg7"); break;
		case Var.block_0_25: region = new TextureRegion(getRegion(1, "mg7")); region.flip(true, false); break;
		default: throw new GdxRuntimeException("unrecognized block in level1");
		}
		setImage(region);
		// Model data is looked up by the same type value; a type with no model gets an image but
		// no body.
		initModelBox2d(MapManagerByPool.modelLoader.getModel(type));
	}
	
	/**
	 * Same pattern as init1, using level 2's atlas and type table.
	 */
	private void init2(int type) {
		TextureRegion region;
		switch(type){
		case Var.block_2_1: region = getRegion(2, "b1"); break;
		case Var.block_2_2: region = getRegion(2, "b11"); break;
		case Var.block_2_3: region = new TextureRegion(getRegion(2, "b11")); region.flip(true, false); break;
		case Var.block_2_4: region = getRegion(2, "b13"); break;
		case Var.block_2_5: region = new TextureRegion(getRegion(2, "b13")); region.flip(true, false); break;
		case Var.block_2_6: region = getRegion(2, "b19"); break;
		case Var.block_2_7: region = getRegion(2, "b2"); break;
		case Var.block_2_8: region = new TextureRegion(getRegion(2, "b19")); region.flip(true, false); break;
		case Var.block_2_9: region = getRegion(2, "b3"); break;
		case Var.block_2_10: region = getRegion(2, "b4"); break;
		case Var.block_2_11: region = getRegion(2, "b6"); break;
		case Var.block_2_12: region = getRegion(2, "b8"); break;
		case Var.block_2_13: region = getRegion(2, "b9"); break;
		case Var.block_2_14: region = getRegion(2, "b_tree1"); break;
		case Var.block_2_15: region = new TextureRegion(getRegion(2, "b_tree1")); region.flip(true, false); break;
		case Var.block_2_16: region = getRegion(2, "b21"); break;
		case Var.block_2_17: region = getRegion(2, "b22"); break;
		case Var.block_2_18: region = getRegion(2, "b23"); break;
		case Var.block_2_19: region = getRegion(2, "b24"); break;
		case Var.block_2_20: region = getRegion(2, "b25"); break;
		case Var.block_0_1: region = getRegion(2, "a15"); break;
		case Var.block_0_2: region = new TextureRegion(getRegion(2, "a15")); region.flip(true, false); break;
		case Var.block_0_3: region = getRegion(2, "a17"); break;
		case Var.block_0_4: region = new TextureRegion(getRegion(2, "a17")); region.flip(true, false); break;
		case Var.block_0_13: region = getRegion(2, "aw2"); break;
		case Var.block_0_14: region = getRegion(2, "awl1"); break;
		case Var.block_0_15: region = getRegion(2, "hp0"); break;
		case Var.block_0_16: region = new TextureRegion(getRegion(2, "hp0")); region.flip(true, false); break;
		case Var.block_0_17: region = getRegion(2, "hp2"); break;
		case Var.block_0_18: region = getRegion(2, "hp3"); break;
		case Var.block_0_19: region = new TextureRegion(getRegion(2, "hp3")); region.flip(true, false); break;
		case Var.block_0_20: region = getRegion(2, "hp5"); break;
		case Var.block_0_21: region = new TextureRegion(getRegion(2, "hp5")); region.flip(true, false); break;
		case Var.block_0_22: region = getRegion(2, "hp7"); break;
		case Var.block_0_23: region = new TextureRegion(getRegion(2, "hp7")); region.flip(true, false); break;
		default: throw new GdxRuntimeException("unrecognized block in level2");
		}
		setImage(region);
		initModelBox2d(MapManagerByPool.modelLoader.getModel(type));
	}
	
	private void init3(int type) {
		TextureRegion region;
		switch(type){
		case Var.block_3_1: region = getRegion(3, "c1"); break;
		case Var.block_3_2: region = getRegion(3, "c11"); break;
		case Var.block_3_3: region = new TextureRegion(getRegion(3, "c11")); region.flip(true, false); break;
		case Var.block_3_4: region = getRegion(3, "c13"); break;
		case Var.block_3_5: region = new TextureRegion(getRegion(3, "c13")); region.flip(true, false); break;
		case Var.block_3_6: region = getRegion(3, "c19"); break;
		case Var.block_3_7: region = getRegion(3, "c2"); break;
		case Var.block_3_8: region = new TextureRegion(getRegion(3, "c19")); region.flip(true, false); break;
		case Var.block_3_9: region = getRegion(3, "c3"); break;
		case Var.block_3_10: region = getRegion(3, "c4"); break;
		case Var.block_3_11: region = getRegion(3, "c6"); break;
		case Var.block_3_12: region = getRegion(3, "c9"); break;
		case Var.block_3_13: region = getRegion(3, "c_tree"); break;
		case Var.block_3_14: region = getRegion(3, "c_tree2"); break;
		case Var.block_3_15: region = getRegion(3, "c21"); break;
		case Var.block_3_16: region = getRegion(3, "c22"); break;
		case Var.block_3_17: region = getRegion(3, "c23"); break;
		case Var.block_0_1: region = getRegion(3, "a15"); break;
		case Var.block_0_2: region = new TextureRegion(getRegion(3, "a15")); region.flip(true, false); break;
		case Var.block_0_3: region = getRegion(3, "a17"); break;
		case Var.block_0_4: region = new TextureRegion(getRegion(3, "a17")); region.flip(true, false); break;
		case Var.block_0_5: region = getRegion(3, "mg0"); break;
		case Var.block_0_6: region = new TextureRegion(getRegion(3, "mg0")); region.flip(true, false); break;
		case Var.block_0_7: region = getRegion(3, "mg2"); break;
		case Var.block_0_8: region = getRegion(3, "mg3"); break;
		case Var.block_0_9: region = getRegion(3, "mg4"); break;
		case Var.block_0_10: region = getRegion(3, "mg5"); break;
		case Var.block_0_11: region = new TextureRegion(getRegion(3, "mg5")); region.flip(true, false); break;
		case Var.block_0_12: region = getRegion(3, "railings"); break;
		case Var.block_0_13: region = getRegion(3, "aw2"); break;
		case Var.block_0_14: region = getRegion(3, "awl1"); break;
		default: throw new GdxRuntimeException("unrecognized block in level3");
		}
		setImage(region);
		initModelBox2d(MapManagerByPool.modelLoader.getModel(type));
	}
	
	/**
	 * 由模型数据创建刚体modelbox2d
	 * 1.创建刚体def
	 * 2.根据dangerrange，saferange创建 fixturedef
	 * 3.封装刚体
	 * @param md
	 */
	private void initModelBox2d(ModelLoader.ModelData md){
		// With no model data, bd is left as it was and no fixtures are made.
		if(md != null){
			// The body is parked at (-100, -100) world units, far off screen, and put to sleep
			// until setPosition moves it.
			bd = new BodyAndDef(GameScreen.world, new Vector2(-100, -100));
			bd.getBodyDef().angle = 0;
			bd.getBodyDef().type = BodyDef.BodyType.StaticBody;//刚体初始化 静态
			bd.setBodyDefPosition(new Vector2(-100, -100));//起始位置给超出屏幕外
			bd.createBody();//创建刚体
			bd.getBody().setAwake(false);
			
			// Each danger range entry is an array of indices into the model's point list, and each
			// entry becomes one chain fixture.
			if(md.getDangerRange() != null){
				for(int iii = 0; iii < md.getDangerRange().size(); iii++){//dangerRange
					FixtureDef fd = new FixtureDef();
					ChainShape shapeDanger = new ChainShape();
					int[] dangerRange = md.getDangerRange().get(iii);
					Vector2[] vshapeDanger = new Vector2[dangerRange.length];
					for(int ii = 0; ii < vshapeDanger.length; ii++){
						// Points are copied here because the open-chain branch below shifts the
						// end vertices, and the copies leave whatever getPointByIndex returned
						// untouched.
						vshapeDanger[ii] = new Vector2(md.getPointByIndex(dangerRange[ii]));
					}//为点数组赋值
					
					// Looped outlines are closed as given. Open chains get both ends nudged
					// outward by 0.02 and down by 0.005 world units, so a first point (1.0, 0.5)
					// becomes (0.98, 0.495) and a last point (2.0, 0.5) becomes (2.02, 0.495).
					if(md.isDangerRangeLoop())shapeDanger.createLoop(vshapeDanger);//loop
					else{
						vshapeDanger[0].set(vshapeDanger[0].x - 0.02f, vshapeDanger[0].y-0.005f);
						vshapeDanger[vshapeDanger.length-1].set(vshapeDanger[vshapeDanger.length-1].x + 0.02f, vshapeDanger[vshapeDanger.length-1].y-0.005f);
						shapeDanger.createChain(vshapeDanger);
					}
					fd.shape = shapeDanger;
					// Every fixture of a block gets zero friction.
					fd.friction = 0;
					// Box2D lets two fixtures collide only if each one's category bits overlap the
					// other's mask. All block fixtures use mask 4, so they meet only fixtures
					// whose category includes bit 4 and whose mask includes this block's category:
					// 1 for the listed types and 2 for the rest.
					if(type == Var.block_1_14 || type == Var.block_1_15
							|| type == Var.block_2_14 || type == Var.block_2_15
							|| type == Var.block_3_13 || type == Var.block_3_14
							|| type == Var.block_1_13 || type == Var.block_1_2 || type == Var.block_1_3
							|| type == Var.block_2_2 || type == Var.block_2_3
							|| type == Var.block_2_13
							|| type == Var.block_3_12
							|| type == Var.block_3_2 || type == Var.block_3_3){
						fd.filter.categoryBits = 1;
						fd.filter.maskBits = 4;
					}else{
						fd.filter.categoryBits = 2;
						fd.filter.maskBits = 4;
					}
					bd.createFixture(fd);
					// The shape can be disposed here because createFixture has already copied it
					// into the fixture.
					shapeDanger.dispose();
					// Index iii matches this fixture because fixtures are listed in creation order
					// and the danger fixtures are created first, starting at index 0.
					bd.getBody().getFixtureList().get(iii).setUserData(Var.DANGER);//fixture 用户数据
				}
			}
			
			if(md.getSafeRange() != null){
				for(int iii = 0; iii < md.getSafeRange().size(); iii++){//saferange
					FixtureDef fd = new FixtureDef();
					ChainShape shapeSafe = new ChainShape();
					int[] safeRange = md.getSafeRange().get(iii);
					Vector2[] vshapeSafe = new Vector2[safeRange.length];
					for(int ii = 0; ii < vshapeSafe.length; ii++){
						// These points are used without copying since the safe chain's vertices
						// are never modified.
						vshapeSafe[ii] = md.getPointByIndex(safeRange[ii]);
					}
					// Safe outlines are always open chains, whatever isDangerRangeLoop says, and
					// keep their end points exactly as given.
					shapeSafe.createChain(vshapeSafe);
					fd.shape = shapeSafe;
					fd.friction = 0;
					// Same filter choice as the danger fixtures above, so both kinds on one block
					// share one category.
					if(type == Var.block_1_14 || type == Var.block_1_15
							|| type == Var.block_2_14 || type == Var.block_2_15
							|| type == Var.block_3_13 || type == Var.block_3_14
							|| type == Var.block_1_13 || type == Var.block_1_2 || type == Var.block_1_3
							|| type == Var.block_2_2 || type == Var.block_2_3
							|| type == Var.block_2_13
							|| type == Var.block_3_12
							|| type == Var.block_3_2 || type == Var.block_3_3){
						fd.filter.categoryBits = 1;
						fd.filter.maskBits = 4;
					}else{
						fd.filter.categoryBits = 2;
						fd.filter.maskBits = 4;
					}
					bd.createFixture(fd);
					shapeSafe.dispose();
					// Safe fixtures follow the danger fixtures, if any.
					int dangerCount = md.getDangerRange() != null ? md.getDangerRange().size() : 0;
					// With, say, 2 danger ranges, the first safe fixture sits at index 2. Its user
					// data marks the surface for the block types listed: ONSLOPEUP, ONSLOPEDOWN,
					// or SLIDEONTOP for every other type.
					if(type == Var.block_1_3 || type == Var.block_2_3 || type == Var.block_3_3)
						bd.getBody().getFixtureList().get(dangerCount + iii).setUserData(Var.ONSLOPEUP);
					else if(type == Var.block_1_2 || type == Var.block_2_2 || type == Var.block_3_2)
						bd.getBody().getFixtureList().get(dangerCount + iii).setUserData(Var.ONSLOPEDOWN);
					else
						bd.getBody().getFixtureList().get(dangerCount + iii).setUserData(Var.SLIDEONTOP);//fixture 用户数据
				}
			}
		}
	}
	
	/**
	 * set image
	 * @param region
	 */
	private void setImage(TextureRegion region) {
		image.setDrawable(new TextureRegionDrawable(region));
		// The image size comes from the region's pixel size, which setPosition relies on for its
		// half-height offset.
		image.setWidth(region.getRegionWidth());
		image.setHeight(region.getRegionHeight());
		image.setVisible(true);
	}
	
	private TextureRegion getRegion(int gameScene, String name) {
		// The level atlas must already be loaded in Assets.manager for get to return it.
		return Assets.manager.get("pic/level"+gameScene+".atlas",TextureAtlas.class).findRegion(name);
	}
	
}
