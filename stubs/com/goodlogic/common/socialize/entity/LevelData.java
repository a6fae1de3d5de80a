// Stand-in for the maker's library com.goodlogic.common (not served): a saved level result, plain fields for libGDX Json.
package com.goodlogic.common.socialize.entity;

public class LevelData {
	private int level;
	private int score;
	private int starNum;

	public LevelData() {
	}

	public LevelData(int level, int score, int starNum) {
		this.level = level;
		this.score = score;
		this.starNum = starNum;
	}

	public int getLevel() {
		return level;
	}

	public int getScore() {
		return score;
	}

	public int getStarNum() {
		return starNum;
	}
}
