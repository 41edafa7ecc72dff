/*
 * Loads one skater level from an internal text asset into a list of placed sprite entries and an
 * array of polyline chains, then prepares both for use. The constructor does all the work in a
 * fixed order. It parses the file into FileFormat and ChainFormat objects. Then setBeginZero moves
 * everything so the leftmost sprite sits at the origin. Last, sortData shifts each known sprite
 * left by a per-asset offset and sorts the list by x. Callers then read the results through
 * getMapData and getChainData, which return the loader's own list and array.
 */
package com.dq.zombieskater.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.dq.zombieskater.com.assets.Var;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Keeps the parse results in mutable fields; all loading happens in the constructor, so each map
 * needs its own MapLoader.
 */
public class MapLoader {
	InputStreamReader reader;
	// Horizontal offsets per asset id, subtracted from the sprite x position in sortData
	private float[] common = { 5.6f, 4.25f, 9.8f, 2.35f};
	/**
	 * Rows are chosen by gameScene - 1 and columns by road id: OUTPUT_ROAD at 0, OUTPUT_ROAD_SEC
	 * at 1, and Var.road3 to Var.road30 at 2 to 29. Every row has 30 entries and there are three
	 * rows, so the road cases need gameScene to be 1, 2 or 3.
	 */
	private float[][] roadAdjustX = {
		{ 2.1f, 7.85f, 1.4f, 1.4f,7.85f,2.1f,1.9f,7.95f,1.9f,15.95f,6.25f,6.25f,1.9f,7.95f,1.9f,2.1f,7.8f,1.4f,1.4f,7.8f,2.1f,2.1f,7.8f,1.4f,1.4f,7.8f,2.1f,1.9f,7.95f,1.9f, },
		{1.7f, 7.8f, 1.55f,1.55f,7.8f,1.7f,2.4f,7.95f,2.4f,15.7f,6.35f,6.35f,1.7f,7.95f,1.7f,1.7f,7.8f,1.6f,1.6f,7.8f,1.7f,1.7f,7.8f,1.55f,1.55f,7.8f,1.7f,1.7f,7.95f,1.7f,},
		{ 1.7f, 7.8f, 2f,2f, 7.8f,1.7f,1.6f, 8f, 1.6f, 15.45f, 6.2f, 6.2f,
				1.6f,8f,1.6f,1.7f,7.8f,2f,2f,7.8f,1.7f,1.7f,7.8f,2f,2f,7.8f,1.7f,1.6f, 8f, 1.6f,

		} };
	/**
	 * One offset per id from LEVEL1_BAR to LEVEL1_LINE, in declaration order; sortData reads all
	 * 25 entries.
	 */
	private float[] levelcommon={11.1f,11.1f,5.6f,5.6f,3.9f,3.9f,3.85f,3.1f,3.1f,4.1f,4.1f,3.0f,5.8f,12.6f,3.85f,3.85f,3.8f,3.4f,3.4f,3.8f,3.8f,4.1f,4.1f,3.85f,3.85f,};
	/**
	 * Read by the LEVEL2_* ids in sortData, from index 0 for LEVEL2_BLACK_LINE_2010 to index 19
	 * for LEVEL2_PIPELINE1.
	 */
	private float[] level1block={3.8f,17.95f,17.95f,11.25f,11.25f,11.25f,9.25f,11.25f,6.1f,11.65f,3.75f,5.25f,19.5f,10.5f,10.6f,12.5f,10.75f,8.5f,8.5f,8.5f,};
	/**
	 * Read by the LEVEL3_* ids in the order they are declared, from index 0 for LEVEL3_CHIMNEY_2
	 * to index 19 for LEVEL3_WINDOW_SMALL_2.
	 */
	private float[] level2block={4.5f,18.15f,18.15f,10.8f,10.8f,13.3f,8.5f,13.3f,4.65f,14.6f,3.85f,7.45f,19.5f,12.3f,12.3f,7.5f,8.7f,8.7f,7.8f,8.2f,};
	/**
	 * Read by Var.block_3_1 to Var.block_3_17, each at the index one below its block number.
	 */
	private float[] level3block={3.75f,17.95f,17.95f,11.3f,11.3f,11.15f,8.7f,11.15f,6.05f,11.55f,5.45f,19.75f,8.7f,7.45f,8.6f,8.45f,8.55f,};
	
	/**
	 * Scene number given to the constructor; it picks the map folder and the roadAdjustX row.
	 */
	int gameScene;
	/**
	 * Returns the live list, which is sorted by x after construction, so any change the caller
	 * makes alters this loader's data.
	 */
	public LinkedList<FileFormat> getMapData() {
		return mapData;
	}

