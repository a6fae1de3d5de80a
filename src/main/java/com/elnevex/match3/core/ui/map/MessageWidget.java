/*
 * Draws the image stretched to w by h, with a white label reading 0 in its top-right corner.
 */
package com.elnevex.match3.core.ui.map;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.utils.Assets;

/**
 * 消息按钮和消息数。消息服务是替身：objectId（登录用户，未登录时为 null）没有任何消息，数为 0。
 */
public class MessageWidget extends Group {
	public MessageWidget(String objectId, String image, float w, float h, String font) {
		setSize(w, h);
		Image img = Assets.getImage(image);
		img.setSize(w, h);
		addActor(img);
		Label count = new Label("0", new Label.LabelStyle(Assets.getFont(font), Color.WHITE));
		// For example, w 100, h 60 and a label 20 wide and 30 tall put the label at (80, 30).
		count.setPosition(w - count.getPrefWidth(), h - count.getPrefHeight());
		addActor(count);
	}
}
