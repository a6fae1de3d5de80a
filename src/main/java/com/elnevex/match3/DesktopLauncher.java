/*
 * Starts the desktop build: a 450x800 window titled Match 3, tracked events written to the
 * application log under the tag event, then the LWJGL3 backend runs GameScreens, calling its
 * create once the window exists.
 */
package com.elnevex.match3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.goodlogic.common.GoodLogic;

/** Desktop start: one window showing the 720x1280 stage scaled down. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Match 3");
		config.setWindowedMode(450, 800);
		// Plain stand-in for the analytics service: events go to the log.
		GoodLogic.eventTracker = new GoodLogic.EventTracker() {
			@Override
			public void track(String event) {
				Gdx.app.log("event", event);
			}
		};
		new Lwjgl3Application(new GameScreens(), config);
	}
}
