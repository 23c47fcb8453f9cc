/*
 * The concrete helper: its implicit constructor registers it through HXSDKHelper, and it drops its
 * cached contacts on logout.
 */
package com.calsano.yibi.hx;

import com.easemob.EMCallBack;

import java.util.Map;

/** The app's chat helper: keeps the contact list in memory (user name -> contact). */
public class YBHXSDKHelper extends HXSDKHelper {

	private Map<String, HXUser> contactList;

	public void setContactList(Map<String, HXUser> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Cleared first, so the old account's contacts are gone from memory once logout runs.
		setContactList(null);
		super.logout(unbindDeviceToken, callback);
	}
}
