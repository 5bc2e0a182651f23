/*
 * Clamps the camera's centre on every update, before the base class rebuilds its matrices. Callers
 * can set position freely and the view still stays within the bounds.
 */
package br.com.evraro.jonas.gatorato.handlers;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

/**
 * OrthographicCamera whose view stays inside the rectangle given to setBounds; without bounds it
 * moves freely.
 */
public class BoundedCamera extends OrthographicCamera {

	private float xmin, xmax, ymin, ymax;
	private boolean limitada = false;

	public void setBounds(float xmin, float xmax, float ymin, float ymax) {
		this.xmin = xmin;
		this.xmax = xmax;
		this.ymin = ymin;
		this.ymax = ymax;
		limitada = true;
	}

	@Override
	public void update(boolean updateFrustum) {
		if (limitada) {
			// Zoom scales the visible area, so the half-extent grows with it. Viewport width 800
			// at zoom 1 gives 400, and bounds 0..1600 then limit x to 400..1200.
			float meiaLargura = viewportWidth * zoom / 2;
			float meiaAltura = viewportHeight * zoom / 2;
			position.x = MathUtils.clamp(position.x, xmin + meiaLargura, xmax - meiaLargura);
			position.y = MathUtils.clamp(position.y, ymin + meiaAltura, ymax - meiaAltura);
		}
		super.update(updateFrustum);
	}
}
