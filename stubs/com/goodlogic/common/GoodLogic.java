// Stand-in for the maker's library com.goodlogic.common (not served): platform flag and optional host hooks.
package com.goodlogic.common;

public class GoodLogic {
	public static Platform platform = Platform.desktop;
	public static LaunchHandler launchHandler;
	public static EventTracker eventTracker;

	public enum Platform {
		desktop, android, ios
	}

	public interface LaunchHandler {
		void onLaunch();
	}

	public interface EventTracker {
		void track(String event);
	}
}
