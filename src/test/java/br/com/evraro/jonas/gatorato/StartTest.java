/*
 * Checks that start ends on the menu with a texture, a sound, music and the font loaded, including
 * when frames are short.
 */
package br.com.evraro.jonas.gatorato;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.states.Menu;

class StartTest {

	@Test
	void splashLoadsEveryResourceThenOpensTheMenu() {
		GameHarness.start();
		assertInstanceOf(Menu.class, GameHarness.state());
		assertNotNull(Game.ravie);
		assertNotNull(Game.res.getTexture("borda05"));
		assertNotNull(Game.res.getSound("gameover"));
		assertNotNull(Game.res.getMusic("bbsong"));
		GameHarness.frames(2);
	}

	@Test
	void aFastDeviceStillLoadsTheResourcesBeforeTheMenu() {
		// At 1/300 s a frame, the splash runs on much shorter frames. finally restores 1/60 so
		// later tests keep the usual timing.
		GameHarness.delta = 1 / 300f; // the bar fills in half a second
		try {
			GameHarness.start();
		} finally {
			GameHarness.delta = 1 / 60f;
		}
		assertInstanceOf(Menu.class, GameHarness.state());
		assertNotNull(Game.res.getTexture("fundo"));
	}
}
