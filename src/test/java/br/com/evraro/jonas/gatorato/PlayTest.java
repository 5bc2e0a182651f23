/*
 * Opens level 1 from the menu, moves Box2D bodies directly with setTransform, and drives the doors
 * with keys and touches. Play's private fields are read to check the clock, the counts of cats and
 * mice, the score and what GameConfig saves.
 */
package br.com.evraro.jonas.gatorato;

import static br.com.evraro.jonas.gatorato.GameHarness.click;
import static br.com.evraro.jonas.gatorato.GameHarness.frames;
import static br.com.evraro.jonas.gatorato.GameHarness.get;
import static br.com.evraro.jonas.gatorato.GameHarness.input;
import static br.com.evraro.jonas.gatorato.GameHarness.seconds;
import static br.com.evraro.jonas.gatorato.GameHarness.set;
import static br.com.evraro.jonas.gatorato.GameHarness.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.com.evraro.jonas.gatorato.entities.B2DSprite;
import br.com.evraro.jonas.gatorato.handlers.B2DVars;
import br.com.evraro.jonas.gatorato.handlers.GameButton;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.states.LevelSelect;
import br.com.evraro.jonas.gatorato.states.Play;
import br.com.evraro.jonas.gatorato.util.GameConfig;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

class PlayTest {

	private Play play;

	@BeforeEach
	void openLevelOne() {
		GameHarness.start();
		click(250, 310); // Jogar
		click(170, 332); // level 1
		play = (Play) state();
	}

	private Array<B2DSprite> bodies(String field) {
		return get(play, field);
	}

	private Body door() {
		return get(play, "portaLD");
	}

	/** Cats to the left of the doors and mice to the right, standing still. */
	private void sortEveryone() {
		// x 2 and x 6 are metres on either side of the doors near x 4, and y 2.5 is mid-height.
		for (B2DSprite g : bodies("gatos")) place(g.getBody(), 2, 2.5f, 0, 0);
		for (B2DSprite r : bodies("ratos")) place(r.getBody(), 6, 2.5f, 0, 0);
	}

	private static void place(Body b, float x, float y, float vx, float vy) {
		// The body is teleported and its velocity is set separately, so it starts with exactly the
		// given motion.
		b.setTransform(x, y, 0);
		b.setLinearVelocity(vx, vy);
	}

	/** Then parks the second cat, still, on the wrong side, so that no chance win ends the level. */
	private void runCountdown() {
		seconds(1.5f);
		place(bodies("gatos").get(1).getBody(), 6, 2, 0, 0);
	}

	@Test
	void levelStartsAfterTheCountdownWithItsCatsMiceAndClock() {
		assertEquals(1, Play.level);
		Body cat = bodies("gatos").get(0).getBody();
		float x = cat.getPosition().x;
		seconds(1);
		assertEquals(x, cat.getPosition().x, "nothing moves during the countdown");
		assertEquals(2.52f, door().getPosition().y, 0.001f);
		assertEquals("00:45", get(play, "tmpJogo"));
		verify(Game.res.getMusic("bbsong"), never()).play();

		seconds(0.6f);
		assertEquals(2, bodies("gatos").size);
		assertEquals(2, bodies("ratos").size);
		seconds(1);
		assertTrue(cat.getPosition().x != x);
		verify(Game.res.getMusic("bbsong"), atLeastOnce()).play();
		// The display starts at 00:45, and one second into play tempoJogo is about 44, so the
		// clock counts real seconds down from 45.
		assertEquals(44, (float) get(play, "tempoJogo"), 0.2f, "the clock counts down once the level starts");
	}

	@Test
	void upKeyAndRightHalfLiftTheDoorsDownKeyAndLeftHalfLowerThem() {
		runCountdown();
		float y = door().getPosition().y;
		// Twenty frames of Up lift the doors more than 0.5 m, and they move only while the control
		// is held.
		input().keyDown(Keys.UP);
		frames(20);
		input().keyUp(Keys.UP);
		frames(2);
		float lifted = door().getPosition().y;
		assertTrue(lifted > y + 0.5f);
		frames(10);
		assertEquals(lifted, door().getPosition().y, 0.001f, "letting go stops the doors");

		// Screen x 100 is in the left half of 800 px and lowers the doors; x 700 lifts them. After
		// 400 frames held, they stop just inside 0 and 5.
		input().touchDown(100, 240, 0, 0);
		frames(400);
		float bottom = door().getPosition().y;
		assertTrue(bottom < 0.10f && bottom > 0, "stopped near the bottom: " + bottom);
		input().touchUp(100, 240, 0, 0);

		input().touchDown(700, 240, 0, 0);
		frames(400);
		input().touchUp(700, 240, 0, 0);
		float top = door().getPosition().y;
		assertTrue(top >= 4.9f && top < 5, "stopped near the top: " + top);
		assertEquals(top, ((Body) get(play, "portaRD")).getPosition().y, 0.001f, "both doors move together");
	}

