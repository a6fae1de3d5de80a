/*
 * A Magic of kind movableBind starting at the given count; it adds no behaviour of its own.
 */
package com.elnevex.match3.core.magic;

import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.enums.MagicType;

/** 可移动绑定：元素仍可交换和消除，每次消除减一次，最后一次解除绑定。 */
public class MovableBindMagic extends Magic {
	public MovableBindMagic(BaseElement element, int count) {
		super(element, MagicType.movableBind, count);
	}
}
