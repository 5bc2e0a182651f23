package br.com.evraro.jonas.gatorato.handlers;

/**
 * Input state of the current frame and of the previous one, fed by MyInputProcessor. x and y are
 * screen pixels, y down. Keys: 0 lifts the doors, 1 lowers them, 2 is back.
 */
public class MyInput {

	public static final int NUM_KEYS = 3;

	public static int x;
	public static int y;
	public static int pointer;
	/**
	 * Indexed by pointer, so pointers 0 to 19. A higher pointer throws.
	 */
	public static boolean[] touch = new boolean[20];

	private static boolean down;
	private static boolean pdown;

	private static boolean[] keys = new boolean[NUM_KEYS];
	private static boolean[] pkeys = new boolean[NUM_KEYS];

	/** Called last in each frame: this frame's state becomes the previous one. */
	public static void update() {
		pdown = down;
		for (int i = 0; i < NUM_KEYS; i++) pkeys[i] = keys[i];
	}

	public static void setDown(boolean b) { down = b; }
	public static boolean isDown() { return down; }
	/** Down now and not in the previous frame, so one click is one press. */
	public static boolean isPressed() { return down && !pdown; }
	/**
	 * Reads the pointer that reported last, not any pointer.
	 */
	public static boolean isTouched() { return touch[pointer]; }

	/**
	 * i must be from 0 to NUM_KEYS - 1.
	 */
	public static void setKey(int i, boolean b) { keys[i] = b; }
	public static boolean isDown(int i) { return keys[i]; }
}
