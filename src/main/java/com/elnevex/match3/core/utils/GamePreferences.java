/*
 * A lazily created single instance that stores a launched flag in the game's shared Preferences.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/** 跨次运行保存的游戏标志 */
public class GamePreferences {
	private static GamePreferences instance;
	/**
	 * This is read when the instance is first made, so Gdx.app must exist by the first
	 * getInstance.
	 */
	private final Preferences prefs = Gdx.app.getPreferences(LevelDataManager.PREFERENCES);

	public static GamePreferences getInstance() {
		if (instance == null) {
			instance = new GamePreferences();
		}
		return instance;
	}

	public void setLaunched() {
		prefs.putBoolean("launched", true);
		prefs.flush();
	}

	public boolean hasLaunched() {
		// False until setLaunched has run once.
		return prefs.getBoolean("launched", false);
	}
}
