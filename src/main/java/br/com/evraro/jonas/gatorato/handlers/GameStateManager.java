package br.com.evraro.jonas.gatorato.handlers;

import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.states.Config;
import br.com.evraro.jonas.gatorato.states.GameState;
import br.com.evraro.jonas.gatorato.states.Inicio;
import br.com.evraro.jonas.gatorato.states.LevelSelect;
import br.com.evraro.jonas.gatorato.states.Menu;
import br.com.evraro.jonas.gatorato.states.Play;
import br.com.evraro.jonas.gatorato.states.Pontuacao;
import br.com.evraro.jonas.gatorato.states.Quit;

/**
 * Holds the current screen; the splash (Inicio) comes first, then setState swaps screens by number.
 */
public class GameStateManager {

	private Game game;
	private GameState estado;
	private GameState anterior;

	public GameStateManager(Game game) {
		this.game = game;
		// GameState's constructor reads the batch and cameras from game, so Game must have made
		// them before building this manager.
		estado = new Inicio(this);
	}

	public Game getGame() { return game; }

	public void update(float dt) {
		estado.update(dt);
		// A state that calls setState goes on with its own update, so it is released only here.
		if (anterior != null) {
			anterior.dispose();
			anterior = null;
		}
	}

	public void render() {
		estado.render();
	}

	public void setState(int state) {
		// Only the first swap in a frame is deferred to update(). A second swap disposes at once
		// the state made by the first, which is not the one still running.
		if (anterior == null) anterior = estado;
		else estado.dispose();
		estado = criaEstado(state);
	}

	// The numbers the states pass to setState.
	private GameState criaEstado(int state) {
		switch (state) {
			case 1: return new Menu(this);
			case 2: return new Play(this);
			case 3: return new LevelSelect(this);
			case 4: return new Quit(this);
			case 5: return new Config(this);
			case 6: return new Pontuacao(this);
			// Any other number throws before estado is replaced.
			default: throw new IllegalArgumentException("Estado desconhecido: " + state);
		}
	}
}
