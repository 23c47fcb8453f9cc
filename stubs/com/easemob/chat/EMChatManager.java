/*
 * Outside code stand-in: the chat SDK's EMChatManager, as a local chat sign-in. login answers
 * through its callback as the chat service would: onSuccess for a non-empty user and password,
 * onError(code, message) otherwise. Conversations are kept nowhere, so loading them does nothing.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * login accepts any non-empty user and password and calls back at once on the caller's thread,
 * unlike the SDK, which asks its server and answers later.
 */
public class EMChatManager {

	/** The chat service's code for a wrong or missing user name or password. */
	public static final int INVALID_PASSWORD_USERNAME = -1005;

	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(INVALID_PASSWORD_USERNAME, "invalid user or password");
			return;
		}
		currentUser = username;
		callback.onSuccess();
	}

	public void logout() {
		currentUser = null;
	}

	public void loadAllConversations() {
	}

	/** Accepted while a user is signed in. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}
}
