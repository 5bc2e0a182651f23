/*
 * Runs one level of a cat-and-mouse sorting game on a Box2D world. The constructor picks the level
 * settings, loads a Tiled map whose polyline layers become static walls, builds four kinematic
 * gate halves around x = 4, and spawns cats and mice as small circular sensors. Each update first
 * counts down an intro. It then steps the physics and reads input that slides all gate halves up
 * or down together. It counts the cats left of x = 4 and the mice right of it, and ends the level
 * when all are sorted or the clock runs out. A solved level tallies a score, saves progress
 * through GameConfig and switches to state 3, while render draws sprites, HUD text and, with debug
 * on, Box2D outlines.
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Keeps the whole level in fields shared by the constructor, update, handleInput and render; the
 * level number and spawn speed range are static, so the level is set before construction and the
 * speeds are read by the spawn helpers.
 */
public class Play1 extends GameState {

	/**
	 * Chosen before this state is built; it selects the settings and map in createFundoeBordas and
	 * indexes GameConfig.nivel as level-1, so it must be at least 1.
	 */
	public static int level;
	/**
	 * Bounds for the random size of each spawn velocity component; createFundoeBordas writes them
	 * before createGatos and createRatos read them.
	 */
	public static float velocMax, velocMin;
	/**
	 * When true, render also draws the Box2D fixture outlines through b2dCam once the intro is
	 * over.
	 */
	private boolean debug = true;

	/**
	 * One velocity applied to all four gate halves at once; only its y part ever changes, so the
	 * halves keep their spacing while they move.
	 */
	private Vector2 movimento;
	private Vector3 rgb;
	/**
	 * Countdowns in seconds, each lowered by dt: tempoIniJogo for the intro, tempoFimJogo for the
	 * wait before leaving, tempoJogoCompleto for the score tally, tempoPause to block gate input
	 * after a pause toggle, tempoBip for beep and blink periods, and tempoJogo for the level
	 * clock.
	 */
	private float tempoIniJogo = Constants.TEMPO_INICIO_JOGO,
					tempoFimJogo = Constants.TEMPO_FIM_JOGO,
					tempoJogoCompleto = Constants.TEMPO_JOGO_COMPLETO,
					tempoPause = Constants.TEMPO_PAUSE,
					tempoBip = 0,
					tempoJogo = 0;

	/**
	 * Clock text drawn by render, refreshed through tempoStr.
	 */
	private String tmpJogo = "00:00";
	private int scoreLevel = 0;
	/**
	 * nivelOK marks a solved level and gameOver a timeout; once either is true, updateGame no
	 * longer runs.
	 */
	private boolean nivelOK = false, gameOver = false;
	private TiledMap tileMap;
	/**
	 * Map size in tiles and tile width in pixels, used only to bound the Box2D camera.
	 */
	private int tileMapWidth, tileMapHeight, tileSize;
	
	private float aceleracao = Constants.ACELERACAO;
	private World world;
	private MyContactListener cl;
	private Box2DDebugRenderer b2dRenderer;

	/**
	 * L and R halves sit just left and right of x = 4; the U halves start at y 4.7 and the D
	 * halves at y 0.5, and the space between them is the opening the animals pass through.
	 */
	private Body portaLD, portaLU, portaRD, portaRU;
	private Porta portaUp, portaDown;
	private HUD hud;
	private BoundedCamera b2dCam;

	private boolean sound, music;
	private int bestScore;

	private Array<Gato> gatos;
	private Array<Rato> ratos;

	/**
	 * totalGatoRato is both the cat count and the mouse count; numGato and numRato are recounted
	 * each playing frame; numBorda picks the map file and is passed to the HUD.
	 */
	private int totalGatoRato, nivelAtual, numBorda, numRato, numGato;

	private String strGato, strRato, strNivel, strPontos, strJogoCompleto, strGamePaused;
	
	private GameButton downButton, upButton, play, pause;

