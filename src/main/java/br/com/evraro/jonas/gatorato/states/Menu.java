/*
 * Shows the main menu: a background, a title in the saved language, and four buttons that each
 * move the state manager to another state. The constructor reads the sound flag and language from
 * GameConfig and builds the buttons. Each frame, update runs handleInput, then ticks the buttons
 * and the back-key countdown. render draws the background first, then the texts, then the buttons.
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

public class Menu extends GameState {
	
	/**
	 * Seconds left before the Android back key is honoured. update lowers it by dt each frame, and
	 * handleInput ignores BACK while it is above zero.
	 */
	private float tempoBack = Constants.TEMPO_BACK;
	private boolean sound;
	// IMAGEM
	private TextureRegion reg;
	// BOTOES
	private GameButton playButton;
	private GameButton configButton;
	private GameButton scoreButton;
	private GameButton sairButton;
	//TEXTOS
	private String titulo;
	private String txtPlay;
	private String txtConfig;
	private String txtScore;
	private String txtSair;

	public Menu(GameStateManager gsm){
		super(gsm);
		
		// B2DVars codes are handed to the platform request handler. A hide code is sent before the
		// assets are built and a show code after.
		game.myRequestHandler.showAds(B2DVars.HIDE_ADS);
		
		GameConfig prefs = GameConfig.instance;
		prefs.load();
		sound = prefs.sound;
		
		// Only languages 1 and 2 set the texts. Any other value leaves the title and all four
		// labels null.
		switch (prefs.language) {	
		case 1:
			titulo = "GATO & RATO";
			txtPlay = "Jogar";
			txtConfig = "Config";
			txtScore = "Pontos";
			txtSair = "Sair";
		break;
		case 2:
			titulo = "CAT & MOUSE";
			txtPlay = "Play";	
			txtConfig = "Settings";
			txtScore = "Score";
			txtSair = "Quit";
		break;
	}
		
		// Both regions are cut from the origin of their textures. The 800x480 background is drawn
		// at 0,0.
		reg = new TextureRegion(Game.res.getTexture("fundo"),0,0,800,480);
		TextureRegion buttonReg = new TextureRegion(Game.res.getTexture("botao3"),0,0,260,80);
		// The four buttons form a 2x2 grid: columns at x 250 and 550, rows at y 310 and 190. All
		// four share one 260x80 region and the same font, colour and 0.9 scale.
		playButton = new GameButton(buttonReg, cam, txtPlay, 250, 310, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		configButton = new GameButton(buttonReg, cam, txtConfig, 550, 310, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		scoreButton = new GameButton(buttonReg, cam, txtScore, 250, 190, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		sairButton = new GameButton(buttonReg, cam, txtSair, 550, 190, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		
		// The camera is sized to the virtual resolution, so the fixed coordinates above map to the
		// same screen area on any device.
		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
		
		game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
	}

	@Override
	public void handleInput() {
		
		// Each button sends the hide, show and load-interstitial codes, plays the click sound when
		// sound is on, then switches state. The checks are separate ifs, not else-ifs.
		if(playButton.isClicked()){	
			
			game.myRequestHandler.showAds(B2DVars.HIDE_ADS);	
			game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
			game.myRequestHandler.showAds(B2DVars.LOAD_INT);
				
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(3);	
		}
		
		if(configButton.isClicked()){	
			
			game.myRequestHandler.showAds(B2DVars.HIDE_ADS);	
			game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
			game.myRequestHandler.showAds(B2DVars.LOAD_INT);
			
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(5);
		}
		
		if(scoreButton.isClicked()){	
			
			game.myRequestHandler.showAds(B2DVars.HIDE_ADS);	
			game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
			game.myRequestHandler.showAds(B2DVars.LOAD_INT);
			
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(6);
			// The score button sends the load-interstitial code once more, after the state switch.
			game.myRequestHandler.showAds(B2DVars.LOAD_INT);
		}
		
		// Three inputs lead to state 4: the quit button, the back key once tempoBack has run out,
		// or MyInput key 2 held down.
		if(sairButton.isClicked() || (Gdx.input.isKeyPressed(Keys.BACK) && tempoBack <= 0) || MyInput.isDown(2)){
		
			game.myRequestHandler.showAds(B2DVars.HIDE_ADS);	
			game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
			
			// Key 2 is cleared so the next state does not see the same press and act on it at
			// once.
			MyInput.setKey(2, false);
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchBackKey(true);
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(4);
		}
	}
	
	@Override
	public void update(float dt) {
		this.handleInput();
		playButton.update(dt);
		configButton.update(dt);
		scoreButton.update(dt);
		sairButton.update(dt);
		
		// The countdown stops at or below zero, so it never keeps falling once the back key is
		// armed.
		if(tempoBack > 0) tempoBack -= dt;
	}

	@Override
	public void render() {
		// The background is drawn alone in its own begin/end pair before the titles, so all text
		// and buttons appear on top of it.
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(reg,0,0);
		sb.end();
		
		Imprime.render(sb, hudCam, titulo, 400, 450, 0.8f, Imprime.FONTE.agent_red,Imprime.COR.VERMELHO,Imprime.ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, "By: Pedro Lima", 762, 80, 0.4f,Imprime.FONTE.arialBlack, Imprime.COR.BRANCO,Imprime.ALINHAMENTO.DireitaCentro);
		
		playButton.render(sb);
		configButton.render(sb);
		scoreButton.render(sb);
		sairButton.render(sb);
	}

	@Override
	public void dispose() {	}
}
