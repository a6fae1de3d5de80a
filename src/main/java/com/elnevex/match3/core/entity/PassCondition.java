/*
 * Goals and limits of one level: per-code collect counts, bindings and vines to free, a target
 * score, and move and time limits. BoardConfig treats a move limit of 0 or less as a timed level.
 */
package com.elnevex.match3.core.entity;

import java.util.LinkedHashMap;

/**
 * 通关条件，由关卡文件读入。
 */
public class PassCondition {
	LinkedHashMap<String, Integer> collect = new LinkedHashMap<String, Integer>();
	int freeBinding, freeVine, targetScore, moveLimit, timeLimit;

	public LinkedHashMap<String, Integer> getCollectElementMap() {
		return collect;
	}

	public int getFreeBindingCount() {
		return freeBinding;
	}

	public int getFreeVineCount() {
		return freeVine;
	}

	public int getTargetScore() {
		return targetScore;
	}

	public int getMoveLimitCount() {
		return moveLimit;
	}

	public int getTimeLimitSeconds() {
		return timeLimit;
	}
}
