/*
 * Builds a real Game with a mocked ad handler on cleared preferences and drives it until the menu
 * appears. Frames advance only when a test calls frames, seconds, click or press, each of which
 * calls game.render directly, so time in a test is a count of fixed deltas. get and set reach
 * private fields by reflection, so tests can inspect screens without accessors.
 */
package br.com.evraro.jonas.gatorato;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import br.com.evraro.jonas.gatorato.handlers.IActivityRequestHandler;
import br.com.evraro.jonas.gatorato.handlers.MyInput;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.states.GameState;
import br.com.evraro.jonas.gatorato.states.Menu;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs the real Game headless: a mocked GL, an 800x480 screen at 60 frames a second, sounds and
 * music as Mockito mocks, and input sent through the processor that Game.create() installs.
 */
public final class GameHarness {

	public static Game game;
	public static IActivityRequestHandler ads;
	/** Seconds a frame, as Gdx.graphics reports it. */
	public static float delta = 1 / 60f;
	/**
	 * Captured by the MockInput in setUpGdx when Game.create installs its processor. Every
	 * simulated event goes through it.
	 */
	private static InputProcessor processor;

	private GameHarness() {}

	/** A new Game on fresh settings, run until the splash has handed over to the menu. */
	public static Game start() {
		// Gdx.app is static and outlives each test, so the headless backend is set up once and
		// later starts reuse it.
		if (Gdx.app == null) setUpGdx();
		Gdx.app.getPreferences("config.prefs").clear();
		Gdx.app.getPreferences("config.prefs").flush();
		ads = mock(IActivityRequestHandler.class);
		game = new Game(ads);
		game.create();
		// Releases every key and the pointer, then copies that into MyInput's previous-frame
		// state. Nothing left held by an earlier test reads as down or as a fresh press.
		for (int k : new int[] {Keys.UP, Keys.DOWN, Keys.ESCAPE}) processor.keyUp(k);
		processor.touchUp(0, 0, 0, 0);
		MyInput.update();
		// 400 caps the wait, so a splash that never hands over leaves a non-Menu state instead of
		// hanging.
		for (int i = 0; i < 400 && !(state() instanceof Menu); i++) frames(1);
		return game;
	}

	private static void setUpGdx() {
		new HeadlessApplication(new ApplicationAdapter() {});
		GL20 gl = mock(GL20.class);
		// Nonzero ids and a status of 1 written into the result buffer make compile and link
		// checks on this GL report success.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), org.mockito.ArgumentMatchers.any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), org.mockito.ArgumentMatchers.any());
		Gdx.gl = Gdx.gl20 = gl;
		// A fixed 800x480 screen, with a delta read from the static field so a test can change
		// frame length before start.
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 800; }
			@Override public int getHeight() { return 480; }
			@Override public float getDeltaTime() { return delta; }
		};
		Gdx.audio = new MockAudio() {
			// Each sound and music is a fresh Mockito mock, so tests can verify play and pause on
			// what Game.res returns.
			@Override public Sound newSound(FileHandle f) { return mock(Sound.class); }
			@Override public Music newMusic(FileHandle f) { return mock(Music.class); }
		};
		Gdx.input = new MockInput() {
			@Override public void setInputProcessor(InputProcessor p) { processor = p; }
			@Override public InputProcessor getInputProcessor() { return processor; }
		};
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) game.render();
	}

	public static void seconds(float s) {
		// Counts frames at 60 a second whatever delta is: 0.25 s gives 15 frames and 2.6 s gives
		// 156.
		frames(Math.round(s * 60));
	}

	public static GameState state() {
		return get(get(game, "gsm"), "estado");
	}

	/** A click at a point of the 800x480 world (y up), as the mouse sends it. */
	public static void click(float x, float y) {
		// Screen y runs down, so world y 310 becomes 170. The up comes a frame after the down, so
		// the game sees a press and then a release.
		processor.touchDown((int) x, (int) (480 - y), 0, 0);
		frames(1);
		processor.touchUp((int) x, (int) (480 - y), 0, 0);
		frames(1);
	}

	public static void press(int key) {
		processor.keyDown(key);
		frames(1);
		processor.keyUp(key);
		frames(1);
	}

	public static InputProcessor input() { return processor; }

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String field) {
		try {
			Field f = findField(o.getClass(), field);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object o, String field, Object value) {
		try {
			Field f = findField(o.getClass(), field);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field findField(Class<?> c, String field) throws NoSuchFieldException {
		// Walks up the superclass chain so fields declared in GameState are found too.
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(field);
			} catch (NoSuchFieldException e) {
				// look in the parent
			}
		}
		throw new NoSuchFieldException(field);
	}
}
