/*
 * Animated door sprite tied to a physics body, built from 24x300 frames of the "porta" texture and
 * played at twelve frames per second.
 */
package br.com.evraro.jonas.gatorato.entities;

import br.com.evraro.jonas.gatorato.main.Game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;

public class Porta extends B2DSprite {

	public Porta(Body body) {
		super(body);
		
		Texture tex = Game.res.getTexture("porta");

		// Only the top row of frames is used, and the width set below adds 4 to the frame width,
		// giving 28.
		TextureRegion[] sprites = TextureRegion.split(tex, 24, 300)[0];

		animation.setFrames(sprites, 1 / 12f);

		//Gambiarra
		width = sprites[0].getRegionWidth() + 4;
		height = sprites[0].getRegionHeight();
		
		
	}
}