	/**
	 * Order matters here: createFundoeBordas sets the counts, speeds and map size that the spawn
	 * helpers and the camera bounds read afterwards.
	 */
	public Play1(GameStateManager gsm) {
		super(gsm);

		movimento = new Vector2(0, 0);
        rgb = new Vector3(238, 232, 170);

        // create the world
        world = new World(new Vector2(0, -7f), true);

        // contact lister
        cl = new MyContactListener();
        // Every cat and mouse fixture is a sensor, so their contacts reach this listener without
        // Box2D pushing the bodies apart.
        world.setContactListener(cl);

        // create box2d render
        b2dRenderer = new Box2DDebugRenderer();

        // Create Bordas
        createFundoeBordas();
        createPortaLU();
        createPortaLD();
        createPortaRU();
        createPortaRD();

        // Create Gatos and Ratos
        createGatos();
        createRatos();

        // Buttons
        createButtons();
        
        // HUD
        hud = new HUD(String.valueOf(numBorda));

        // camera
        b2dCam = new BoundedCamera();
        // The Box2D camera shows 8 by 4.8 world units and is clamped to the map size, which is
        // converted from pixels to world units by dividing by PPM.
        b2dCam.setToOrtho(false, 8f,4.8f);
        b2dCam.setBounds(0, (tileMapWidth * tileSize) / B2DVars.PPM, 0, (tileMapHeight * tileSize) / B2DVars.PPM);
        
        // Musicas e Sons
        GameConfig prefs = GameConfig.instance;
		prefs.load();
		sound = prefs.sound;
		music = prefs.music;
		// Best saved score for this level; an out-of-range level throws
		// ArrayIndexOutOfBoundsException here.
		bestScore = prefs.nivel[level-1];

		game.setPauseOff();
		
		// Idiomas
        switch (prefs.language){
        	// Language 1 gives Portuguese labels and 2 gives English; any other value leaves every
        	// label string null.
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
	 * Positions are screen pixels; play and pause share the spot 735x385, and render draws only
	 * one of them, chosen by the pause state.
	 */
	private void createButtons() {
		
		// downButton 100x250
        TextureRegion downButtonReg = new TextureRegion(Game.res.getTexture("down"), 0, 0, 128, 128);
        downButton = new GameButton(downButtonReg, cam, "",100, 250, 0.1f, Imprime.FONTE.ravie, Imprime.COR.BRANCO);
        
		// upButton 700x250
        TextureRegion upButtonReg = new TextureRegion(Game.res.getTexture("up"), 0, 0, 128, 120);
        upButton = new GameButton(upButtonReg, cam, "",700, 250, 0.1f, Imprime.FONTE.ravie, Imprime.COR.BRANCO);
        
        // Play  735x385
        TextureRegion playButton = new TextureRegion(Game.res.getTexture("play"), 0, 0, 80, 80);
        play = new GameButton(playButton, cam, "", 735, 385, 0.1f, Imprime.FONTE.ravie, Imprime.COR.BRANCO);
        
        // Pause 735x385
        TextureRegion pauseButton = new TextureRegion(Game.res.getTexture("pause"), 0, 0, 80, 80);
        pause = new GameButton(pauseButton, cam, "", 735, 385, 0.1f, Imprime.FONTE.ravie, Imprime.COR.BRANCO);
        
	}

	/**
	 * Upper-left half: a kinematic box 0.04 wide and 3.46 tall centred at (3.98, 4.7), spanning y
	 * 2.97 to 6.43. Kinematic bodies move only by the velocities and transforms set in handleInput
	 * and update.
	 */
	private void createPortaLU() {
		// create bordas que serão utilizadas pelas portas
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        float x = ( Gdx.graphics.getWidth() / 2) / B2DVars.PPM;
        x = 4f;
        float y = 4.7f;
        // Every gate half is centred 0.02 off x = 4, its own half-width, so the left and right
        // halves meet at the divider.
        bdef.position.set(x-0.02f, y);
        bdef.fixedRotation = true;
		bdef.linearVelocity.set(0.0f, 0.0f);
		bdef.gravityScale = 0.0f;
        portaLU = world.createBody(bdef);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.02f, 1.73f);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0f;

        // The gates touch only the cat and mouse bodies.
        fdef.filter.categoryBits = B2DVars.BIT_PORTA;
        fdef.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
        portaLU.createFixture(fdef).setUserData("bordaLeft");

        shape.dispose();
	}

	/**
	 * Right twin of the upper half at x 4.02. The right halves are the only ones wrapped in a
	 * Porta stored as body user data, and those two wrappers are what render draws for the gate.
	 */
	private void createPortaRU() {
		// create bordas que serão utilizadas pelas portas
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        float x = ( Gdx.graphics.getWidth() / 2) / B2DVars.PPM;
        x = 4f;
        float y = 4.7f;
        bdef.position.set(x+0.02f, y);
        bdef.fixedRotation = true;
		bdef.linearVelocity.set(0.0f, 0.00f);
		bdef.gravityScale = 0.0f;
        portaRU = world.createBody(bdef);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.02f, 1.73f);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0f;
        
        fdef.filter.categoryBits = B2DVars.BIT_PORTA;
        fdef.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
        portaRU.createFixture(fdef).setUserData("bordaRight");

        shape.dispose();

        portaUp = new Porta(portaRU);
        portaRU.setUserData(portaUp);
	}

	/**
	 * Lower-left half: a box 3.44 tall centred at y 0.5, spanning -1.22 to 2.22. That leaves a gap
	 * of 0.75 up to the upper half's bottom at 2.97, and the gap moves with the gates.
	 */
	private void createPortaLD() {
		// create bordas que serão utilizadas pelas portas
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        float x = ( Gdx.graphics.getWidth() / 2) / B2DVars.PPM;
        x = 4f;
        float y = 0.5f;
        bdef.position.set(x-0.02f, y);
        bdef.fixedRotation = true;
		bdef.linearVelocity.set(0.0f, 0.0f);
		bdef.gravityScale = 0.0f;
        portaLD = world.createBody(bdef);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.02f, 1.72f);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0f;
        
        fdef.filter.categoryBits = B2DVars.BIT_PORTA;
        fdef.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
        portaLD.createFixture(fdef).setUserData("bordaLeft");

