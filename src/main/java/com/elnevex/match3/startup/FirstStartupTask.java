/*
 * Runs one call, SoundManager.loadSettings, as a startup step.
 */
package com.elnevex.match3.startup;

import com.goodlogic.common.utils.SoundManager;

/** 启动任务一：恢复上次保存的音乐、音效开关 */
public class FirstStartupTask {
	public void run() {
		SoundManager.loadSettings();
	}
}
