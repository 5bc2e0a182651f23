/*
 * Shows the loading screen: a title image with a progress bar that grows each frame while
 * createRes loads the fonts, textures, sounds, music and preferences once. Update counts down a
 * 1.2 second timer and moves the bar's end, fim, 2 pixels right on each call. When the timer
 * expires, createRes runs and pushes fim 10 pixels further. Once fim reaches 747, the state
 * manager moves to state 1.
 */
package br.com.evraro.jonas.gatorato.states;

import br.com.evraro.jonas.gatorato.handlers.GameStateManager;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.util.Constants;
import br.com.evraro.jonas.gatorato.util.GameConfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Inicio extends GameState {

	/**
	 * Delay in seconds before createRes runs. Update subtracts each frame's delta time from it.
	 */
	private float tempoInicio = 1.20f;
	private boolean iniciar = true;
	private TextureRegion reg;
	/**
	 * Right edge of the bar in pixels. It starts at the bar's left edge, 446, so nothing is drawn
	 * at first, and reaching 747 ends the screen.
	 */
	private int fim = 446;
	private TextureRegion progress;

	public Inicio(GameStateManager gsm) {
		super(gsm);
		
		//Carrega titulo
		Game.res.loadTexture("images/inicio.png");
    	reg = new TextureRegion(Game.res.getTexture("inicio"), 0, 0, 800, 480);
    	//Carrega tiras da progressbar
    	Game.res.loadTexture("images/progress.png");
    	progress = new TextureRegion(Game.res.getTexture("progress"), 0, 0, 10, 10);
    	
		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
	}
	
	@Override
	public void handleInput() {}

	@Override
	public void update(float dt) {
		handleInput();
		
		if(tempoInicio > 0) tempoInicio -= dt;
		// The iniciar flag makes createRes run only once, after 1.2 s have passed or, on a fast
		// device, once the bar is full, so that state 1 never starts before it.
		if((tempoInicio <= 0 || fim >= 747) && iniciar) {
			iniciar = false;
			createRes();
		}
		
		// At 60 frames per second the timer runs out after about 72 updates, with fim near 590.
		// createRes adds 10, and about 74 more updates of 2 pixels bring fim to 747.
		if(fim >= 747) {
			gsm.setState(1);
		}else {
			fim += 2;
		}
	}

	@Override
	public void render() {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(reg, 0, 0);
		// Each 10 by 10 progress tile is drawn one pixel to the right of the last. The tiles
		// overlap into a solid bar from x 446 to fim + 9, at a height of 85 to 95.
		for (int i = 446; i < fim; i++) {
			sb.draw(progress, i, 85); 
		}
		sb.end();
		
	}

	@Override
	public void dispose() {
	}
	
	/**
	 * The fonts go into Game's static fields, which Game.dispose releases. The true argument makes
	 * each BitmapFont flipped, for drawing with a y-down projection.
	 */
	private void createRes() {
		//Fontes
		Game.agent_red = new BitmapFont(Gdx.files.internal("fontes/agent_red.fnt"), true);
		Game.arialBlack = new BitmapFont(Gdx.files.internal("fontes/arialblack.fnt"), true);
		Game.cartoon = new BitmapFont(Gdx.files.internal("fontes/cartoon.fnt"), true);
		Game.kgsummerblack = new BitmapFont(Gdx.files.internal("fontes/kgsummerblack.fnt"), true);
		Game.misterVampire = new BitmapFont(Gdx.files.internal("fontes/mister_vampire.fnt"), true);
		Game.ravie = new BitmapFont(Gdx.files.internal("fontes/ravie.fnt"), true);
		Game.tooney = new BitmapFont(Gdx.files.internal("fontes/tooney.fnt"), true);
		
    	//Maps
    	Game.res.loadTexture("maps/borda01.png");
    	Game.res.loadTexture("maps/borda02.png");
    	Game.res.loadTexture("maps/borda03.png");
    	Game.res.loadTexture("maps/borda04.png");
    	Game.res.loadTexture("maps/borda05.png");

    	//Imagens
    	Game.res.loadTexture("images/gato.png");
    	Game.res.loadTexture("images/rato.png");
    	Game.res.loadTexture("images/porta.png");
    	Game.res.loadTexture("images/fundo.png");
    	Game.res.loadTexture("images/fundoquit.png");
    	Game.res.loadTexture("images/fundoscore.png");
    	Game.res.loadTexture("images/frentescore.png");
    	Game.res.loadTexture("images/fundoconfig.png");
    	
    	//Botoes
    	Game.res.loadTexture("images/botao.png");
    	Game.res.loadTexture("images/botao2.png");
    	Game.res.loadTexture("images/botao3.png");
    	Game.res.loadTexture("images/botao4.png");

    	//Sprites
    	Game.res.loadTexture("images/down.png");
    	Game.res.loadTexture("images/up.png");
    	Game.res.loadTexture("images/play.png");
    	Game.res.loadTexture("images/pause.png");
    	Game.res.loadTexture("images/check_on.png");
    	Game.res.loadTexture("images/check_off.png");
    	
    	Game.res.loadTexture("images/ling_por.png");
    	Game.res.loadTexture("images/ling_esp.png");
    	Game.res.loadTexture("images/ling_eng.png");
    	
    	//Sounds
    	Game.res.loadSound("sounds/crystal.wav");
    	Game.res.loadSound("sounds/levelselect.wav");
    	Game.res.loadSound("sounds/pontos.wav");
    	Game.res.loadSound("sounds/tempoacabando.wav");
    	Game.res.loadSound("sounds/gameover.mp3");

    	//Music
    	Game.res.loadMusic("music/bbsong.ogg");
    	// Looping is set once here, so the song that the settings screen starts later repeats
    	// until it is paused.
    	Game.res.getMusic("bbsong").setLooping(true);
    	
    	//Preferencias
    	GameConfig prefs = GameConfig.instance;
    	prefs.load();
		
		// The extra 10 pixels make the bar jump forward as soon as loading finishes.
		fim += 10;
		
	}

}
