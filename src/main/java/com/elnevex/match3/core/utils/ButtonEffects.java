/*
 * Gives a button a press effect: it scales to 0.9 while held and back to 1 on release.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.goodlogic.common.utils.Assets;

/** 按钮的按下效果：按住时缩小，松开时还原 */
public class ButtonEffects {
	public static void apply(final Button button) {
		// Without transform, the group's scale is not applied when drawing.
		button.setTransform(true);
		button.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
				Assets.centerOrigin(button);
				button.setScale(0.9f);
				// Returning true is what makes this listener receive touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int b) {
				button.setScale(1);
			}
		});
	}
}