	/**
	 * Asset ids matched against NameManager.getIdByName in sortData. As switch labels they must
	 * stay compile-time constants that differ from each other and from the Var ids used there.
	 */
	private final int OUTPUT_ROAD=2013053001;
	private final int OUTPUT_ROAD_SEC=2013053002;
	private final int OUTPUT_ROCK=2012081604;
	private final int OUTPUT_ROAD_L=2012081605;
	private final int OUTPUT_ROAD_L_ICE=2012081606;
	private final int OUTPUT_ROCK2=2012091506;

//关卡新增的图片
//第一关
	private final int LEVEL1_CIYUAN=2013060101;
	private final int LEVEL1_FACTORY=2013060102;
	private final int LEVEL1_WORK_BACKGROUND=2013060103;
	private final int LEVEL1_GUANGGAO = 2013060106;
//第二关
	private final int LEVEL2_BLACK_LINE_2010=2013060201;
	private final int LEVEL2_NUMBER_WALL_CLIME_2=2013060202;
	private final int LEVEL2_DOOR_2=2013060203;
	private final int LEVEL2_LITTLE_BUILD_2=2013060204;
	private final int LEVEL2_WINDOWL_2=2013060205;
	private final int LEVEL2_WINDOWL_3=2013060206;
	private final int LEVEL2_SIGN_2=2013060207;
	private final int LEVEL2_CONTROL_2=2013060208;
	private final int LEVEL2_WINDOWL_1=2013060209;
	private final int LEVEL2_WARM=2013060210;
	private final int LEVEL2_WINDOW_SMALL_2=2013060211;
	private final int LEVEL2_WALL_CLIME_2=2013060212;
	private final int LEVEL2_KONGTIAO_1=2013060213;
	private final int LEVEL2_PIPELINE_2=2013060214;
	private final int LEVEL2_PIPELINE_3=2013060215;
	private final int LEVEL2_KONGTIAO_2=2013060216;
	private final int LEVEL2_TIAOBAN_2=2013060217;
	private final int LEVEL2_PIPELINE2=2013060218;
	private final int LEVEL2_WINDOWL_4=2013060219;
	private final int LEVEL2_PIPELINE1=2013060220;
//第三关
	private final int LEVEL3_CHIMNEY_2=2013060601;
	private final int LEVEL3_FACTORY_2=2013060602;
	private final int LEVEL3_NEW_WALL_2=2013060603;
	private final int LEVEL3_NUMBER_WALL_CLIME_2=2013060604;
	private final int LEVEL3_OIL_LADDER_2=2013060605;
	private final int LEVEL3_PIPELINE_2=2013060606;
	private final int LEVEL3_PIPELINE1_2=2013060607;
	private final int LEVEL3_PIPELINE3_2=2013060608;
	private final int LEVEL3_PLATFORM_2=2013060609;
	private final int LEVEL3_PLATFORM1_2=2013060610;
	private final int LEVEL3_SIGNS_2=2013060611;
	private final int LEVEL3_SKYLINE_2=2013060612;
	private final int LEVEL3_SMALL_BUILD_2=2013060613;
	private final int LEVEL3_STONE_BUILD_2=2013060614;
	private final int LEVEL3_STONE1_2=2013060615;
	private final int LEVEL3_STONE2_2=2013060616;
	private final int LEVEL3_SUN_BUILD2_2=2013060617;
	private final int LEVEL3_SUN_BUILD_2=2013060618;
	private final int LEVEL3_TOOLS_2=2013060619;
	private final int LEVEL3_WINDOW_SMALL_2=2013060620;
//第四关
	private final int LEVEL4_BAR_2=2013071801;
	private final int LEVEL4_CRASH_2=2013071802;
	private final int LEVEL4_DUST_2=2013071803;
	private final int LEVEL4_SMOK_2=2013071804;
//第一个关卡
	private final int LEVEL1_BAR=2013090101;
	private final int LEVEL1_BAR_LINE1=2013090102;
	private final int LEVEL1_BAR_LINE3=2013090103;
	private final int LEVEL1_BO_LI_BG=2013090104;
	private final int LEVEL1_COSMOS=2013090105;
	private final int LEVEL1_DUST_1=2013090106;
	private final int LEVEL1_DUST_2=2013090107;
	private final int LEVEL1_DUST_4=2013090108;
	private final int LEVEL1_FORK_1=2013090109;
	private final int LEVEL1_FORK_2=2013090110;
	private final int LEVEL1_FORK_3=2013090111;
	private final int LEVEL1_FORK2_1=2013090112;
	private final int LEVEL1_FORK2_2=2013090113;
	private final int LEVEL1_FORK2_3=2013090114;
	private final int LEVEL1_FORK3_1=2013090115;
	private final int LEVEL1_FORK3_2=2013090116;
	private final int LEVEL1_FORK5_3=2013090117;
	private final int LEVEL1_FORK5_4=2013090118;
	private final int LEVEL1_FORK5_5=2013090119;
	private final int LEVEL1_FORK6_1=2013090120;
	private final int LEVEL1_FORK7_1=2013090121;
	private final int LEVEL1_FORK7_2=2013090122;
	private final int LEVEL1_IRON_POST=2013090123;
	private final int LEVEL1_LAMP=2013090124;
	private final int LEVEL1_LINE=2013090125;


	
	/**
	 * Sprite entries, in file order until sortData sorts them by ascending x.
	 */
	LinkedList<FileFormat> mapData;
	FileHandle file;
	
