/*
 * Keeps user settings in one shared instance backed by a libGDX Preferences store: sound and music
 * switches and volumes, language, highest level and fifteen per-level values. load copies stored
 * values into the public fields, callers change the fields, and save writes them back.
 */
package br.com.evraro.jonas.gatorato.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

public class GameConfig {

	public static final GameConfig instance = new GameConfig();

	private Preferences prefs;

	public boolean sound;
	public boolean music;
	public float volSound;
	public float volMusic;
        public int language;
	public int maxLevel;
	public int[] nivel = new int[15];


        /**
         * Runs when the class is first loaded, through the static instance, so Gdx.app must
         * already exist at that point.
         */
        private GameConfig() {
            prefs = Gdx.app.getPreferences("config.prefs");
	}

	public void load () {
		sound = prefs.getBoolean("sound", true);
		music = prefs.getBoolean("music", true);
		// Stored volumes are clamped to 0–1 on load, so 1.7 reads as 1.0. save writes the fields
		// without clamping.
		volSound = MathUtils.clamp(prefs.getFloat("volSound", 0.5f), 0.0f, 1.0f);
		volMusic = MathUtils.clamp(prefs.getFloat("volMusic", 0.5f), 0.0f, 1.0f);
		maxLevel = prefs.getInteger("maxLevel", 1);
                language = prefs.getInteger("language", 1);
                        // Keys run from nivel0 to nivel14, one per array slot. Missing keys read
                        // as 0.
                        for(int i=0;i<nivel.length;i++) nivel[i] = prefs.getInteger("nivel" + i, 0);
        }

	public void save () {
		prefs.putBoolean("sound", sound);
		prefs.putBoolean("music", music);
		prefs.putFloat("volSound", volSound);
		prefs.putFloat("volMusic", volMusic);
		prefs.putInteger("maxLevel", maxLevel);
                prefs.putInteger("language", language);
                        for(int i=0;i<nivel.length;i++) prefs.putInteger("nivel" + i, nivel[i]);
            // The put calls are only persisted to storage once flush runs.
            prefs.flush();
	}
}
