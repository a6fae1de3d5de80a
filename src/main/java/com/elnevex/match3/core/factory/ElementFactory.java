/*
 * Turns one level code into an element. The type picks the class: ice, staticGrower,
 * dynamicGrower, combine, combine2, blank and combineReslut are each constructed in their own way.
 * Every other type, including ice2, goal and barrier, becomes a pooled DynamicElement with the
 * animation named after its code. An optional magic is then attached.
 */
package com.elnevex.match3.core.factory;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import com.goodlogic.common.utils.AnimationFactory;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.enums.ElementType;
import com.elnevex.match3.core.enums.MagicType;
import com.elnevex.match3.core.flowers.Combine2Element;
import com.elnevex.match3.core.flowers.CombineElement;
import com.elnevex.match3.core.flowers.DynamicElement;
import com.elnevex.match3.core.flowers.DynamicGrowerElement;
import com.elnevex.match3.core.flowers.Grower;
import com.elnevex.match3.core.flowers.IceElement;
import com.elnevex.match3.core.magic.Magic;
import com.elnevex.match3.core.magic.MovableBindMagic;
import com.elnevex.match3.core.magic.UnmovableBindMagic;

/**
 * 由关卡代码创建元素。代码为 元素[:魔法]，"@" 为随机基本元素；魔法 m2/u2 为带次数的可移动/不可移动绑定，f 为冰冻，c 为坏覆盖。
 */
public class ElementFactory {
	public static BaseElement create(int col, int row, String code, BoardConfig board) {
		String[] parts = code.split(":");
		// MathUtils.random(5) is inclusive, so each of A to F is equally likely.
		ElementType type = "@".equals(parts[0]) ? ElementType.BASIC[MathUtils.random(ElementType.BASIC.length - 1)]
				: ElementType.fromCode(parts[0]);
		BaseElement element;
		switch (type) {
		case ice:
			element = new IceElement(col, row, type, board);
			break;
		case staticGrower:
			element = new Grower(col, row, type, board);
			break;
		case dynamicGrower:
			element = new DynamicGrowerElement(col, row, type, board);
			break;
		case combine:
			element = new Combine2Element(col, row, type, board);
			break;
		case combine2:
			element = new CombineElement(col, row, type, board);
			break;
		case blank:
			// 没有格子的地方不画任何东西
			element = new BaseElement(col, row, type, board);
			element.setVisible(false);
			break;
		case combineReslut:
			element = new BaseElement(col, row, type, board);
			break;
		default:
			// A pooled instance is re-set by init, so its old cell, scale and alpha do not carry
			// over.
			DynamicElement de = Pools.obtain(DynamicElement.class);
			de.init(col, row, type, board);
			de.animation = AnimationFactory.getAnimation("dynamicEleAnimation" + type.getCode());
			element = de;
		}
		if (parts.length > 1) {
			String m = parts[1];
			// The digits after the letter give the count, or 1 when there are none: "u2" gives 2
			// and "m" gives 1; a non-numeric tail throws NumberFormatException.
			int count = m.length() > 1 ? Integer.parseInt(m.substring(1)) : 1;
			// Any letter other than m, u or f gives badCover; frozen and badCover always get count
			// 1.
			Magic magic = m.startsWith("m") ? new MovableBindMagic(element, count)
					: m.startsWith("u") ? new UnmovableBindMagic(element, count)
							: new Magic(element, m.startsWith("f") ? MagicType.frozen : MagicType.badCover, 1);
			element.setMagic(magic);
		}
		return element;
	}
}
