/*
 * The references are copied once in the constructor, so a state keeps the batch and cameras that
 * Game returned when the state was built.
 */
package br.com.evraro.jonas.gatorato.states;

import br.com.evraro.jonas.gatorato.handlers.BoundedCamera;
import br.com.evraro.jonas.gatorato.handlers.GameStateManager;
import br.com.evraro.jonas.gatorato.main.Game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base de todas as telas: guarda o Game, o SpriteBatch e as duas cameras compartilhadas.
 */
public abstract class GameState {

	protected GameStateManager gsm;
	protected Game game;

	protected SpriteBatch sb;
	protected BoundedCamera cam;
	protected OrthographicCamera hudCam;

	protected GameState(GameStateManager gsm) {
		this.gsm = gsm;
		game = gsm.getGame();
		sb = game.getSpriteBatch();
		cam = game.getCamera();
		hudCam = game.getHUDCamera();
	}

	/**
	 * GameStateManager calls update, render and dispose. Calling handleInput is left to each
	 * subclass.
	 */
	public abstract void handleInput();
	public abstract void update(float dt);
	public abstract void render();
	public abstract void dispose();
}
