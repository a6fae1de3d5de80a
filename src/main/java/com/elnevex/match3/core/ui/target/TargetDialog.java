/*
 * Builds the level-start dialog from the "targetDialog" layout. The title shows the level number,
 * a ConditionBar for the pass condition is centred in the condition group, and the play button
 * opens the game screen on that level.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.utils.ScreenManager;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.GameScreens;
import com.elnevex.match3.core.entity.PassCondition;

/** 关卡目标对话框（盖住地图）：关卡号、通关条件，开始按钮进入该关，关闭按钮 */
public class TargetDialog extends LayoutDialog {
	public TargetDialog(final int level, PassCondition condition) {
		super("targetDialog");
		((Label) root.findActor("title")).setText("Level " + level);
		Group conditionGroup = root.findActor("conditionGroup");
		ConditionBar bar = new ConditionBar(condition);
		// Centres the bar horizontally: a 400-wide group and a 300-wide bar give x = 50.
		bar.setX(conditionGroup.getWidth() / 2 - bar.getWidth() / 2);
		conditionGroup.addActor(bar);

		root.findActor("play").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("sound.button.click");
				GameScreens gs = (GameScreens) ScreenManager.getCurrent();
				// The level must be set before show, because GameScreen.onShow reads it to load
				// the level file.
				gs.gameScreen.setLevel(level);
				gs.show(gs.gameScreen);
			}
		});
	}
}
