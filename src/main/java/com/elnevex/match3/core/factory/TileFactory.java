/*
 * Builds the backdrop tile for a cell, or returns null when the code starts with the blank code,
 * so "X" with any magic suffix gets no tile.
 */
package com.elnevex.match3.core.factory;

import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.Tile;
import com.elnevex.match3.core.enums.ElementType;

/** 每个非空白格子有一块底图 */
public class TileFactory {
	public static Tile create(int x, int y, String code, BoardConfig config) {
		if (code.startsWith(ElementType.blank.getCode())) {
			return null;
		}
		return new Tile(x, y);
	}
}
