/*
 * Keeps each level's result as a Json string under "level" plus the number, and the highest passed
 * level under "unlocked". Both live in the Preferences shared with coins and flags. One lazily
 * created instance holds the handle and a Json converter.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.goodlogic.common.socialize.entity.LevelData;

/** 各关的最好成绩和已通过的最高关，以 Json 存在 Preferences 里 */
public class LevelDataManager {
	/** 游戏的 Preferences 名（成绩、标志、金币都存在这里） */
	public static final String PREFERENCES = "match3";
	private static LevelDataManager instance;
	private final Preferences prefs = Gdx.app.getPreferences(PREFERENCES);
	private final Json json = new Json();

	public static LevelDataManager getInstance() {
		if (instance == null) {
			instance = new LevelDataManager();
		}
		return instance;
	}

	/** 已通过的最高关，没有时为 0 */
	public int getUnlockedLevel() {
		return prefs.getInteger("unlocked", 0);
	}

	/** 该关保存的成绩，没有时为 null */
	public LevelData getLevelData(int level) {
		String s = prefs.getString("level" + level, null);
		return s == null ? null : json.fromJson(LevelData.class, s);
	}

	/** 过关时调用：留下更好的成绩，并提高已通过的最高关 */
	public void saveLevelData(int level, int score, int stars) {
		LevelData old = getLevelData(level);
		// Only a strictly higher score replaces the record, and the stars go with it. A saved 1200
		// stays when 1200 is scored again with more stars.
		if (old == null || score > old.getScore()) {
			prefs.putString("level" + level, json.toJson(new LevelData(level, score, stars)));
		}
		// The unlocked level never goes down: passing level 3 when 5 is stored leaves 5.
		if (level > getUnlockedLevel()) {
			prefs.putInteger("unlocked", level);
		}
		// One flush writes both changes.
		prefs.flush();
	}
}
