/*
 * Shows a signed-in or signed-out message line and returns to the level map from its back button
 * or the back key.
 */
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

/** 消息：消息服务是替身，没有消息；返回地图 */
public class MessagesScreen extends BaseScreen {
    /**
     * Filled by build, so a subclass's onShow must call build before bindListeners runs.
     */
    Actor backButton;

    @Override
    protected void onShow() {
        Group root = build("ui/screen/messages.xml");
        boolean in = SocialService.instance != null && SocialService.instance.isLoggedIn();
        ((Label) root.findActor("messages")).setText(in ? "No messages" : "Signed out: no messages");
    }

    /** Builds the layout, whose back button returns to the map. */
    protected Group build(String layout) {
        Group root = UiBuilder.buildScreen(layout);
        stage.addActor(root);
        // The layout must hold an actor named "back" for bindListeners to attach to.
        backButton = root.findActor("back");
        return root;
    }

    @Override
    protected void bindListeners() {
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button and the back key share one path, so both play the click sound.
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
