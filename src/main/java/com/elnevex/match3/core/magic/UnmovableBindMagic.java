/*
 * A Magic of kind unmovableBind starting at the given count; it adds no behaviour of its own.
 */
package com.elnevex.match3.core.magic;

import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.enums.MagicType;

/** 不可移动绑定：元素不能移动和消除，相邻的消除每次减一次，最后一次解除绑定。 */
public class UnmovableBindMagic extends Magic {
	public UnmovableBindMagic(BaseElement element, int count) {
		super(element, MagicType.unmovableBind, count);
	}
}
