/*
 * Owns one of each screen, all built once in create and kept for the whole game, so switching back
 * to a screen reuses the same instance and whatever state it holds.
 */
package com.elnevex.match3;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.goodlogic.common.utils.ScreenManager;
import com.elnevex.match3.screen.GameScreen;
import com.elnevex.match3.screen.LeaderboardScreen;
import com.elnevex.match3.screen.LevelSelectScreen;
import com.elnevex.match3.screen.LoadingScreen;
import com.elnevex.match3.screen.MainMenuScreen;
import com.elnevex.match3.screen.MessagesScreen;

/**
 * The game: holds every screen and switches between them.
 */
public class GameScreens extends Game {
	public LoadingScreen loading;
	public MainMenuScreen mainMenu;
	public LevelSelectScreen levelSelect;
	public LeaderboardScreen leaderboard;
	public MessagesScreen messages;
	public GameScreen gameScreen;

	@Override
	public void create() {
		// Registered before the screens are built, so anything their constructors do through
		// ScreenManager already finds this game.
		ScreenManager.setCurrent(this);
		loading = new LoadingScreen();
		mainMenu = new MainMenuScreen();
		levelSelect = new LevelSelectScreen();
		leaderboard = new LeaderboardScreen();
		messages = new MessagesScreen();
		gameScreen = new GameScreen();
		show(loading);
	}

	public void show(Screen screen) {
		setScreen(screen);
	}
}
