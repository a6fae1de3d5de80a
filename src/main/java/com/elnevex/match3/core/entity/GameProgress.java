/*
 * Running score; BoardConfig adds each hit element's points.
 */
package com.elnevex.match3.core.entity;

/** 一局游戏的进度：分数 */
public class GameProgress {
	private int score;

	public int getScore() {
		return score;
	}

	public void addScore(int points) {
		score += points;
	}
}
