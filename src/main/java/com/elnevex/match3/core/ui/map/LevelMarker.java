/*
 * A group whose marker image sits 130 pixels up, so placing the group at a point draws the marker
 * above that point.
 */
package com.elnevex.match3.core.ui.map;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.utils.Assets;

/** 下一关上方的标记 */
public class LevelMarker extends Group {
	public LevelMarker() {
		Image img = Assets.getImage("map/marker");
		img.setY(130);
		addActor(img);
	}
}
