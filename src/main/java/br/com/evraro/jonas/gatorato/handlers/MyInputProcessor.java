/*
 * Turns libGDX input events into writes on MyInput's static fields. It keeps no state itself, and
 * the game reads everything from MyInput.
 */
package br.com.evraro.jonas.gatorato.handlers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

/**
 * Feeds MyInput: touches (the mouse on the desktop) and the keys Up (0), Down (1) and Escape (2).
 */
public class MyInputProcessor extends InputAdapter {

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		toque(x, y, pointer, true);
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		toque(x, y, pointer, true);
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		toque(x, y, pointer, false);
		return true;
	}

	@Override
	public boolean keyDown(int k) {
		return tecla(k, true);
	}

	@Override
	public boolean keyUp(int k) {
		return tecla(k, false);
	}

	/**
	 * A drag counts as still down. touch is indexed by pointer, so each finger has its own flag,
	 * while x, y and down follow the latest event of any pointer.
	 */
	private void toque(int x, int y, int pointer, boolean down) {
		MyInput.x = x;
		MyInput.y = y;
		MyInput.pointer = pointer;
		MyInput.touch[pointer] = down;
		MyInput.setDown(down);
	}

	private boolean tecla(int k, boolean down) {
		// Any other key changes nothing and returns false, so the event is reported as unhandled.
		if (k == Keys.UP) MyInput.setKey(0, down);
		else if (k == Keys.DOWN) MyInput.setKey(1, down);
		else if (k == Keys.ESCAPE) MyInput.setKey(2, down);
		else return false;
		return true;
	}
}
