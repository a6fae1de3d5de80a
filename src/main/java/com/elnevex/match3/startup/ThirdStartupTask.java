/*
 * Requests each named board animation from AnimationFactory once, in a fixed order, at startup.
 */
package com.elnevex.match3.startup;

import com.goodlogic.common.utils.AnimationFactory;

/** 启动任务三：用已加载的图片做出棋盘要用的动画 */
public class ThirdStartupTask {
	private static final String[] ANIMATIONS = { "dynamicEleAnimationA", "dynamicEleAnimationB", "dynamicEleAnimationC",
			"dynamicEleAnimationD", "dynamicEleAnimationE", "dynamicEleAnimationF", "dynamicEleAnimationR",
			"dynamicEleAnimationJ2", "dynamicEleAnimationJ3", "combineAnimation", "combine2Animation",
			"staticGrowerAnimation", "staticGrower2Animation" };

	public void run() {
		for (String name : ANIMATIONS) {
			// The returned animation is dropped; only the request matters here.
			AnimationFactory.getAnimation(name);
		}
	}
}
