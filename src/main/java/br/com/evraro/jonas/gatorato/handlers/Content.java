/*
 * Each loaded resource stays in one of three maps until removeAll, which disposes every texture,
 * sound and music and then empties the maps. Keys are bare file names, so two paths with the same
 * name and kind share one key.
 */
package br.com.evraro.jonas.gatorato.handlers;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

/**
 * Textures, sounds and music by key: the file name without folder and extension, so
 * "images/fundo.png" is read back as "fundo".
 */
public class Content {

	private HashMap<String, Texture> texturas = new HashMap<String, Texture>();
	private HashMap<String, Sound> sons = new HashMap<String, Sound>();
	private HashMap<String, Music> musicas = new HashMap<String, Music>();

	public void loadTexture(String path) {
		texturas.put(chave(path), new Texture(Gdx.files.internal(path)));
	}

	/**
	 * A plain HashMap lookup, so a key never loaded gives null.
	 */
	public Texture getTexture(String key) { return texturas.get(key); }

	public void loadSound(String path) {
		sons.put(chave(path), Gdx.audio.newSound(Gdx.files.internal(path)));
	}

	public Sound getSound(String key) { return sons.get(key); }

	public void loadMusic(String path) {
		musicas.put(chave(path), Gdx.audio.newMusic(Gdx.files.internal(path)));
	}

	public Music getMusic(String key) { return musicas.get(key); }

	public void removeAll() {
		// Disposal runs before clear so the native resources are released while the maps still
		// reference them.
		for (Texture t : texturas.values()) t.dispose();
		for (Sound s : sons.values()) s.dispose();
		for (Music m : musicas.values()) m.dispose();
		texturas.clear();
		sons.clear();
		musicas.clear();
	}

	private static String chave(String path) {
		return Gdx.files.internal(path).nameWithoutExtension();
	}
}
