/*
 * Shows a loading screen while the asset manager loads the queued image folders and sounds, then
 * picks the next screen. onShow queues the assets and builds the UI with a progress bar;
 * updateLoading drives loading, mirrors its progress on the bar and, once everything has loaded,
 * runs the three startup tasks in order before switching screens. The next screen depends on
 * whether a social login is active and whether the game has launched before.
 */
package com.elnevex.match3.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.scene2d.ui.actors.ProgressBar;
import com.goodlogic.common.socialize.SocialService;
import com.goodlogic.common.uiediter.UiBuilder;
import com.goodlogic.common.utils.AssetLoader;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.ScreenManager;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.GameScreens;
import com.elnevex.match3.core.ui.widget.IconGroup;
import com.elnevex.match3.core.ui.widget.OverlayWidget;
import com.elnevex.match3.core.utils.GamePreferences;
import com.elnevex.match3.startup.FirstStartupTask;
import com.elnevex.match3.startup.SecondStartupTask;
import com.elnevex.match3.startup.ThirdStartupTask;

public class LoadingScreen extends BaseScreen {
    Group loadingRoot;
    private ProgressBar progressBar;

    /**
     * Shared loader instance; assets queued on it here are loaded step by step in updateLoading.
     */
    private AssetLoader assetLoader = AssetLoader.getInstance();

    /**
     * The three tasks run one after another on the calling thread, after all assets have loaded.
     */
    private void runStartupTasks() {
        new FirstStartupTask().run();
        new SecondStartupTask().run();
        new ThirdStartupTask().run();
    }

    /** 在iconsGroup中居中添加图标组件 */
    private void addIcons(){
        Group iconsGroup = stage.getRoot().findActor("iconsGroup");

        IconGroup iconGroup = new IconGroup();
        // Centres by offsetting half the size difference: a 600-wide iconsGroup and a 200-wide
        // iconGroup give x = 300 - 100 = 200.
        iconGroup.setPosition(iconsGroup.getWidth() / 2 - iconGroup.getWidth() / 2, iconsGroup.getHeight() / 2 - iconGroup.getHeight() / 2);
        iconsGroup.addActor(iconGroup);
    }

    private void addOverlay(){
        OverlayWidget overlay = new OverlayWidget();
        stage.addActor(overlay);

    }

    /** 将游戏资源加入加载队列*/
    private void queueAssets() {
        // Only queues the loads; nothing is loaded until the manager is updated in updateLoading.
        assetLoader.load("image/map");
        assetLoader.load("image/elements");
        assetLoader.load("image/game");
        assetLoader.load("image/others");
        assetLoader.load("image/animations");

        assetLoader.loadSounds("sound/");
    }

    /**加载、构建loading画面ui*/
    private void buildLoadingUi() {
        loadingRoot = UiBuilder.buildScreen("ui/screen/loading.xml");
        stage.addActor(loadingRoot);

        Group loading = loadingRoot.findActor("loadingGroup");

        TextureRegion background = Assets.getRegion("menu/progressBg");
        TextureRegion knob = Assets.getRegion("menu/progressBar");
        // Starts at 0 and is moved forward by updateLoading from the manager's progress.
        progressBar = new ProgressBar(1, background, knob);
        progressBar.setSize(loading.getWidth(), loading.getHeight());
        progressBar.setProgress(0);
        loading.addActor(progressBar);

        playLogoAnimations();
    }

    private void playLogoAnimations() {
        Actor objA = loadingRoot.findActor("objA");
        Actor objB = loadingRoot.findActor("objB");
        Image gameName = loadingRoot.findActor("gameName");

        gameName.addAction(Actions.forever(Actions.sequence(Actions.moveBy(10, 0, 2f),Actions.moveBy(-10, 0, 2f))));
        // Pivot at the top centre, so objB swings from its top edge.
        objB.setOrigin(objB.getWidth()/2, objB.getHeight());
        objA.addAction(Actions.forever(Actions.sequence(Actions.moveBy(20, 20, 2f),Actions.moveBy(-20, -20, 2f))));
        // Swings -15, then +30, then -15 degrees over 8 s, ending each cycle at its starting
        // angle.
        objB.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-15, 2f),Actions.rotateBy(+30, 4f),Actions.rotateBy(-15, 2f))));
    }

    /**加载进度*/
    @Override
    protected void updateLoading(float delta) {
        // The bar shows the progress read before this frame's update call.
        progressBar.setProgress(assetLoader.getManager().getProgress());

        // update loads the next part of the queue and returns true once everything queued has
        // loaded.
        if (assetLoader.getManager().update()) {
            runStartupTasks();

            // When a launch handler is set, it is called on a random coin flip, about half of the
            // launches.
            if(GoodLogic.launchHandler != null && MathUtils.randomBoolean()){
                GoodLogic.launchHandler.onLaunch();
            }

            //切换到下一界面
            final GameScreens gameScreens = (GameScreens) ScreenManager.getCurrent();
            // Without a social login the game is marked as launched and the main menu opens; a
            // logged-in player who has launched before goes straight to level select; a logged-in
            // first launch starts a sync, marks the launch and opens the main menu after a 0.2 s
            // delay.
            if(SocialService.instance == null || !SocialService.instance.isLoggedIn()){
                GamePreferences.getInstance().setLaunched();
                gameScreens.show(gameScreens.mainMenu);
                dispose();
            }else if(GamePreferences.getInstance().hasLaunched()){
                gameScreens.show(gameScreens.levelSelect);
                dispose();
            }else{
                SocialService.instance.sync();
                GamePreferences.getInstance().setLaunched();
                stage.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        gameScreens.show(gameScreens.mainMenu);
                        dispose();
                    }
                })));
            }
        }
    }

    @Override
    public void onShow() {
        // Assets are queued before the UI is built, so loading can begin on the first
        // updateLoading call.
        queueAssets();
        buildLoadingUi();
        addIcons();
        addOverlay();
    }

    @Override
    protected void onHide() {
        // Starts the map background track at 0.70 volume as loading ends.
        SoundManager.playMusic("music.level.bg",0.70f);

        super.onHide();
    }
}
