// Stand-in for the maker's library com.goodlogic.common (not served): four-frame placeholder animations.
package com.goodlogic.common.utils;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectMap;
import com.goodlogic.common.scene2d.ui.animation.AnimationActor;

public class AnimationFactory {
	private static final ObjectMap<String, Animation<TextureRegion>> animations = new ObjectMap<String, Animation<TextureRegion>>();

	public static Animation<TextureRegion> getAnimation(String name) {
		Animation<TextureRegion> animation = animations.get(name);
		if (animation == null) {
			TextureRegion[] frames = new TextureRegion[4];
			for (int i = 1; i <= 4; i++) {
				frames[i - 1] = Assets.getRegion(name + "/" + i);
			}
			animation = new Animation<TextureRegion>(0.1f, frames);
			animations.put(name, animation);
		}
		return animation;
	}

	public static AnimationActor createAnimationActor(String name) {
		return new AnimationActor(getAnimation(name));
	}
}
