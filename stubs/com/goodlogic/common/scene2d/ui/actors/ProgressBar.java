// Stand-in for the maker's library com.goodlogic.common (not served): background plus a bar filled to value/max.
package com.goodlogic.common.scene2d.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBar extends Actor {
	private final float max;
	private final TextureRegion bg, bar;
	private float progress;

	/** Sized like the background region until the caller sets a size. */
	public ProgressBar(float max, TextureRegion bg, TextureRegion bar) {
		this(max, bg, bar, bg.getRegionWidth(), bg.getRegionHeight());
	}

	public ProgressBar(float max, TextureRegion bg, TextureRegion bar, float width, float height) {
		this.max = max;
		this.bg = bg;
		this.bar = bar;
		setSize(width, height);
	}

	public void setProgress(float value) {
		progress = MathUtils.clamp(value, 0, max);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(bg, getX(), getY(), getWidth(), getHeight());
		if (max > 0) {
			batch.draw(bar, getX(), getY(), getWidth() * progress / max, getHeight());
		}
	}
}
