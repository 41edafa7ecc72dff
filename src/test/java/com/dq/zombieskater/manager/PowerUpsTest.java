/*
 * On level 1-2 it checks each power-up button. With no passthrough left the button does nothing.
 * Iron turns on absorb, and carrots have been collected by x 4.5. Passthrough moves the boy to the
 * checkpoint at 21 within 1.5 s. Ignore, tapped at x 25, lets him pass the block beyond x 31 alive
 * and with three brains.
 */
package com.dq.zombieskater.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dq.zombieskater.LevelDriver;
import com.dq.zombieskater.actors.Boy;
import com.dq.zombieskater.com.assets.PreferenceSettings;
import com.dq.zombieskater.com.assets.Var;
import com.dq.zombieskater.screen.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class PowerUpsTest {
	@Test
	public void ironPullsCarrotsPassthroughSkipsToTheNextCheckpointIgnorePassesTheBlockAndNoneActsWhenSpent() {
		LevelDriver driver = new LevelDriver();
		PreferenceSettings.updateHelpShow();
		GameScreen game = driver.open(1, 2);
		InsideGameUI ui = game.getInsideGameUI();
		Boy boy = game.boy;
		// Three consumes empty the passthrough stock to test the spent case; one is added back
		// afterwards for the later tap.
		for (int i = 0; i < 3; i++)
			PreferenceSettings.consumePassThrough();
		driver.phone.run(0.1);
		driver.phone.tap(40, 104);
		assertEquals(0, PreferenceSettings.getPassThrough());
		assertFalse(Var.startPassthrough);
		PreferenceSettings.addPassThrough();

		driver.phone.tap(40, 264);
		assertEquals(6, PreferenceSettings.getIron());
		assertTrue(Var.startAbsorb);
		driver.play(0.3, false);
		// After play releases sprint, plain frames let the boy run on until x 4.5.
		while (boy.getBoyPosition().x < 4.5f)
			driver.phone.run(0.02);
		assertTrue(ui.coinNum.getNumber() > 0);

		// This tap spends the passthrough added above, leaving 0.
		driver.phone.tap(40, 104);
		assertEquals(0, PreferenceSettings.getPassThrough());
		assertTrue(Var.startPassthrough);
		driver.phone.run(1.5);
		assertFalse(Var.startPassthrough);
		assertEquals(21, boy.getBoyPosition().x, 0.01f);

		driver.play(0.5, false);
		while (boy.getBoyPosition().x < 25)
			driver.phone.run(0.02);
		driver.phone.tap(40, 184);
		assertEquals(4, PreferenceSettings.getIgnore());
		assertTrue(Var.startTeleportation);
		driver.play(2, false);
		assertTrue(boy.getBoyPosition().x > 31);
		assertNotEquals(Boy.DYING, boy.getBoyState());
		assertEquals(3, ui.getBrainNum());
	}
}
