/*
 * Builds one map button from the levelButton layout, which must hold bg, num and star1 to star3.
 * The background is map/level_ plus the state name, for example map/level_current; a stars value
 * of 2 shows star1 and star2, and anything above 3 shows all three.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.goodlogic.common.uiediter.UILoader;
import com.goodlogic.common.utils.Assets;
import com.elnevex.match3.core.enums.LevelState;

/** 地图上的关卡按钮：按状态（已通过、当前、未解锁）换底图，显示关卡号和得到的星星 */
public class LevelButton extends Group {
	public LevelButton(int level, int stars, LevelState state) {
		Group root = UILoader.load("levelButton", Group.class);
		addActor(root);
		setSize(root.getWidth(), root.getHeight());
		((Image) root.findActor("bg")).setDrawable(new TextureRegionDrawable(Assets.getRegion("map/level_" + state)));
		((Label) root.findActor("num")).setText("" + level);
		for (int i = 1; i <= 3; i++) {
			root.findActor("star" + i).setVisible(i <= stars);
		}
	}
}
