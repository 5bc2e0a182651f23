/*
 * Checkbox that toggles its checked state when a press lands inside its 55x55 box. It draws the
 * matching on or off image centred on its point, with a label to the right. Each update unprojects
 * MyInput's position through the camera. clicked is true only on the update where a toggle
 * happened, so read it after update in the same frame. setChecked changes the state without
 * setting clicked.
 */
package br.com.evraro.jonas.gatorato.handlers;

import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.util.Imprime;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class GameCheckButton {

	private boolean clicked;
	/**
	 * Field initializers run before the constructor body, so Game.res must already hold both
	 * textures when an instance is created.
	 */
	private TextureRegion checkOn = new TextureRegion(Game.res.getTexture("check_on"),0,0,55,55);
	private TextureRegion checkOff = new TextureRegion(Game.res.getTexture("check_off"),0,0,55,55);
	private boolean pressionado;
	private float x;
	private float y;
	private float escala;
	private OrthographicCamera cam;
	private Imprime.FONTE fonte;
	private Imprime.COR cor;
	public String texto;
	private float width;
	private float height;

	Vector3 vec;
	
	
	public GameCheckButton(boolean pressionado, OrthographicCamera cam, String texto, float x, float y,float escala, Imprime.FONTE fonte, Imprime.COR cor){
		this.pressionado = pressionado;
		this.x = x;
		this.y = y;
		this.escala = escala;
		this.cam = cam;
		this.fonte = fonte;
		this.cor = cor;
		this.texto = texto;
		
		// Both images are cut to the same 55x55 size, so taking the size from checkOff also fits
		// checkOn.
		width = checkOff.getRegionWidth();
		height = checkOff.getRegionHeight();
			
		vec = new Vector3();
	}
	
	public boolean isClicked(){return clicked;}

	public void setText(String s){texto = s;}

	public boolean getChecked(){return pressionado;}
	public void setChecked(boolean valor){pressionado = valor;}
	
	public void update(float dt) {

		vec.set(MyInput.x, MyInput.y, 0);
		cam.unproject(vec);
		
		// The press test comes first, so a touch that is held without a new press never toggles
		// the box.
		if(MyInput.isPressed() && vec.x > x - width/2 && vec.x < x + width/2 && 
				vec.y > y - height/2 && vec.y < y + height/2){
				
			if(pressionado){
				pressionado = false;
			}
			else
			{
				pressionado = true;
			}
			clicked = true;
		}else{
			clicked = false;
		}

	}

	public void render(SpriteBatch sb){
		sb.begin();

		if(pressionado){
			sb.draw(checkOn, x - width/2, y - height/2);	
		}
		else
		{
			sb.draw(checkOff, x - width/2, y - height/2);
		}
		sb.end();
		
		// The label starts 30 units right of the centre: with x=100 it sits at 130, which is 2.5
		// past the box's right edge at 127.5.
		Imprime.render(sb, cam, texto, 30 + x, y,escala, fonte, cor,Imprime.ALINHAMENTO.EsquerdaCentro);
		
	}

}
