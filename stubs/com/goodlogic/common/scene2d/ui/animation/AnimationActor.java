// Stand-in for the maker's library com.goodlogic.common (not served): plays an animation once, then runs onComplete and removes itself.
package com.goodlogic.common.scene2d.ui.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AnimationActor extends Actor {
	private final Animation<TextureRegion> animation;
	private float stateTime;
	private Runnable onComplete;

	public AnimationActor(Animation<TextureRegion> animation) {
		this.animation = animation;
		TextureRegion first = animation.getKeyFrame(0);
		setSize(first.getRegionWidth(), first.getRegionHeight());
		addAction(Actions.sequence(Actions.delay(getDuration()), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (onComplete != null) {
					onComplete.run();
				}
			}
		}), Actions.removeActor()));
	}

	public void setOnComplete(Runnable onComplete) {
		this.onComplete = onComplete;
	}

	public float getDuration() {
		return animation.getAnimationDuration();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
