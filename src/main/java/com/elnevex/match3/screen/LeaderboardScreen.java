package com.elnevex.match3.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.socialize.SocialService;
import com.goodlogic.common.uiediter.UiBuilder;
import com.goodlogic.common.utils.ScreenManager;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.GameScreens;
import com.elnevex.match3.core.utils.LevelDataManager;

/** 排行榜：登录服务（替身）的回答——没有条目——和玩家自己的进度；返回地图 */
public class LeaderboardScreen extends BaseScreen {
    Actor backButton;

    @Override
    protected void onShow() {
        Group root = UiBuilder.buildScreen("ui/screen/leaderboard.xml");
        stage.addActor(root);
        boolean in = SocialService.instance != null && SocialService.instance.isLoggedIn();
        ((Label) root.findActor("entries")).setText(in ? "No entries" : "Signed out: no entries");
        ((Label) root.findActor("me")).setText("You: " + LevelDataManager.getInstance().getUnlockedLevel() + " levels passed");
        backButton = root.findActor("back");
    }

    @Override
    protected void bindListeners() {
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBack();
            }
        });
    }

    @Override
    public void onBack() {
        SoundManager.playSound("sound.button.click");
        GameScreens gameScreens = (GameScreens) ScreenManager.getCurrent();
        gameScreens.show(gameScreens.levelSelect);
    }
}
