package com.dq.zombieskater.main;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.dq.zombieskater.screen.LoadScreen;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startShowsTheLoadScreen() {
		Phone<MainActivity> phone = new Phone<>(MainActivity.class);
		phone.run(0);
		ZombieSkater game = (ZombieSkater)Gdx.app.getApplicationListener();
		assertSame(LoadScreen.class, game.getScreen().getClass());
		assertSame(ZombieSkater.getLoadScreen(), game.getScreen());
	}
}
