package br.com.evraro.jonas.gatorato.main;

import br.com.evraro.jonas.gatorato.handlers.B2DVars;
import br.com.evraro.jonas.gatorato.handlers.BoundedCamera;
import br.com.evraro.jonas.gatorato.handlers.Content;
import br.com.evraro.jonas.gatorato.handlers.GameStateManager;
import br.com.evraro.jonas.gatorato.handlers.IActivityRequestHandler;
import br.com.evraro.jonas.gatorato.handlers.MyInput;
import br.com.evraro.jonas.gatorato.handlers.MyInputProcessor;
import br.com.evraro.jonas.gatorato.util.Constants;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Application entry for libGDX; holds shared fonts and resources as statics that later states read
 * through Game.res and the font fields.
 */
public class Game implements ApplicationListener {
	
	//Interface com a Activity Android
	public IActivityRequestHandler myRequestHandler; 
	
	//Fontes
	public static BitmapFont agent_red;
	public static BitmapFont arialBlack;
	public static BitmapFont cartoon;
	public static BitmapFont kgsummerblack;
	public static BitmapFont misterVampire;
	public static BitmapFont ravie;
	public static BitmapFont tooney;
	
	//Recursos
	public static Content res;
	
	//Controle do jogo
	private SpriteBatch sb;
	private BoundedCamera cam;  
	private OrthographicCamera hudCam;
    private GameStateManager gsm;
    private boolean paused = false;
    
    //Construtor
    public Game(IActivityRequestHandler handler) {
    	myRequestHandler = handler;
    }
    
    @Override
	public void create () {
    	//Ads
    	myRequestHandler.showAds(B2DVars.HIDE_ADS);
    	
    	//Prepara o InputProcessor
    	Gdx.input.setInputProcessor(new MyInputProcessor());
    	Gdx.input.setCatchBackKey(true);
    	
    	//Cria os recursos
    	res = new Content();
    	
    	//Cria Camera
    	cam = new BoundedCamera();
		// Both cameras use a fixed 800x480 world, so every coordinate in the states assumes that
		// size regardless of screen resolution.
		cam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
		
    	//Cria camera para o HUD
		hudCam = new OrthographicCamera();
		hudCam.setToOrtho(false, Constants.V_WIDTH, Constants.V_HEIGHT);
    	
    	//Cria o SpriteBatch e Estados
    	sb = new SpriteBatch();
    	// Created last because the state manager receives this Game and its states read sb, cam
    	// and hudCam as they are built.
    	gsm = new GameStateManager(this);
	}

	@Override
	public void render () {
		Gdx.graphics.setTitle("GATO & RATO -- FPS: " + Gdx.graphics.getFramesPerSecond());
		// Update runs before render each frame, and MyInput.update() comes last so key states seen
		// by handleInput belong to the current frame.
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render();
		MyInput.update();
	}
	
	@Override
	public void dispose() {
		res.removeAll();
		sb.dispose();
		// The fonts are made by the splash, so they are still null if it is closed before that.
		for (BitmapFont fonte : new BitmapFont[] {agent_red, arialBlack, cartoon, kgsummerblack, misterVampire, ravie, tooney})
			if (fonte != null) fonte.dispose();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	public SpriteBatch getSpriteBatch() { return sb; }
	public BoundedCamera getCamera() { return cam; }
	public OrthographicCamera getHUDCamera() { return hudCam; }
	
	//Metodos de controle de Pause do Jogo
	public boolean getPause() { return paused; }
	public void setPauseOn() { paused = true; }
	public void setPauseOff() { paused = false; }
	
	//Formata valor. Por Exemplo 12.345
	public String formataValor(int numero) {
		String valor = String.valueOf(numero);
		int tam = valor.length();
		String retorno = valor;
		// Inserts a dot before each group of three digits: 12345 gives "12.345", 1234567 gives
		// "1.234.567" and -1234 gives "-1.234".
		if(numero > 999 || numero < -999) {
			if (tam < 7) {		
				retorno = valor.substring(0, tam - 3) + "." + valor.substring(tam - 3, tam);
			}else {
				retorno = formataValor(numero / 1000) + "." + valor.substring(tam - 3, tam);
			}
		}
		return retorno;
	}
	
}
