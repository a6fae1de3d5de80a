/*
 * Wraps the "iconGroup" layout and takes its size, so a parent can lay it out by this group's
 * width and height.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.goodlogic.common.uiediter.UILoader;

/** loading 画面上的一排小图标 */
public class IconGroup extends Group {
	public IconGroup() {
		Group root = UILoader.load("iconGroup", Group.class);
		addActor(root);
		setSize(root.getWidth(), root.getHeight());
	}
}
