/*
 * Pairs a Box2D body with an Animation. The sprite keeps no position of its own, so each render
 * reads the body's current position and draws wherever the physics has moved it.
 */
package br.com.evraro.jonas.gatorato.entities;

import br.com.evraro.jonas.gatorato.handlers.Animation;
import br.com.evraro.jonas.gatorato.handlers.B2DVars;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * An animated sprite drawn centred on its Box2D body.
 */
public class B2DSprite {

	protected Body body;
	protected Animation animation;
	protected float width;
	protected float height;

	public B2DSprite(Body body) {
		this.body = body;
		animation = new Animation();
	}

	public void update(float dt) {
		animation.update(dt);
	}

	/**
	 * Opens and closes its own batch.
	 */
	public void render(SpriteBatch sb) {
		sb.begin();
		// Metres times PPM gives pixels. Subtracting half of width and height puts the frame's
		// centre, not its corner, on the body.
		sb.draw(animation.getFrame(), body.getPosition().x * B2DVars.PPM - width / 2,
				body.getPosition().y * B2DVars.PPM - height / 2);
		sb.end();
	}

	public Body getBody() { return body; }
	/** In metres. */
	public Vector2 getPosition() { return body.getPosition(); }
}
