/*
 * Hands Pool.Poolable elements back to libGDX's shared pool for their class; other elements are
 * left alone.
 */
package com.elnevex.match3.core;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/** 回收离开棋盘的元素，可池化的元素被重置后放回池中 */
public class ElementRecycler {
	public static void free(BaseElement element) {
		if (element instanceof Pool.Poolable) {
			Pools.free(element);
		}
	}
}
