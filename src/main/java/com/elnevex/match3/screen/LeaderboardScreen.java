/*
 * Reuses MessagesScreen's layout building and back handling but replaces onShow. It fills the
 * leaderboard layout with a sign-in line and the player's count of passed levels.
 */
package com.elnevex.match3.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.goodlogic.common.socialize.SocialService;
import com.elnevex.match3.core.utils.LevelDataManager;

/** 排行榜：登录服务（替身）的回答——没有条目——和玩家自己的进度；返回地图 */
public class LeaderboardScreen extends MessagesScreen {
    @Override
    protected void onShow() {
        Group root = build("ui/screen/leaderboard.xml");
        // A missing service instance counts as signed out.
        boolean in = SocialService.instance != null && SocialService.instance.isLoggedIn();
        ((Label) root.findActor("entries")).setText(in ? "No entries" : "Signed out: no entries");
        ((Label) root.findActor("me")).setText("You: " + LevelDataManager.getInstance().getUnlockedLevel() + " levels passed");
    }
}