	int layer;
	int spriteCounts;
	/**
	 * Number of chains given in the file; it sets the size of the chains array.
	 */
	int chainCounts;

	/**
	 * Filled in file order, one entry per chain record.
	 */
	ChainFormat[] chains;

	/**
	 * Builds the asset path from scene and level, parses the file, then normalises and sorts the
	 * data. The file layout is: layer, sprite count, two lines per sprite, chain count, four lines
	 * per chain.
	 */
	public MapLoader(int gameSence,int level) {
		this.gameScene = gameSence;
		String mapName = null;
		switch (gameSence) {
		case 1:
			// Example: scene 1, level 3 gives map/level1/1_3_skater.txt.
			mapName = "map/level" + gameSence + "/1_" + level + "_skater.txt";
			break;
		case 2:
			mapName = "map/level" + gameSence +"/" + (level>9?level:("0"+level)) + "_skater.txt";
			break;
		case 3:
			mapName = "map/level" + gameSence + "/"  + level + "_skater.txt";
			break;
		default:
			break;
		}
		file = Gdx.files.internal(mapName);
		mapData = new LinkedList<FileFormat>();
		// try-with-resources closes the reader, and so the asset stream, whether parsing ends
		// normally or by exception.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
					file.read()))) {
			// The first two lines are bare integers. Integer.parseInt does not trim, so spaces
			// around them make it throw; the chain lines are trimmed first.
			layer = Integer.parseInt(in.readLine());
			spriteCounts = Integer.parseInt(in.readLine());
			for (int i = 0; i < spriteCounts; i++) {
				// Each sprite takes two lines: a name line, which may be a full path, then a data
				// line of nine space-separated numbers.
				String name = in.readLine();
				// Keeps only the text after the last backslash and before the first dot, so
				// art\rock.png becomes rock, the name later passed to NameManager.getIdByName.
				if (name.contains("\\")) {
					name = name.substring(name.lastIndexOf("\\") + 1);
				}
				if (name.contains(".")) {
					name = name.substring(0, name.indexOf("."));
				}
				String tmpData = in.readLine();
				// Putting the name first lets setAll read the name and nine numbers from indices 0
				// to 9. The data line must use single spaces, because repeated spaces give empty
				// tokens that Float.parseFloat rejects.
				String[] tmpDataSplit = (name + " " + tmpData).split(" ");
				FileFormat tmp = new FileFormat();
				tmp.setAll(tmpDataSplit);
				mapData.add(tmp);
			}
			
			// The chain count comes right after the last sprite's data line.
			chainCounts = Integer.parseInt(in.readLine());
			chains = new ChainFormat[chainCounts];
			for (int i = 0; i < chainCounts; i++) {
				chains[i] = new ChainFormat();
				// Each chain record is four trimmed lines: point count, coordinate pairs, closed
				// flag and type. setPointNum must run before setPoints because the point array is
				// sized from it.
				chains[i].setPointNum(Integer.parseInt(in.readLine().trim()));

				chains[i].setPoints(in.readLine().trim());

				// Any non-zero integer marks the chain as closed.
				chains[i].setClosed(Integer.parseInt(in.readLine().trim()) != 0);

				chains[i].setChainType(Integer.parseInt(in.readLine().trim()));
			}
		} catch (GdxRuntimeException e) {
		} catch (NumberFormatException e) {
			// A malformed number stops parsing at that point. Entries read so far are kept, and
			// the constructor still goes on to setBeginZero and sortData.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Order matters: the offsets in sortData are applied after the origin shift, and sorting
		// comes last so the list order matches the final x values.
		setBeginZero();
		sortData();
	}

	/**
	 * Moves all sprites and chain points so the sprite with the smallest x lands at (0, 0). Its y
	 * need not be the smallest, so other sprites can end with negative y. It calls mapData.get(0),
	 * so it needs at least one sprite; LinkedList.get throws IndexOutOfBoundsException on an empty
	 * list.
	 */
	private void setBeginZero() {
		FileFormat firstOne = mapData.get(0);
		for (FileFormat temp:mapData){
			// The strict comparison keeps the earliest sprite when several share the smallest x.
			if (firstOne.getX()>temp.getX()){
				firstOne = temp;
			}
		}
		for (FileFormat tmp:mapData){
			// The anchor is skipped here and zeroed only at the end, because its coordinates are
			// still needed to shift the chains. FileFormat does not override equals, so this is an
			// identity check.
			if (tmp.equals(firstOne)){
				continue;
			}
			// Example: with the anchor at (250, 40), a sprite at (900, 100) moves to (650, 60).
			tmp.setX(tmp.getX()-firstOne.getX());
			tmp.setY(tmp.getY()-firstOne.getY());
		}
		// Chain points were divided by 100 when parsed, so the anchor is scaled the same way. With
		// the anchor at (250, 40), a point read as 500 300 becomes (5, 3) minus (2.5, 0.4), giving
		// (2.5, 2.6). Vector2.sub changes each stored vector in place.
		Vector2 tmp = new Vector2(firstOne.getX()/100.0f,firstOne.getY()/100.0f);
		for (int i=0;i<chains.length;i++){
			for (int j=0;j<chains[i].pointNum;j++){
				chains[i].getPointsByIndex(j).sub(tmp);
			}
		}
		firstOne.setX(0);
		firstOne.setY(0);
	}

	/**
	 * Looks up each sprite's id by name, picks that asset's horizontal offset from a table or an
	 * inline constant, and shifts the sprite left by it. Ids with no matching case stay where they
	 * are. The whole list is then sorted by x.
	 */
	private void sortData() {
		// Both ratios are fixed at 1, so adjust subtracts exactly ten times the chosen offset.
		float ratioX = 1.0f;
		float ratioY = 1.0f;
		for (FileFormat fileFormat : mapData) {
			// The id comes only from the stripped name, so two sprites with the same file name
			// always get the same offset.
			switch (NameManager.getIdByName(fileFormat.getName())) {
			case OUTPUT_ROCK:
				adjust(fileFormat, new Vector2(common[0], 0),ratioX,ratioY);
				break;
			case OUTPUT_ROAD_L:
				adjust(fileFormat, new Vector2(common[1], 0),ratioX,ratioY);
				break;
			case OUTPUT_ROAD_L_ICE:
				adjust(fileFormat, new Vector2(common[2], 0),ratioX,ratioY);
				break;
			case OUTPUT_ROCK2:
				adjust(fileFormat, new Vector2(common[3], 0),ratioX,ratioY);
				break;
			// Var.block_3_n reads level3block[n - 1]; for example, Var.block_3_2 uses 17.95 and
			// moves 179.5 units left.
			case Var.block_3_1:
				adjust(fileFormat, new Vector2(level3block[0],0),ratioX,ratioY);
				break;
			case Var.block_3_2:
				adjust(fileFormat, new Vector2(level3block[1],0),ratioX,ratioY);
				break;
			case Var.block_3_3:
				adjust(fileFormat, new Vector2(level3block[2],0),ratioX,ratioY);
				break;
			case Var.block_3_4:
				adjust(fileFormat, new Vector2(level3block[3],0),ratioX,ratioY);
				break;
			case Var.block_3_5:
				adjust(fileFormat, new Vector2(level3block[4],0),ratioX,ratioY);
				break;
			case Var.block_3_6:
				adjust(fileFormat, new Vector2(level3block[5],0),ratioX,ratioY);
				break;
			case Var.block_3_7:
				adjust(fileFormat, new Vector2(level3block[6],0),ratioX,ratioY);
				break;
			case Var.block_3_8:
				adjust(fileFormat, new Vector2(level3block[7],0),ratioX,ratioY);
				break;
			case Var.block_3_9:
				adjust(fileFormat, new Vector2(level3block[8],0),ratioX,ratioY);
				break;
			case Var.block_3_10:
				adjust(fileFormat, new Vector2(level3block[9],0),ratioX,ratioY);
				break;
			case Var.block_3_11:
				adjust(fileFormat, new Vector2(level3block[10],0),ratioX,ratioY);
				break;
			case Var.block_3_12:
				adjust(fileFormat, new Vector2(level3block[11],0),ratioX,ratioY);
				break;
			case Var.block_3_13:
				adjust(fileFormat, new Vector2(level3block[12],0),ratioX,ratioY);
				break;
			case Var.block_3_14:
				adjust(fileFormat, new Vector2(level3block[13],0),ratioX,ratioY);
				break;
			case Var.block_3_15:
				adjust(fileFormat, new Vector2(level3block[14],0),ratioX,ratioY);
				break;
			case Var.block_3_16:
				adjust(fileFormat, new Vector2(level3block[15],0),ratioX,ratioY);
				break;
			case Var.block_3_17:
				adjust(fileFormat, new Vector2(level3block[16],0),ratioX,ratioY);
				break;
			// Road offsets depend on the scene: with gameScene 2, OUTPUT_ROAD uses
			// roadAdjustX[1][0] = 1.7 and moves the sprite 17 units left.
			case OUTPUT_ROAD:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][0], 0),ratioX,ratioY);
				break;
			case OUTPUT_ROAD_SEC:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][1], 0),ratioX,ratioY);
				break;
			case Var.road3:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][2], 0),ratioX,ratioY);
				break;
			case Var.road4:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][3], 0),ratioX,ratioY);
				break;
			case Var.road5:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][4], 0),ratioX,ratioY);
				break;
			case Var.road6:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][5], 0),ratioX,ratioY);
				break;
			case Var.road7:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][6], 0),ratioX,ratioY);
				break;
			case Var.road8:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][7], 0),ratioX,ratioY);
				break;
			case Var.road9:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][8], 0),ratioX,ratioY);
				break;
			case Var.road10:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][9], 0),ratioX,ratioY);
				break;
			case Var.road11:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][10], 0),ratioX,ratioY);
				break;
			case Var.road12:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][11], 0),ratioX,ratioY);
				break;
			case Var.road13:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][12], 0),ratioX,ratioY);
				break;
			case Var.road14:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][13], 0),ratioX,ratioY);
				break;
			case Var.road15:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][14], 0),ratioX,ratioY);
				break;
			case Var.road16:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][15], 0),ratioX,ratioY);
				break;
			case Var.road17:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][16], 0),ratioX,ratioY);
				break;
			case Var.road18:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][17], 0),ratioX,ratioY);
				break;
			case Var.road19:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][18], 0),ratioX,ratioY);
				break;
			case Var.road20:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][19], 0),ratioX,ratioY);
				break;
			case Var.road21:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][20], 0),ratioX,ratioY);
				break;
			case Var.road22:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][21], 0),ratioX,ratioY);
				break;
			case Var.road23:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][22], 0),ratioX,ratioY);
				break;
			case Var.road24:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][23], 0),ratioX,ratioY);
				break;
			case Var.road25:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][24], 0),ratioX,ratioY);
				break;
			case Var.road26:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][25], 0),ratioX,ratioY);
				break;
			case Var.road27:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][26], 0),ratioX,ratioY);
				break;
			case Var.road28:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][27], 0),ratioX,ratioY);
				break;
			case Var.road29:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][28], 0),ratioX,ratioY);
				break;
			case Var.road30:
				adjust(fileFormat, new Vector2(roadAdjustX[gameScene - 1][29], 0),ratioX,ratioY);
				break;
			// These four ids use inline offsets instead of a table; for example, LEVEL1_CIYUAN
			// moves 61.5 units left.
			case LEVEL1_CIYUAN:
				adjust(fileFormat, new Vector2(6.15f,0),ratioX,ratioY);
				break;
			case LEVEL1_FACTORY:
				adjust(fileFormat, new Vector2(5.15f,0),ratioX,ratioY);
				break;
			case LEVEL1_WORK_BACKGROUND:
				adjust(fileFormat, new Vector2(4.6f,0),ratioX,ratioY);
				break;
			case LEVEL1_GUANGGAO:
				adjust(fileFormat, new Vector2(5.4f,0),ratioX,ratioY);
				break;
			// The LEVEL2_* ids read level1block in order, from index 0 to 19.
			case LEVEL2_BLACK_LINE_2010:
				adjust(fileFormat, new Vector2(level1block[0],0),ratioX,ratioY);
				break;
			case LEVEL2_NUMBER_WALL_CLIME_2:
				adjust(fileFormat, new Vector2(level1block[1],0),ratioX,ratioY);
				break;
			case LEVEL2_DOOR_2:
				adjust(fileFormat, new Vector2(level1block[2],0),ratioX,ratioY);
				break;
			case LEVEL2_LITTLE_BUILD_2:
				adjust(fileFormat, new Vector2(level1block[3],0),ratioX,ratioY);
				break;
			case LEVEL2_WINDOWL_2:
				adjust(fileFormat, new Vector2(level1block[4],0),ratioX,ratioY);
				break;
			case LEVEL2_WINDOWL_3:
				adjust(fileFormat, new Vector2(level1block[5],0),ratioX,ratioY);
				break;
			case LEVEL2_SIGN_2:
				adjust(fileFormat, new Vector2(level1block[6],0),ratioX,ratioY);
				break;
			case LEVEL2_CONTROL_2:
				adjust(fileFormat, new Vector2(level1block[7],0),ratioX,ratioY);
				break;
			case LEVEL2_WINDOWL_1:
				adjust(fileFormat, new Vector2(level1block[8],0),ratioX,ratioY);
				break;
			case LEVEL2_WARM:
				adjust(fileFormat, new Vector2(level1block[9],0),ratioX,ratioY);
				break;
			case LEVEL2_WINDOW_SMALL_2:
				adjust(fileFormat, new Vector2(level1block[10],0),ratioX,ratioY);
				break;
			case LEVEL2_WALL_CLIME_2:
				adjust(fileFormat, new Vector2(level1block[11],0),ratioX,ratioY);
				break;
			case LEVEL2_KONGTIAO_1:
				adjust(fileFormat, new Vector2(level1block[12],0),ratioX,ratioY);
				break;
			case LEVEL2_PIPELINE_2:
				adjust(fileFormat, new Vector2(level1block[13],0),ratioX,ratioY);
				break;
			case LEVEL2_PIPELINE_3:
				adjust(fileFormat, new Vector2(level1block[14],0),ratioX,ratioY);
				break;
			case LEVEL2_KONGTIAO_2:
				adjust(fileFormat, new Vector2(level1block[15],0),ratioX,ratioY);
				break;
			case LEVEL2_TIAOBAN_2:
				adjust(fileFormat, new Vector2(level1block[16],0),ratioX,ratioY);
				break;
			case LEVEL2_PIPELINE2:
				adjust(fileFormat, new Vector2(level1block[17],0),ratioX,ratioY);
				break;
			case LEVEL2_WINDOWL_4:
				adjust(fileFormat, new Vector2(level1block[18],0),ratioX,ratioY);
				break;
			case LEVEL2_PIPELINE1:
				adjust(fileFormat, new Vector2(level1block[19],0),ratioX,ratioY);
				break;
			// The LEVEL3_* ids read level2block in order, from index 0 to 19.
			case LEVEL3_CHIMNEY_2:
				adjust(fileFormat, new Vector2(level2block[0],0),ratioX,ratioY);
				break;
			case LEVEL3_FACTORY_2:
				adjust(fileFormat, new Vector2(level2block[1],0),ratioX,ratioY);
				break;
			case LEVEL3_NEW_WALL_2:
				adjust(fileFormat, new Vector2(level2block[2],0),ratioX,ratioY);
				break;
			case LEVEL3_NUMBER_WALL_CLIME_2:
				adjust(fileFormat, new Vector2(level2block[3],0),ratioX,ratioY);
				break;
			case LEVEL3_OIL_LADDER_2:
				adjust(fileFormat, new Vector2(level2block[4],0),ratioX,ratioY);
				break;
			case LEVEL3_PIPELINE_2:
				adjust(fileFormat, new Vector2(level2block[5],0),ratioX,ratioY);
				break;
			case LEVEL3_PIPELINE1_2:
				adjust(fileFormat, new Vector2(level2block[6],0),ratioX,ratioY);
				break;
			case LEVEL3_PIPELINE3_2:
				adjust(fileFormat, new Vector2(level2block[7],0),ratioX,ratioY);
				break;
			case LEVEL3_PLATFORM_2:
				adjust(fileFormat, new Vector2(level2block[8],0),ratioX,ratioY);
				break;
			case LEVEL3_PLATFORM1_2:
				adjust(fileFormat, new Vector2(level2block[9],0),ratioX,ratioY);
				break;
			case LEVEL3_SIGNS_2:
				adjust(fileFormat, new Vector2(level2block[10],0),ratioX,ratioY);
				break;
			case LEVEL3_SKYLINE_2:
				adjust(fileFormat, new Vector2(level2block[11],0),ratioX,ratioY);
				break;
			case LEVEL3_SMALL_BUILD_2:
				adjust(fileFormat, new Vector2(level2block[12],0),ratioX,ratioY);
				break;
			case LEVEL3_STONE_BUILD_2:
				adjust(fileFormat, new Vector2(level2block[13],0),ratioX,ratioY);
				break;
			case LEVEL3_STONE1_2:
				adjust(fileFormat, new Vector2(level2block[14],0),ratioX,ratioY);
				break;
			case LEVEL3_STONE2_2:
				adjust(fileFormat, new Vector2(level2block[15],0),ratioX,ratioY);
				break;
			case LEVEL3_SUN_BUILD2_2:
				adjust(fileFormat, new Vector2(level2block[16],0),ratioX,ratioY);
				break;
			case LEVEL3_SUN_BUILD_2:
				adjust(fileFormat, new Vector2(level2block[17],0),ratioX,ratioY);
				break;
			case LEVEL3_TOOLS_2:
				adjust(fileFormat, new Vector2(level2block[18],0),ratioX,ratioY);
				break;
			case LEVEL3_WINDOW_SMALL_2:
				adjust(fileFormat, new Vector2(level2block[19],0),ratioX,ratioY);
				break;
			// The LEVEL4_* ids use inline offsets; for example, LEVEL4_CRASH_2 moves 50 units
			// left.
			case LEVEL4_BAR_2:
				adjust(fileFormat, new Vector2(2.9f,0),ratioX,ratioY);
				break;
			case LEVEL4_CRASH_2:
				adjust(fileFormat, new Vector2(5f,0),ratioX,ratioY);
				break;
			case LEVEL4_DUST_2:
				adjust(fileFormat, new Vector2(3f,0),ratioX,ratioY);
				break;
			case LEVEL4_SMOK_2:
				adjust(fileFormat, new Vector2(5.4f,0),ratioX,ratioY);
				break;
			// The ids from LEVEL1_BAR to LEVEL1_LINE read levelcommon from index 0 to 24, in
			// declaration order.
			case LEVEL1_BAR:
				adjust(fileFormat, new Vector2(levelcommon[0], 0),ratioX,ratioY);
				break;
			case LEVEL1_BAR_LINE1:
				adjust(fileFormat, new Vector2(levelcommon[1], 0),ratioX,ratioY);
				break;
			case LEVEL1_BAR_LINE3:
				adjust(fileFormat, new Vector2(levelcommon[2], 0),ratioX,ratioY);
				break;
			case LEVEL1_BO_LI_BG:
				adjust(fileFormat, new Vector2(levelcommon[3], 0),ratioX,ratioY);
				break;
			case LEVEL1_COSMOS:
				adjust(fileFormat, new Vector2(levelcommon[4], 0),ratioX,ratioY);
				break;
			case LEVEL1_DUST_1:
				adjust(fileFormat, new Vector2(levelcommon[5], 0),ratioX,ratioY);
				break;
			case LEVEL1_DUST_2:
				adjust(fileFormat, new Vector2(levelcommon[6], 0),ratioX,ratioY);
				break;
			case LEVEL1_DUST_4:
				adjust(fileFormat, new Vector2(levelcommon[7], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK_1:
				adjust(fileFormat, new Vector2(levelcommon[8], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK_2:
				adjust(fileFormat, new Vector2(levelcommon[9], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK_3:
				adjust(fileFormat, new Vector2(levelcommon[10], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK2_1:
				adjust(fileFormat, new Vector2(levelcommon[11], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK2_2:
				adjust(fileFormat, new Vector2(levelcommon[12], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK2_3:
				adjust(fileFormat, new Vector2(levelcommon[13], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK3_1:
				adjust(fileFormat, new Vector2(levelcommon[14], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK3_2:
				adjust(fileFormat, new Vector2(levelcommon[15], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK5_3:
				adjust(fileFormat, new Vector2(levelcommon[16], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK5_4:
				adjust(fileFormat, new Vector2(levelcommon[17], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK5_5:
				adjust(fileFormat, new Vector2(levelcommon[18], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK6_1:
				adjust(fileFormat, new Vector2(levelcommon[19], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK7_1:
				adjust(fileFormat, new Vector2(levelcommon[20], 0),ratioX,ratioY);
				break;
			case LEVEL1_FORK7_2:
				adjust(fileFormat, new Vector2(levelcommon[21], 0),ratioX,ratioY);
				break;
			case LEVEL1_IRON_POST:
				adjust(fileFormat, new Vector2(levelcommon[22], 0),ratioX,ratioY);
				break;
			case LEVEL1_LAMP:
				adjust(fileFormat, new Vector2(levelcommon[23], 0),ratioX,ratioY);
				break;
			case LEVEL1_LINE:
				adjust(fileFormat, new Vector2(levelcommon[24], 0),ratioX,ratioY);
				break;
			}
		}
		// Collections.sort is stable, so sprites with equal x keep their file order under
		// compareTo.
		Collections.sort(mapData);
	}

	// Shifts the sprite left by the offset; ratioY is not used
	private void adjust(FileFormat form, Vector2 vec,float ratioX,float ratioY) {
		// vec.x * 100 / 10 is ten times the offset: OUTPUT_ROCK with common[0] = 5.6 takes 56 off
		// x.
		form.setX(form.getX() - vec.x * 100.0f / 10.0f * ratioX);
	}

	/**
	 * Returns the loader's own array, whose points are already divided by 100 and shifted by
	 * setBeginZero.
	 */
	public ChainFormat[] getChainData() {
		return chains;
	}

	/**
	 * One sprite placement from the map file: a name plus nine numbers, in the order setAll reads
	 * them and toString writes them. As an inner class, each instance belongs to a MapLoader.
	 */
	public class FileFormat implements Comparable {
		public String name;
		public float x;
		public float y;
		public float angle;
		public float scaleX;
		public float scaleY;
		public float leftBottomX;
		public float leftBottomY;
		public float rightTopX;
		public float rightTopY;

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		/**
		 * @param name
		 *            the name to set
		 */
		public void setName(String name) {
			this.name = name;
		}

		/**
		 * @return the x
		 */
		public float getX() {
			return x;
		}

		/**
		 * Needs at least ten tokens with the name first. Fewer throw
		 * ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException,
		 * which the constructor catches and prints.
		 */
		public void setAll(String[] data) {
			name = data[0];
			x = Float.parseFloat(data[1]);
			y = Float.parseFloat(data[2]);
			angle = Float.parseFloat(data[3]);
			scaleX = Float.parseFloat(data[4]);
			scaleY = Float.parseFloat(data[5]);
			leftBottomX = Float.parseFloat(data[6]);
			leftBottomY = Float.parseFloat(data[7]);
			rightTopX = Float.parseFloat(data[8]);
			rightTopY = Float.parseFloat(data[9]);
		}

		/**
		 * @param x
		 *            the x to set
		 */
		public void setX(float x) {
			this.x = x;
		}

		/**
		 * @return the y
		 */
		public float getY() {
			return y;
		}

		/**
		 * @param y
		 *            the y to set
		 */
		public void setY(float y) {
			this.y = y;
		}

		/**
		 * @return the angle
		 */
		public float getAngle() {
			return angle;
		}

		/**
		 * @param angle
		 *            the angle to set
		 */
		public void setAngle(float angle) {
			this.angle = angle;
		}

		/**
		 * @return the scaleX
		 */
		public float getScaleX() {
			return scaleX;
		}

		/**
		 * @param scaleX
		 *            the scaleX to set
		 */
		public void setScaleX(float scaleX) {
			this.scaleX = scaleX;
		}

		/**
		 * @return the scaleY
		 */
		public float getScaleY() {
			return scaleY;
		}

		/**
		 * @param scaleY
		 *            the scaleY to set
		 */
		public void setScaleY(float scaleY) {
			this.scaleY = scaleY;
		}

		/**
		 * @return the leftBottomX
		 */
		public float getLeftBottomX() {
			return leftBottomX;
		}

		/**
		 * @param leftBottomX
		 *            the leftBottomX to set
		 */
		public void setLeftBottomX(float leftBottomX) {
			this.leftBottomX = leftBottomX;
		}

		/**
		 * @return the leftBottomY
		 */
		public float getLeftBottomY() {
			return leftBottomY;
		}

		/**
		 * @param leftBottomY
		 *            the leftBottomY to set
		 */
		public void setLeftBottomY(float leftBottomY) {
			this.leftBottomY = leftBottomY;
		}

		/**
		 * @return the rightTopX
		 */
		public float getRightTopX() {
			return rightTopX;
		}

		/**
		 * @param rightTopX
		 *            the rightTopX to set
		 */
		public void setRightTopX(float rightTopX) {
			this.rightTopX = rightTopX;
		}

		/**
		 * @return the rightTopY
		 */
		public float getRightTopY() {
			return rightTopY;
		}

		/**
		 * @param rightTopY
		 *            the rightTopY to set
		 */
		public void setRightTopY(float rightTopY) {
			this.rightTopY = rightTopY;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Writes the fields in the same order setAll reads them, so splitting the output on
			// spaces gives back the same ten tokens.
			return name + " " + x + " " + y + " " + angle + " " + scaleX + " "
					+ scaleY + " " + leftBottomX + " " + leftBottomY + " "
					+ rightTopX + " " + rightTopY;
		}

		/**
		 * Orders sprites by ascending x only; y and the other fields play no part. With the raw
		 * Comparable, other is cast, so comparing with a non-FileFormat throws ClassCastException.
		 */
		@Override
		public int compareTo(Object other) {
			FileFormat tmp = (FileFormat) other;

			return getX() < tmp.getX() ? -1 : getX() == tmp.getX() ? 0 : 1;
		}

	}

	
	/**
	 * One polyline from the map file, its coordinates stored as the file's values divided by 100.
	 */
	public class ChainFormat {
		public int pointNum;
		public Vector2[] points;
		/**
		 * Stays false unless setClosed is called.
		 */
		public boolean closed = false;
		public int chainType;

		/**
		 * @return the pointNum
		 */
		public int getPointNum() {
			return pointNum;
		}

		/**
		 * Valid indices run from 0 to pointNum - 1, the size setPoints gave the array.
		 */
		public Vector2 getPointsByIndex(int i) {
			return points[i];
		}

		/**
		 * @param pointNum
		 *            the pointNum to set
		 */
		public void setPointNum(int pointNum) {
			this.pointNum = pointNum;
		}

		/**
		 * @return the points
		 */
		public Vector2[] getPoints() {
			return points;
		}

		/**
		 * @param s
		 *            the space-separated point coordinates to parse
		 */
		public void setPoints(String s) {
			// Reads pointNum x,y pairs: with pointNum 2, "100 200 300 50" gives (1, 2) and (3,
			// 0.5). Tokens past 2 * pointNum are ignored, and too few throw
			// ArrayIndexOutOfBoundsException.
			points = new Vector2[pointNum];
			String[] splitData = s.trim().split(" ");
			for (int i = 0; i < pointNum; i++) {
				points[i] = new Vector2(Float.parseFloat(splitData[i * 2])
						/ 100.0f, Float
						.parseFloat(splitData[i * 2 + 1])
						/ 100.0f);
			}
		}

		/**
		 * @return the closed
		 */
		public boolean isClosed() {
			return closed;
		}

		/**
		 * @param closed
		 *            the closed to set
		 */
		public void setClosed(boolean closed) {
			this.closed = closed;
		}

		/**
		 * @return the chainType
		 */
		public int getChainType() {
			return chainType;
		}

		/**
		 * @param chainType
		 *            the chainType to set
		 */
		public void setChainType(int chainType) {
			this.chainType = chainType;
		}
	}

}
