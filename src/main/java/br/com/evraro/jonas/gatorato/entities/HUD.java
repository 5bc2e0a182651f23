/*
 * Draws a fixed overlay in one batch pass: an 800x480 border image chosen by number, plus cat and
 * mouse icons near the top corners.
 */
package br.com.evraro.jonas.gatorato.entities;

import br.com.evraro.jonas.gatorato.main.Game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HUD {

	private TextureRegion borda;
	private TextureRegion rato;
	private TextureRegion gato;
	
	
	
	public HUD(String numBorda){
		
		// The argument is appended after "borda0", so passing "1" loads the texture named
		// "borda01".
		Texture tex = Game.res.getTexture("borda0" + numBorda);
		borda = new TextureRegion(tex, 0, 0, 800, 480);
		
		tex = Game.res.getTexture("rato");
		rato = new TextureRegion(tex, 0, 0, 32, 32);
		
		tex = Game.res.getTexture("gato");
		gato = new TextureRegion(tex, 0, 0, 32, 32);
		
	}
	
	public void render(SpriteBatch sb){
		sb.begin();
		sb.draw(borda,0,0);
		sb.draw(gato,54,441);
		sb.draw(rato,705,441);
		
		sb.end();
	}
	
}
