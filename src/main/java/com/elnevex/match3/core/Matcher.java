/*
 * toGrid reduces the board to codes, with null for empty, busy or non-matching elements, so those
 * split runs. findMatches treats every cell as a possible run start, both rightward along its row
 * and upward along its column, and gathers run cells in a set in scan order, so a cell in two runs
 * appears once.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 三消规则：同一行或同一列中连续三个及以上相同代码的格子。
 */
public class Matcher {
	/** 可参与消除的元素的代码，其余为 null */
	public String[][] toGrid(BaseElement[][] elements) {
		String[][] grid = new String[elements.length][];
		for (int r = 0; r < elements.length; r++) {
			grid[r] = new String[elements[r].length];
			for (int c = 0; c < elements[r].length; c++) {
				BaseElement e = elements[r][c];
				grid[r][c] = e != null && !e.busy && e.canMatch() ? e.getElementType().getCode() : null;
			}
		}
		return grid;
	}

	/** 现成的三消需要重新生成棋盘 */
	public boolean needsRebuild(String[][] grid) {
		return !findMatches(grid).isEmpty();
	}

	public List<GridPoint2> findMatches(String[][] grid) {
		Set<GridPoint2> cells = new LinkedHashSet<GridPoint2>();
		for (int r = 0; r < grid.length; r++) {
			for (int c = 0; c < grid[r].length; c++) {
				collect(grid, r, c, 0, 1, cells);
				collect(grid, r, c, 1, 0, cells);
			}
		}
		return new ArrayList<GridPoint2>(cells);
	}

	// 从 (r, c) 开始、且前一格不同的一段连续相同代码
	private void collect(String[][] grid, int r, int c, int dr, int dc, Set<GridPoint2> cells) {
		String code = grid[r][c];
		// Cells inside a run are skipped, so each run is measured once from its start; for
		// example, A A A A starting at column 0 adds all four cells.
		if (code == null || code.equals(at(grid, r - dr, c - dc))) {
			return;
		}
		int n = 1;
		while (code.equals(at(grid, r + dr * n, c + dc * n))) {
			n++;
		}
		for (int i = 0; n >= 3 && i < n; i++) {
			cells.add(new GridPoint2(c + dc * i, r + dr * i));
		}
	}

	private String at(String[][] grid, int r, int c) {
		return r >= 0 && r < grid.length && c >= 0 && c < grid[r].length ? grid[r][c] : null;
	}
}
