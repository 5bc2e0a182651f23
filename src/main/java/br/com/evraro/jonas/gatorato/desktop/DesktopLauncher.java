package br.com.evraro.jonas.gatorato.desktop;

import br.com.evraro.jonas.gatorato.main.Game;
import br.com.evraro.jonas.gatorato.util.Constants;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(Constants.TITLE);
		config.setWindowedMode(Constants.V_WIDTH, Constants.V_HEIGHT);
		// Play steps the world 1/60 s per frame and the splash bar grows per frame.
		config.setForegroundFPS(60);
		// Game receives the desktop implementation of the ad handler interface and drives every
		// screen from here.
		new Lwjgl3Application(new Game(new DesktopAdHandler()), config);
	}
}
