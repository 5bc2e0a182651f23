/*
 * Starts each test at the menu on fresh preferences, clicks at world coordinates, and checks which
 * screen the manager holds, what text it shows and what GameConfig saved.
 */
package br.com.evraro.jonas.gatorato;

import static br.com.evraro.jonas.gatorato.GameHarness.click;
import static br.com.evraro.jonas.gatorato.GameHarness.frames;
import static br.com.evraro.jonas.gatorato.GameHarness.get;
import static br.com.evraro.jonas.gatorato.GameHarness.input;
import static br.com.evraro.jonas.gatorato.GameHarness.press;
import static br.com.evraro.jonas.gatorato.GameHarness.seconds;
import static br.com.evraro.jonas.gatorato.GameHarness.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.com.evraro.jonas.gatorato.handlers.GameButton;
import br.com.evraro.jonas.gatorato.handlers.GameCheckButton;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.states.Config;
import br.com.evraro.jonas.gatorato.states.LevelSelect;
import br.com.evraro.jonas.gatorato.states.Menu;
import br.com.evraro.jonas.gatorato.states.Play;
import br.com.evraro.jonas.gatorato.states.Pontuacao;
import br.com.evraro.jonas.gatorato.states.Quit;
import br.com.evraro.jonas.gatorato.util.GameConfig;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;

class MenusTest {

	@BeforeEach
	void startAtTheMenu() {
		GameHarness.start();
	}

	private static String label(String button) {
		return ((GameButton) get(state(), button)).texto;
	}

	@Test
	void menuButtonsOpenTheirScreensWithTheClickSound() {
		assertEquals("GATO & RATO", get(state(), "titulo"));
		assertEquals("Jogar", label("playButton"));
		assertEquals("Sair", label("sairButton"));
		assertEquals(Color.YELLOW, Game.ravie.getColor(), "the button labels are yellow");
		// A click between the buttons changes nothing and plays no sound, so the verify below
		// counts exactly the one play from the next click.
		click(400, 250); // between the buttons
		assertInstanceOf(Menu.class, state());
		verify(Game.res.getSound("crystal"), never()).play();

		// The four menu buttons sit at x 250 or 550 and y 310 or 190, and Escape brings each
		// screen back to the menu.
		click(250, 310);
		assertInstanceOf(LevelSelect.class, state());
		verify(Game.res.getSound("crystal")).play();
		press(Keys.ESCAPE);
		click(550, 310);
		assertInstanceOf(Config.class, state());
		press(Keys.ESCAPE);
		click(250, 190);
		assertInstanceOf(Pontuacao.class, state());
		press(Keys.ESCAPE);
		click(550, 190);
		assertInstanceOf(Quit.class, state());
		press(Keys.ESCAPE);
		press(Keys.ESCAPE);
		assertInstanceOf(Quit.class, state());
	}

	@Test
	void levelSelectOpensUnlockedLevelsOnly() {
		// Saved before the screen opens, so LevelSelect reads it. A locked level shows an empty
		// label.
		GameConfig.instance.maxLevel = 2;
		GameConfig.instance.save();
		click(250, 310);
		GameButton[][] buttons = get(state(), "buttons");
		assertEquals("2", buttons[0][1].texto);
		assertEquals("", buttons[0][2].texto);
		// Level buttons on the top row are 115 px apart: 170 is level 1, 285 is level 2 and 400 is
		// level 3.
		click(400, 332); // level 3, locked
		assertInstanceOf(LevelSelect.class, state());
		click(285, 332);
		assertInstanceOf(Play.class, state());
		assertEquals(2, Play.level);
	}

	@Test
	void settingsSwitchLanguageAndMusicAndSaveOnOk() {
		click(550, 310);
		Music music = Game.res.getMusic("bbsong");
		// Opening settings starts the music once, so the times(1) check after switching music off
		// shows no second play.
		verify(music).play();
		// Choosing English renames the screen at once, before OK. The flags at 325 and 550 switch
		// the language back and forth.
		click(475, 200); // English box
		assertEquals("Settings", get(state(), "titulo"));
		assertEquals("Sound", ((GameCheckButton) get(state(), "sound")).texto);
		click(325, 205); // Portuguese flag
		assertEquals("Configuracao", get(state(), "titulo"));
		click(550, 205); // English flag
		assertEquals("Language", get(state(), "txtLinguagem"));

		click(250, 350); // music box off
		verify(music, times(1)).play();
		click(475, 350); // sound box off
		// A click beside OK stays on the screen, so only OK itself saves and returns.
		click(600, 120); // beside ok
		assertInstanceOf(Config.class, state());
		click(410, 120);
		assertInstanceOf(Menu.class, state());
		assertEquals("Play", label("playButton"));
		assertEquals("CAT & MOUSE", get(state(), "titulo"));
		GameConfig prefs = GameConfig.instance;
		// load rereads storage into the shared instance, so these asserts pass only if OK actually
		// saved.
		prefs.load();
		assertFalse(prefs.music);
		assertFalse(prefs.sound);
		// 2 is English and 1 is Portuguese, as the Portuguese default labels and the English ones
		// after the switch show.
		assertEquals(2, prefs.language);
	}