        shape.dispose();
	}

	/**
	 * Lower right twin at x 4.02, with the same height as the lower-left half.
	 */
	private void createPortaRD() {
		// create bordas que serão utilizadas pelas portas
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        float x = ( Gdx.graphics.getWidth() / 2) / B2DVars.PPM;
        x = 4f;
        float y = 0.5f;
        bdef.position.set(x+0.02f, y);
        bdef.fixedRotation = true;
		bdef.linearVelocity.set(0.0f, 0.0f);
		bdef.gravityScale = 0.0f;
        portaRD = world.createBody(bdef);

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.02f, 1.72f);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.density = 0.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0f;
        
        fdef.filter.categoryBits = B2DVars.BIT_PORTA;
        fdef.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
        portaRD.createFixture(fdef).setUserData("bordaRight");

        shape.dispose();

        portaDown = new Porta(portaRD);
        portaRD.setUserData(portaDown);
	}

	/**
	 * Fills the per-level settings, loads the matching map and builds its walls. For example,
	 * level 4 gives 5 cats and 5 mice, a 100 s clock and the map maps/level_03.tmx.
	 */
	private void createFundoeBordas() {
        nivelAtual = Play1.level;
		switch (nivelAtual) {
			case 1:
	        	totalGatoRato = 2;
	        	tempoJogo = 45;
	        	numBorda = 1;
		        velocMin = 0.5f;
		        velocMax = 1f;
	        break;
	        case 2:
	        	totalGatoRato = 3;
	        	tempoJogo = 60;
	        	numBorda = 4;
		        velocMin = 0.5f;
		        velocMax = 1.3f;
	        break;
	        case 3:
	        	totalGatoRato = 4;
	        	tempoJogo = 80;
	        	numBorda = 2;
		        velocMin = 0.5f;
		        velocMax = 1.5f;
	        break;
	        case 4:
	        	totalGatoRato = 5;
	        	tempoJogo = 100;
	        	numBorda = 3;
		        velocMin = 0.5f;
		        velocMax = 1.6f;
	        break;
	        case 5:
	        	totalGatoRato = 6;
	        	tempoJogo = 120;
	        	numBorda = 5;
		        velocMin = 0.5f;
		        velocMax = 1.7f;
	        break;
	        case 6:
	        	totalGatoRato = 7;
	        	tempoJogo = 150;
	        	numBorda = 3;
		        velocMin = 0.5f;
		        velocMax = 1.8f;
	        break;
	        case 7:
	        	totalGatoRato = 8;
	        	tempoJogo = 165;
	        	numBorda = 4;
		        velocMin = 0.5f;
		        velocMax = 1.9f;
	        break;
	        case 8:
	        	totalGatoRato = 9;
	        	tempoJogo = 180;
	        	numBorda = 2;
		        velocMin = 0.5f;
		        velocMax = 2f;
	        break;
	        case 9:
	        	totalGatoRato = 10;
	        	tempoJogo = 210;
	        	numBorda = 5;
		        velocMin = 0.5f;
		        velocMax = 2.1f;
	        break;
	        case 10:
	        	totalGatoRato = 11;
	        	tempoJogo = 225;
	        	numBorda = 1;
		        velocMin = 0.5f;
		        velocMax = 2.2f;
	        break;
	        case 11:
	        	totalGatoRato = 12;
	        	tempoJogo = 240;
	        	numBorda = 4;
		        velocMin = 0.5f;
		        velocMax = 2.3f;
	        break;
	        case 12:
	        	totalGatoRato = 13;
	        	tempoJogo = 255;
	        	numBorda = 3;
		        velocMin = 0.5f;
		        velocMax = 2.4f;
	        break;
	        case 13:
	        	totalGatoRato = 14;
	        	tempoJogo = 270;
	        	numBorda = 2;
		        velocMin = 0.5f;
		        velocMax = 2.5f;
	        break;
	        case 14:
	        	totalGatoRato = 16;
	        	tempoJogo = 285;
	        	numBorda = 1;
		        velocMin = 0.5f;
		        velocMax = 2.6f;
	        break;
	        
	        case 15:
	        	totalGatoRato = 20;
	        	tempoJogo = 300;
	        	numBorda = 1;
	            velocMin = 0.5f;
	            velocMax = 2.7f;
	        break;

        	default:
        		totalGatoRato = 2;
        		numBorda = 1;
				break;
		}
        velocMin = 0.3f;
        velocMax = 1f;
        
        // A missing or unreadable map prints its path and asks the application to exit.
        try {
			tileMap = new TmxMapLoader().load("maps/level_0" + String.valueOf(numBorda) + ".tmx");
		} catch (Exception e) {
			System.out.println("Cannot find file: maps/level_0" + String.valueOf(numBorda) + ".tmx");
			Gdx.app.exit();
		}
        // Tiled stores width and height in tiles and tilewidth in pixels, and these properties
        // come back as Integer objects, so the casts need them present.
        tileMapWidth = (Integer) tileMap.getProperties().get("width");
        tileMapHeight = (Integer) tileMap.getProperties().get("height");
        tileSize = (Integer) tileMap.getProperties().get("tilewidth");
        
        // Each wall layer gets its own category bit so contacts can be told apart; every wall
        // masks only the cat and mouse bodies.
        createBordas("bordaDown", B2DVars.BIT_BORDA_DOWN);
        createBordas("bordaUp", B2DVars.BIT_BORDA_UP);
        createBordas("bordaLeft", B2DVars.BIT_BORDA_LEFT);
        createBordas("bordaRight", B2DVars.BIT_BORDA_RIGHT);
	}

	/**
	 * Turns each polyline object of one map layer into a static chain body whose fixture user data
	 * is the layer name. A missing layer adds nothing, and every object in the layer must be a
	 * polyline or the cast throws ClassCastException.
	 */
	private void createBordas(String layerObjeto, short bits) {
        // create bordas
        MapLayer ml = tileMap.getLayers().get(layerObjeto);
        if(ml != null) {
	        for(MapObject mo : ml.getObjects()) {
	
	            PolylineMapObject plmo = (PolylineMapObject) mo;
	            float[] vertices = plmo.getPolyline().getTransformedVertices();
	            // The array holds x,y pairs, so n floats give n/2 points; each pixel coordinate is
	            // divided by PPM to get world units.
	            Vector2[] worldVertices = new Vector2[vertices.length / 2];
	
	            for(int i = 0; i < vertices.length / 2; ++i) {
	                worldVertices[i] = new Vector2();
	                worldVertices[i].x = vertices[i * 2] / B2DVars.PPM;
	                worldVertices[i].y = vertices[i * 2 + 1] / B2DVars.PPM;
	            }
	
	            ChainShape cs = new ChainShape();
	            cs.createChain(worldVertices);
	            BodyDef bdef = new BodyDef();
	            bdef.type = BodyDef.BodyType.StaticBody;
	            FixtureDef fd = new FixtureDef();
	            fd.shape = cs;
	            fd.filter.categoryBits = bits;
	            fd.filter.maskBits = B2DVars.BIT_GATO | B2DVars.BIT_RATO;
	            world.createBody(bdef).createFixture(fd).setUserData(layerObjeto);
	            cs.dispose();
	        }
        }
	}

	/**
	 * Spawns totalGatoRato cats, alternating by index between the pixel bands x 250-360 for even
	 * indices and 440-570 for odd ones, each divided by PPM. Each spawn also gets a random y in
	 * 180-320 and a random diagonal velocity.
	 */
	private void createGatos() {
		gatos = new Array<Gato>();
        for(int i = 0; i < totalGatoRato; i++) {
            BodyDef cdef = new BodyDef();
            cdef.type = BodyDef.BodyType.DynamicBody;
            
            float x, y;
            int z,v;
            x =  MathUtils.random(440, 570) / B2DVars.PPM;
            if (i % 2 == 0)
                x =  MathUtils.random(250, 360) / B2DVars.PPM;
            y =  MathUtils.random(180, 320) / B2DVars.PPM;
            cdef.position.set(x, y);
            // A random value from -5 to 5 becomes 1 only when positive, so 0 maps to -1 and -1
            // comes up 6 times in 11. For example, z = 0 and v = 3 with px = 0.8 and py = 0.6 give
            // the velocity (-0.8, 0.6).
            z =  MathUtils.random(-5, 5);
            v =  MathUtils.random(-5, 5);
            if (z > 0)
            	z = 1;
            else
            	z = -1;
            if (v > 0)
            	v = 1;
            else
            	v = -1;
            
    		float px =  MathUtils.random(velocMin, velocMax);
    		float py =  MathUtils.random(velocMin, velocMax);
    		cdef.linearVelocity.set(z*px, v*py);
    		// Zero gravity scale keeps the world's downward gravity from acting, so cats drift at
    		// their spawn speed.
    		cdef.gravityScale = 0.0f;
            Body body = world.createBody(cdef);

            FixtureDef cfdef = new FixtureDef();
            CircleShape cshape = new CircleShape();
            cshape.setRadius(0.1f);
            cfdef.shape = cshape;

            cfdef.density = 0.0f;
            cfdef.friction = 0.0f;
            // Sensor fixtures only report contacts; Box2D applies no collision response to them.
            cfdef.isSensor = true;

            // Box2D reports a contact only when each fixture's mask accepts the other's category.
            // The cat mask lacks BIT_RATO, so no cat-mouse contact is reported, even though the
            // mouse mask accepts cats.
            cfdef.filter.categoryBits = B2DVars.BIT_GATO;
            // The mask covers the gates, the cats and the four walls, but not the mice.
            cfdef.filter.maskBits = B2DVars.BIT_PORTA | B2DVars.BIT_GATO | B2DVars.BIT_BORDA_UP | B2DVars.BIT_BORDA_DOWN
            		| B2DVars.BIT_BORDA_LEFT | B2DVars.BIT_BORDA_RIGHT;

            body.createFixture(cfdef).setUserData("gato");

            // Storing the Gato as body user data lets code holding only the Body reach its entity.
            Gato g = new Gato(body);
            body.setUserData(g);
            gatos.add(g);
            cshape.dispose();
        }
	}
	
	/**
	 * Same as createGatos with the bands swapped: even indices start in 440-570 and odd ones in
	 * 250-360.
	 */
	private void createRatos() {
		ratos = new Array<Rato>();
        for(int i = 0; i < totalGatoRato; i++) {
            BodyDef cdef = new BodyDef();
            cdef.type = BodyDef.BodyType.DynamicBody;
            float x =  MathUtils.random(250, 360) / B2DVars.PPM;
                if (i % 2 == 0)
                    x =  MathUtils.random(440, 570) / B2DVars.PPM;
            float y =  MathUtils.random(180, 320) / B2DVars.PPM;
            cdef.position.set(x, y);

            int z =  MathUtils.random(-5, 5);
            int v =  MathUtils.random(-5, 5);
            if (z > 0)
            	z = 1;
            else
            	z = -1;
            if (v > 0)
            	v = 1;
            else
            	v = -1;
            
    		float px =  MathUtils.random(velocMin, velocMax);
    		float py =  MathUtils.random(velocMin, velocMax);
    		
    		cdef.linearVelocity.set(z*px, v*py);
    		cdef.gravityScale = 0.0f;
            Body body = world.createBody(cdef);

            FixtureDef cfdef = new FixtureDef();
            CircleShape cshape = new CircleShape();
            cshape.setRadius(0.1f);
            cfdef.shape = cshape;

            cfdef.density = 0.0f;
            cfdef.friction = 0.0f;
            cfdef.isSensor = true;

            cfdef.filter.categoryBits = B2DVars.BIT_RATO;
            // No BIT_RATO appears here, so mice never report contacts with each other.
            cfdef.filter.maskBits = B2DVars.BIT_PORTA | B2DVars.BIT_GATO | B2DVars.BIT_BORDA_UP | B2DVars.BIT_BORDA_DOWN
            		| B2DVars.BIT_BORDA_LEFT | B2DVars.BIT_BORDA_RIGHT;

            body.createFixture(cfdef).setUserData("rato");

            Rato r = new Rato(body);
            body.setUserData(r);
            ratos.add(r);
            cshape.dispose();
        }
	}

	/**
	 * Leaves for state 3 on the device back key or virtual key 2. It requests ads, pauses the
	 * music, plays a click when sound is on and clears key 2, so one press is not seen again.
	 */
	public void backMenu(){
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) || MyInput.isDown(2)){
            game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
            if (game.getPause())
            	game.myRequestHandler.showAds(B2DVars.LOAD_INT);
            MyInput.setKey(2, false);
            Gdx.input.setCatchBackKey(true);
            Gdx.input.setCatchBackKey(true);
            Game.res.getMusic("bbsong").pause();
            if (sound) Game.res.getSound("crystal").play();
            gsm.setState(3);
        }
    }

    /**
     * Moves all four gate halves together: up for a touch on the right half of the screen or key
     * 0, down for the left half or key 1, and stopped otherwise.
     */
    @Override
    public void handleInput() {
        backMenu();
        // && binds tighter than ||, so this reads as (touch and x past the screen centre) or key
        // 0.
        if (MyInput.isDown() && MyInput.x > Gdx.graphics.getWidth()/2 || MyInput.isDown(0)) {
            // UP
			if (portaLD.getPosition().y < 2.5f) {
				if (movimento.y != 8f) {
					if (movimento.y <= 0f)
						movimento.y=Constants.VELOCIDADE;
					movimento.y += aceleracao;
					if (movimento.y > Constants.MAX_VELOCIDADE)
						movimento.y = Constants.MAX_VELOCIDADE;					
					portaLU.setLinearVelocity(movimento);
					portaLD.setLinearVelocity(movimento);
					portaRU.setLinearVelocity(movimento);
					portaRD.setLinearVelocity(movimento);
				}
			} else {
				if (movimento.y != 0f) {
					// At the top limit the halves stop and snap to fixed heights, so the overshoot
					// of the last step does not add up over time.
					movimento.y = 0f;
					// Every gate is put back on the limit; the upper halves sit 4.2 above the
					// lower ones.
					portaLD.setTransform(portaLD.getPosition().x, 2.51f, 0f);
					portaRD.setTransform(portaRD.getPosition().x, 2.51f, 0f);
					portaLU.setTransform(portaLU.getPosition().x, 6.71f, 0f);
					portaRU.setTransform(portaRU.getPosition().x, 6.71f, 0f);
					portaLU.setLinearVelocity(movimento);
					portaLD.setLinearVelocity(movimento);
					portaRU.setLinearVelocity(movimento);
					portaRD.setLinearVelocity(movimento);
				}
            movimento.y = 0f;
			}
        } else if (MyInput.isDown() && MyInput.x < Gdx.graphics.getWidth()/2 || MyInput.isDown(1)) {
        	// DOWN
			if (portaLD.getPosition().y > -1.63f) {
				if (movimento.y != -8f) {
					if (movimento.y >= 0)
						movimento.y=-Constants.VELOCIDADE;
					movimento.y += aceleracao * -1;
					if (movimento.y < -Constants.MAX_VELOCIDADE)
						movimento.y = -Constants.MAX_VELOCIDADE;
					portaLU.setLinearVelocity(movimento);
					portaLD.setLinearVelocity(movimento);
					portaRU.setLinearVelocity(movimento);
					portaRD.setLinearVelocity(movimento);
				}
			} else {
				if (movimento.y != 0) {
					movimento.y = 0;
					portaLD.setTransform(portaLD.getPosition().x, -1.62f, 0f);
					portaRD.setTransform(portaRD.getPosition().x, -1.62f, 0f);
					portaLU.setTransform(portaLU.getPosition().x, 2.58f, 0f);
					portaRU.setTransform(portaRU.getPosition().x, 2.58f, 0f);
					portaLU.setLinearVelocity(movimento);
					portaLD.setLinearVelocity(movimento);
					portaRU.setLinearVelocity(movimento);
					portaRD.setLinearVelocity(movimento);
				}
			}
        } else if (movimento.y != 0f) {
            // With no input the gates stop at once; the surrounding check avoids resetting an
            // already still velocity every frame.
            movimento.y = 0f;
			portaLU.setLinearVelocity(movimento);
			portaLD.setLinearVelocity(movimento);
			portaRU.setLinearVelocity(movimento);
			portaRD.setLinearVelocity(movimento);
        }

	}
	
	/**
	 * Formats the clock as mm:ss from whole seconds, dropping fractions. For example, tempoJogo
	 * 65.7 gives 1 minute and 5 seconds, padded to 01:05.
	 */
	private String tempoStr() {
		String min, seg;
        min = String.valueOf((int)(tempoJogo / 60f));
        seg = String.valueOf((int)(tempoJogo % 60f));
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
	 * A click on either button toggles pause. Pausing shows an interstitial and pauses the music,
	 * while resuming clears the ads and restarts the music when it is enabled. Both paths restart
	 * tempoPause, which blocks gate input until it runs out. Without a click, only the back key is
	 * checked.
	 */
	private void pausedGame() {
		if(pause.isClicked() || play.isClicked()){
			if (!game.getPause()){
				if (sound) Game.res.getSound("crystal").play();
				game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
				game.myRequestHandler.showAds(B2DVars.SHOW_INT);
				game.setPauseOn();
				Game.res.getMusic("bbsong").pause();
			}else{
				if (sound) Game.res.getSound("crystal").play();
				game.myRequestHandler.showAds(B2DVars.DESTROY_ADS);
				game.myRequestHandler.showAds(B2DVars.LOAD_INT);
				game.setPauseOff();
				if(music){
					Game.res.getMusic("bbsong").play();
				}
			}
			tempoPause = Constants.TEMPO_PAUSE;
        }else {
        	backMenu();
        }		
	}
	
	/**
	 * Runs only during the intro, because update stops calling it once tempoIniJogo is at or below
	 * zero. The ad cleanup and music start therefore happen exactly once, on the frame that
	 * crosses zero.
	 */
	private void iniciaJogo(float dt) {
		tmpJogo = tempoStr();
		tempoIniJogo -= dt;
		if (tempoIniJogo <= 0) {
			game.myRequestHandler.showAds(B2DVars.DESTROY_ADS);
			if (music)	Game.res.getMusic("bbsong").play();
		}
		// tempoBip wraps every 0.6 s here, and render shows the up and down hints only while it is
		// below 0.4, so they blink.
		tempoBip -= dt;
		if (tempoBip  <= 0) {
			tempoBip = 0.6f;
		}
	}
	
	/**
	 * One playing frame: input unless blocked by tempoPause or an ended level, entity updates with
	 * the side counts, the win check, and then the clock tick.
	 */
	private void updateGame(float dt) {
        // update input
		if (!gameOver && !nivelOK && tempoPause <= 0)
			handleInput();

        // update gatos and ratos
        numGato = 0;
        // A cat counts as sorted when its centre is left of the divider at x = 4, and a mouse when
        // its centre is right of it.
        for(int i = 0; i < gatos.size; i++) {
        	gatos.get(i).update(dt);
            float posX = gatos.get(i).getPosition().x;
        	if (posX < 4f)
        		numGato += 1;
        }
        numRato = 0;
        for(int i = 0; i < ratos.size; i++) {
        	ratos.get(i).update(dt);
            float posX = ratos.get(i).getPosition().x;
        	if (posX > 4f)
        		numRato += 1;
        }
    	// The level is won when every cat and every mouse is sorted. For example, 3 cats and 3
    	// mice with numGato = 3 and numRato = 3 set nivelOK.
    	if ((numRato == ratos.size) && (numGato == gatos.size)) {
			game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
    		movimento.y = 0f;
    		portaRD.getPosition().set(portaLD.getPosition().x, 0f);
    		portaLD.getPosition().set(portaLD.getPosition().x, 0f);
    		portaRU.getPosition().set(portaLD.getPosition().x, 0f);
    		portaLU.getPosition().set(portaLD.getPosition().x, 0f);
    		if (sound) Game.res.getSound("levelselect").play();
    		nivelOK = true;
    		// The first score tick comes 0.15 s after the win, and later ticks come every 0.25 s.
    		tempoBip = 0.15f;
    	}
    	tempoJogo -= dt;
	}
	
	
	/**
	 * Until the intro ends only iniciaJogo runs. After that the pause buttons are polled, and
	 * while not paused the world is stepped and one phase runs: playing, solved or game over.
	 */
	@Override
	public void update(float dt) {
		pause.update(dt);
		play.update(dt);
        if (tempoIniJogo <= 0) {
        	pausedGame();
        	if (!game.getPause()) {
                if (tempoPause > 0)
                	tempoPause -= dt;

                // Box2d
                world.step(Constants.STEP, 1, 1);

                if (!nivelOK && !gameOver)
                	updateGame(dt);

                // Solved phase: the score is tallied until tempoJogoCompleto runs out, then
                // tempoFimJogo counts down before leaving.
                if (nivelOK) {
                	if (tempoJogoCompleto > 0) {
                		tempoBip -= dt;
                		if (tempoBip  <= 0) {
                			if (sound) Game.res.getSound("pontos").play();
                			tempoBip = 0.25f;
                    		// The cast applies to tempoJogo before the multiply, so the remaining
                    		// whole seconds times 20 are added. For example, 30.7 s left adds 600
                    		// per tick.
                    		scoreLevel += (int) tempoJogo * 20;
                		}
                		tempoJogoCompleto -= dt;
                	} else {
                    	tempoFimJogo -= dt;
                	}
            		Game.res.getMusic("bbsong").pause();
        			// Each solved frame pins the gates open at 2.6 and 6.8 and moves any animal on
        			// the wrong side just past the divider, so the board stays sorted while the
        			// score counts.
        			portaLD.setTransform(portaLD.getPosition().x, 2.6f, 0f);
        			portaLU.setTransform(portaLU.getPosition().x, 6.8f, 0f);
        			portaRD.setTransform(portaRD.getPosition().x, 2.6f, 0f);
        			portaRU.setTransform(portaRU.getPosition().x, 6.8f, 0f);
        			
                    // outros Gato em encalhados
                    for (int i = 0; i < gatos.size; i++) {
                    	// A cat right of 4 is moved to x 3.85 and a mouse left of 4 to x 4.15,
                    	// keeping its y.
                    	Body g = gatos.get(i).getBody();
                        if (g.getPosition().x > 4f)
                        	g.setTransform(3.85f, g.getPosition().y, 0f);
                    }
                    for(int i = 0; i < ratos.size; i++) {
                    	Body r = ratos.get(i).getBody();
                        if (r.getPosition().x < 4f)
                        	r.setTransform(4.15f, r.getPosition().y, 0f);
                    }
                }else {
	            	// Game over stops the gates, shows the clock as 00:00 and runs down
	            	// tempoFimJogo before leaving.
	            	if (gameOver) {
	            		// faz uma pausa quando acaba o jogo
	            		tempoJogo = 0;
	            		tmpJogo = tempoStr();
			            gameOver = true;
			            movimento.y = 0f;
						portaLU.setLinearVelocity(movimento);
						portaLD.setLinearVelocity(movimento);
						portaRU.setLinearVelocity(movimento);
						portaRD.setLinearVelocity(movimento);
		        		Game.res.getMusic("bbsong").pause();
	                	tempoFimJogo -= dt;
	            	}else {
	                	// Time is up once the clock reaches 1 s, not 0. From 11 s down, a warning
	                	// beep plays every second.
	                	if (tempoJogo > 1) {
	                		// bip tempo acabando
	                		if (tempoJogo <= 11) {
	                    		tempoBip -= dt;
	                    		if (tempoBip  <= 0) {
	                    			if (sound) Game.res.getSound("tempoacabando").play();
	                    			tempoBip = 1f;
	                    		}
	                		}
	                		tmpJogo = tempoStr();
	            		}else {
	            			game.myRequestHandler.showAds(B2DVars.LOAD_ADS);
	            			if (sound) Game.res.getSound("gameover").play();
	    	            	gameOver = true;
	            		}
	            	}
                }

                // saia quando o tempo de espera termina
                if (tempoFimJogo < 0) {
                	// A solved level reloads prefs and unlocks the next level when this one is the
                	// highest reached. It keeps the better score and saves. For example, finishing
                	// level 3 with maxLevel 3 raises it to 4, while replaying level 2 leaves it.
                	// Won and lost levels both go to state 3.
                	if (nivelOK) {
                		//Salva o nivel
                		GameConfig prefs = GameConfig.instance;
                		prefs.load();
                		if (nivelAtual >= prefs.maxLevel)
                			prefs.maxLevel ++;
                		if (scoreLevel > prefs.nivel[level-1])
                			prefs.nivel[level-1] = scoreLevel; 
                		prefs.save();
                	}
                	gsm.setState(3);
                	Game.res.getMusic("bbsong").pause();
                }
            }
        }else {
        	// inicia jogo
        	iniciaJogo(dt);
        }
	}

	/**
	 * Clears to the rgb colour scaled to 0..1, for example 238/255 for red, then draws in hudCam
	 * coordinates: sprites after the intro, the gate and HUD always, then labels, the clock or
	 * score, and result texts.
	 */
	@Override
	public void render() {
		// update camera
        cam.update();
        
        // draw gato and rato
        sb.setProjectionMatrix(hudCam.combined);
		// set a clean background
		Gdx.gl.glClearColor(rgb.x / 255f, rgb.y / 255f, rgb.z / 255f, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// draw sprites
        if (tempoIniJogo <= 0) {
	        for(int i = 0; i < gatos.size; i++) 
	    		gatos.get(i).render(sb);
	
	        for(int i = 0; i < ratos.size; i++) 
	    		ratos.get(i).render(sb);
        }
		portaUp.render(sb);
		portaDown.render(sb);
		hud.render(sb);
		
        if (tempoIniJogo <= 0 && !nivelOK && !gameOver) {

    		// The pause and play buttons draw at 80% alpha, and the colour is reset to opaque
    		// afterwards so later text is not faded.
    		sb.setColor(1,1,1, 0.8f);


	   		if (!game.getPause())
	      		pause.render(sb);
			else {
				play.render(sb);
	    		Imprime.render(sb, hudCam, strGamePaused, 400, 272, 0.9f, 
	    				Imprime.FONTE.agent_red, Imprime.COR.VERMELHO, Imprime.ALINHAMENTO.CentroCentro); 
			}
    		sb.setColor(1,1,1, 1);

    	}
		// draw font
		Imprime.render(sb, hudCam, strGato, 135, 459, 0.8f, 
				Imprime.FONTE.tooney, Imprime.COR.PRETO, Imprime.ALINHAMENTO.CentroCentro); 
		Imprime.render(sb, hudCam, strRato, 640, 459, 0.8f, 
				Imprime.FONTE.tooney, Imprime.COR.PRETO, Imprime.ALINHAMENTO.CentroCentro); 
		Imprime.render(sb, hudCam, strPontos + game.formataValor(bestScore), 55, 60, 0.4f, 
				Imprime.FONTE.arialBlack, Imprime.COR.CHUMBO, Imprime.ALINHAMENTO.EsquerdaCentro); 
		Imprime.render(sb, hudCam, "By: Pedro Souza", 745, 60, 0.4f, 
				Imprime.FONTE.arialBlack, Imprime.COR.CHUMBO, Imprime.ALINHAMENTO.DireitaCentro); 
		if (!nivelOK){
			// The clock turns red for the last 11 seconds, matching the warning beeps in update.
			if (tempoJogo > 11) {
				Imprime.render(sb, hudCam, tmpJogo, 395, 459, 0.65f, 
						Imprime.FONTE.kgsummerblack, Imprime.COR.PRETO, Imprime.ALINHAMENTO.CentroCentro); 
			}else {
				Imprime.render(sb, hudCam, tmpJogo, 395, 459, 0.65f, 
						Imprime.FONTE.kgsummerblack, Imprime.COR.VERMELHO, Imprime.ALINHAMENTO.CentroCentro); 
			}
		}else {
    		Imprime.render(sb, hudCam, game.formataValor(scoreLevel), 395, 459, 0.65f, 
    				Imprime.FONTE.kgsummerblack, Imprime.COR.VERDE, Imprime.ALINHAMENTO.CentroCentro); 
		}
		
        // Counts, result texts and debug outlines appear only after the intro; during it, the
        // level title and the blinking hints show instead.
        if (tempoIniJogo <= 0) {
    		Imprime.render(sb, hudCam, String.valueOf(numGato), 195, 459, 0.75f, 
    				Imprime.FONTE.ravie, Imprime.COR.ROXO, Imprime.ALINHAMENTO.EsquerdaCentro); 

    		Imprime.render(sb, hudCam, String.valueOf(numRato), 575, 459, 0.75f, 
    				Imprime.FONTE.ravie, Imprime.COR.ROXO, Imprime.ALINHAMENTO.DireitaCentro); 
    		
	        if (nivelOK){
	    		Imprime.render(sb, hudCam, strNivel + String.valueOf(level), 400, 300, 0.9f, 
	    				Imprime.FONTE.agent_red, Imprime.COR.CHUMBO, Imprime.ALINHAMENTO.CentroCentro); 
	    		Imprime.render(sb, hudCam, strJogoCompleto, 400, 240, 0.9f, 
	    				Imprime.FONTE.agent_red, Imprime.COR.CHUMBO, Imprime.ALINHAMENTO.CentroCentro); 
	        }
	        
	        if (gameOver) {
	        	Imprime.render(sb, hudCam, "GAME", 400, 300, 0.9f, 
	    				Imprime.FONTE.agent_red, Imprime.COR.VERMELHO, Imprime.ALINHAMENTO.CentroCentro); 
	        	Imprime.render(sb, hudCam, "OVER", 400, 240, 0.9f, 
	    				Imprime.FONTE.agent_red, Imprime.COR.VERMELHO, Imprime.ALINHAMENTO.CentroCentro); 
	        }
	        
            // draw box2d
            if(debug) {
            	// The debug renderer uses b2dCam, which works in world units rather than the
            	// pixel-based hudCam.
            	b2dCam.update();
                b2dRenderer.render(world, b2dCam.combined);
            }
        }else {
	        if (tempoBip < 0.4f) {
        		upButton.render(sb);
        		downButton.render(sb);
	        }
    		Imprime.render(sb, hudCam, strNivel + String.valueOf(level), 400, 272, 1.1f, 
    				Imprime.FONTE.agent_red, Imprime.COR.VERMELHO, Imprime.ALINHAMENTO.CentroCentro); 
        }
	}

	/**
	 * Frees the Box2D world, the debug renderer and the loaded map; assets fetched from Game.res
	 * are not disposed here.
	 */
	@Override
	public void dispose() {
		world.dispose();
		b2dRenderer.dispose();
		tileMap.dispose();
	}

}
