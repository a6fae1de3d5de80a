/*
 * Pairs an element with a magic kind and a count that setCount can change. draw paints the
 * element's plain type image, then the magic image over it.
 */
package com.elnevex.match3.core.magic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.goodlogic.common.utils.Assets;
import com.elnevex.match3.core.BaseElement;
import com.elnevex.match3.core.enums.MagicType;

/**
 * 元素上的魔法：绘制元素本身，再盖上魔法的图片。绑定魔法带有次数。
 */
public class Magic {
	protected final BaseElement element;
	private final MagicType type;
	private int count;

	public Magic(BaseElement element, MagicType type, int count) {
		this.element = element;
		this.type = type;
		this.count = count;
	}

	public MagicType getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** 魔法的图片画在元素中间，占一半大小，元素本身仍看得见 */
	public void draw(Batch batch, float parentAlpha) {
		element.drawImage(batch, element.getElementType().getImageName());
		float w = element.getWidth(), h = element.getHeight();
		// For example, an 80x80 element at (160, 240) gets a 40x40 overlay from (180, 260) to
		// (220, 300).
		batch.draw(Assets.getRegion(type.getImageName()), element.getX() + w / 4, element.getY() + h / 4, w / 2, h / 2);
	}
}
