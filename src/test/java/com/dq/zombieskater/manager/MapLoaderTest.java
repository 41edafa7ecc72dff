/*
 * Checks the name table, which maps go and finalflag to their ids. For one level in each scene it
 * checks that the map data starts with the go flag at x -56 and y 0, that all items are sorted by
 * x, and that the first chain point is at x -5.
 */
package com.dq.zombieskater.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.main.MainActivity;
import com.dq.zombieskater.manager.MapLoader.FileFormat;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MapLoaderTest {
	@Test
	public void eachSceneNamingLoadsSortedFromTheStart() {
		new Phone<>(MainActivity.class);
		new NameManager();
		assertEquals(Integer.valueOf(2012081604), NameManager.getIdByName("go"));
		assertEquals("finalflag", NameManager.getNameById(2012081606));
		// One scene and level pair per scene: 1-4, 2-4 and 3-12.
		int[][] sceneLevels = { { 1, 4 }, { 2, 4 }, { 3, 12 } };
		for (int[] sceneLevel : sceneLevels) {
			MapLoader loader = new MapLoader(sceneLevel[0], sceneLevel[1]);
			LinkedList<FileFormat> data = loader.getMapData();
			// the start flag, shifted to zero, then moved by its own offset
			assertEquals("go", data.getFirst().getName());
			assertEquals(-56f, data.getFirst().getX(), 1e-3f);
			assertEquals(0f, data.getFirst().getY(), 0f);
			for (int i = 1; i < data.size(); i++)
				assertTrue(data.get(i - 1).getX() <= data.get(i).getX());
			assertEquals(-5f, loader.getChainData()[0].getPointsByIndex(0).x, 1e-4f);
		}
	}
}
