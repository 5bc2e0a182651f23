/*
 * Holds fixed game settings as public static constants, read directly by other classes: window
 * title and virtual size, time step, music volume, speeds and several durations.
 */
package br.com.evraro.jonas.gatorato.util;

public class Constants {
    
    
    public static final String TITLE = "GATO & RATO";
    public static final int V_WIDTH = 800;
    public static final int V_HEIGHT = 480;
    public static final int SCALE = 1;
    /**
     * One sixtieth of a second, about 0.0167. The f makes this float division; integer 1/60 would
     * be 0.
     */
    public static final float STEP = 1/60f;
    
    public static final float VOLUME_MUSIC = 0.4f;
    
    public static final float TEMPO_BACK = 0.3f;
    public static final float TEMPO_PAUSE = 0.1f;
    
    public static final float VELOCIDADE = 2f;
    public static final float MAX_VELOCIDADE = 4f;
    public static final float ACELERACAO = 0.03f;
    
    public static final float TEMPO_MUSICA = 47;
    
    public static final float TEMPO_INICIO_JOGO = 1.5f;
    public static final float TEMPO_JOGO_COMPLETO = 3f;
    public static final float TEMPO_FIM_JOGO = 2.5f;
    
}
