package com.elnevex.match3;

/**
 * 游戏配置
 */
public class GameConfig {
	/** 关卡数，每关一个 levels/levelN.json */
	public static int levelCount = 6;
	/** 打开商店时上报的事件 */
	public static String shopEvent = "shop";
}
