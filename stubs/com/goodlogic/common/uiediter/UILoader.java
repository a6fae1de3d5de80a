// Stand-in for the maker's library com.goodlogic.common (not served): builds scene2d actors from the XML layouts (the one parser).
package com.goodlogic.common.uiediter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.goodlogic.common.utils.Assets;

public class UILoader {
	public static <T extends Actor> T load(String name, Class<T> cls) {
		return cls.cast(loadActor(name));
	}

	public static Actor loadActor(String name) {
		return build(parse("ui/widget/" + name + ".xml"));
	}

	static Element parse(String path) {
		return new XmlReader().parse(Gdx.files.internal(path));
	}

	static Actor build(Element e) {
		String type = e.getName();
		Actor actor;
		if (type.equals("image")) {
			actor = new Image(drawable(e));
		} else if (type.equals("label")) {
			String color = e.getAttribute("color", null);
			Label label = new Label(e.getAttribute("text", ""), new Label.LabelStyle(Assets.getFont(e.getAttribute("font", "size24")),
					color == null ? Color.WHITE : Color.valueOf(color)));
			if ("center".equals(e.getAttribute("align", null))) {
				label.setAlignment(Align.center);
			}
			actor = label;
		} else if (type.equals("button")) {
			actor = new Button(new Button.ButtonStyle(drawable(e), null, null));
		} else if (type.equals("group")) {
			actor = new Group();
		} else {
			throw new IllegalArgumentException("Unknown UI element: " + type);
		}
		if (!type.equals("label") && e.getAttribute("color", null) != null) {
			actor.setColor(Color.valueOf(e.getAttribute("color")));
		}
		actor.setName(e.getAttribute("name", null));
		actor.setBounds(e.getFloatAttribute("x", 0), e.getFloatAttribute("y", 0), e.getFloatAttribute("width", actor.getWidth()),
				e.getFloatAttribute("height", actor.getHeight()));
		actor.setVisible(!"false".equals(e.getAttribute("visible", null)));
		if (actor instanceof Group) {
			for (int i = 0; i < e.getChildCount(); i++) {
				((Group) actor).addActor(build(e.getChild(i)));
			}
		}
		return actor;
	}

	private static Drawable drawable(Element e) {
		String image = e.getAttribute("image", null);
		return image == null ? null : new TextureRegionDrawable(Assets.getRegion(image));
	}
}
