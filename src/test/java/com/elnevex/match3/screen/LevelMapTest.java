/*
 * Drives the level map with scene2d input events and checks what the map shows and where it leads.
 * Helpers reset the saved preferences, fire a touch at an actor's centre, start the game with or
 * without showing the map, and look up buttons, dialogs and labels. Tests that change static
 * settings (levelCount, debug, Billing.paid, the event tracker) restore them in finally blocks,
 * because those fields outlive a test.
 */
package com.elnevex.match3.screen;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.CommonConfig;
import com.goodlogic.common.GoodLogic;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GdxTest;
import com.elnevex.match3.core.ui.target.ProfileDialog;
import com.elnevex.match3.core.ui.target.ShopDialog;
import com.elnevex.match3.core.ui.target.TargetDialog;
import com.elnevex.match3.core.utils.Billing;
import com.elnevex.match3.core.utils.LevelDataManager;
import com.elnevex.match3.core.utils.LevelMapPositions;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class LevelMapTest extends GdxTest {
	@Before
	public void setUp() {
		clearPrefs();
	}

	static void clearPrefs() {
		// Clears the level-data and "sound" stores and flushes each one, so the cleared state is
		// written back. LoadingFlowTest reuses this.
		Gdx.app.getPreferences(LevelDataManager.PREFERENCES).clear();
		Gdx.app.getPreferences(LevelDataManager.PREFERENCES).flush();
		Gdx.app.getPreferences("sound").clear();
		Gdx.app.getPreferences("sound").flush();
	}

	/** touchDown + touchUp at the actor's centre */
	static void click(Actor a) {
		// The centre, in stage coordinates, lets a click listener see both touchDown and touchUp
		// inside the actor. fire hands the event to the actor's listeners with no stage hit test.
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		for (InputEvent.Type t : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent e = new InputEvent();
			e.setType(t);
			e.setStageX(p.x);
			e.setStageY(p.y);
			a.fire(e);
		}
	}

	/** The game started and past loading, the map not shown yet. */
	static LevelSelectScreen start() {
		newGame();
		frames(1, 0.02f);
		return game.levelSelect;
	}

	static LevelSelectScreen map() {
		LevelSelectScreen s = start();
		game.show(s);
		frames(3, 0.02f);
		return s;
	}

	static <T> T child(Group g, Class<T> c) {
		for (Actor a : g.getChildren()) {
			// Only direct children are searched. Null means there is no such actor, which the
			// tests use to assert that a dialog is absent.
			if (c.isInstance(a)) {
				return c.cast(a);
			}
		}
		return null;
	}

	static Group button(LevelSelectScreen s, int level) { // levelButtons run from the last level down
		// With levelCount 6, level 1 is index 5 and level 6 is index 0.
		return (Group) s.levelButtons.get(GameConfig.levelCount - level);
	}

	static String text(Group g, String name) {
		return ((Label) g.findActor(name)).getText().toString();
	}

	@Test
	public void savedResultShowsStarsAndMovesMarker() {
		LevelDataManager.getInstance().saveLevelData(1, 500, 2);
		LevelDataManager.getInstance().saveLevelData(1, 300, 1); // worse: the better one stays
		LevelSelectScreen s = map();
		// The better save gives two stars, the level 2 button shows its number, and the marker
		// sits at level 2's x plus 20.
		assertTrue(button(s, 1).findActor("star2").isVisible());
		assertFalse(button(s, 1).findActor("star3").isVisible());
		assertEquals("2", text(button(s, 2), "num"));
		assertEquals(LevelMapPositions.getPosition(2).x + 20, s.currentMarker.getX(), 0.01f);
	}

	@Test
	public void mapScrollsToTheLastPassedLevel() {
		for (int level = 1; level <= 4; level++) {
			LevelDataManager.getInstance().saveLevelData(level, 500, 1);
		}
		LevelSelectScreen s = map();
		// top is the content y of the view's upper edge, because scrollY counts down from the top.
		// Level 4 must lie inside a 1280-high view with 200 px to spare at each end. For example,
		// with top 3000, y must fall between 1920 and 2800.
		float top = s.scrollPane.getActor().getHeight() - s.scrollPane.getScrollY();
		float y = LevelMapPositions.getPosition(4).y;
		assertTrue(y > top - 1280 + 200 && y < top - 200);
	}

	@Test
	public void lockedLevelOpensNothingCurrentOpensTargetsAndPlays() {
		LevelSelectScreen s = map();
		click(button(s, 2));
		assertNull(child(s.buttonGroup, TargetDialog.class));
		click(button(s, 1));
		TargetDialog d = child(s.buttonGroup, TargetDialog.class);
		assertEquals("Level 1", text(d, "title"));
		assertEquals(1, ((Group) d.findActor("conditionGroup")).getChildren().size);
		// Close removes the dialog from its parent. A second click reopens it, and play switches
		// to the game screen.
		click(d.findActor("close"));
		assertNull(d.getParent());
		click(button(s, 1));
		click(child(s.buttonGroup, TargetDialog.class).findActor("play"));
		assertSame(game.gameScreen, game.getScreen());
	}

	@Test
	public void unreadableLevelOpensNothing() {
		GameConfig.levelCount = 7; // no levels/level7.json
		CommonConfig.debug = true;
		try {
			LevelSelectScreen s = map();
			// Level 7's data cannot be read, so it opens no dialog even with debug on.
			click(button(s, 7));
			assertNull(child(s.buttonGroup, TargetDialog.class));
			click(button(s, 6)); // locked, but debug opens every level
			assertNotNull(child(s.buttonGroup, TargetDialog.class));
		} finally {
			// Restored even on failure, because the other tests expect six levels and debug off.
			GameConfig.levelCount = 6;
			CommonConfig.debug = false;
		}
	}

	@Test
	public void pendingUnlockMovesMarkerAndOpensNextLevel() {
		LevelDataManager.getInstance().saveLevelData(1, 500, 3);
		// The test calls start, not map, so the pending level and unlock are set before the map is
		// first shown.
		LevelSelectScreen s = start();
		s.setPendingLevel(2);
		s.setPendingUnlock(true);
		game.show(s);
		// Right after show, the marker is still at level 1 (offset 10). Sixty frames of 0.03 s
		// (1.8 s) move it to level 2 (offset 20) and open level 2's dialog by themselves.
		assertEquals(LevelMapPositions.getPosition(1).x + 10, s.currentMarker.getX(), 0.01f);
		frames(60, 0.03f);
		assertEquals(LevelMapPositions.getPosition(2).x + 20, s.currentMarker.getX(), 0.01f);
		assertEquals("Level 2", text(child(s.buttonGroup, TargetDialog.class), "title"));
	}

	@Test
	public void settingsMenuSavesMusicShowsProfileAndCloses() {
		LevelSelectScreen s = map();
		click(s.menuButton);
		frames(20, 0.02f);
		assertTrue(s.settingGroup.isVisible());
		click(s.musicOnButton);
		// The default of true means a missing key fails this check; only a saved false passes.
		assertFalse(Gdx.app.getPreferences("sound").getBoolean("music", true));
		assertTrue(s.musicOffButton.isVisible());
		click(s.profileButton);
		assertEquals("Signed out", text(child(s.buttonGroup, ProfileDialog.class), "user"));
		click(s.settingBg);
		frames(20, 0.02f);
		assertFalse(s.settingGroup.isVisible());
		click(s.menuButton);
		frames(20, 0.02f);
		click(s.exitButton);
		assertSame(game.mainMenu, game.getScreen());
	}

	@Test
	public void unpaidPurchaseGrantsNothing() {
		List<String> tracked = new ArrayList<String>();
		// tracked::add serves as the EventTracker and records each tracked event in order.
		GoodLogic.eventTracker = tracked::add;
		try {
			LevelSelectScreen s = map();
			click(s.shopButton);
			assertEquals(GameConfig.shopEvent, tracked.get(0));
			ShopDialog shop = child(s.buttonGroup, ShopDialog.class);
			// With Billing.paid false, the purchase adds no coins; once it is true, the same
			// button adds 100.
			click(shop.findActor("buy100"));
			assertEquals("0", text(s.topBar, "coins"));
			Billing.paid = true;
			click(shop.findActor("buy100"));
			assertEquals("100", text(s.topBar, "coins"));
		} finally {
			Billing.paid = false;
			GoodLogic.eventTracker = null;
		}
	}

	@Test
	public void leaderboardAndMessagesReturnToMapAndBackGoesToMenu() {
		LevelSelectScreen s = map();
		click(s.leaderboardButton);
		assertEquals("Signed out: no entries", text(stage().getRoot(), "entries"));
		click(stage().getRoot().findActor("back"));
		assertSame(s, game.getScreen());
		click(s.messageWidget);
		assertSame(game.messages, game.getScreen());
		game.messages.onBack();
		assertSame(s, game.getScreen());
		s.onBack();
		assertSame(game.mainMenu, game.getScreen());
	}
}
