// Stand-in for the maker's library com.goodlogic.common (not served): holds the running Game.
package com.goodlogic.common.utils;

import com.badlogic.gdx.Game;

public class ScreenManager {
	private static Game current;

	public static void setCurrent(Game game) {
		current = game;
	}

	public static Game getCurrent() {
		return current;
	}
}
