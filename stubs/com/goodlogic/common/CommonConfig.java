// Stand-in for the maker's library com.goodlogic.common (not served): shared debug switch.
package com.goodlogic.common;

public class CommonConfig {
	public static boolean debug = false;
}
