/*
 * Outside code stand-in: the chat SDK's EMGroupManager. The chat sign-in stand-in keeps no
 * groups, so loading them does nothing.
 */
package com.easemob.chat;

/**
 * loadAllGroups loads nothing here, unlike the SDK.
 */
public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
