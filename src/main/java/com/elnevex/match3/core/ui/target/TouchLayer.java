/*
 * Covers the board's grid area and calls board.onPress(null) on any touch that reaches it.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;

/**
 * 棋盘下面的触摸层：点在没有元素的地方时取消选中。
 */
public class TouchLayer extends Actor {
	public TouchLayer(final BoardConfig board) {
		// The size is the grid in pixels, cols by rows cells.
		setSize(board.cols * BaseElement.CELL_WIDTH, board.rows * BaseElement.CELL_HEIGHT);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				board.onPress(null);
				// Returning false leaves the touch unhandled, so this listener gets no touchUp or
				// drag for it.
				return false;
			}
		});
	}
}
