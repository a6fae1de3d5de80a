package com.elnevex.match3.core.magic;

import com.badlogic.gdx.graphics.g2d.Batch;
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

	public void draw(Batch batch, float parentAlpha) {
		element.drawImage(batch, element.getElementType().getImageName());
		element.drawImage(batch, type.getImageName());
	}
}
