/*
 * Loads a level definition from the internal file for that number: level 3 reads
 * levels/level3.json. A new Json is made on each call.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.elnevex.match3.core.entity.LevelDataDefinition;

/** Reads levels/levelN.json into a LevelDataDefinition; a missing or broken file throws. */
public class LevelDataReaderAgent {
	public static LevelDataDefinition getLevelData(int level) {
		return new Json().fromJson(LevelDataDefinition.class, Gdx.files.internal("levels/level" + level + ".json"));
	}
}
