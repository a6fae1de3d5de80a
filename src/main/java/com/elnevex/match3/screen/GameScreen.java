/*
 * Runs one level. setLevel picks it, onShow reads its definition and builds the target panel and
 * board, and win or lose sends the player back to the level map after a one-second delay. The
 * board and panel reach back through the getters and call win or lose.
 */
package com.elnevex.match3.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.goodlogic.common.utils.Assets;
import com.goodlogic.common.utils.ScreenManager;
import com.elnevex.match3.GameConfig;
import com.elnevex.match3.GameScreens;
import com.elnevex.match3.core.BoardConfig;
import com.elnevex.match3.core.board.BoardBuilder;
import com.elnevex.match3.core.entity.GameProgress;
import com.elnevex.match3.core.entity.LevelDataDefinition;
import com.elnevex.match3.core.ui.target.TargetPanel;
import com.elnevex.match3.core.utils.LevelDataManager;
import com.elnevex.match3.core.utils.LevelDataReaderAgent;

/**
 * One level: the target panel at the top and the board under it. A win saves the result and
 * shows the map with the next level to unlock; a loss shows the map with nothing saved.
 */
public class GameScreen extends BaseScreen {
    /**
     * Set by setLevel before show, then read by onShow, win and the return to the map.
     */
    int level;
    LevelDataDefinition levelData;
    public GameProgress gameProgress;
    TargetPanel targetPanel;
    BoardConfig board;

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    protected void onShow() {
        // Throws if the level file is missing, so an unknown level never reaches the board.
        levelData = LevelDataReaderAgent.getLevelData(level);
        // A fresh progress on each visit resets the score.
        gameProgress = new GameProgress();
        Image bg = Assets.getImage("game/bg");
        bg.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(bg);

        targetPanel = new TargetPanel(levelData, gameProgress);
        targetPanel.setPosition(0, stage.getHeight() - targetPanel.getHeight());
        stage.addActor(targetPanel);
        targetPanel.refresh();
        for (TargetPanel.TargetItem item : targetPanel.getTargetItems().values()) {
            item.reveal();
        }

        board = new BoardConfig(this, levelData);
        board.builder = new BoardBuilder(board);
        board.builder.build();
        // The board is centred across the stage and in the space under the panel. With a 1280
        // stage, a 300-high panel at y 980 and a 640-high board, y = (980 - 640) / 2 = 170.
        board.setPosition((stage.getWidth() - board.getWidth()) / 2, (targetPanel.getY() - board.getHeight()) / 2);
        stage.addActor(board);
    }

    public TargetPanel getTargetPanel() {
        return targetPanel;
    }

    public BoardConfig getBoard() {
        return board;
    }

    /** Stars are the star scores reached; the next level is unlocked on the map. */
    public void win() {
        int score = gameProgress.getScore();
        // Stars count the thresholds reached: star scores [1000, 2000, 3000] and a score of 2500
        // give 2.
        int stars = 0;
        for (int starScore : levelData.getStarScores()) {
            if (score >= starScore) {
                stars++;
            }
        }
        LevelDataManager.getInstance().saveLevelData(level, score, stars);
        // Zero, used after the last level, means there is nothing to unlock on the map.
        backToMap(level < GameConfig.levelCount ? level + 1 : 0);
    }

    public void lose() {
        backToMap(0);
    }

    @Override
    public void onBack() {
        // Back leaves the level as a loss and saves nothing.
        lose();
    }

    private void backToMap(final int nextLevel) {
        // The delay runs as a stage root action, which BaseScreen.show clears if this screen is
        // shown again before it fires.
        stage.addAction(Actions.delay(1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                GameScreens gameScreens = (GameScreens) ScreenManager.getCurrent();
                gameScreens.levelSelect.setPendingLevel(nextLevel);
                // The map unlocks something only when a next level was given.
                gameScreens.levelSelect.setPendingUnlock(nextLevel > 0);
                gameScreens.show(gameScreens.levelSelect);
            }
        })));
    }
}
