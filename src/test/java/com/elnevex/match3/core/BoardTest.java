/*
 * Drives level 1 and level 2 through the real game screen with fixed cells and deterministic
 * refills. Each test starts from empty saves and a fresh game, makes moves with taps or hovers,
 * then steps frames and checks move counts, target counts, cell positions, screens and saved
 * results.
 */
package com.elnevex.match3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.goodlogic.common.utils.Assets;
import com.elnevex.match3.core.board.BoardBuilder;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.utils.LevelDataManager;
import org.junit.Before;
import org.junit.Test;

/** Playing a level through the game screen: swaps, matches, refills, moves, time and the end. */
public class BoardTest extends BoardTestSupport {
	@Before
	public void clearSaves() {
		startGdx();
		// Saves from earlier tests would change unlock and score checks, so they are cleared
		// first.
		Gdx.app.getPreferences(LevelDataManager.PREFERENCES).clear();
		Gdx.app.getPreferences(LevelDataManager.PREFERENCES).flush();
	}

	@Test
	public void matchingSwapClearsCountsAndRefillsEveryColumn() {
		play(1);
		matchAt(0, 0, "A", "A");
		assertTrue(count("A") >= 3);
		// The count and score use at least, not equals, because the fall after the match may line
		// up more.
		assertTrue(game.gameScreen.gameProgress.getScore() >= 150);
		// One move is used from level 1's 25.
		assertEquals(24, panel().getCount());
		for (int r = 0; r < board.rows; r++) {
			for (int c = 0; c < board.cols; c++) {
				BaseElement e = board.elements[r][c];
				assertNotNull(e);
				// Every cell is refilled and settled at row times the cell height.
				assertEquals(r * BaseElement.CELL_HEIGHT, e.getY(), 0.01f);
				assertSame(board.elementGroup, e.getParent());
			}
		}
	}

	@Test
	public void swapWithoutMatchSwapsBackAndCostsNoMove() {
		play(1);
		BaseElement a = board.elements[0][0], b = board.elements[0][1];
		swap(a, b);
		assertSame(a, board.elements[0][0]);
		// The swap is undone, and a is back at x 0.
		assertEquals(0, a.getX(), 0.01f);
		assertEquals(25, panel().getCount());
		assertEquals(0, count("A"));
	}

	@Test
	public void swapAcrossAFenceIsRefusedAndCostsNoMove() {
		play(1);
		// Level 1 has a fence between (2, 3) and (3, 3); without it this swap lines up A A A.
		set(0, 3, "A");
		set(1, 3, "A");
		BaseElement b = set(2, 3, "B"), a = set(3, 3, "A");
		swap(b, a);
		assertSame(a, board.elements[3][3]);
		assertEquals(25, panel().getCount());
		assertEquals(0, count("A"));
	}

	@Test
	public void columnWhoseOnlyCellIsTheBottomOneTakesNewElementsAboveIt() {
		newGame();
		// A two-by-two board built directly, without showing the screen.
		BoardConfig small = new BoardConfig(game.gameScreen, new Json().fromJson(LevelDataDefinition.class,
				"{rows:[\"X A\",\"B C\"],passCondition:{moveLimit:5},starScores:[1,2,3]}"));
		small.builder = new BoardBuilder(small);
		small.builder.build();
		// A new element for column 0 starts one cell above row 0.
		assertEquals(BaseElement.CELL_HEIGHT, small.builder.createElement(0, 0, null).getY(), 0.01f);
	}

	@Test
	public void dragOntoANeighbourSwapsButNotOntoAFarElement() {
		play(1);
		set(0, 0, "A");
		set(1, 0, "A");
		BaseElement b = set(2, 0, "B"), a = set(2, 1, "A");
		board.onPress(a);
		// (2, 3) is two rows away from a at (1, 2), so hovering it does not swap and input stays
		// on.
		board.elements[3][2].onHoverEnter();
		assertTrue(board.isInputEnabled());
		// b is a's neighbour below, and the swap lines up A A A in row 0.
		b.onHoverEnter();
		settle();
		assertEquals(24, panel().getCount());
	}

	@Test
	public void thirdWaveOfOneMoveShowsTheComboTip() {
		play(1);
		// Row 0 clears A A A, the fall lines up B B B, the next fall C C C.
		String[][] cells = { { "A", "A", "B", "A" }, { "C", "B", "B" }, { "E", "C", "C" } };
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				set(c, r, cells[r][c]);
			}
		}
		// Swaps the B at column 2 with the A at column 3, giving A A A B in row 0.
		swap(board.elements[0][2], board.elements[0][3]);
		boolean tip = false;
		for (Actor actor : stage().getActors()) {
			tip |= actor instanceof Image
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == Assets.getRegion("game/tipGood");
		}
		assertTrue(tip);
		assertEquals(24, panel().getCount());
	}

	@Test
	public void wonLevelSavesItsStarsAndUnlocksTheNext() {
		play(1);
		// The extra counts and score put level 1's targets within one match of done; the match
		// adds at least 3 A.
		panel().getTargetItem("A").addCount(11);
		panel().getTargetItem("B").addCount(12);
		game.gameScreen.gameProgress.addScore(3000);
		matchAt(0, 0, "A", "A");
		// 40 frames of 1/30 s are about 1.33 s, past the one-second delay back to the map.
		frames(40, 1 / 30f);
		assertSame(game.levelSelect, game.getScreen());
		// The 3000 extra points reach two of level 1's star scores.
		assertEquals(2, LevelDataManager.getInstance().getLevelData(1).getStarNum());
		assertEquals(1, LevelDataManager.getInstance().getUnlockedLevel());
	}

	@Test
	public void lastMoveWithoutTheTargetsLosesAndSavesNothing() {
		play(1);
		// One move left, so the match below is the last move.
		panel().setCount(1);
		matchAt(0, 0, "A", "A");
		frames(40, 1 / 30f);
		assertSame(game.levelSelect, game.getScreen());
		assertNull(LevelDataManager.getInstance().getLevelData(1));
	}

	@Test
	public void secondBackPressDoesNotEndTheNextLevel() {
		play(1);
		// Schedules a return to the map one second later.
		stage().keyDown(Input.Keys.ESCAPE);
		frames(10, 1 / 30f);
		// 10 frames later a second return is scheduled; the first fires about 5 frames before it
		// would.
		stage().keyDown(Input.Keys.ESCAPE);
		frames(25, 1 / 30f);
		assertSame(game.levelSelect, game.getScreen());
		game.gameScreen.setLevel(2);
		// Showing the game screen again clears the second pending return, so level 2 still runs
		// after 60 frames.
		game.show(game.gameScreen);
		frames(60, 1 / 30f);
		assertSame(game.gameScreen, game.getScreen());
	}

	@Test
	public void timeLevelCountsSecondsDownAndEndsAtZero() {
		play(2);
		// 61 frames of 1/30 s are just over two seconds.
		frames(61, 1 / 30f);
		assertEquals(88, panel().getCount());
		panel().setCount(1);
		// With 1 left, a second runs it out, and the one-second delay then shows the map.
		frames(70, 1 / 30f);
		assertSame(game.levelSelect, game.getScreen());
	}
}
