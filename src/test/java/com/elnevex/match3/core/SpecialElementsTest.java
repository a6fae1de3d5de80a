/*
 * Checks how the special elements of the shipped levels react to matches on a live board. Each
 * test starts a level with play, places elements with set or pattern, and matches with matchAt or
 * swap. It then inspects board.elements, which is indexed [row][column]. Whether an element
 * survived is told by object identity in the same cell; whether it was destroyed or freed is told
 * by the value count gives for its code.
 */
package com.elnevex.match3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.flowers.Grower;
import com.elnevex.match3.core.flowers.IceElement;
import org.junit.Test;

/** The special elements of the shipped levels, hit by matches made through the board. */
public class SpecialElementsTest extends BoardTestSupport {
	@Test
	public void iceCracksOnTheFirstHitAndBreaksOnTheSecond() {
		play(3);
		IceElement ice = (IceElement) board.elements[3][1];
		matchAt(0, 4, "A", "A");
		// First hit: the same ice object stays in its cell with a hit count of 1, and nothing is
		// counted yet.
		assertSame(ice, board.elements[3][1]);
		assertEquals(1, ice.getHitCount());
		assertEquals(0, count("I"));
		pattern();
		matchAt(0, 4, "A", "A");
		// Second hit: the ice is replaced in its cell and detached from its parent, and count("I")
		// reaches 1.
		assertNotSame(ice, board.elements[3][1]);
		assertNull(ice.getParent());
		assertEquals(1, count("I"));
	}

	@Test
	public void holeUnderAFrozenElementFillsFromTheSideAndEveryElementEndsInItsCell() {
		play(3);
		// The second match in column 6 breaks the ice at (5, 2) and (7, 3); (7, 4) falls into
		// (7, 3) and leaves a hole under the frozen (7, 5) while column 6 is still falling.
		for (int i = 0; i < 2; i++) {
			pattern();
			set(6, 1, "A");
			set(6, 2, "A");
			swap(set(5, 3, "A"), set(6, 3, "B"));
		}
		assertEquals(2, count("I"));
		// Every cell must sit exactly at its slot, within 0.01: elements[2][3] is at x = 3 ×
		// CELL_WIDTH, y = 2 × CELL_HEIGHT. An element left mid-fall or in the wrong cell fails
		// here, and an empty cell throws.
		for (int r = 0; r < board.rows; r++) {
			for (int c = 0; c < board.cols; c++) {
				assertEquals(c * BaseElement.CELL_WIDTH, board.elements[r][c].getX(), 0.01f);
				assertEquals(r * BaseElement.CELL_HEIGHT, board.elements[r][c].getY(), 0.01f);
			}
		}
	}

	@Test
	public void frozenElementIsFreedByANeighbouringMatchAndStays() {
		play(3);
		BaseElement frozen = board.elements[5][1];
		assertEquals(MagicType.frozen, frozen.magic.getType());
		assertTrue(!frozen.canMatch() && !frozen.canMove());
		matchAt(0, 4, "A", "A");
		// Once freed, it loses its magic but stays in elementGroup and in the cell that its own
		// gridY and gridX name.
		assertNull(frozen.magic);
		assertSame(board.elementGroup, frozen.getParent());
		assertSame(frozen, board.elements[frozen.gridY][frozen.gridX]);
	}

	@Test
	public void coveredElementCannotSwapAndLosesItsCoverWhenMatched() {
		play(4);
		// set takes column then row: set(1, 0) lands at elements[0][1], as the next assertion
		// shows.
		BaseElement covered = set(1, 0, "A:c");
		swap(covered, board.elements[1][1]);
		assertSame(covered, board.elements[0][1]);
		// The refused swap leaves the panel count at 30.
		assertEquals(30, panel().getCount());
		matchAt(0, 0, "A", null);
		assertNull(covered.magic);
		assertSame(covered, board.elements[0][1]);
	}

	@Test
	public void growerGrowsWithEachNeighbouringMatchThenFliesToItsTarget() {
		play(4);
		Grower grower = (Grower) board.elements[2][2];
		for (int stage = 1; stage <= 2; stage++) {
			matchAt(1, 3, "A", "A");
			assertEquals(stage, grower.getGrowStage());
			assertSame(grower, board.elements[2][2]);
			pattern();
		}
		matchAt(1, 3, "A", "A");
		assertEquals(1, count("G"));
		assertNotSame(grower, board.elements[2][2]);
	}

	@Test
	public void growerHitAgainDuringItsAnimationStillGrowsTwice() {
		play(4);
		Grower grower = (Grower) board.elements[2][2];
		// Both grow calls arrive before any frame runs. One second of frames (30 × 1/30 s) must
		// still end at stage 2, not 1.
		grower.grow(null);
		grower.grow(null);
		frames(30, 1 / 30f);
		assertEquals(2, grower.getGrowStage());
	}

	@Test
	public void dynamicGrowerBurstsIntoResultsOnTheThirdHit() {
		play(5);
		for (int hit = 0; hit < 3; hit++) {
			pattern();
			matchAt(3, 5, "A", "A");
		}
		int results = 0;
		for (BaseElement[] row : board.elements) {
			for (BaseElement e : row) {
				results += e.getElementType() == ElementType.dynamicGrowerResult ? 1 : 0;
			}
		}
		assertTrue(results >= 3);
	}

	@Test
	public void combinePairsCrashIntoTheNextStageThenIntoTheTarget() {
		play(5);
		swap(board.elements[0][0], board.elements[0][1]);
		assertEquals(ElementType.combine2, board.elements[0][1].getElementType());
		// The successful swap takes the panel count to 29.
		assertEquals(29, panel().getCount());
		swap(board.elements[0][1], board.elements[0][2]);
		assertEquals(1, count("L"));
	}

	@Test
	public void bindsLoseACountPerHitAndCountWhenFreed() {
		play(6);
		BaseElement bound = set(1, 5, "A:m2");
		matchAt(0, 5, "A", null);
		assertSame(bound, board.elements[5][1]);
		// One hit lowers the bind's count to 1 without counting it under "MBIND".
		assertEquals(1, bound.magic.getCount());
		assertEquals(0, count("MBIND"));
		pattern();
		matchAt(0, 5, "A", null);
		assertEquals(1, count("MBIND"));
		pattern();
		matchAt(0, 4, "A", "A");
		assertEquals(1, count("UBIND"));
	}
}
