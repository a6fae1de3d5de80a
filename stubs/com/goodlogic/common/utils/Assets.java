// Stand-in for the maker's library com.goodlogic.common (not served): placeholder regions (flat colour per name), fonts and small actor helpers.
package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

public class Assets {
	private static final ObjectMap<String, TextureRegion> regions = new ObjectMap<String, TextureRegion>();
	private static final ObjectMap<String, BitmapFont> fonts = new ObjectMap<String, BitmapFont>();

	public static TextureRegion getRegion(String name) {
		TextureRegion region = regions.get(name);
		if (region == null) {
			// Hue, saturation and value all come from the name; the factors keep the board images apart.
			int h = name.hashCode();
			Color color = new Color().fromHsv(frac(h * 0.39601) * 360f, 0.35f + 0.6f * frac(h * 0.288465), 0.5f + 0.5f * frac(h * 0.463285));
			color.a = 1f;
			Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
			pixmap.setColor(color);
			pixmap.fill();
			region = new TextureRegion(new Texture(pixmap));
			pixmap.dispose();
			regions.put(name, region);
		}
		return region;
	}

	private static float frac(double x) {
		return (float) (x - Math.floor(x));
	}

	public static Image getImage(String name) {
		return new Image(getRegion(name));
	}

	public static void centerOrigin(Actor a) {
		a.setOrigin(a.getWidth() / 2, a.getHeight() / 2);
	}

	public static void centerLabel(Label l) {
		Group parent = l.getParent();
		if (parent != null) {
			l.setX(parent.getWidth() / 2 - l.getPrefWidth() / 2);
		}
	}

	/** name like "size48": the default font scaled to 48/15. */
	public static BitmapFont getFont(String name) {
		BitmapFont font = fonts.get(name);
		if (font == null) {
			String digits = name.replaceAll("\\D", "");
			font = new BitmapFont();
			font.getData().setScale((digits.isEmpty() ? 15 : Integer.parseInt(digits)) / 15f);
			fonts.put(name, font);
		}
		return font;
	}
}
