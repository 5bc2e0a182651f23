/*
 * Shows a scrollable list of the best score for each of 15 levels, read from GameConfig, inside a
 * framed panel. Vertical touch drags are turned into a per-frame offset in handleInput. update
 * applies that offset to posUp, the y of the first row. render draws only the rows whose y falls
 * inside the panel window. The ok button, the back key or key 2 returns to state 1 and sends the
 * show-interstitial code.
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

public class Pontuacao extends GameState {

	/**
	 * Last drag delta in y: the previous touch y minus the current one. update adds it to posUp.
	 */
	private float posMove;
	
	// BOTOES
	private GameButton okButton;
	// TEXTOS
	private String titulo;
	private String tituloJogo;
	private float tempoBack = Constants.TEMPO_BACK;
	/**
	 * Both arrays hold one entry per level, and index i stands for level i+1.
	 */
	private String [] txtNivel = new String[15];
	private int [] nivel = new int[15];
	/**
	 * posUp is the y of row 0, and row i sits at posUp - i*33. It starts at 368, with the list at
	 * its top.
	 */
	private float posLeft = 255;
	private float posUp = 368;
	private float espacamento = 33;
	private float posY = 0;
	
	private TextureRegion reg = new TextureRegion(Game.res.getTexture("fundo"),0,0,800,480);
	private TextureRegion reg2 = new TextureRegion(Game.res.getTexture("fundoscore"),0,0,550,350);
	private TextureRegion reg3 = new TextureRegion(Game.res.getTexture("frentescore"),0,0,550,350);
	
	private boolean sound;

	public Pontuacao(GameStateManager gsm) {
		super(gsm);
		
		TextureRegion buttonReg = new TextureRegion(Game.res.getTexture("botao4"),0,0,150,60);
		okButton = new GameButton(buttonReg,cam,"ok", 410, 118, 0.8f, Imprime.FONTE.ravie, Imprime.COR.AMARELO);
		
		GameConfig prefs = GameConfig.instance;
		prefs.load();
		
		sound = prefs.sound;
		
		// Scores are copied into a local array when the state is built, so scores saved later are
		// not shown until a new Pontuacao is made.
		for (int i = 0; i < 15; i++) {
			nivel[i] = prefs.nivel[i];
		}
		
		setLanguage(prefs.language);

		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);

	}

	@Override
	public void handleInput() {

		// posY == 0 marks no drag in progress. The first touched frame seeds posY with the touch
		// y, so that frame's delta is 0 instead of a jump from 0.
		if (MyInput.isDown()) {
			if (posY == 0)
				posY = MyInput.y;
			
			posMove = posY - MyInput.y;
			posY = MyInput.y;
		} else {
			posY = 0;
		}
		
		// Key 2 is cleared on leaving so the next state does not react to the same press. The back
		// key is kept captured by the app.
		if (okButton.isClicked()	|| (Gdx.input.isKeyPressed(Keys.BACK) && tempoBack <= 0)
				|| MyInput.isDown(2)) {
			
			MyInput.setKey(2, false);
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchBackKey(true);
			if(sound) Game.res.getSound("crystal").play();
			gsm.setState(1);
			game.myRequestHandler.showAds(B2DVars.SHOW_INT);
		}
	}

	@Override
	public void update(float dt) {
		this.handleInput();
		okButton.update(dt);
		
		if (tempoBack > 0)
			tempoBack -= dt;
		
		// posUp may only move while the result stays strictly between 367 and 640. For example, at
		// 368 a delta of -5 gives 363 and is rejected. A move that would overshoot is dropped
		// whole, not clamped.
		if((posUp + posMove) < 640 && (posUp + posMove) > 367)
			posUp += posMove;
	}

	@Override
	public void render() {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(reg, 0, 0);
		sb.end();
		Imprime.render(sb, hudCam, tituloJogo,400,450,0.8f,Imprime.FONTE.agent_red,Imprime.COR.VERMELHO,Imprime.ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, "By: Pedro Lima", 762, 80, 0.4f,Imprime.FONTE.arialBlack, Imprime.COR.BRANCO,Imprime.ALINHAMENTO.DireitaCentro);
		sb.begin();
		sb.draw(reg2,140,87);
		sb.end();
		
		// Only rows with y strictly between 125 and 405 are drawn. At posUp 368, rows 0 to 7 show,
		// since row 7 is at 137 and row 8 at 104. Near posUp 639, rows 8 to 14 show.
		for (int i = 0; i < 15; i++) { // lista as pontuaçoes dos niveis visiveis na janela
			if(((posUp - i*espacamento) < 405) && (posUp - i*espacamento) > 125 ) {
			Imprime.render(sb, hudCam, txtNivel[i], posLeft, posUp - i*espacamento,1f,Imprime.FONTE.cartoon,Imprime.COR.AZUL,Imprime.ALINHAMENTO.EsquerdaCentro);
			Imprime.render(sb, hudCam, game.formataValor(nivel[i]), posLeft + 320, posUp - i*espacamento,1f,Imprime.FONTE.cartoon, Imprime.COR.VERMELHO,Imprime.ALINHAMENTO.DireitaCentro);
			}
		}
		// The foreground frame is drawn after the rows, so it covers them where they meet its
		// edges. The heading and ok button are drawn after that, on top.
		sb.begin();
		sb.draw(reg3,140,87);
		sb.end();
		Imprime.render(sb, hudCam, titulo, 405, 412, 0.55f,	Imprime.FONTE.kgsummerblack, Imprime.COR.AZUL,Imprime.ALINHAMENTO.CentroCentro);
		okButton.render(sb);
	}

	@Override
	public void dispose() {
	}

	/**
	 * Fills the game title, the heading and the 15 row labels, numbered 1 to 15. Only 1 and 2 are
	 * handled, and any other value leaves them null.
	 */
	private void setLanguage(int num){
		
		switch (num) {	
		case 1:
			tituloJogo = "GATO & RATO";
			titulo = "Melhor Pontuacao";	
			for (int i = 0; i < 15; i++) { 
					txtNivel[i] = "Nivel " + String.valueOf(i+1) + ":";
			}
		break;
		case 2:
			tituloJogo = "CAT & MOUSE";
			titulo = "Best Score";	
			for (int i = 0; i < 15; i++) { 
					txtNivel[i] = "Level " + String.valueOf(i+1) + ":";
			}
		break;
		
	}
		
		
	}
	
	
}
