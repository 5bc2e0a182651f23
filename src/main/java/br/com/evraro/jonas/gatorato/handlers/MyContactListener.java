/*
 * Box2D contact listener that bounces bodies off the four screen borders by giving them a new
 * random velocity. beginContact looks for a border tag in the user data of each fixture in a
 * contact. It passes the other fixture's body to setNovaDirecao, together with the direction
 * pointing away from that border. setNovaDirecao draws fresh speeds for both axes from Play's
 * velocMin to velocMax range, so each bounce changes speed as well as direction. The remaining
 * callbacks are empty.
 */
package br.com.evraro.jonas.gatorato.handlers;

import br.com.evraro.jonas.gatorato.states.Play;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class MyContactListener implements ContactListener {

	@Override
	public void beginContact(Contact contact) {

		Fixture fa = contact.getFixtureA();
		Fixture fb = contact.getFixtureB();
		
		// A contact without both fixtures has nothing to bounce, so it is ignored.
		if (fa == null || fb == null)
			return;

		// Fixture order in a contact is not fixed, so every tag is tested on both A and B; if both
		// fixtures carry tags, both bodies get new velocities.
		if (fa.getUserData()!=null && fa.getUserData().equals("bordaUp")) {		
			setNovaDirecao(fb.getBody(), DIRECAO.DOWN);
		}
		if (fb.getUserData()!=null && fb.getUserData().equals("bordaUp")) {
			setNovaDirecao(fa.getBody(), DIRECAO.DOWN);
		}
		
		
		if (fa.getUserData()!=null && fa.getUserData().equals("bordaDown")) {		
			setNovaDirecao(fb.getBody(), DIRECAO.UP);
		}
		if (fb.getUserData()!=null && fb.getUserData().equals("bordaDown")) {
			setNovaDirecao(fa.getBody(), DIRECAO.UP);
		}

		if (fa.getUserData()!=null && fa.getUserData().equals("bordaLeft")) {		
			setNovaDirecao(fb.getBody(), DIRECAO.RIGHT);
		}
		if (fb.getUserData()!=null && fb.getUserData().equals("bordaLeft")) {
			setNovaDirecao(fa.getBody(), DIRECAO.RIGHT);
		}

		if (fa.getUserData()!=null && fa.getUserData().equals("bordaRight")) {		
			setNovaDirecao(fb.getBody(), DIRECAO.LEFT);
		}
		if (fb.getUserData()!=null && fb.getUserData().equals("bordaRight")) {
			setNovaDirecao(fa.getBody(), DIRECAO.LEFT);
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	private enum DIRECAO {
		LEFT, RIGHT, UP, DOWN
	};

	/**
	 * The axis facing the wall is negated for LEFT and DOWN and left as drawn for RIGHT and UP.
	 * The other axis is negated only when the body's current velocity on it is negative, so the
	 * body keeps its travel along the wall. Example: hitting bordaUp at (-2, 3) gives DOWN, so Y
	 * is negated and, since x < 0, X is negated too, giving (-a, -b) for random a and b.
	 */
	private void setNovaDirecao(Body body, DIRECAO direcao) {

		float novaVelocX = 0;
		float novaVelocY = 0;
		
		novaVelocY = MathUtils.random(Play.velocMin, Play.velocMax);
		novaVelocX = MathUtils.random(Play.velocMin, Play.velocMax);
	
		if(direcao == DIRECAO.LEFT){
			novaVelocX *= -1;
			
			if(body.getLinearVelocity().y < 0){
				novaVelocY *= -1;
			}
		}else if(direcao == DIRECAO.DOWN){
			novaVelocY *= -1;
			
			if(body.getLinearVelocity().x < 0){
				novaVelocX *= -1;
			}
		}else if(direcao == DIRECAO.RIGHT){
			if(body.getLinearVelocity().y < 0){
				novaVelocY *= -1;
			}
		}else if(direcao == DIRECAO.UP){
			if(body.getLinearVelocity().x < 0){
				novaVelocX *= -1;
			}
		}

		// The body's velocity is replaced outright rather than adjusted, so the old speed does not
		// carry over.
		body.setLinearVelocity(novaVelocX, novaVelocY);

	}
	
	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

}
