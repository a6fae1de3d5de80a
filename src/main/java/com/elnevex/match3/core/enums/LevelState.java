/*
 * LevelButton builds the map/level_ image name from the constant's name.
 */
package com.elnevex.match3.core.enums;

/** 关卡状态：未解锁、当前、已通过 */
public enum LevelState {
	unlock, current, hasPass
}
