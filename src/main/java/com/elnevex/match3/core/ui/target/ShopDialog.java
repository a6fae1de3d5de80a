/*
 * Wires the buy100 and buy500 buttons of the shopDialog layout: a click plays the button sound,
 * asks Billing for coins100 or coins500, and adds those coins to the top bar only when purchase
 * returns true.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.core.utils.Billing;

/** 商店：通过计费替身买金币，付了款才把金币加到顶栏；关闭按钮 */
public class ShopDialog extends LayoutDialog {
	public ShopDialog(final TopBar topBar) {
		super("shopDialog");
		for (final int coins : new int[] { 100, 500 }) {
			root.findActor("buy" + coins).addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundManager.playSound("sound.button.click");
					if (Billing.purchase("coins" + coins)) {
						topBar.addCoins(coins);
					}
				}
			});
		}
	}
}
