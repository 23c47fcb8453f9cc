/*
 * Keeps the signed-in user's token, id, icon strings and profile bean in one process-wide object
 * that screens read and write through getInstance.
 */
package com.calsano.yibi.utils;

import com.calsano.yibi.modle.bean.UserBean;

/**
 * In-memory cache of the signed-in user, filled by modle.User from the login reply or the local
 * database. getUserBean returns the stored instance itself, so changes made to it are seen by
 * every later reader.
 */
public class UserDataUtil {

	/**
	 * Created on the first getInstance call. Values then persist across screens until they are
	 * overwritten, including with null.
	 */
	private static UserDataUtil instance;

	private String userToken;
	private String userID;
	private String userIcon;
	private String userIcon_middle;
	private String userIcon_large;
	private UserBean userBean;

	/**
	 * Synchronized so that two first callers cannot create two instances.
	 */
	public static synchronized UserDataUtil getInstance() {
		if (instance == null) {
			instance = new UserDataUtil();
		}
		return instance;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserIcon_middle() {
		return userIcon_middle;
	}

	public void setUserIcon_middle(String userIcon_middle) {
		this.userIcon_middle = userIcon_middle;
	}

	public void setUserIcon_large(String userIcon_large) {
		this.userIcon_large = userIcon_large;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}
}
