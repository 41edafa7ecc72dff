package com.dq.zombieskater.com.assets;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSettingsTest {
	@Before
	public void preferences() {
		// A proxy Application whose every method returns AndroidPreferences for the
		// shared-preferences file named by its first argument; it is built to answer
		// getPreferences.
		Gdx.app = (Application)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
			(proxy, method, args) -> new AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences((String)args[0], 0)));
		// prefs is static, so it is pointed at this store again before each test.
		PreferenceSettings.prefs = Gdx.app.getPreferences(PreferenceSettings.file);
	}

	/**
	 * Stores the unlocked level count of each scene and flushes it, giving each case its starting
	 * progress.
	 */
	private void levels(int scene1, int scene2, int scene3) {
		PreferenceSettings.prefs.putInteger("scene1", scene1);
		PreferenceSettings.prefs.putInteger("scene2", scene2);
		PreferenceSettings.prefs.putInteger("scene3", scene3);
		PreferenceSettings.flush();
	}

	private String levels() {
		return PreferenceSettings.getLevel(1) + " " + PreferenceSettings.getLevel(2) + " " + PreferenceSettings.getLevel(3);
	}

	@Test
	public void addLevelUnlocksTheNextSceneAtThirteen() {
		levels(11, 0, 0);
		PreferenceSettings.addLevel(1);
		assertEquals("12 0 0", levels());
		PreferenceSettings.addLevel(1);
		assertEquals("13 1 0", levels());
		levels(20, 12, 0);
		PreferenceSettings.addLevel(1);
		PreferenceSettings.addLevel(2);
		assertEquals("21 13 1", levels());
		PreferenceSettings.addLevel(3);
		assertEquals("21 13 2", levels());
	}

	@Test
	public void updateOldVersionLockUnlocksWhatStoredProgressEarned() {
		levels(12, 0, 0);
		PreferenceSettings.updateOldVersionLock();
		assertEquals("12 0 0", levels());
		levels(13, 0, 0);
		PreferenceSettings.updateOldVersionLock();
		assertEquals("13 1 0", levels());
		levels(24, 15, 0);
		PreferenceSettings.updateOldVersionLock();
		assertEquals("24 15 1", levels());
		levels(24, 7, 4);
		PreferenceSettings.updateOldVersionLock();
		assertEquals("24 7 4", levels());
	}
}
