/*
 * Runs the level select screen: a 3 by 5 grid of buttons numbered 1 to 15 row by row. Levels above
 * GameConfig.instance.maxLevel show a locked image and no number. Each update first handles the
 * BACK path to state 1. It then updates every button and, on a click of an unlocked one, stores
 * that button's number in Play.level and switches to state 2. The title text follows the saved
 * language.
 */
package br.com.evraro.jonas.gatorato.states;

import br.com.evraro.jonas.gatorato.handlers.B2DVars;
import br.com.evraro.jonas.gatorato.handlers.GameButton;
import br.com.evraro.jonas.gatorato.handlers.GameStateManager;
import br.com.evraro.jonas.gatorato.handlers.MyInput;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.util.Constants;
import br.com.evraro.jonas.gatorato.util.GameConfig;
import br.com.evraro.jonas.gatorato.util.Imprime;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LevelSelect extends GameState {
	
	//Botoes
	private GameButton[][] buttons;
	
	//Variaveis
	private boolean sound;
	/**
	 * BACK is ignored until update has counted this down to zero from Constants.TEMPO_BACK.
	 */
	private float tempoBack = Constants.TEMPO_BACK;
	private TextureRegion reg;
	private String titulo;

	public LevelSelect(GameStateManager gsm) {
		super(gsm);
		
		//Ads
		game.myRequestHandler.showAds(B2DVars.HIDE_ADS);
		
    	reg = new TextureRegion(Game.res.getTexture("fundo"), 0, 0, 800, 480);
    	TextureRegion buttonReg = new TextureRegion(Game.res.getTexture("botao"), 0, 0, 100, 100);
    	TextureRegion buttonLock = new TextureRegion(Game.res.getTexture("botao2"), 0, 0, 100, 100);
    	
    	//Cria botoes (niveis acima do maximo ficam bloqueados)
    	buttons = new GameButton[3][5];
    	for (int row = 0; row < buttons.length; row++) {
    		for (int col = 0; col < buttons[0].length; col++) {
    			// Levels are numbered row by row. For example, row 1, column 2 gives 5 × 1 + 2 + 1
    			// = 8, placed at x = 2 × 115 + 170 = 400 and y = 332 − 105 = 227.
    			int nivel = ((buttons[0].length * row) + col) + 1;
    			if(nivel <= GameConfig.instance.maxLevel)    			
    				buttons[row][col] = new GameButton(buttonReg, cam, String.valueOf(nivel),
    						col * 115 + 170, 332 - row * 105, 1.0f, Imprime.FONTE.ravie, Imprime.COR.BRANCO);
    			else
    				buttons[row][col] = new GameButton(buttonLock, cam, "",
    						col * 115 + 170, 332 - row * 105, 1.0f, Imprime.FONTE.ravie, Imprime.COR.AMARELO);
    		}
    	}
		
    	//Inicializa Preferencias
    	GameConfig prefs = GameConfig.instance;
    	prefs.load();
    	sound = prefs.sound;
    	//Idioma
    	switch(prefs.language){
			case 1:
				titulo = "SELECAO DE NIVEL";
				break;
			case 2:
				titulo = "LEVEL SELECT";
				break;
		}

		
		//Define a camera
		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
		
		//Ads
		game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
	}
	
	/**
	 * Switches to state 1 on BACK once tempoBack has run out, or while input key 2 is down. Key 2
	 * is cleared first so the same press is not handled twice.
	 */
	@Override
	public void handleInput() {
		//Back
	    if(Gdx.input.isKeyPressed(Keys.BACK) && tempoBack <= 0 || MyInput.isDown(2)){
	    	MyInput.setKey(2, false);
    		Gdx.input.setCatchBackKey(true);
    		Gdx.input.setCatchBackKey(true);
    		if(sound) Game.res.getSound("crystal").play();
        	
    		//Ads
    		game.myRequestHandler.showAds(B2DVars.LOAD_INT);
    		
        	gsm.setState(1);
	    }		
	}

	@Override
	public void update(float dt) {
		handleInput();
		
		//Reduz Tempo de BACK
		if(tempoBack > 0) tempoBack -= dt;
		
		//Atualiza todos os botoes
		for (int row = 0; row < buttons.length; row++) {
			for (int col = 0; col < buttons[0].length; col++) {
				buttons[row][col].update(dt);
				// The text check skips locked buttons, which were built with an empty label. An
				// unlocked button's number is recomputed from its row and column, the same way the
				// constructor numbered it.
				if(buttons[row][col].isClicked() && buttons[row][col].texto != "") {
					
					//Ads
					game.myRequestHandler.showAds(B2DVars.HIDE_ADS);
					game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
					game.myRequestHandler.showAds(B2DVars.LOAD_INT);
					
					Play.level = ((buttons[0].length * row) + col) + 1;
					if(sound) Game.res.getSound("levelselect").play();
					gsm.setState(2);
				}
			}
		}
		
	}

	@Override
	public void render() {
		// The HUD camera is reset to a y-down projection on every frame before the title is drawn
		// with it, while the background is drawn with cam.
		hudCam.setToOrtho(true, Constants.V_WIDTH, Constants.V_HEIGHT);
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(reg, 0, 0);
		sb.end();
		Imprime.render(sb, hudCam, titulo, 400, 450, 0.8f, Imprime.FONTE.agent_red, Imprime.COR.VERMELHO,
				Imprime.ALINHAMENTO.CentroCentro);

		//Mostra botoes
		for (int row = 0; row < buttons.length; row++) {
			for (int col = 0; col < buttons[0].length; col++) {
				buttons[row][col].render(sb);
			}
		}
	}

	@Override
	public void dispose() {
		
	}
	
	

}
