/*
 * Covers the 720 by 1280 stage with a black image that fades out over half a second and then
 * removes itself.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.utils.Assets;

/** 盖住 loading 画面的全屏黑幕，渐隐后移除 */
public class OverlayWidget extends Group {
	public OverlayWidget() {
		Image img = Assets.getImage("menu/overlay");
		img.setSize(720, 1280);
		img.setColor(Color.BLACK);
		addActor(img);
		setSize(720, 1280);
		// Touches pass through while it fades, so the screen underneath takes input at once.
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
	}
}
