/*
 * Loads the "addCoin" actor. On a click it plays the click sound and adds a new ShopDialog to this
 * widget's parent.
 */
package com.elnevex.match3.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.uiediter.UILoader;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.ui.target.ShopDialog;
import com.elnevex.match3.core.ui.target.TopBar;

/** 金币旁的“+”：在地图上打开商店（与顶栏同在一个父组里） */
public class AddCoinWidget extends Group {
	public AddCoinWidget() {
		addActor(UILoader.loadActor("addCoin"));
		// Child 0 is the only child, the actor loaded above.
		getChild(0).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				// The parent must also hold the actor named "topBar", a name TopBar sets on
				// itself, and the dialog is given that bar.
				getParent().addActor(new ShopDialog((TopBar) getParent().findActor("topBar")));
			}
		});
	}
}
