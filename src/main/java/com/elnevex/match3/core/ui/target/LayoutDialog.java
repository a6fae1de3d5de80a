/*
 * Loads a UILoader layout as its root child and takes the root's size. The layout must hold an
 * actor named close; clicking it plays the button sound and removes the dialog from its parent.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.uiediter.UILoader;
import com.goodlogic.common.utils.SoundManager;

/** 由布局建成的对话框：大小取自布局，关闭按钮把它移走 */
public class LayoutDialog extends Group {
	protected final Group root;

	public LayoutDialog(String layout) {
		root = UILoader.load(layout, Group.class);
		addActor(root);
		setSize(root.getWidth(), root.getHeight());
		root.findActor("close").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				remove();
			}
		});
	}
}
