/*
 * Follows startup from the loading screen. A first launch lands on the main menu with the saved
 * settings applied, and a signed-in player who has launched before goes straight to the map.
 */
package com.elnevex.match3.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.goodlogic.common.socialize.SocialService;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.GdxTest;
import com.elnevex.match3.core.utils.GamePreferences;
import org.junit.Before;
import org.junit.Test;

public class LoadingFlowTest extends GdxTest {
	@Before
	public void clearPrefs() {
		LevelMapTest.clearPrefs();
	}

	@Test
	public void loadingRunsStartupTasksThenMainMenuPlayShowsMap() {
		Gdx.app.getPreferences("sound").putBoolean("music", false).flush();
		newGame();
		assertSame(game.loading, game.getScreen());
		assertNotNull(stage().getRoot().findActor("iconsGroup"));
		// Runs at most 100 frames of 0.02 s and stops once loading hands over, so a stuck loader
		// fails the next assertion instead of hanging.
		for (int i = 0; i < 100 && game.getScreen() == game.loading; i++) {
			frames(1, 0.02f);
		}
		assertSame(game.mainMenu, game.getScreen());
		assertFalse(SoundManager.musicEnabled); // 启动任务恢复了保存的开关
		assertTrue(GamePreferences.getInstance().hasLaunched());
		LevelMapTest.click(stage().getRoot().findActor("play"));
		assertSame(game.levelSelect, game.getScreen());
	}

	@Test
	public void signedInAndLaunchedBeforeGoesToMap() {
		GamePreferences.getInstance().setLaunched();
		SocialService saved = SocialService.instance;
		// A player reported as logged in; the saved instance is put back in the finally block.
		SocialService.instance = new SocialService() {
			@Override
			public boolean isLoggedIn() {
				return true;
			}
		};
		try {
			newGame();
			frames(1, 0.02f);
			assertSame(game.levelSelect, game.getScreen());
		} finally {
			SocialService.instance = saved;
		}
	}
}
