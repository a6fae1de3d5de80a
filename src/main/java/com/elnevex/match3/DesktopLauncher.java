package com.elnevex.match3;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Desktop start: one window showing the 720x1280 stage scaled down. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Match 3");
		config.setWindowedMode(450, 800);
		new Lwjgl3Application(new GameScreens(), config);
	}
}
