package com.welladex.bubblefruit2;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubble Shooter");
		// The window matches the virtual screen one to one, so StretchViewport does not distort
		// it.
		config.setWindowedMode(Settings.WIDTH, Settings.HEIGHT);
		// No screen handles resize, so the window keeps its size.
		config.setResizable(false);
		// The game counts time in frames, so it runs at 60 frames a second.
		config.setForegroundFPS(60);
		// The desktop build hands StandInRequestHandler to the game as its platform handler.
		new Lwjgl3Application(new MyGame(new StandInRequestHandler()), config);
	}
}
