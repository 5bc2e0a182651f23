/*
 * Runs one level of a Box2D game in which two thin kinematic walls at the screen's midline (x = 4
 * m) slide up and down, and the level is won once every cat body is left of that line and every
 * mouse body right of it. The constructor reads the static level field to pick counts, time and
 * map, turns the map's edge layers into static chains, then creates walls, cats, mice and buttons,
 * and loads preferences. update first runs a start countdown through iniciaJogo, then steps
 * physics, handles pause and wall input through updateGame, and drives either a win sequence
 * (score ticks, then save) or a game-over sequence, both ending in state 3. render reads the same
 * flags and timers to choose what to draw. level must be set before construction, because it also
 * indexes prefs.nivel[level-1].
 */
package br.com.evraro.jonas.gatorato.states;

import br.com.evraro.jonas.gatorato.entities.Gato;
import br.com.evraro.jonas.gatorato.entities.HUD;
import br.com.evraro.jonas.gatorato.entities.Porta;
import br.com.evraro.jonas.gatorato.entities.Rato;
import br.com.evraro.jonas.gatorato.handlers.B2DVars;
import br.com.evraro.jonas.gatorato.handlers.BoundedCamera;
import br.com.evraro.jonas.gatorato.handlers.GameButton;
import br.com.evraro.jonas.gatorato.handlers.GameStateManager;
import br.com.evraro.jonas.gatorato.handlers.MyContactListener;
import br.com.evraro.jonas.gatorato.handlers.MyInput;
import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.util.Constants;
import br.com.evraro.jonas.gatorato.util.GameConfig;
import br.com.evraro.jonas.gatorato.util.Imprime;
import br.com.evraro.jonas.gatorato.util.Imprime.ALINHAMENTO;
import br.com.evraro.jonas.gatorato.util.Imprime.COR;
import br.com.evraro.jonas.gatorato.util.Imprime.FONTE;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class Play extends GameState {

	private TiledMap tileMap;
	private int tileSize;
	private int tileMapWidth;
	private int tileMapHeight;
	/**
	 * The two walls; portaDown wraps portaRD and is what render draws.
	 */
	private Porta portaDown;
	private Body portaLD, portaRD;
	private Array<Gato> gatos;
	private Array<Rato> ratos;
	/**
	 * numGato and numRato are recomputed every frame in updateGame; numBorda chooses the map file
	 * and is passed to the HUD.
	 */
	private int numGato, numRato, numBorda;
	private GameButton downButton, upButton, pause, play;
	private boolean debug = false;
	/**
	 * One velocity vector shared by both walls, so they always move together.
	 */
	private Vector2 movimento = new Vector2(0, 0);
	public static int level;
	/**
	 * Background clear colour in 0–255 units, divided by 255 in render.
	 */
	private Vector3 rgb = new Vector3(238.0f , 232.0f , 170.0f );
	private float tempoIniJogo = Constants.TEMPO_INICIO_JOGO;
	private float tempoFimJogo = Constants.TEMPO_FIM_JOGO;
	private float tempoJogoCompleto = Constants.TEMPO_JOGO_COMPLETO;
	private float tempoPause = Constants.TEMPO_PAUSE;
	/**
	 * Reused timer: countdown arrow blink, the low-time beep, and the score ticks after a win.
	 */
	private float tempoBip = 0;
	/**
	 * Seconds left in the level, set by the level table and reduced only in updateGame.
	 */
	private float tempoJogo = 0;
	private String tmpJogo = "00:00";
	private int scoreLevel = 0;
	/**
	 * Wall height held during the countdown and after a win.
	 */
	private float posIni = 2.52f;
	private int nivelAtual;
	private boolean nivelOK = false;
	private boolean gameOver = false;
	/**
	 * Number of cats and also the number of mice.
	 */
	private int totalGatoRato;
	private float aceleracao = Constants.ACELERACAO;
	
	//BOX2D
	private World world = new World(new Vector2(0, -7), true);
	private MyContactListener cl = new MyContactListener();
	private Box2DDebugRenderer b2dRenderer;
	private HUD hud;
	private BoundedCamera b2dCam;
	private boolean sound, music;
	private int bestScore;
	private String strGato, strRato, strNivel, strPontos, strJogoCompleto, strGamePaused;
	
	/**
	 * Range for each random initial velocity component of cats and mice; reset on every
	 * construction.
	 */
	public static float velocMax, velocMin;
	
	/**
	 * Order matters: createFundoeBordas sets tileMap, totalGatoRato and the speed range that the
	 * later calls and the camera bounds read.
	 */
	public Play(GameStateManager gsm) {
		super(gsm);
		
		world.setContactListener(cl);
		b2dRenderer = new Box2DDebugRenderer();
		createFundoeBordas();
		createPortaLD();
		createPortaRD();
		createGatos();
		createRatos();
		createButtons();
		hud = new HUD( String.valueOf(numBorda));
		b2dCam = new BoundedCamera();
		// Viewport of 8 by 4.8 world units, so the walls at x = 4 sit at its horizontal centre.
		b2dCam.setToOrtho(false, 8, 4.8f);
		// Bounds converted from map pixels (tiles × tile width) to metres by dividing by PPM.
		b2dCam.setBounds(0, (tileMapWidth * tileSize) / B2DVars.PPM, 0,(tileMapHeight * tileSize) / B2DVars.PPM);
		
		GameConfig prefs = GameConfig.instance; prefs.load();
		sound = prefs.sound;
		music = prefs.music;
		// Level 1 maps to index 0 of the saved best scores.
		bestScore = prefs.nivel[level-1];
		
		game.setPauseOff();
		
		// Language 1 gives Portuguese text and 2 English; any other value leaves the strings
		// unassigned.
		switch (prefs.language) {
			case 1:
				strGato = "Gato";
				strRato = "Rato";
				strNivel = "Nivel ";
				strPontos = "Melhor Pontuacao: ";
				strJogoCompleto = "Completado";
				strGamePaused = "Jogo Pausado";
				break;
			case 2:
				strGato = "Cat";
				strRato = "Mouse";
				strNivel = "Level ";
				strPontos = "Best Score: ";
				strJogoCompleto = "Completed";
				strGamePaused = "Paused Game";
				break;

			default:
				break;
		}
		
	}

	/**
	 * Up and down arrows sit at x 100 and 700; play and pause share one position, and render shows
	 * only the one matching the pause state.
	 */
	private void createButtons() {
		TextureRegion downButtonReg = new TextureRegion(  Game.res.getTexture("down"), 0, 0, 128, 128);
		downButton = new GameButton(downButtonReg, cam, "", 100, 250, 0.1f, FONTE.ravie, COR.BRANCO);
		TextureRegion upButtonReg = new TextureRegion(  Game.res.getTexture("up"), 0, 0, 128, 120);
		upButton = new GameButton(upButtonReg, cam, "", 700, 250, 0.1f, FONTE.ravie, COR.BRANCO);
		TextureRegion playButton = new TextureRegion(  Game.res.getTexture("play"), 0, 0, 80, 80);
		play = new GameButton(playButton, cam, "", 735, 385, 0.1f, FONTE.ravie, COR.BRANCO);
		TextureRegion pauseButton = new TextureRegion(  Game.res.getTexture("pause"), 0, 0, 80, 80);
		pause = new GameButton(pauseButton, cam, "", 735, 385, 0.1f, FONTE.ravie, COR.BRANCO);
	}

	/**
	 * The left wall is a box of half-width 0.02 and half-height 1.44 centred at x 3.98, so it
	 * spans 3.96–4.00 and, with the right wall at 4.00–4.04, forms a barrier 0.08 wide and 2.88
	 * tall on the midline.
	 */
	private void createPortaLD() {
		// create body
		BodyDef bdef = new BodyDef();
		// Kinematic, so it moves only by the velocity handleInput sets or by setTransform.
		bdef.type = BodyType.KinematicBody;
		float x = ((Gdx.graphics.getWidth() / 2) / B2DVars.PPM);
        x = 4f;
		float y = 2.52f;
		bdef.position.set(x - 0.02f , y);
		bdef.fixedRotation = true;
		bdef.linearVelocity.set(0, 0);
		bdef.gravityScale = 0;
		portaLD = world.createBody(bdef);

		// create fixture
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.02f , 1.44f );
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_PORTA;
		// The walls meet only cats and mice.
		fdef.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
		// Tagged with the same string as the fixtures of the left edge layer.
		portaLD.createFixture(fdef).setUserData("bordaLeft");
		shape.dispose();


	}
	
	/**
	 * Mirror of the left wall, placed 0.02 right of the midline; its body also carries the Porta
	 * used for drawing.
	 */
	private void createPortaRD() {
		// create body
		BodyDef bdef = new BodyDef();
		bdef.type = BodyType.KinematicBody;
		float x = (Gdx.graphics.getWidth() / 2) / B2DVars.PPM;
        x = 4f;
		float y = 2.52f;
		bdef.position.set(x + 0.02f, y);
		bdef.fixedRotation = true;
		bdef.linearVelocity.set(0, 0);
		bdef.gravityScale = 0;
		portaRD = world.createBody(bdef);

		// create fixture
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.02f , 1.44f );
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0;
		fdef.friction = 0;
		fdef.restitution = 0;
		fdef.filter.categoryBits = B2DVars.BIT_PORTA;
		fdef.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
		portaRD.createFixture(fdef).setUserData("bordaRight");
		shape.dispose();
		
		// portaDown and the body's user data refer to the same Porta.
		portaDown = new Porta(portaRD);
		portaRD.setUserData(portaDown);


	}
	
	/**
	 * Level table, e.g. level 5 gives 6 cats and 6 mice, 120 seconds, maps/level_05.tmx and a
	 * start height of 2.395. A level outside 1–15 leaves totalGatoRato, tempoJogo and numBorda at
	 * 0, so no animals are made and the path becomes maps/level_00.tmx.
	 */
	private void createFundoeBordas() {		
		
		nivelAtual = level;
		
		velocMin = 0.50f;
		velocMax = 0.80F;
		posIni = 2.52f;
		
		switch (nivelAtual) {		
		
		    case 1:
		    	totalGatoRato = 2;		    	
		    	tempoJogo = 45;
		    	numBorda = 1;
		    	break;
		    case 2:
		    	totalGatoRato = 3;		    	
		    	tempoJogo = 60;
		    	numBorda = 4;
		    	break;
		    case 3:
		    	totalGatoRato = 4;		    	
		    	tempoJogo = 80;
		    	numBorda = 2;
		    	break;
		    case 4:
		    	totalGatoRato = 5;		    	
		    	tempoJogo = 100;
		    	numBorda = 3;
		    	break;
		    case 5:
		    	totalGatoRato = 6;		    	
		    	tempoJogo = 120;
		    	numBorda = 5;
		    	posIni = 2.395f;
		    	break;
		    case 6:
		    	totalGatoRato = 7;		    	
		    	tempoJogo = 150;
		    	numBorda = 3;
		    	break;
		    case 7:
		    	totalGatoRato = 8;		    	
		    	tempoJogo = 165;
		    	numBorda = 4;
		    	break;
		    case 8:
		    	totalGatoRato = 9;		    	
		    	tempoJogo = 180;
		    	numBorda = 2;
		    	break;
		    case 9:
		    	totalGatoRato = 10;		    	
		    	tempoJogo = 210;
		    	numBorda = 5;
		    	posIni = 2.395f;
		    	break;
		    case 10:
		    	totalGatoRato = 11;				    	
		    	tempoJogo = 225;
		    	numBorda = 1;
		    	break;
		    case 11:
		    	totalGatoRato = 12;		    	
		    	tempoJogo = 240;
		    	numBorda = 4;
		    	break;
		    case 12:
		    	totalGatoRato = 13;		    	
		    	tempoJogo = 255;
		    	numBorda = 3;
		    	break;
		    case 13:
		    	totalGatoRato = 14;		    	
		    	tempoJogo = 270;
		    	numBorda = 2;
		    	break;
		    case 14:
		    	totalGatoRato = 15;		    	
		    	tempoJogo = 285;
		    	numBorda = 1;
		    	break;
		    case 15:
		    	totalGatoRato = 16;		    	
		    	tempoJogo = 300;
		    	numBorda = 1;
		    	break;

		    default:
		        break;
		   }
		
		// The map file name is built from numBorda, so several levels share one layout.
		try {
			tileMap = new TmxMapLoader().load("maps/level_0" + String.valueOf(numBorda) + ".tmx");
		} catch (Exception e) {
			System.out.println("Cannot find file: maps/level_0" + String.valueOf(numBorda) + ".tmx");
			Gdx.app.exit();
		}
		
		// Map width and height are in tiles, tilewidth in pixels.
		tileMapWidth = (Integer) tileMap.getProperties().get("width");
		tileMapHeight = (Integer) tileMap.getProperties().get("height");
		tileSize = (Integer) tileMap.getProperties().get("tilewidth");
		
		// Each edge layer becomes static chain bodies with its own category bit, tagged with the
		// layer name.
		createBordas("bordaDown", B2DVars.BIT_BORDA_DOWN);
		createBordas("bordaUp", B2DVars.BIT_BORDA_UP);
		createBordas("bordaLeft", B2DVars.BIT_BORDA_LEFT);
		createBordas("bordaRight", B2DVars.BIT_BORDA_RIGHT);
				
		
	}
	
	/**
	 * A layer that is absent is skipped; every object in a present layer is cast to
	 * PolylineMapObject, so any other object type throws ClassCastException.
	 */
	private void createBordas(String layerObjeto, short bits) {
		MapLayer ml = tileMap.getLayers().get(layerObjeto);
		if (ml != null) {
			for (MapObject mo : ml.getObjects()) {
				PolylineMapObject plmo = (PolylineMapObject) mo;
				float[] vertices = plmo.getPolyline().getTransformedVertices();
				// Vertices are flat x,y pairs, e.g. 6 floats give 3 points, each divided by PPM to
				// get metres.
				Vector2[] worldVertices = new Vector2[vertices.length / 2];
				for (int i = 0; i < vertices.length / 2; i++) {
					worldVertices[i] = new Vector2();
					worldVertices[i].x = vertices[i * 2] / B2DVars.PPM;
					worldVertices[i].y = vertices[i * 2 + 1] / B2DVars.PPM;
				}
				ChainShape cs = new ChainShape();
				cs.createChain(worldVertices);
				BodyDef bdef = new BodyDef();
				bdef.type = BodyType.StaticBody;
				FixtureDef fd = new FixtureDef();
				fd.shape = cs;
				fd.filter.categoryBits = bits;
				// Edges collide only with cats and mice.
				fd.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
				world.createBody(bdef).createFixture(fd).setUserData(layerObjeto);
				cs.dispose();
			}
		}
	}
	
	/**
	 * Even indices spawn at x 250–360 px (left of the midline), odd ones at 440–570 px, so cats
	 * start split across both sides. The sign of each velocity axis comes from a random int in
	 * -5..5: above 0 gives +1, else -1 (so 0 counts as negative), e.g. px 0.6 with z -1 gives -0.6
	 * m/s.
	 */
	private void createGatos() {
		gatos = new Array<Gato>();
		int z, v;
		for (int i = 0; i < totalGatoRato; i++) {
			// define body
			BodyDef cdef = new BodyDef();
			cdef.type = BodyType.DynamicBody;
			float x = MathUtils.random(440, 570) / B2DVars.PPM;
			if (i % 2 == 0) {
				x = MathUtils.random(250, 360) / B2DVars.PPM;
			}
			float y = MathUtils.random(180, 320) / B2DVars.PPM;
			cdef.position.set(x,y);
			
			z = MathUtils.random(-5, 5); v = MathUtils.random(-5, 5);
			if (z > 0) {z = 1;} else {z = -1;}
			if (v > 0) {v = 1;} else {v = -1;}
			
			float px = MathUtils.random(velocMin, velocMax);
			float py = MathUtils.random(velocMin, velocMax);
			cdef.linearVelocity.set(px * z, py * v);
			cdef.gravityScale = 0;
			Body body = world.createBody(cdef);

			// define fixture
			FixtureDef cfdef = new FixtureDef();
			CircleShape cshape = new CircleShape(); cshape.setRadius(0.1f);
			cfdef.shape = cshape;
			cfdef.density = 0;
			cfdef.friction = 0;
			// Sensors report contacts but get no collision response from the solver.
			cfdef.isSensor = true;
			cfdef.filter.categoryBits = B2DVars.BIT_GATO;
			
			// The walls, cats, and the up, down, left and right edges, but not the mice.
			cfdef.filter.maskBits = B2DVars.BIT_PORTA | B2DVars.BIT_GATO | B2DVars.BIT_BORDA_UP | B2DVars.BIT_BORDA_DOWN
					| B2DVars.BIT_BORDA_LEFT | B2DVars.BIT_BORDA_RIGHT;
			body.createFixture(cfdef).setUserData("gato");

			// The body's user data is the entity, so it can be reached from any contact's fixture.
			Gato g = new Gato(body); body.setUserData(g); gatos.add(g);
			cshape.dispose();

		}
	}
	
	/**
	 * Same as createGatos with sides swapped: even indices start right of the midline, odd ones
	 * left, so every mouse and cat must be sorted.
	 */
	private void createRatos() {
		ratos = new Array<Rato>();
		int z, v;
		for (int i = 0; i < totalGatoRato; i++) {
			// define body
			BodyDef cdef = new BodyDef();
			cdef.type = BodyType.DynamicBody;
			float x = MathUtils.random(250, 360) / B2DVars.PPM;			
			if (i % 2 == 0) {
				x = MathUtils.random(440, 570) / B2DVars.PPM;
			}
			float y = MathUtils.random(180, 320) / B2DVars.PPM;
			cdef.position.set(x,y);
			z = MathUtils.random(-5, 5); v = MathUtils.random(-5, 5);
			if (z > 0) {z = 1;} else {z = -1;}
			if (v > 0) {v = 1;} else {v = -1;}
			
			float px = MathUtils.random(velocMin, velocMax);
			float py = MathUtils.random(velocMin, velocMax);
			cdef.linearVelocity.set(px * z, py * v);
			cdef.gravityScale = 0;
			Body body = world.createBody(cdef);

			// define fixture
			FixtureDef cfdef = new FixtureDef();
			CircleShape cshape = new CircleShape(); cshape.setRadius(0.1f);
			cfdef.shape = cshape;
			cfdef.density = 0;
			cfdef.friction = 0;
			cfdef.isSensor = true;
			cfdef.filter.categoryBits = B2DVars.BIT_RATO;
			cfdef.filter.maskBits = B2DVars.BIT_PORTA | B2DVars.BIT_GATO | B2DVars.BIT_BORDA_UP | B2DVars.BIT_BORDA_DOWN
					| B2DVars.BIT_BORDA_LEFT | B2DVars.BIT_BORDA_RIGHT;
			body.createFixture(cfdef).setUserData("rato");

			Rato r = new Rato(body); body.setUserData(r); ratos.add(r);
			cshape.dispose();

		}
	}
		
	/**
	 * Fires on the device back key or MyInput key 2; clearing key 2 makes one press act once, then
	 * state 3 is entered.
	 */
	public void backMenu() {	
		if (Gdx.input.isKeyPressed(Keys.BACK) || MyInput.isDown(2)) {
			game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
			MyInput.setKey(2, false);
			Gdx.input.setCatchBackKey(true);	
			Gdx.input.setCatchBackKey(true);
			Game.res.getMusic("bbsong").pause();
			if (sound) Game.res.getSound("crystal").play();
			game.myRequestHandler.showAds(B2DVars.SHOW_INT);
			gsm.setState(3);
		}
	}

	/**
	 * A touch on the right half or key 0 raises the walls, a touch on the left half or key 1
	 * lowers them, and anything else stops them at once with no deceleration.
	 */
	@Override
	public void handleInput() {
		
		backMenu();
		
        if ((MyInput.isDown() && MyInput.x > Gdx.graphics.getWidth() / 2) || MyInput.isDown(0)) {
        // Upper limit 4.9 is tested on the left wall only, since both share movimento.
        if (portaLD.getPosition().y < 4.9f) {
            if (movimento.y != 8) {
                // Starting or reversing resets the speed to VELOCIDADE; each later call adds
                // aceleracao, capped at MAX_VELOCIDADE, e.g. the first call from rest gives
                // VELOCIDADE + aceleracao.
                if (movimento.y <= 0) {
                    movimento.y = Constants.VELOCIDADE;
                }
                movimento.y += aceleracao;
                if (movimento.y > Constants.MAX_VELOCIDADE) {
                    movimento.y = Constants.MAX_VELOCIDADE;
                }
                portaLD.setLinearVelocity(movimento);
                portaRD.setLinearVelocity(movimento);
            }
        }
        else {
            if (movimento.y != 0) {
                movimento.y = 0;
                // Both walls are put back on the limit, then the zero velocity stops them there.
                portaLD.setTransform(portaLD.getPosition().x, 4.91f, 0);
                portaRD.setTransform(portaRD.getPosition().x, 4.91f, 0);
                portaLD.setLinearVelocity(movimento);
                portaRD.setLinearVelocity(movimento);
            }
            movimento.y = 0;
        }
    }
        else if ((MyInput.isDown() && MyInput.x < Gdx.graphics.getWidth() / 2) || MyInput.isDown(1)) {
        // Lower limit 0.10; on reaching it the walls snap to 0.09, just below, so further down
        // presses land in the else branch.
        if (portaLD.getPosition().y > 0.10f) {
            if (movimento.y != -8) {
                if (movimento.y >= 0) {
                    movimento.y = -Constants.VELOCIDADE;
                }
                movimento.y += aceleracao * -1;
                if (movimento.y < -Constants.MAX_VELOCIDADE) {
                    movimento.y = -Constants.MAX_VELOCIDADE;
                }
                portaLD.setLinearVelocity(movimento);
                portaRD.setLinearVelocity(movimento);
            }
        }
        else {
            if (movimento.y != 0) {
                movimento.y = 0;
                portaLD.setTransform(portaLD.getPosition().x, 0.09f, 0);
                portaRD.setTransform(portaRD.getPosition().x, 0.09f, 0);
                portaLD.setLinearVelocity(movimento);
                portaRD.setLinearVelocity(movimento);
            }
        }
    }
        else {
        // Only writes to the bodies when they are moving.
        if (movimento.y != 0) {
            movimento.y = 0;
            portaLD.setLinearVelocity(movimento);
            portaRD.setLinearVelocity(movimento);
        }
    }
    }
	
	
	/**
	 * Splits tempoJogo into whole minutes and seconds and pads each to two digits, e.g. 125.7
	 * gives "2" and "5", returned as "02:05".
	 */
	private String tempoStr() {
		String min = String.valueOf((int) (tempoJogo / 60)); 
		String seg = String.valueOf((int) (tempoJogo % 60)); 		
		if (min.length() < 2) {
			min = "0" + min;
			min = min.substring(min.length() - 2, 2);
		}
		if (seg.length() < 2) {
			seg = "0" + seg;
			seg = seg.substring(seg.length() - 2, 2);
		}
		
		return min + ":" + seg;
	}
	
	/**
	 * Either button toggles pause based on game.getPause(); pausing stops the music, resuming
	 * restarts it only if music is enabled. tempoPause is reset after both, which blocks wall
	 * input in updateGame until it runs out.
	 */
	private void pausedGame() {
		if (pause.isClicked() || play.isClicked()) {
			if (!game.getPause()) {
				if (sound) Game.res.getSound("crystal").play();
				game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
				game.myRequestHandler.showAds(B2DVars.SHOW_INT);
				game.setPauseOn();
				Game.res.getMusic("bbsong").pause();
				game.myRequestHandler.showAds(B2DVars.HIDE_ADS);
				game.myRequestHandler.showAds(B2DVars.SHOW_ADS);
			} else {
				if (sound) Game.res.getSound("crystal").play();
				game.myRequestHandler.showAds(B2DVars.DESTROY_ADS);
				game.myRequestHandler.showAds(B2DVars.LOAD_INT);
				game.setPauseOff();
				if (music){
					Game.res.getMusic("bbsong").play();
				}
			}
			tempoPause = Constants.TEMPO_PAUSE;			
		} else {
			backMenu();
		}
	}
	
	/**
	 * Called each frame while tempoIniJogo > 0; the frame that brings it to zero or below removes
	 * the ads and starts the music, and update then stops calling this.
	 */
	private void iniciaJogo(float dt) {
		tmpJogo = tempoStr();
		
		tempoIniJogo -= dt;				
		if (tempoIniJogo <= 0f) { 
			game.myRequestHandler.showAds(B2DVars.DESTROY_ADS);
			if (music){
				Game.res.getMusic("bbsong").play();
			}
		}
		
		// Cycles 0.6 s; render shows the arrows only below 0.4, so they blink.
		tempoBip -= dt;
		if (tempoBip <= 0f) {
			tempoBip = 0.60f;
		}
		
		// Walls are pinned at the start height throughout the countdown.
		portaLD.setTransform(portaLD.getPosition().x, posIni, 0);
		portaRD.setTransform(portaRD.getPosition().x, posIni, 0);
		
	}
	
	/**
	 * Counts cats left of x = 4 and mice right of it; when both counts are full the level is won,
	 * and the first score tick comes 0.15 s later.
	 */
	private void updateGame(float dt) {
		
		if (!gameOver && !nivelOK && tempoPause <= 0) {
			handleInput();	
		}
		
		numGato = 0;
		for (int i = 0; i < gatos.size; i++) {
			gatos.get(i).update(dt);
			float posX = gatos.get(i).getPosition().x;
			if (posX < 4f) {
				numGato++;
			}
		}
		
		numRato = 0;
		for (int i = 0; i < ratos.size; i++) { 
			ratos.get(i).update(dt);
			float posX = ratos.get(i).getPosition().x;
			if (posX > 4f) {
				numRato++;
			}
		}	
		
		if (numRato == ratos.size && numGato == gatos.size) { 
			game.myRequestHandler.showAds(B2DVars.LOAD_ADS);			
			movimento.y = 0;
			portaRD.getPosition().set(portaLD.getPosition().x, 0);
			portaLD.getPosition().set(portaLD.getPosition().x, 0);
			if (sound) Game.res.getSound("levelselect").play();
			nivelOK = true;
			tempoBip = 0.15f;
		}
		
		// The clock only runs here, so it stops once nivelOK or gameOver is set.
		tempoJogo-= dt;
				
	}
	
	
	/**
	 * Button states update every frame so a click registers even while paused; the world steps
	 * with one velocity and one position iteration.
	 */
	@Override
	public void update(float dt) {
		pause.update(dt);
		play.update(dt);		
		if (tempoIniJogo <= 0f) {
			pausedGame();
			if (!game.getPause()) {
				
				if (tempoPause > 0f) tempoPause -= dt;
				
				world.step(Constants.STEP, 1, 1);
				
				if (!nivelOK && !gameOver) updateGame(dt);			
												
				if (nivelOK) {
					
					// Every 0.25 s while tempoJogoCompleto lasts, the score grows by whole seconds
					// left × 20, e.g. 37.8 s left adds 740 per tick.
					if (tempoJogoCompleto > 0f) {
						tempoBip -= dt;
						if (tempoBip <= 0f) {
							if (sound) Game.res.getSound("pontos").play();
							tempoBip = 0.25f;
							scoreLevel += ((int) tempoJogo) * 20;
						}
						tempoJogoCompleto -= dt;
					} else {
						tempoFimJogo -= dt;
					}
					
					Game.res.getMusic("bbsong").pause();
					portaLD.setTransform(portaLD.getPosition().x, posIni, 0);
					portaRD.setTransform(portaRD.getPosition().x, posIni, 0);
					
					// Any cat that drifted right is moved to 3.85 and any mouse that drifted left
					// to 4.15, 0.15 m from the midline on its own side.
					for (int i = 0; i < gatos.size; i++) {
						Body g = gatos.get(i).getBody();
						if (g.getPosition().x > 4f) g.setTransform(3.85f, g.getPosition().y, 0);
					}
					
					for (int i = 0; i < ratos.size; i++) { 
						Body r = ratos.get(i).getBody();
						if (r.getPosition().x < 4f) r.setTransform(4.15f, r.getPosition().y, 0);
					}						
					
				} else if (gameOver) {
					tempoJogo = 0f;	tmpJogo = tempoStr();
					gameOver = true;
					movimento.y = 0;
					portaLD.setLinearVelocity(movimento); portaRD.setLinearVelocity(movimento);
					Game.res.getMusic("bbsong").pause();
					tempoFimJogo -= dt;
				} else {
					// At 11 seconds or less a warning plays every second; at 1 second or less the
					// game ends.
					if (tempoJogo > 1f) {
						if (tempoJogo <= 11) {
							tempoBip -= dt;
							if (tempoBip <= 0f) {
								if (sound) Game.res.getSound("tempoacabando").play();
								tempoBip = 1f;
							}
						}
						tmpJogo = tempoStr();
					} else {
						game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
						if (sound) Game.res.getSound("gameover").play();
						gameOver = true;
					}
				}

				// After the end delay, a win saves progress: maxLevel rises only when this level
				// is at or above it, and the best score only when beaten. Both outcomes go to
				// state 3.
				if (tempoFimJogo < 0f) {	
					if (nivelOK) {
						GameConfig prefs = GameConfig.instance; prefs.load();
						if (nivelAtual >= prefs.maxLevel) {
							prefs.maxLevel++;
						}
						if (scoreLevel > prefs.nivel[level-1]) {prefs.nivel[level-1] = scoreLevel; }
						
						prefs.save();
					}
					gsm.setState(3);
					Game.res.getMusic("bbsong").pause();
				} 
			}
		} else {
			iniciaJogo(dt);
		}
		
	}

	/**
	 * All sprites and text use the HUD camera; only the debug renderer uses the metre-based
	 * b2dCam.
	 */
	@Override
	public void render() {
				
		cam.update();
		sb.setProjectionMatrix(hudCam.combined);
		Gdx.gl.glClearColor( rgb.x / 255.0f,rgb.y/255f, rgb.z/255f, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		
		if (tempoIniJogo <= 0f) {
			for (int i = 0; i < gatos.size; i++) {
				gatos.get(i).render(sb);
			}
			for (int i = 0; i < ratos.size; i++) {
				ratos.get(i).render(sb);
			}
		}
		
		portaDown.render(sb);
		hud.render(sb);
		
		// Pause and play buttons are drawn at 0.8 alpha, reset to full afterwards.
		if (tempoIniJogo <= 0f && !nivelOK && !gameOver) {
			sb.setColor(1f, 1f, 1f, 0.8f); 
			
			if (game.getPause()) {
				play.render(sb);
				Imprime.render(sb, hudCam, strGamePaused, 400f, 272f, 0.9f, FONTE.agent_red, COR.VERMELHO, ALINHAMENTO.CentroCentro);
			} else {
				pause.render(sb);
			}
				sb.setColor(1f, 1f, 1f, 1f); 
		}
	
		Imprime.render(sb, hudCam, strGato, 135f, 459f, 0.8f, FONTE.tooney, COR.PRETO, ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, strRato, 640f, 459f, 0.8f, FONTE.tooney, COR.PRETO, ALINHAMENTO.CentroCentro);
		Imprime.render(sb, hudCam, strPontos +  game.formataValor(bestScore), 55f, 60f, 0.4f, FONTE.arialBlack, COR.CHUMBO, ALINHAMENTO.EsquerdaCentro);
		Imprime.render(sb, hudCam, "By: Carlos Mendes", 745f, 60f, 0.4f, FONTE.arialBlack, COR.CHUMBO, ALINHAMENTO.DireitaCentro);
		
		// The clock turns red at 11 seconds or less and is replaced by the green score after a
		// win.
		if (!nivelOK) {
			if (tempoJogo > 11f) {
				Imprime.render(sb, hudCam, tmpJogo, 395f, 459f, 0.65f, FONTE.kgsummerblack, COR.PRETO , ALINHAMENTO.CentroCentro);
			} else {
				Imprime.render(sb, hudCam, tmpJogo, 395f, 459f, 0.65f, FONTE.kgsummerblack, COR.VERMELHO , ALINHAMENTO.CentroCentro);
			}
		} else {
			Imprime.render(sb, hudCam, game.formataValor(scoreLevel), 395f, 459f,  0.65f, FONTE.kgsummerblack, COR.VERDE , ALINHAMENTO.CentroCentro);
		}
		
		if (tempoIniJogo <= 0f) {
			Imprime.render(sb, hudCam, String.valueOf(numGato), 195f, 459f, 0.75f, FONTE.ravie, COR.ROXO, ALINHAMENTO.EsquerdaCentro);
			Imprime.render(sb, hudCam, String.valueOf(numRato), 575f, 459f,0.75f, FONTE.ravie, COR.ROXO, ALINHAMENTO.DireitaCentro);
						
			if (nivelOK) {
				Imprime.render(sb, hudCam, strNivel + String.valueOf(level), 400f, 300f,0.9f, FONTE.agent_red, COR.CHUMBO, ALINHAMENTO.CentroCentro);
				Imprime.render(sb, hudCam, strJogoCompleto, 400f, 240f,0.9f, FONTE.agent_red, COR.CHUMBO, ALINHAMENTO.CentroCentro);
			}
			
			if (gameOver) {
				Imprime.render(sb, hudCam, "GAME", 400f, 300f,0.9f, FONTE.agent_red, COR.VERMELHO, ALINHAMENTO.CentroCentro);
				Imprime.render(sb, hudCam, "OVER", 400f, 240f,0.9f, FONTE.agent_red, COR.VERMELHO, ALINHAMENTO.CentroCentro);
			}
		
			if (debug) {
				b2dCam.update();
				b2dRenderer.render(world, b2dCam.combined);
			} 
		} else {
			if (tempoBip < 0.4f) {
				upButton.render(sb);
				downButton.render(sb);		
			}
			Imprime.render(sb, hudCam, strNivel + String.valueOf(level), 400f, 272f,1.1f, FONTE.agent_red, COR.VERMELHO, ALINHAMENTO.CentroCentro);
		}

	}

	/**
	 * Frees the world, debug renderer and map.
	 */
	@Override
	public void dispose() {
		world.dispose();
		b2dRenderer.dispose();
		tileMap.dispose();
	}

}
