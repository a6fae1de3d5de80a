/*
 * Shows the level map: a vertically scrolling column of background tiles with one button per
 * level, a bobbing marker on the next level to play, and an overlay layer holding the top bar,
 * coin widget, settings panel and dialogs. onShow runs a fixed chain in which each step needs the
 * one before it: initData loads progress, initUi builds the layer groups, buildMap fills the
 * scroll pane, then the marker is placed, the view is scrolled and an optional unlock animation
 * plays. Picking a playable level, by tap or at the end of that animation, goes through openLevel,
 * which adds a target dialog to the overlay. The pendingLevel and pendingUnlock setters steer both
 * the scroll target and the animation.
 */
package com.elnevex.match3.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.goodlogic.common.CommonConfig;
import com.goodlogic.common.GoodLogic;
import com.goodlogic.common.socialize.OnlineUser;
import com.goodlogic.common.socialize.SocialService;
import com.goodlogic.common.socialize.entity.LevelData;
import com.goodlogic.common.uiediter.UiBuilder;
import com.goodlogic.common.uiediter.UILoader;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.ScreenManager;
import com.goodlogic.common.utils.SoundManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GameScreens;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.enums.LevelState;
import com.elnevex.match3.core.ui.map.LevelMarker;
import com.elnevex.match3.core.ui.map.MessageWidget;
import com.elnevex.match3.core.ui.target.LevelButton;
import com.elnevex.match3.core.ui.target.ProfileDialog;
import com.elnevex.match3.core.ui.target.ShopDialog;
import com.elnevex.match3.core.ui.target.TargetDialog;
import com.elnevex.match3.core.ui.target.TopBar;
import com.elnevex.match3.core.ui.widget.AddCoinWidget;
import com.elnevex.match3.core.utils.ButtonEffects;
import com.elnevex.match3.core.utils.LevelDataManager;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;
import com.elnevex.match3.core.utils.LevelMapPositions;
import com.elnevex.match3.core.utils.OnlineGamePreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectScreen extends BaseScreen {
    /**
     * levelGroup holds the scroll pane with the map; buttonGroup is the overlay layer added to the
     * stage after it, so its children draw on top and receive touches first.
     */
    Group levelGroup,buttonGroup,mapGroup,currentMarker,messageGroup;
    Actor leaderboardButton,shopButton,menuButton;
    Group settingGroup;
    Button soundOnButton,soundOffButton,musicOnButton,musicOffButton,profileButton,exitButton;
    Actor settingBg;
    OnlineUser onlineUser;
    MessageWidget messageWidget;

    TopBar topBar;

    /**
     * Level buttons from the last buildMap call, kept so a rebuild can detach them from the map
     * before creating new ones.
     */
    List<Actor> levelButtons;

    ScrollPane scrollPane;

    /**
     * Highest level counted as unlocked by LevelDataManager; 0 means none, and the playable
     * "current" level is one past it.
     */
    private int unlockedLevel;
    /**
     * Level chosen from outside through setPendingLevel; when above 0 it becomes the scroll
     * target, and with pendingUnlock it selects the level the marker animates to.
     */
    private int pendingLevel;
    /**
     * Map y of the last level, used to place the coming-soon image and so to set the map height.
     */
    private float lastLevelY;

    /**
     * Set through setPendingUnlock; playUnlockAnimation clears it once the animation has finished
     * and the dialog has opened.
     */
    private boolean pendingUnlock;

    /**
     * Must run first in onShow: buildMap needs the fresh button list and lastLevelY, and
     * initMessage needs onlineUser.
     */
    private void initData() {
        levelButtons = new ArrayList<Actor>();
        unlockedLevel = LevelDataManager.getInstance().getUnlockedLevel();

        lastLevelY = LevelMapPositions.getPosition(GameConfig.levelCount).y;

        // onlineUser is only read while a social login is active; otherwise it keeps its previous
        // value, null on a fresh screen, and the message widget gets no user id.
        if(SocialService.instance != null && SocialService.instance.isLoggedIn()){
            onlineUser = OnlineGamePreferencesHelper.getInstance().getOnlineUser();
        }
    }

    private void initUi(){
        // iOS loads its own layout file; every actor looked up below must exist under the same
        // name in both layouts.
        Group group = UiBuilder.buildScreen(GoodLogic.platform  == GoodLogic.Platform.ios ? "ui/screen/level_ios.xml" : "ui/screen/level.xml");
        levelGroup = group.findActor("levelGroup");
        buttonGroup = group.findActor("buttonGroup");
        // With zero size the overlay group itself never reports a hit, so touches that miss its
        // children fall through to the map beneath.
        buttonGroup.setSize(0,0);
        menuButton = group.findActor("menu");
        leaderboardButton = group.findActor("leaderboard");
        shopButton = group.findActor("shop");
        messageGroup = group.findActor("messageGroup");

        Group menuGroup = group.findActor("settingGroup");
        // The settings panel is loaded separately and nested in the layout's settingGroup slot; it
        // starts hidden and the menu button toggles it.
        settingGroup = UILoader.load(GoodLogic.platform  == GoodLogic.Platform.ios ? "iosLevelSettingGroup" : "levelSettingGroup", Group.class);
        settingGroup.setPosition(0,0);
        settingGroup.setVisible(false);
        // A bottom-left origin makes the open and close scale animations grow from and shrink
        // toward that corner.
        settingGroup.setOrigin(0, 0);
        menuGroup.addActor(settingGroup);
        soundOnButton = settingGroup.findActor("soundOn");
        soundOffButton = settingGroup.findActor("soundOff");
        musicOnButton = settingGroup.findActor("musicOn");
        musicOffButton = settingGroup.findActor("musicOff");
        profileButton = settingGroup.findActor("profile");
        exitButton = settingGroup.findActor("exit");

        settingBg = settingGroup.findActor("bg");
        // The backdrop covers the whole stage, so a tap anywhere outside the panel hits it and
        // closes the panel.
        settingBg.setSize(stage.getWidth(), stage.getHeight());

        {
            topBar = new TopBar();
            // Starts just above the visible area; after 0.1 s it slides down by its own height
            // over 0.2 s, ending flush with the top edge.
            topBar.setPosition(0,stage.getHeight());
            buttonGroup.addActor(topBar);
            topBar.addAction(Actions.sequence(Actions.delay(0.1f), Actions.moveBy(0, -topBar.getHeight(), 0.2f, Interpolation.exp5)));
        }

        // levelGroup and buttonGroup move from the built layout straight onto the stage, in this
        // order, which fixes their drawing and touch order.
        stage.addActor(levelGroup);
        stage.addActor(buttonGroup);

        initMessage();
        initHud();
    }

    /**
     * The widget is sized to its messageGroup slot and gets the user's object id only when a
     * logged-in user with an id is known.
     */
    private void initMessage(){
        if(onlineUser != null && onlineUser.getObjectId() != null){
            messageWidget = new MessageWidget(onlineUser.getObjectId(),"map/message", messageGroup.getWidth(), messageGroup.getHeight(), "size48");
        }else{
            messageWidget = new MessageWidget(null,"map/message", messageGroup.getWidth(), messageGroup.getHeight(), "size48");
        }
        messageGroup.addActor(messageWidget);
    }

    private void initHud(){
        {
            AddCoinWidget addCoinWidget = new AddCoinWidget();
            buttonGroup.addActor(addCoinWidget);
        }
    }

    private void addCurrentMarker(){
        // Marks the next level to play, capped at the last level: unlockedLevel 5 puts it on level
        // 6, while unlockedLevel equal to levelCount leaves it on levelCount.
        int level = unlockedLevel + 1;
        level = level > GameConfig.levelCount ? GameConfig.levelCount : level;
        Vector2 levelPosition = LevelMapPositions.getPosition(level);

        if(levelPosition != null){
            currentMarker = new LevelMarker();
            currentMarker.setTouchable(Touchable.disabled);
            // Shifted 20 px right of the level's position; playUnlockAnimation later reads this
            // spot as the marker's resting target.
            currentMarker.setPosition(levelPosition.x + 20, levelPosition.y);
            mapGroup.addActor(currentMarker);
            currentMarker.clearActions();
            // Endless bob of 12 px up and back down, one second per cycle.
            currentMarker.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0,12,0.5f), Actions.moveBy(0,-12,0.5f))));
        }
    }

    /**
     * Centres the view on the pending level when one is set, on the map bottom when nothing is
     * unlocked, and otherwise on the highest unlocked level.
     */
    private void scrollToCurrent(){
        Vector2 toPoint;
        if(pendingLevel > 0){
            toPoint = LevelMapPositions.getPosition(pendingLevel);
        } else if (unlockedLevel == 0) {
            toPoint = new Vector2(0,0);
        } else {
            toPoint = LevelMapPositions.getPosition(unlockedLevel);
        }
        // Window bottom chosen so the target sits half a screen up, less 50 px; for a target at y
        // 2000 on a 1280-high stage, y = 2000 - 640 + 50 = 1410 and the top passed below is 2690.
        float y = toPoint.y - stage.getHeight() / 2 + 50;
        // Deferred so the pane has been laid out; scrollTo clamps against scroll limits computed
        // during layout. It reads the rectangle's y as its top edge, so the window's top is passed.
        scrollPane.addAction(Actions.delay(0.05f, Actions.run(new Runnable() {
            @Override
            public void run() {
                scrollPane.scrollTo(0, y + stage.getHeight(), stage.getWidth(), stage.getHeight());
            }
        })));

    }

    /**
     * Runs only when an unlock is pending for exactly the next level, e.g. pendingLevel 6 with
     * unlockedLevel 5; any other pairing leaves the marker at rest.
     */
    private void playUnlockAnimation(){
        if(pendingUnlock && pendingLevel != 0
                && currentMarker != null
                && pendingLevel == unlockedLevel + 1){
            // Captures the resting spot set by addCurrentMarker before the marker jumps back to
            // the previously unlocked level.
            float tx = currentMarker.getX();
            float ty = currentMarker.getY();

            Vector2 startPosition = LevelMapPositions.getPosition(unlockedLevel);
            if(startPosition != null){
                float x = startPosition.x + 10;
                float y = startPosition.y + 10;
                currentMarker.setPosition(x, y);
                // The marker slides over 1 s from the old level (offset 10 px right and up) to its
                // new spot and waits 0.4 s before the level dialog opens; the bobbing action keeps
                // running alongside.
                currentMarker.addAction(Actions.sequence(
                        Actions.moveTo(tx,ty,1),
                        Actions.delay(0.4f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared first so the animation is not queued again by the same
                                // flag.
                                pendingUnlock = false;
                                SoundManager.playSound("sound.button.click");
                                openLevel(pendingLevel);
                            }
                        })));
            }
        }
    }

    /**
     * Builds the whole scrollable map in mapGroup and wraps it in a new ScrollPane inside
     * levelGroup, so it needs levelGroup from initUi and the stage size.
     */
    private void buildMap(){
        mapGroup = new Group();

        Image bg = null;
        // Stacks 25 tiles of 720x900 upward from y 0, cycling five images by floor % 5; floor 7
        // gives 7 % 5 = 2, so map3 at y 6300.
        for(int floor = 0; floor <= 24; floor++){
            if(floor % 5 == 0){
                bg = Assets.getImage("map/map1");
            }else if(floor % 5 == 1){
                bg = Assets.getImage("map/map2");
            }else if(floor % 5 == 2){
                bg = Assets.getImage("map/map3");
            }else if(floor % 5 == 3){
                bg = Assets.getImage("map/map4");
            }else if(floor % 5 == 4){
                bg = Assets.getImage("map/map5");
            }
            bg.setSize(720, 900);
            bg.setPosition(0, bg.getHeight() * floor);
            mapGroup.addActor(bg);
        }
        // Detaches buttons from any earlier build before the list is refilled.
        for(Actor a : levelButtons){
            a.remove();
        }

        levelButtons.clear();
        // Buttons are created from the last level down to level 1, each at its position from
        // LevelMapPositions.
        for(int i = GameConfig.levelCount; i > 0; i--){
            LevelData levelData = LevelDataManager.getInstance().getLevelData(i);


            int star = 0;
            LevelState state = LevelState.unlock;
            // A level with saved data is passed, with its star count; without data it is current
            // only when it is one past unlockedLevel and keeps the unlock state otherwise. With
            // unlockedLevel 3 and data for levels 1 to 3, levels 1 to 3 are passed, 4 is current
            // and the rest are unlock.
            if (levelData == null) {
                if(i == unlockedLevel + 1){
                    state = LevelState.current;
                }
            } else {
                state = LevelState.hasPass;
                star = levelData.getStarNum();
            }
            Vector2 p = LevelMapPositions.getPosition(i);

            LevelButton levelButton = new LevelButton(i,
                    star,
                    state);
            levelButton.setPosition(p.x, p.y);
            mapGroup.addActor(levelButton);

            levelButtons.add(levelButton);

            // Copy of the loop counter that the click listener can capture.
            final int index = i;

            // Only passed and current levels get a click listener; CommonConfig.debug makes every
            // level clickable.
            boolean on = state == LevelState.hasPass || state == LevelState.current;
            if(CommonConfig.debug){
                on = true;
            }

            if (on) {
                levelButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        SoundManager.playSound("sound.button.click");
                        openLevel(index);
                        super.clicked(event, x, y);
                    }
                });
            }
        }

        Image comingSoon = Assets.getImage("map/comingSoon");
        comingSoon.setPosition(0,lastLevelY + 100);
        mapGroup.addActor(comingSoon);

        // The map ends at the top of the coming-soon image, placed 100 px above the last level,
        // which sets the scroll range.
        mapGroup.setSize(stage.getWidth(), comingSoon.getY() + comingSoon.getHeight());
        scrollPane = new ScrollPane(mapGroup);
        // Horizontal scrolling is disabled, so the map only scrolls vertically.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(stage.getWidth(), stage.getHeight());
        // Without smooth scrolling, the scrollTo in scrollToCurrent jumps straight to the target.
        scrollPane.setSmoothScrolling(false);


        // Overscroll distance 0 with speed bounds 30 and 200.
        scrollPane.setupOverscroll(0, 30, 200);
        levelGroup.addActor(scrollPane);
    }

    /**
     * Opens the target dialog for a level on the overlay layer; if reading the level data or
     * building the dialog throws, the trace is printed and no dialog appears.
     */
    protected void openLevel(int levelIndex) {
        try {
            PassCondition condition = LevelDataReaderAgent.getLevelData(levelIndex).getPassCondition();
            TargetDialog targetDialog = new TargetDialog(levelIndex, condition);
            buttonGroup.addActor(targetDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置下次显示时是否播放解锁动画
     */
    public void setPendingUnlock(boolean v){
        pendingUnlock = v;
    }

    /**
     * Read in onShow, so it must be set before the screen is shown.
     */
    public void setPendingLevel(int unlockLevel){
        this.pendingLevel = unlockLevel;
    }

    @Override
    public void onShow() {
        // Order matters: each step reads fields that the step before it fills in.
        initData();
        initUi();
        buildMap();
        addCurrentMarker();
        scrollToCurrent();
        playUnlockAnimation();
    }

    @Override
    protected void bindListeners() {
        // Each open first syncs the on/off button pairs with SoundManager's current flags, then
        // opens or closes the panel depending on its visibility.
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");

                if(SoundManager.musicEnabled){
                    musicOnButton.setVisible(true);
                    musicOffButton.setVisible(false);
                }else{
                    musicOnButton.setVisible(false);
                    musicOffButton.setVisible(true);
                }
                if(SoundManager.soundEnabled){
                    soundOnButton.setVisible(true);
                    soundOffButton.setVisible(false);
                }else{
                    soundOnButton.setVisible(false);
                    soundOffButton.setVisible(true);
                }

                if(!settingGroup.isVisible()){
                    settingGroup.setScale(0);
                    settingGroup.setVisible(true);
                    // Opening pops the panel from scale 0 past full size to 1.1, dips to 0.9,
                    // rebounds to 1.05 and settles at 1.
                    settingGroup.addAction(Actions.sequence(Actions.scaleTo(1.1f,1.1f, 0.2f, Interpolation.exp5),
                            Actions.scaleTo(0.9f,0.9f, 0.03f, Interpolation.exp5),
                            Actions.scaleTo(1.05f,1.05f, 0.02f, Interpolation.exp5),
                            Actions.scaleTo(1f,1f, 0.01f, Interpolation.exp5)));
                }else{
                    // Closing pops briefly to 1.1, shrinks to 0 and hides the panel only after the
                    // shrink ends.
                    settingGroup.addAction(Actions.sequence(
                            Actions.scaleTo(1.1f,1.1f, 0.02f, Interpolation.exp5),
                            Actions.scaleTo(0,0, 0.2f, Interpolation.exp5),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    settingGroup.setVisible(false);
                                }
                            })));
                }
                super.clicked(event, x, y);
            }
        });

        // The visible music button shows the current state; tapping "on" turns music off, stops it
        // and saves the settings.
        musicOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                SoundManager.musicEnabled = false;
                musicOnButton.setVisible(false);
                musicOffButton.setVisible(true);
                SoundManager.stopMusic();

                SoundManager.saveSettings();

                super.clicked(event, x, y);
            }
        });

        musicOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                SoundManager.musicEnabled = true;
                musicOnButton.setVisible(true);
                musicOffButton.setVisible(false);

                // Turning music back on restarts the map track at 0.80 volume before saving the
                // settings.
                SoundManager.playMusic("music.level.bg",0.80f);
                SoundManager.resumeMusic();

                SoundManager.saveSettings();
                super.clicked(event, x, y);
            }
        });

        // Sound buttons toggle SoundManager.soundEnabled and stop or resume playing sounds.
        soundOnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                SoundManager.soundEnabled = false;
                soundOnButton.setVisible(false);
                soundOffButton.setVisible(true);
                SoundManager.stopSounds();
                super.clicked(event, x, y);
            }
        });
        soundOffButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                SoundManager.soundEnabled = true;
                soundOnButton.setVisible(true);
                soundOffButton.setVisible(false);
                SoundManager.resumeSounds();
                super.clicked(event, x, y);
            }
        });

        // Returns to the main menu through the current GameScreens, the same route as onBack.
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                GameScreens gameScreens = (GameScreens) ScreenManager.getCurrent();
                gameScreens.show(gameScreens.mainMenu);
                super.clicked(event, x, y);
            }
        });

        // Uses the same close sequence as the menu button's close branch.
        settingBg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                settingGroup.addAction(Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 0.02f, Interpolation.exp5),
                        Actions.scaleTo(0, 0, 0.2f, Interpolation.exp5),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                settingGroup.setVisible(false);
                            }
                        })));
                super.clicked(event, x, y);
            }
        });

        profileButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                ProfileDialog dialog = new ProfileDialog();
                buttonGroup.addActor(dialog);
                super.clicked(event, x, y);
            }
        });

        // Switches to the leaderboard screen.
        leaderboardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");
                GameScreens gameScreens = (GameScreens)ScreenManager.getCurrent();
                gameScreens.show(gameScreens.leaderboard);
                super.clicked(event, x, y);
            }
        });

        // Tapping the message widget opens the messages screen.
        if(messageWidget != null){
            messageWidget.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    SoundManager.playSound("sound.button.click");
                    GameScreens gameScreens = (GameScreens)ScreenManager.getCurrent();
                    gameScreens.show(gameScreens.messages);
                    super.clicked(event, x, y);
                }
            });
        }

        // Opens the shop dialog and, when an event tracker is set, records the shop event.
        shopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playSound("sound.button.click");

                addTopBarItem();

                if(GoodLogic.eventTracker != null){
                    GoodLogic.eventTracker.track(GameConfig.shopEvent);
                }

                super.clicked(event, x, y);
            }
        });
    }

    /**
     * Press effects go only to the five settings panel buttons.
     */
    @Override
    protected void setupButtonEffects() {
        ButtonEffects.apply(musicOnButton);
        ButtonEffects.apply(musicOffButton);
        ButtonEffects.apply(soundOnButton);
        ButtonEffects.apply(soundOffButton);
        ButtonEffects.apply(profileButton);
    }

    @Override
    public void onBack(){
        SoundManager.playSound("sound.button.click");
        GameScreens gameScreens = (GameScreens)ScreenManager.getCurrent();
        gameScreens.show(gameScreens.mainMenu);
    }

    /**
     * Leaving the screen stops the current music and starts the map track again at 0.80 volume.
     */
    @Override
    protected void onHide() {
        SoundManager.stopMusic();
        SoundManager.playMusic("music.level.bg",0.80f);
        super.onHide();
    }

    /**
     * The shop dialog receives the top bar so the two can work together while the dialog is open.
     */
    protected void addTopBarItem() {
        ShopDialog dialog = new ShopDialog(topBar);
        buttonGroup.addActor(dialog);
    }
}
