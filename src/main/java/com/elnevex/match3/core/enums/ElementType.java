/*
 * Maps each element kind to its level-file code and image. The one-argument constructor derives
 * the image from the code, so A draws elements/eleA. fromCode compares codes exactly and in
 * declaration order, so "I" and "I2" stay distinct, and an unknown code throws
 * IllegalArgumentException.
 */
package com.elnevex.match3.core.enums;

/**
 * 元素类型：关卡文件中的代码和图片名。
 */
public enum ElementType {
	A("A"), B("B"), C("C"), D("D"), E("E"), F("F"),
	blank("X", "elements/blank"), goal("O", "elements/goal"), ice("I", "elements/ice"), ice2("I2", "elements/ice2"),
	barrier("W", "elements/barrier"), staticGrower("G", "elements/staticGrower"),
	staticGrower2("G2", "elements/staticGrower2"), staticGrowerResult("G3", "elements/staticGrowerResult"),
	dynamicGrower("J", "elements/dynamicGrower"), dynamicGrowerResult("R", "elements/eleR"),
	combine("M", "elements/combine"), combine2("N", "elements/combine2"), combineReslut("L", "elements/combineResult");

	/** 随机元素取自这些基本元素 */
	public static final ElementType[] BASIC = { A, B, C, D, E, F };

	private final String code;
	private final String imageName;

	ElementType(String code) {
		this(code, "elements/ele" + code);
	}

	ElementType(String code, String imageName) {
		this.code = code;
		this.imageName = imageName;
	}

	public String getCode() {
		return code;
	}

	public String getImageName() {
		return imageName;
	}

	public static ElementType fromCode(String code) {
		for (ElementType t : values()) {
			if (t.code.equals(code)) {
				return t;
			}
		}
		throw new IllegalArgumentException("Unknown element code: " + code);
	}
}
