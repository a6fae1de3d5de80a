// Stand-in for the maker's library com.goodlogic.common (not served): a signed-in user's id.
package com.goodlogic.common.socialize;

public class OnlineUser {
	private String objectId;

	public OnlineUser(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectId() {
		return objectId;
	}
}
