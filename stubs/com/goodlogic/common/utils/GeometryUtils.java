// Stand-in for the maker's library com.goodlogic.common (not served): travel time helper.
package com.goodlogic.common.utils;

import com.badlogic.gdx.math.Vector2;

public class GeometryUtils {
	public static float moveDuration(float x1, float y1, float x2, float y2, float speed) {
		return Vector2.dst(x1, y1, x2, y2) / speed;
	}
}
