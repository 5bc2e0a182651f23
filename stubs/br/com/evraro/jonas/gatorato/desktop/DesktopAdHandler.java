// Stand-in for the Android activity's ad service, which the desktop does not have: it shows no
// ads and only logs each command the game sends.
package br.com.evraro.jonas.gatorato.desktop;

import br.com.evraro.jonas.gatorato.handlers.IActivityRequestHandler;

import com.badlogic.gdx.Gdx;

public class DesktopAdHandler implements IActivityRequestHandler {

	// Indexed by the command codes in B2DVars.
	private static final String[] NOMES = {"HIDE_ADS", "SHOW_ADS", "LOAD_INT", "SHOW_INT", "LOAD_ADS", "DESTROY_ADS"};

	@Override
	public void showAds(int show) {
		Gdx.app.log("ads", NOMES[show]);
	}
}
