/*
 * Animated mouse sprite bound to a physics body: it cuts the "rato" texture into 32x32 frames from
 * its top row and plays them at twelve frames per second.
 */
package br.com.evraro.jonas.gatorato.entities;

import br.com.evraro.jonas.gatorato.main.Game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

public class Rato extends B2DSprite {

	public Rato(Body body) {
		super(body);
		
		Texture tex = Game.res.getTexture("rato");
		
		TextureRegion[] sprites = TextureRegion.split(tex, 32, 32)[0];

		animation.setFrames(sprites, 1 / 12f);
		width = sprites[0].getRegionWidth();
		height = sprites[0].getRegionHeight();

	}

}
