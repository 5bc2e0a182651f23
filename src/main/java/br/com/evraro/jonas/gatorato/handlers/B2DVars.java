/*
 * Shared constants: a scale factor of 100, single-bit collision categories, and integer codes for
 * ad commands.
 */
package br.com.evraro.jonas.gatorato.handlers;

public class B2DVars {
	
	public static final float PPM = 100;
	
	// bits
	public static final short BIT_PORTA = 2;
	/**
	 * Like BIT_PORTA, each category is a distinct power of two, so several can be combined with
	 * bitwise OR into one short mask without overlapping.
	 */
	public static final short BIT_GATO = 4;
	public static final short BIT_RATO = 8;
	public static final short BIT_BORDA_UP = 16;
	public static final short BIT_BORDA_DOWN = 32;
	public static final short BIT_BORDA_LEFT = 64;
	public static final short BIT_BORDA_RIGHT = 128;
	
	

	public static final int HIDE_ADS = 0;
	public static final int SHOW_ADS = 1;

	public static final int LOAD_INT = 2;
	public static final int SHOW_INT = 3;

	public static final int LOAD_ADS = 4;
	public static final int DESTROY_ADS = 5;
	
}
