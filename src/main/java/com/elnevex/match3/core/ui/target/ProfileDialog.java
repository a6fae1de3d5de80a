/*
 * Fills the passed, stars and user labels of the profileDialog layout. A level counts as passed
 * when LevelDataManager has data for it, and its stars add to the total, so data for levels 1 and
 * 3 with 3 and 2 stars gives 2 passed and 5 stars. Without a SocialService instance, the user
 * shows as signed out.
 */
package com.elnevex.match3.core.ui.target;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.socialize.SocialService;
import com.goodlogic.common.socialize.entity.LevelData;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.core.utils.LevelDataManager;

/** 玩家资料：已通过的关数、星星总数和登录状态；关闭按钮 */
public class ProfileDialog extends LayoutDialog {
	public ProfileDialog() {
		super("profileDialog");
		int passed = 0, stars = 0;
		for (int i = 1; i <= GameConfig.levelCount; i++) {
			LevelData data = LevelDataManager.getInstance().getLevelData(i);
			if (data != null) {
				passed++;
				stars += data.getStarNum();
			}
		}
		((Label) root.findActor("passed")).setText("Passed levels: " + passed);
		((Label) root.findActor("stars")).setText("Stars: " + stars);
		boolean in = SocialService.instance != null && SocialService.instance.isLoggedIn();
		((Label) root.findActor("user")).setText(in ? "Signed in" : "Signed out");
	}
}
