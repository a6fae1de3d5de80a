/*
 * Holds a level's data as read into its fields. getElementData builds a new array on each call,
 * trimming each row and splitting it on runs of whitespace, so " A  B C " gives the three codes A,
 * B and C.
 */
package com.elnevex.match3.core.entity;

import java.util.ArrayList;

/**
 * 关卡定义：元素行（从上到下，代码以空格分隔）、栅栏、通关条件和三颗星的分数线。
 */
public class LevelDataDefinition {
	String[] rows;
	ArrayList<String> fences = new ArrayList<String>();
	PassCondition passCondition;
	int[] starScores;

	public String[][] getElementData() {
		String[][] data = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			data[i] = rows[i].trim().split("\\s+");
		}
		return data;
	}

	public ArrayList<String> getFecensList() {
		return fences;
	}

	public PassCondition getPassCondition() {
		return passCondition;
	}

	public int[] getStarScores() {
		return starScores;
	}
}
