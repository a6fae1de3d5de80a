/*
 * Collects every DynamicElement that is not busy, has no magic and has a basic type, shuffles
 * them, and returns the first n. Fewer come back when fewer qualify, and none when n is 0 or less.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.utils.Array;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.flowers.DynamicElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 随机挑选棋盘上空闲的基本元素 */
public class ElementSelector {
	private final BoardConfig board;

	public ElementSelector(BoardConfig board) {
		this.board = board;
	}

	public List<BaseElement> randomElements(int n) {
		Array<BaseElement> all = new Array<BaseElement>();
		for (BaseElement[] row : board.elements) {
			for (BaseElement e : row) {
				if (e instanceof DynamicElement && !e.busy && e.magic == null
						&& Arrays.asList(ElementType.BASIC).contains(e.getElementType())) {
					all.add(e);
				}
			}
		}
		all.shuffle();
		List<BaseElement> list = new ArrayList<BaseElement>();
		for (int i = 0; i < n && i < all.size; i++) {
			list.add(all.get(i));
		}
		return list;
	}
}
