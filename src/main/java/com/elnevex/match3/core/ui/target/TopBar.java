/*
 * Shows the coin total kept under "coins" in the game's shared Preferences. addCoins is the only
 * path here that changes it, and it writes and flushes before updating the label.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.uiediter.UILoader;
import com.elnevex.match3.core.utils.LevelDataManager;

/** 地图顶栏：显示玩家的金币（存在 Preferences 里） */
public class TopBar extends Group {
	private final Label coinsLabel;

	public TopBar() {
		// The name lets AddCoinWidget find this bar through their shared parent.
		setName("topBar");
		Group root = UILoader.load("topBar", Group.class);
		addActor(root);
		setSize(root.getWidth(), root.getHeight());
		coinsLabel = root.findActor("coins");
		// Adding zero just loads the stored total into the label.
		addCoins(0);
	}

	public void addCoins(int n) {
		Preferences prefs = Gdx.app.getPreferences(LevelDataManager.PREFERENCES);
		int coins = prefs.getInteger("coins", 0) + n;
		prefs.putInteger("coins", coins);
		prefs.flush();
		coinsLabel.setText("" + coins);
	}
}
