// Stand-in for the maker's library com.goodlogic.common (not served): builds a whole screen layout through UILoader's parser.
package com.goodlogic.common.uiediter;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.XmlReader.Element;

public class UiBuilder {
	/** The root must be a group; without width/height it is 720x1280. */
	public static Group buildScreen(String path) {
		Element root = UILoader.parse(path);
		Group group = (Group) UILoader.build(root);
		group.setSize(root.getFloatAttribute("width", 720), root.getFloatAttribute("height", 1280));
		return group;
	}
}
