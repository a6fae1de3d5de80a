/*
 * The main menu's play button, rebuilt on each show, goes to the level map with a click sound and
 * a press effect; back quits the game.
 */
package com.elnevex.match3.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.uiediter.UiBuilder;
import com.goodlogic.common.utils.ScreenManager;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.GameScreens;
import com.elnevex.match3.core.utils.ButtonEffects;

/** 主菜单：开始按钮进入关卡地图；返回键退出游戏 */
public class MainMenuScreen extends BaseScreen {
    /**
     * Set in onShow, then used by bindListeners and setupButtonEffects, which BaseScreen calls
     * after it.
     */
    Button playButton;

    @Override
    protected void onShow() {
        Group root = UiBuilder.buildScreen("ui/screen/mainmenu.xml");
        stage.addActor(root);
        // A new button is made on each visit, so listeners never pile up on an old one.
        playButton = root.findActor("play");
    }

    @Override
    protected void bindListeners() {
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                GameScreens gameScreens = (GameScreens) ScreenManager.getCurrent();
                gameScreens.show(gameScreens.levelSelect);
            }
        });
    }

    @Override
    protected void setupButtonEffects() {
        ButtonEffects.apply(playButton);
    }

    @Override
    public void onBack() {
        // The only screen shown here whose back ends the application; the message screens return
        // to the map and the game screen ends the level.
        Gdx.app.exit();
    }
}
