/*
 * Gives board tests a seeded first board, a fixed cell pattern, deterministic refills, and helpers
 * to place elements, tap, swap and step frames until the board is at rest. play must run first,
 * since the other helpers read the board it stores.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.elnevex.match3.GdxTest;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.flowers.DynamicElement;
import com.elnevex.match3.core.ui.target.TargetPanel;
import java.util.Arrays;

/** Plays levels through the game screen: fixed cells, taps on elements, frames until the board rests. */
public abstract class BoardTestSupport extends GdxTest {
	protected BoardConfig board;

	protected BoardConfig play(int level) {
		// Seeding by level makes the first board the same on every run.
		MathUtils.random = new RandomXS128(level);
		newGame();
		game.gameScreen.setLevel(level);
		game.show(game.gameScreen);
		board = game.gameScreen.getBoard();
		pattern();
		// New elements come in turn, A to F, so a refill never lines up three by chance.
		MathUtils.random = new RandomXS128() {
			int next;

			@Override
			public int nextInt(int bound) {
				// nextInt returns 0, 1, 2, … modulo the bound, so refills cycle through the types
				// in order.
				return next++ % bound;
			}
		};
		return board;
	}

	/** Every plain basic element becomes one of a pattern with no three in a line. */
	protected void pattern() {
		// Index (c + 2r) % 6: row 0 gets 0 1 2 3 4 5 and row 1 starts at 2. Neighbours in a row
		// differ by 1 and in a column by 2, so no line of three forms.
		for (int r = 0; r < board.rows; r++) {
			for (int c = 0; c < board.cols; c++) {
				BaseElement e = board.elements[r][c];
				// Only plain basic elements are replaced; magic and other kinds keep their cells.
				if (e instanceof DynamicElement && e.magic == null && Arrays.asList(ElementType.BASIC).contains(e.elementType)) {
					set(c, r, ElementType.BASIC[(c + 2 * r) % 6].getCode());
				}
			}
		}
	}

	protected BaseElement set(int col, int row, String code) {
		// The arguments are (col, row), but the array is indexed [row][col].
		BaseElement old = board.elements[row][col];
		if (old != null) {
			old.remove();
		}
		BaseElement e = board.builder.createInteractiveElement(col, row, code);
		board.elementGroup.addActor(e);
		board.elements[row][col] = e;
		return e;
	}

	/** Lines up A at (col, row), (col + 1, row) and (col + 2, row) by swapping an A down from above; a null code keeps that cell. */
	protected void matchAt(int col, int row, String first, String second) {
		if (first != null) {
			set(col, row, first);
		}
		if (second != null) {
			set(col + 1, row, second);
		}
		// The element swapped up must not line up with its neighbours once the row below is gone.
		String other = "B";
		for (ElementType t : ElementType.BASIC) {
			// Picks the first basic type other than A that differs from the cells around the
			// target.
			if (t != ElementType.A && t != typeAt(col + 2, row - 1) && t != typeAt(col + 1, row + 1) && t != typeAt(col + 3, row)) {
				other = t.getCode();
				break;
			}
		}
		// The A from the row above drops into (col + 2, row), completing A A A.
		swap(set(col + 2, row + 1, "A"), set(col + 2, row, other));
	}

	private ElementType typeAt(int col, int row) {
		// Returns null off the board above, below or to the right.
		return row >= 0 && row < board.rows && col < board.cols ? board.elements[row][col].getElementType() : null;
	}

	protected void swap(BaseElement a, BaseElement b) {
		tap(a);
		tap(b);
		settle();
	}

	protected void tap(Actor actor) {
		// Fires touchDown then touchUp straight at the actor, with no hit test.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(stage());
			actor.fire(event);
		}
	}

	/** Frames until the board takes input again or the map is shown. */
	protected void settle() {
		// Stops after 900 frames, 30 s of game time, if the board never takes input again.
		for (int i = 0; i < 900 && !board.isInputEnabled() && game.getScreen() == game.gameScreen; i++) {
			frames(1, 1 / 30f);
		}
	}

	protected TargetPanel panel() {
		return game.gameScreen.getTargetPanel();
	}

	protected int count(String code) {
		return panel().getTargetItem(code).getCount();
	}
}
