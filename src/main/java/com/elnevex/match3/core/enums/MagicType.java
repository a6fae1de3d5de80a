/*
 * Each magic kind names the image Magic draws over its element; the two bind kinds are counted as
 * MBIND and UBIND when freed.
 */
package com.elnevex.match3.core.enums;

/** 元素上的魔法：可移动绑定、不可移动绑定、冰冻、坏覆盖 */
public enum MagicType {
	movableBind("elements/movableBindImg"), unmovableBind("elements/unmovableBindImg"), frozen("elements/frozen"), badCover("elements/badCover");

	private final String imageName;

	MagicType(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}
}
