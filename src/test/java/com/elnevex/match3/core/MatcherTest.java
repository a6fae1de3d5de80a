/*
 * Checks Matcher on character grids where each letter is a type and '.' an empty cell. It counts
 * matched cells for runs, crossings, pairs and broken runs.
 */
package com.elnevex.match3.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.GridPoint2;
import java.util.List;
import org.junit.Test;

public class MatcherTest {
	private final Matcher matcher = new Matcher();

	/**
	 * Row strings may differ in length; '.' becomes null.
	 */
	private static String[][] grid(String... rows) {
		String[][] g = new String[rows.length][];
		for (int r = 0; r < rows.length; r++) {
			g[r] = new String[rows[r].length()];
			for (int c = 0; c < rows[r].length(); c++) {
				char ch = rows[r].charAt(c);
				g[r][c] = ch == '.' ? null : String.valueOf(ch);
			}
		}
		return g;
	}

	@Test
	public void runsOfThreeOrMoreInRowsAndColumnsMatchOnce() {
		List<GridPoint2> cells = matcher.findMatches(grid("AAAAB", "CDBEB", "CEFDB", "CFAEF"));
		// four A in row 0, three B in column 4, three C in column 0 sharing no cell twice
		assertEquals(10, cells.size());
		// GridPoint2 is (x, y), that is column then row: (3, 0) is the fourth A in row 0.
		assertTrue(cells.contains(new GridPoint2(3, 0)));
		assertTrue(cells.contains(new GridPoint2(4, 2)));
		assertTrue(cells.contains(new GridPoint2(0, 3)));
	}

	@Test
	public void crossingRunsShareTheirCell() {
		// The middle row and the middle column share the centre: 3 + 3 - 1 = 5.
		assertEquals(5, matcher.findMatches(grid("BAB", "AAA", "BAB")).size());
	}

	@Test
	public void pairsAndBrokenRunsDoNotMatch() {
		// Only pairs and gaps give false; the three A down column 0 give true.
		assertFalse(matcher.needsRebuild(grid("AA.AA", "BCBCB", "A.ABA")));
		assertTrue(matcher.needsRebuild(grid("AB", "AC", "AD")));
	}
}
