// Stand-in for the maker's library com.goodlogic.common (not served): a short effect that grows and fades its placeholder, then removes itself.
package com.goodlogic.common.scene2d.effect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.goodlogic.common.scene2d.effect.data.EffectData;
import com.goodlogic.common.utils.Assets;

public class EffectActor extends Actor {
	private final TextureRegion region;

	/** 64x64 with a centred origin, so setPosition(x, y, Align.center) centres it and it grows in place. */
	public EffectActor(EffectData data) {
		region = Assets.getRegion(data.getName());
		setSize(64, 64);
		setOrigin(Align.center);
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2, 2, 0.5f), Actions.fadeOut(0.5f)), Actions.removeActor()));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation());
	}
}
