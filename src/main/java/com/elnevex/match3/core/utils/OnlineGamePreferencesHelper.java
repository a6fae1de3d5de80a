/*
 * A lazily created single instance that turns the stored "objectId" into an OnlineUser.
 */
package com.elnevex.match3.core.utils;

import com.badlogic.gdx.Gdx;
import com.goodlogic.common.socialize.OnlineUser;

/** 保存在 Preferences 里的已登录用户 */
public class OnlineGamePreferencesHelper {
	private static OnlineGamePreferencesHelper instance;

	public static OnlineGamePreferencesHelper getInstance() {
		if (instance == null) {
			instance = new OnlineGamePreferencesHelper();
		}
		return instance;
	}

	/** 没有登录用户时为 null */
	public OnlineUser getOnlineUser() {
		// The id is read on every call, not cached, so a new OnlineUser is built each time an id
		// is stored.
		String id = Gdx.app.getPreferences(LevelDataManager.PREFERENCES).getString("objectId", null);
		return id == null ? null : new OnlineUser(id);
	}
}
