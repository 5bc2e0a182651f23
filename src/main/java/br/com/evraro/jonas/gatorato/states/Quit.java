/*
 * Shows a yes/no quit dialog over a copy of the main menu screen. The menu's four buttons are
 * drawn but never updated or polled, so only the dialog buttons react. Choosing yes starts a short
 * countdown, and update exits the application when it runs out. Choosing no, pressing back after
 * the initial delay, or key 2 returns to state 1. Texts come from the saved language, and the
 * click sound plays only when sound is enabled.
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

public class Quit extends GameState{ 
	
	/**
	 * This field does two jobs. At first it delays when the back key takes effect. After yes is
	 * clicked it becomes the 0.2 s countdown to exit.
	 */
	private float tempoBack = Constants.TEMPO_BACK;
	private boolean sound;
	// IMAGEM
	private TextureRegion reg;
	private TextureRegion reg2;
	// BOTOES
	private GameButton simButton;
	private GameButton naoButton;
	/**
	 * These four buttons are only a backdrop, built with the same layout as the main menu.
	 */
	private GameButton playButton;
	private GameButton configButton;
	private GameButton scoreButton;
	private GameButton sairButton;
	// CONTROLE DE JOGO
	private boolean sair;
	//TEXTOS
	private String tituloJogo;
	private String titulo;
	private String txtPlay;
	private String txtConfig;
	private String txtScore;
	private String txtSair;
	private String txtSim;
	private String txtNao;

	public Quit(GameStateManager gsm){
		super(gsm);
		
		GameConfig prefs = GameConfig.instance;
		prefs.load();
		
		sound = prefs.sound;
		
		// Only languages 1 and 2 fill the texts. Any other value leaves them null.
		switch (prefs.language) {	
		case 1:
			tituloJogo = "GATO & RATO";
			titulo = "Sair do Jogo?";
			txtPlay = "Jogar";
			txtConfig = "Config";
			txtScore = "Pontos";
			txtSair = "Sair";
			txtSim = "sim";
			txtNao = "nao";
		break;
		case 2:
			tituloJogo = "CAT & MOUSE";
			titulo = "Quit Game?";
			txtPlay = "Play";	
			txtConfig = "Settings";
			txtScore = "Score";
			txtSair = "Quit";
			txtSim = "yes";
			txtNao = "no";
		break;
		}
		
		reg = new TextureRegion(Game.res.getTexture("fundo"),0,0,800,480);
		reg2 = new TextureRegion(Game.res.getTexture("fundoquit"),0,0,400,200);
		TextureRegion buttonReg = new TextureRegion(Game.res.getTexture("botao4"),0,0,150,60);
		// The yes and no buttons sit side by side at x 320 and 480, y 220, inside the dialog panel
		// drawn at 200,150.
		simButton = new GameButton(buttonReg, cam, txtSim, 320, 220, 0.8f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		naoButton = new GameButton(buttonReg, cam, txtNao, 480, 220, 0.8f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		TextureRegion buttonReg1 = new TextureRegion(Game.res.getTexture("botao3"),0,0,260,80);
		playButton = new GameButton(buttonReg1, cam, txtPlay, 250, 310, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		configButton = new GameButton(buttonReg1, cam, txtConfig, 550, 310, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		scoreButton = new GameButton(buttonReg1, cam, txtScore, 250, 190, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);
		sairButton = new GameButton(buttonReg1, cam, txtSair, 550, 190, 0.9f, Imprime.FONTE.ravie,Imprime.COR.AMARELO);

		sair = false;
		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
	}

	@Override
	public void handleInput() {

		// Key 2 is cleared so the next state does not see the same press.
		if((Gdx.input.isKeyPressed(Keys.BACK) && tempoBack <= 0) || MyInput.isDown(2)){
			MyInput.setKey(2, false);
			Gdx.input.setCatchBackKey(true);
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(1);
		}
		
		if(simButton.isClicked()){
			if(sound) Game.res.getSound("crystal").play();
			sair = true;
			// Resetting tempoBack to 0.2 does two things: it delays the exit in update by about
			// 0.2 s of frame time, and it blocks the back key during that window.
			tempoBack = 0.2f;
		}	
		
		if(naoButton.isClicked()){
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(1);
		}

	}
	
	@Override
	public void update(float dt) {
		this.handleInput();
		simButton.update(dt);
		naoButton.update(dt);
		
		if (tempoBack > 0)
			tempoBack -= dt;
		
		// The test needs tempoBack strictly below zero. The decrement only runs while it is
		// positive, so exit follows the first frame whose dt carries it past zero.
		if (sair && tempoBack < 0) {
			Gdx.app.exit();
			game.myRequestHandler.showAds(B2DVars.SHOW_INT);
		}
	}

	@Override
	public void render() {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(reg, 0, 0);
		sb.end();
		Imprime.render(sb, hudCam, tituloJogo,400,450,0.8f,Imprime.FONTE.agent_red,Imprime.COR.VERMELHO,Imprime.ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, "By: Pedro Lima", 762, 80, 0.4f,Imprime.FONTE.arialBlack, Imprime.COR.BRANCO,Imprime.ALINHAMENTO.DireitaCentro);
		playButton.render(sb);
		configButton.render(sb);
		scoreButton.render(sb);
		sairButton.render(sb);
		// The dialog panel is drawn after the menu buttons so it covers them. Then come the
		// question text and the yes/no buttons, on top.
		sb.begin();
		sb.draw(reg2,200,150);
		sb.end();
		Imprime.render(sb, hudCam, titulo, 400, 300, 0.9f, Imprime.FONTE.misterVampire,Imprime.COR.MARROM,Imprime.ALINHAMENTO.CentroCentro);
		simButton.render(sb);
		naoButton.render(sb);
	}

	@Override
	public void dispose() {}
}
