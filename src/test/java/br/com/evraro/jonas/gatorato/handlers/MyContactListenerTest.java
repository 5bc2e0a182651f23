/*
 * Calls MyContactListener.beginContact directly, with no world step. The cat is a real dynamic
 * body with user data gato, and the border fixture and the contact are Mockito mocks that return a
 * border name. Each call builds a fresh cat body.
 */
package br.com.evraro.jonas.gatorato.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import br.com.evraro.jonas.gatorato.states.Play;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

class MyContactListenerTest {

	/**
	 * Zero gravity, so the velocity read back comes only from the listener.
	 */
	private final World world = new World(new Vector2(), true);
	private final MyContactListener listener = new MyContactListener();

	@BeforeAll
	static void speeds() {
		// velocMin and velocMax are static on Play and set once for the class. assertSpeed checks
		// against the same 0.5 and 0.8.
		Play.velocMin = 0.5f;
		Play.velocMax = 0.8f;
	}

	/** A cat moving at (vx, vy) meets the named border; the border is fixture A or B. */
	private Vector2 bounce(String border, float vx, float vy, boolean borderFirst) {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body cat = world.createBody(def);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.1f);
		Fixture catFixture = cat.createFixture(shape, 0);
		catFixture.setUserData("gato");
		shape.dispose();
		cat.setLinearVelocity(vx, vy);
		Fixture borderFixture = mock(Fixture.class);
		when(borderFixture.getUserData()).thenReturn(border);
		Contact contact = mock(Contact.class);
		// The border is placed first or second, so the cat fixture has to be found in either slot.
		when(contact.getFixtureA()).thenReturn(borderFirst ? borderFixture : catFixture);
		when(contact.getFixtureB()).thenReturn(borderFirst ? catFixture : borderFixture);
		listener.beginContact(contact);
		return cat.getLinearVelocity().cpy();
	}

	private static void assertSpeed(float sign, float v) {
		assertEquals(sign, Math.signum(v));
		assertTrue(Math.abs(v) >= 0.5f && Math.abs(v) <= 0.8f, "speed between velocMin and velocMax: " + v);
	}

	@Test
	void eachBorderTurnsTheAxisItFacesAndTheOtherKeepsItsSign() {
		// bordaUp meets a cat moving up-left: vy turns negative and vx stays negative, each with a
		// magnitude between 0.5 and 0.8.
		Vector2 v = bounce("bordaUp", -1, 1, true);
		assertSpeed(-1, v.y);
		assertSpeed(-1, v.x);
		v = bounce("bordaDown", 1, -1, false);
		assertSpeed(1, v.y);
		assertSpeed(1, v.x);
		v = bounce("bordaLeft", -1, -1, false);
		assertSpeed(1, v.x);
		assertSpeed(-1, v.y);
		v = bounce("bordaRight", 1, 1, true);
		assertSpeed(-1, v.x);
		assertSpeed(1, v.y);
	}

	@Test
	void fixturesWithoutABorderNameLeaveTheVelocity() {
		// A fixture named gato, or with no name, is not a border, so the velocity (1, -1) comes
		// back unchanged.
		assertEquals(new Vector2(1, -1), bounce("gato", 1, -1, true));
		assertEquals(new Vector2(1, -1), bounce(null, 1, -1, false));
	}
}
