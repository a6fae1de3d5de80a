/*
 * Creates the LevelDataManager instance early, opening its Preferences at startup.
 */
package com.elnevex.match3.startup;

import com.elnevex.match3.core.utils.LevelDataManager;

/** 启动任务二：读入已保存的关卡成绩 */
public class SecondStartupTask {
	public void run() {
		LevelDataManager.getInstance();
	}
}