	@Test
	void catsBounceOffTheBordersAndTheClosedDoors() {
		runCountdown();
		Array<Body> all = new Array<>();
		((World) get(play, "world")).getBodies(all);
		short left = 0;
		for (Body b : all)
			for (Fixture f : b.getFixtureList())
				if (b.getType() == BodyType.StaticBody && "bordaLeft".equals(f.getUserData())) left = f.getFilterData().categoryBits;
		assertEquals(B2DVars.BIT_BORDA_LEFT, left);
		assertEquals(0, left & (B2DVars.BIT_PORTA | B2DVars.BIT_GATO | B2DVars.BIT_RATO), "a category bit of its own");
		Body cat = bodies("gatos").get(0).getBody();
		// 0.75 m from the left and moving left at 0.6, the cat has vx flipped within 10 frames
		// while vy keeps its sign.
		place(cat, 0.75f, 2.5f, -0.6f, 0.6f);
		frames(10);
		assertTrue(cat.getLinearVelocity().x > 0, "the left border sends it right");
		assertTrue(cat.getLinearVelocity().y > 0, "keeping its vertical sign");

		place(cat, 3.7f, 2.5f, 0.7f, -0.6f);
		frames(40);
		assertTrue(cat.getLinearVelocity().x < 0, "the closed doors send it back");
		assertTrue(cat.getPosition().x < 4);

		Body mouse = bodies("ratos").get(0).getBody();
		place(mouse, 4.3f, 2.5f, -0.7f, 0.6f);
		frames(40);
		assertTrue(mouse.getLinearVelocity().x > 0, "from the right side too");
		assertTrue(mouse.getPosition().x > 4);
	}

	@Test
	void hudCountsCatsOnTheLeftAndMiceOnTheRight() {
		runCountdown();
		Array<B2DSprite> gatos = bodies("gatos"), ratos = bodies("ratos");
		// Only cats on the left and mice on the right are counted. One cat at x 2 gives numGato 1,
		// and both mice at x 2 give numRato 0.
		place(gatos.get(0).getBody(), 2, 2.5f, 0, 0);
		place(gatos.get(1).getBody(), 6, 2.5f, 0, 0);
		place(ratos.get(0).getBody(), 2, 2.5f, 0, 0);
		place(ratos.get(1).getBody(), 2, 3f, 0, 0);
		frames(1);
		assertEquals(1, (int) get(play, "numGato"));
		assertEquals(0, (int) get(play, "numRato"));
	}

	@Test
	void winTalliesTheScoreSavesItAndUnlocksTheNextLevel() {
		runCountdown();
		// With every animal sorted, including the parked cat, one frame sets nivelOK.
		sortEveryone();
		frames(1);
		assertTrue((boolean) get(play, "nivelOK"));
		// The score should be a whole number of tallies of secondsLeft x 20. With 40 s left each
		// tally is 800, and a tally every 0.25 s for 3 s gives 12, at least 11 of which are
		// required.
		int secondsLeft = (int) (float) get(play, "tempoJogo");

		seconds(3);
		assertEquals(106 / 255f, Game.kgsummerblack.getColor().g, 0.001f, "the tally is dark green");
		int score = get(play, "scoreLevel");
		assertEquals(0, score % (secondsLeft * 20), "each tally adds the seconds left x 20");
		assertTrue(score / (secondsLeft * 20) >= 11, "a tally every 0.25 s for 3 s");
		// About 5.6 s after the win the level closes to LevelSelect, saving the score in nivel[0]
		// and raising maxLevel to 2.
		seconds(2.6f);
		assertInstanceOf(LevelSelect.class, state());
		assertEquals(score, GameConfig.instance.nivel[0]);
		assertEquals(2, GameConfig.instance.maxLevel);
		GameButton[][] buttons = get(state(), "buttons");
		assertEquals("2", buttons[0][1].texto);
		assertEquals("", buttons[0][2].texto);
	}

	@Test
	void aLowerScoreKeepsTheBestAndAnOlderLevelUnlocksNothing() {
		GameConfig prefs = GameConfig.instance;
		// A best of 1,000,000 and maxLevel 3 survive a win on level 1, so a lower score and an
		// older level change nothing.
		prefs.maxLevel = 3;
		prefs.nivel[0] = 1_000_000;
		prefs.save();
		runCountdown();
		sortEveryone();
		seconds(6);
		assertInstanceOf(LevelSelect.class, state());
		assertEquals(3, prefs.maxLevel);
		assertEquals(1_000_000, prefs.nivel[0]);
	}

	@Test
	void timeOutEndsInGameOverAndSavesNothing() {
		runCountdown();
		set(play, "tempoJogo", 1.5f);
		input().keyDown(Keys.UP);
		seconds(0.6f);
		assertTrue((boolean) get(play, "gameOver"));
		frames(2);
		assertEquals(0, door().getLinearVelocity().y, "the doors stop");
		input().keyUp(Keys.UP);
		seconds(2.6f);
		assertInstanceOf(LevelSelect.class, state());
		assertEquals(1, GameConfig.instance.maxLevel);
		assertEquals(0, GameConfig.instance.nivel[0]);
	}

	@Test
	void pauseButtonStopsTheWorldAndTheClockAndPlayResumes() {
		runCountdown();
		// 735, 385 is the pause button. While paused, neither the bodies nor the clock change.
		click(735, 385);
		assertTrue(GameHarness.game.getPause());
		Body cat = bodies("gatos").get(0).getBody();
		float x = cat.getPosition().x, clock = get(play, "tempoJogo");
		seconds(1);
		assertEquals(x, cat.getPosition().x);
		assertEquals(clock, (float) get(play, "tempoJogo"));

		// Play is at 735, 95. Sliding off before release still resumes, and the button is not left
		// marked as touched.
		input().touchDown(735, 95, 0, 0); // play, then slide off it before letting go
		frames(1);
		input().touchDragged(600, 95, 0);
		frames(1);
		input().touchUp(600, 95, 0, 0);
		frames(1);
		assertFalse(GameHarness.game.getPause());
		assertFalse(((GameButton) get(play, "play")).isTouched());
		seconds(1);
		assertTrue((float) get(play, "tempoJogo") < clock);
	}

	@Test
	void escapeLeavesForLevelSelectAndPausesTheMusic() {
		runCountdown();
		GameHarness.press(Keys.ESCAPE);
		assertInstanceOf(LevelSelect.class, state());
		verify(Game.res.getMusic("bbsong"), atLeastOnce()).pause();
	}
}
