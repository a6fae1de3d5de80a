/*
 * Gives a level's point on the map, or null outside 1 to levelCount.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.elnevex.match3.GameConfig;

/** 地图（720 宽，25 层，每层 900 高）上各关的位置：一条左右蜿蜒的路，每关上升 290 */
public class LevelMapPositions {
	public static Vector2 getPosition(int level) {
		if (level < 1 || level > GameConfig.levelCount) {
			return null;
		}
		// For level 1, x = 310 + 200·sin 1.3 ≈ 503 and y = 250. For level 2, x ≈ 413 and y = 540.
		// x always stays within 110 to 510.
		return new Vector2(310 + 200 * MathUtils.sin(level * 1.3f), 250 + (level - 1) * 290);
	}
}