	@Test
	void bestScoresListEachLevelAndScrollWithinBounds() {
		// Level 1's best score lives in nivel[0]. The list has one row per level, 15 in all.
		GameConfig.instance.nivel[0] = 12345;
		GameConfig.instance.save();
		click(250, 190);
		String[] rows = get(state(), "txtNivel");
		assertEquals("Nivel 1:", rows[0]);
		assertEquals("Nivel 15:", rows[14]);
		assertEquals(12345, ((int[]) get(state(), "nivel"))[0]);

		// Screen y goes from 300 to 280, a 20 px drag up, so posUp goes from 368 to 388.
		input().touchDown(400, 300, 0, 0);
		frames(1);
		input().touchDragged(400, 280, 0);
		frames(1);
		input().touchUp(400, 280, 0, 0);
		assertEquals(388, (float) get(state(), "posUp"), 0.01f, "a 20 px drag up moves the list 20 up");
		// After release the list keeps moving for two seconds and has to settle between 600 and
		// 640.
		seconds(2);
		float posUp = get(state(), "posUp");
		assertTrue(posUp < 640 && posUp > 600, "it stops at its bound: " + posUp);
		click(410, 118);
		assertInstanceOf(Menu.class, state());
	}

	@Test
	void quitDialogYesExitsAndNoReturns() {
		click(550, 190);
		assertEquals("Sair do Jogo?", get(state(), "titulo"));
		click(480, 220);
		assertInstanceOf(Menu.class, state());

		// A spy whose exit does nothing lets the test see exit called without ending the headless
		// application. finally restores the real one for later tests.
		Application app = Gdx.app;
		Gdx.app = spy(app);
		doNothing().when(Gdx.app).exit();
		try {
			click(550, 190);
			click(600, 300); // on the dialog, not a button
			assertInstanceOf(Quit.class, state());
			click(320, 220);
			// Yes at 320, 220 does not exit at once: exit comes within 0.25 s, 15 frames, after
			// the click.
			verify(Gdx.app, never()).exit();
			seconds(0.25f);
			verify(Gdx.app, atLeastOnce()).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	void configDefaultsClampingAndRoundTrip() {
		// These are the defaults left by the cleared preferences in start: both switches on,
		// volumes 0.5, level 1 unlocked, language 1 and no scores.
		GameConfig prefs = GameConfig.instance;
		prefs.load();
		assertTrue(prefs.sound && prefs.music);
		assertEquals(0.5f, prefs.volSound);
		assertEquals(0.5f, prefs.volMusic);
		assertEquals(1, prefs.maxLevel);
		assertEquals(1, prefs.language);
		assertEquals(0, prefs.nivel[14]);

		// Out-of-range volumes come back clamped to 0..1, so 3 reads as 1 and -1 reads as 0.
		prefs.volSound = 3;
		prefs.volMusic = -1;
		prefs.sound = false;
		prefs.language = 2;
		prefs.maxLevel = 7;
		prefs.nivel[14] = 99;
		prefs.save();
		// Fields are changed after save, so the asserts pass only if load reads the stored values
		// back.
		prefs.sound = true;
		prefs.language = 1;
		prefs.maxLevel = 1;
		prefs.nivel[14] = 0;
		prefs.load();
		assertEquals(1f, prefs.volSound);
		assertEquals(0f, prefs.volMusic);
		assertFalse(prefs.sound);
		assertEquals(2, prefs.language);
		assertEquals(7, prefs.maxLevel);
		assertEquals(99, prefs.nivel[14]);
	}

	@Test
	void formataValorPutsADotBeforeTheLastThreeDigits() {
		// Thousands are grouped with a dot, and values under 1000 stay bare.
		Game game = GameHarness.game;
		assertEquals("12.345", game.formataValor(12345));
		assertEquals("1.000", game.formataValor(1000));
		assertEquals("999", game.formataValor(999));
	}
}
