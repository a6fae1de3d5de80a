/*
 * purchase ignores the item and returns the static paid flag, which is false by default.
 */
package com.elnevex.match3.core.utils;

/**
 * 商店计费的简单替身（没有真正的商店）：总是答未付款；只有测试可以把 paid 设为 true。
 */
public class Billing {
	public static boolean paid;

	/** 购买一件商品，付款成功时返回 true */
	public static boolean purchase(String item) {
		return paid;
	}
}
