/*
 * Keeps one static helper, set by whichever subclass instance is constructed, and signs out of
 * chat through the SDK.
 */
package com.calsano.yibi.hx;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Holds the app's one chat helper (JPMApplication creates it at start) and signs out of chat.
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me;

	protected HXSDKHelper() {
		// The most recently constructed helper replaces any earlier one.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
	}
}
