/*
 * Starts one headless libGDX application with a GL that accepts every call, so screens can be
 * built and rendered in tests. Helpers create the game, step frames on the current screen and
 * reach its stage. Tests call newGame before frames or stage, since both read the static game.
 */
package com.elnevex.match3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.goodlogic.common.utils.ScreenManager;
import com.elnevex.match3.screen.BaseScreen;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import org.junit.BeforeClass;

/** Base of the tests: one headless application per fork with a GL that accepts every call. */
public abstract class GdxTest {
	protected static GameScreens game;

	@BeforeClass
	public static void startGdx() {
		// Gdx.app is static, so later test classes in the same JVM reuse the first application.
		if (Gdx.app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.preferencesDirectory = ".prefs/match3-tests/"; // the player's saves stay untouched
		new HeadlessApplication(new com.badlogic.gdx.ApplicationAdapter() {}, config);
		// The GL is a proxy: every call succeeds and returns the default for its return type.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			String n = m.getName();
			// Compile and link status queries report 1 and other queries report 0, so shader setup
			// passes.
			if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
				((IntBuffer) a[2]).put(0, a[1].equals(GL20.GL_COMPILE_STATUS) || a[1].equals(GL20.GL_LINK_STATUS) ? 1 : 0);
			}
			// Non-zero handles make created shaders and programs look valid.
			if (n.equals("glCreateShader") || n.equals("glCreateProgram")) {
				return 1;
			}
			Class<?> r = m.getReturnType();
			return r == int.class ? 0 : r == boolean.class ? false : r == float.class ? 0f : r == String.class ? "" : null;
		});
	}

	/** Creates the game as the launcher does, without showing a screen yet. */
	protected static GameScreens newGame() {
		// Headless runs get no resize, so show sizes each screen's viewport to 720 by 1280.
		game = new GameScreens() {
			@Override
			public void show(com.badlogic.gdx.Screen screen) {
				super.show(screen);
				((BaseScreen) screen).getStage().getViewport().update(720, 1280, true);
			}
		};
		game.create();
		// Made current so that screens casting ScreenManager.getCurrent reach this game.
		ScreenManager.setCurrent(game);
		return game;
	}

	/** Runs frames of the current screen: delta seconds each. */
	protected static void frames(int count, float delta) {
		for (int i = 0; i < count; i++) {
			// Each call renders the current screen, so actions and delays advance by delta.
			game.getScreen().render(delta);
		}
	}

	protected static Stage stage() {
		return ((BaseScreen) game.getScreen()).getStage();
	}
}
