/*
 * Backdrop image for one cell, placed at the same 80x80 position that an element in that column
 * and row takes.
 */
package com.elnevex.match3.core;

import com.goodlogic.common.utils.Assets;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/** 棋盘格子的底图 */
public class Tile extends Image {
	public Tile(int col, int row) {
		super(Assets.getRegion("elements/tile1"));
		setBounds(col * BaseElement.CELL_WIDTH, row * BaseElement.CELL_HEIGHT, BaseElement.CELL_WIDTH, BaseElement.CELL_HEIGHT);
	}
}
