/*
 * Runs the settings screen, where the player turns sound and music on or off and picks Portuguese
 * or English. The constructor loads the saved GameConfig preferences into the check buttons
 * through setLanguage and setChecked, and starts the song when music is on. Each update calls
 * handleInput before advancing the buttons, and render draws the buttons over the background and
 * the panel. Leaving by the OK button, the BACK key or input key 2 reloads the preferences, writes
 * the three choices back, saves them and switches to state 1.
 */
package br.com.evraro.jonas.gatorato.states;

import br.com.evraro.jonas.gatorato.handlers.B2DVars;
import br.com.evraro.jonas.gatorato.handlers.GameButton;
import br.com.evraro.jonas.gatorato.handlers.GameCheckButton;
import br.com.evraro.jonas.gatorato.handlers.GameStateManager;
import br.com.evraro.jonas.gatorato.handlers.MyInput;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.util.Constants;
import br.com.evraro.jonas.gatorato.util.GameConfig;
import br.com.evraro.jonas.gatorato.util.Imprime;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Config extends GameState {

	//Atributos da classe
	private String tituloJogo;
	private String titulo;
	private String txtSom;
	private String txtMusic;
	private String txtLinguagem;
	/**
	 * Seconds left before the BACK key is accepted. Update counts this down from
	 * Constants.TEMPO_BACK, so BACK can only close the screen once it reaches zero.
	 */
	private float tempoBack = Constants.TEMPO_BACK;
	
	//Regions
	private TextureRegion reg, reg2;
	
	//Botoes
	private GameButton okButton;
	private GameCheckButton sound;
	private GameCheckButton music;
	private GameCheckButton portugues;
	private GameCheckButton ingles;
	private GameButton lgPor;
	private GameButton lgEng;

	public Config(GameStateManager gsm) {
		super(gsm);
		
		//Ads
		game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
		
		//Resgata os recursos
    	reg = new TextureRegion(Game.res.getTexture("fundo"), 0, 0, 800, 480);
    	// The panel region is 550 by 350, so when render draws it at (140, 85) it covers x 140 to
    	// 690 and y 85 to 435.
    	reg2 = new TextureRegion(Game.res.getTexture("fundoconfig"), 0, 0, 550, 350);
    	TextureRegion buttonReg = new TextureRegion(Game.res.getTexture("botao4"), 0, 0, 150, 60);
    	TextureRegion butLgPor = new TextureRegion(Game.res.getTexture("ling_por"), 0, 0, 80, 63);
    	TextureRegion butLgEng = new TextureRegion(Game.res.getTexture("ling_eng"), 0, 0, 80, 63);

    	//Cria os botoes
    	okButton = new GameButton(buttonReg, cam, "ok", 410.0f, 120.0f, 0.8f, Imprime.FONTE.ravie, Imprime.COR.AMARELO);
    	sound = new GameCheckButton(false, cam, txtSom, 475.0f, 350.0f, 1.1f, Imprime.FONTE.cartoon, Imprime.COR.CHUMBO);
    	music = new GameCheckButton(false, cam, txtMusic, 250.0f, 350.0f, 1.1f, Imprime.FONTE.cartoon, Imprime.COR.CHUMBO);
    	portugues = new GameCheckButton(false, cam, "", 250.0f, 200.0f, 1.1f, Imprime.FONTE.cartoon, Imprime.COR.CHUMBO);
    	ingles = new GameCheckButton(false, cam, "", 475.0f, 200.0f, 1.1f, Imprime.FONTE.cartoon, Imprime.COR.CHUMBO);
    	// Each flag button sits to the right of its check box, at x 325 and 550 against 250 and
    	// 475. Clicking a flag has the same effect as clicking its box.
    	lgPor = new GameButton(butLgPor, cam, "", 325.0f, 205.0f, 0.1f, Imprime.FONTE.ravie, Imprime.COR.AMARELO);
    	lgEng = new GameButton(butLgEng, cam, "", 550.0f, 205.0f, 0.1f, Imprime.FONTE.ravie, Imprime.COR.AMARELO);
    	 
    	//Inicializa Preferencias
    	GameConfig prefs = GameConfig.instance;
    	prefs.load();
    	
    	//Configura os botoes
    	setLanguage(prefs.language);
    	sound.setChecked(prefs.sound);
    	music.setChecked(prefs.music);
    	
    	//Inicia a musica
		if(music.getChecked()) {
			Game.res.getMusic("bbsong").play();
		}
			
		//Define a camera
		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
	}
	
	/**
	 * The OK branch fires on a click of okButton, on BACK once tempoBack has run out, or while
	 * input key 2 is down. Because && binds tighter than ||, the timer gates only the BACK key.
	 */
	@Override
	public void handleInput() {
		//OK
    	if(okButton.isClicked() || 
    			Gdx.input.isKeyPressed(Keys.BACK) && tempoBack <= 0 
    			|| MyInput.isDown(2)) {
    		// Clearing key 2 stops the same press from triggering this branch again on a later
    		// frame.
    		MyInput.setKey(2, false);
    		Gdx.input.setCatchBackKey(true);
    		Gdx.input.setCatchBackKey(true);
			Game.res.getMusic("bbsong").pause();
    		
    		//Atualiza Preferencias
    		GameConfig prefs = GameConfig.instance;
    		// The preferences are reloaded before the three fields are overwritten, so any field
    		// not set here is saved with its loaded value.
    		prefs.load();
    		prefs.sound = sound.getChecked();
    		prefs.music = music.getChecked();
    		// Language is saved as 1 when the Portuguese box is checked and as 2 in every other
    		// case.
    		if(portugues.getChecked()) {
    			prefs.language = 1;
    		}else {
    			prefs.language = 2;
    		}
    		prefs.save();
    		
    		//Som do botao
    		if(sound.getChecked()) Game.res.getSound("crystal").play();
			
			//Chama a proxima tela
			gsm.setState(1);
    	}
    	
    	//Som (checked) / Musica
    	if(sound.isClicked() && sound.getChecked()) Game.res.getSound("crystal").play();
    	// Pausing first and then playing only when the box is now checked stops the song when
    	// music is unchecked and resumes it when music is checked again.
    	if(music.isClicked()) {
    		if(sound.getChecked()) Game.res.getSound("crystal").play();
    		Game.res.getMusic("bbsong").pause();
    		if(music.getChecked()) Game.res.getMusic("bbsong").play();
    	}
    	    	
    	//Mudar Idioma
    	if(portugues.isClicked() || lgPor.isClicked()) {
    		if(sound.getChecked()) Game.res.getSound("crystal").play();
    		setLanguage(1);
    	}
    	if(ingles.isClicked() || lgEng.isClicked()) {
    		if(sound.getChecked()) Game.res.getSound("crystal").play();
    		setLanguage(2);
    	}
		
	}

	@Override
	public void update(float dt) {
		handleInput();
		okButton.update(dt);
		sound.update(dt);
		music.update(dt);
		portugues.update(dt);
		ingles.update(dt);
		lgPor.update(dt);
		lgEng.update(dt);
		
		//Reduz o tempo do Back
		if(tempoBack > 0) tempoBack -= dt;
	}

	/**
	 * Draw order sets the layering: the full-screen background first, then the title and credit,
	 * then the settings panel, and last its texts and the buttons on top.
	 */
	@Override
	public void render() {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(reg, 0, 0);
		sb.end();
		
		//Titulo sobre a tela
		Imprime.render(sb, hudCam, tituloJogo, 400, 450, 0.8f, Imprime.FONTE.agent_red, Imprime.COR.VERMELHO,
				Imprime.ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, "By: Lucas Moreira", 762, 80, 0.4f, Imprime.FONTE.arialBlack, Imprime.COR.BRANCO,
				Imprime.ALINHAMENTO.DireitaCentro);
		
		//Fundo do Config
		sb.begin();
		sb.draw(reg2, 140, 85);
		sb.end();
		
		//Textos
		Imprime.render(sb, hudCam, titulo, 405, 405, 0.65f, Imprime.FONTE.kgsummerblack, Imprime.COR.AZUL,
				Imprime.ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, txtLinguagem, 405, 265, 0.65f, Imprime.FONTE.kgsummerblack, Imprime.COR.AZUL,
				Imprime.ALINHAMENTO.CentroCentro);
		
		//Mostra os objetos
		okButton.render(sb);
		sound.render(sb);
		music.render(sb);
		portugues.render(sb);
		ingles.render(sb);
		lgPor.render(sb);
		lgEng.render(sb);
	}

	@Override
	public void dispose() {
	}
	
	/**
	 * Sets every shown text for language 1 (Portuguese) or 2 (English) and checks only the
	 * matching box. Any other number leaves the texts and boxes unchanged.
	 */
	private void setLanguage(int num) {
		switch(num){
			case 1:
				//Portugues
				tituloJogo = "GATO & RATO";
		    	titulo = "Configuracao";
		    	sound.setText("Som");
		    	music.setText("Musica");
		    	txtLinguagem = "Linguagem";
		    	portugues.setChecked(true);
		    	ingles.setChecked(false);
	    		break;
			case 2:
				//Ingles
				tituloJogo = "CAT & MOUSE";
				titulo = "Settings";
		    	sound.setText("Sound");
		    	music.setText("Music");
		    	txtLinguagem = "Language";
		    	portugues.setChecked(false);
		    	ingles.setChecked(true);
				break;
		}
	}
	
}
