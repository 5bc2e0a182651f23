/*
 * Keeps a running time and an index into the array given to setFrames, which resets both to zero;
 * update and getFrame read that array.
 */
package br.com.evraro.jonas.gatorato.handlers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Cycles a row of frames, each shown for the given delay.
 */
public class Animation {

	private TextureRegion[] frames;
	private float delay;
	private float tempo;
	private int frameAtual;

	public void setFrames(TextureRegion[] frames, float delay) {
		this.frames = frames;
		this.delay = delay;
		tempo = 0;
		frameAtual = 0;
	}

	public void update(float dt) {
		tempo += dt;
		// A loop, not an if, so one long frame can step several frames. With delay 0.1 and dt
		// 0.25, it steps twice and 0.05 s carries over to the next update.
		while (tempo >= delay) {
			tempo -= delay;
			frameAtual = (frameAtual + 1) % frames.length;
		}
	}

	public TextureRegion getFrame() { return frames[frameAtual]; }
}
