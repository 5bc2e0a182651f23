/*
 * Touch button that draws a texture region centred on a point, with a text label on top. Each
 * update unprojects the shared MyInput position through the camera and tests it against the
 * region. While the position is inside, clicked, down and the per-pointer touched flag copy
 * MyInput's pressed, down and touch states; outside, all three are cleared. Call update every
 * frame before reading isClicked, isDown or isTouched, since those only return the last stored
 * result.
 */
package br.com.evraro.jonas.gatorato.handlers;

import br.com.evraro.jonas.gatorato.util.Imprime;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class GameButton {

	private boolean clicked;
	private boolean down;
	/**
	 * Six slots indexed by pointer; slot 5 is where pointer rests when nothing is touching the
	 * button.
	 */
	private boolean [] touched = new boolean [6];
	private TextureRegion reg;
	private float x;
	private float y;
	private float escala;
	private OrthographicCamera cam;
	private Imprime.FONTE fonte;
	private Imprime.COR cor;
	public String texto;
	private int pointer;
	private float width;
	private float height;

	Vector3 vec;

	
	public GameButton(TextureRegion reg, OrthographicCamera cam, String texto, float x, float y,float escala, Imprime.FONTE fonte, Imprime.COR cor){
		this.reg = reg;
		this.x = x;
		this.y = y;
		this.escala = escala;
		this.cam = cam;
		this.fonte = fonte;
		this.cor = cor;
		this.texto = texto;
		this.pointer = 5;
		width = reg.getRegionWidth();
		height = reg.getRegionHeight();
		
		vec = new Vector3();
	}
	
	public boolean isClicked(){return clicked;}
	public boolean isDown(){return down;}
	public boolean isTouched(){return touched[pointer];}

	public void setText(String s){texto = s;}

	public void update(float dt) {

		vec.set(MyInput.x, MyInput.y, 0);
		cam.unproject(vec);
		
		// Strict bounds centred on x,y: a 100x50 region at (200,100) accepts x between 150 and 250
		// and y between 75 and 125, with the edges excluded.
		if(vec.x > x - width/2 && vec.x < x + width/2 && 
				vec.y > y - height/2 && vec.y < y + height/2){
			if(MyInput.isPressed()){
				clicked = true;
			}
			else{
				clicked = false;
			}
			
			if(MyInput.isDown()){
				down = true;
			}
			else{
				down = false;
			}
			
			if(MyInput.isTouched()){
				pointer = MyInput.pointer;
				touched[pointer] = MyInput.touch[MyInput.pointer];
			}
			else{
				pointer = 5;
				touched[pointer] = false;
			}
 			
		}else{
			// touched is cleared before pointer is reset, so the slot cleared is the one the last
			// touch set.
			clicked = false;
			down = false;
			touched[pointer] = false;
			pointer = 5;
		}
	}

	public void render(SpriteBatch sb){
		sb.begin();
		sb.draw(reg, x - width/2, y - height/2);
		sb.end();
		
		Imprime.renderBotao(sb, cam, texto, x, y,escala, fonte, cor);
		
	}

}
