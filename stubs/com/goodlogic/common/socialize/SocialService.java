// Stand-in for the maker's library com.goodlogic.common (not served): sign-in/sync service, plain stand-in that is always signed out.
package com.goodlogic.common.socialize;

public class SocialService {
	public static SocialService instance = new SocialService();

	public boolean isLoggedIn() {
		return false;
	}

	public void sync() {
		// Signed out: there is no account to sync with.
	}
}
