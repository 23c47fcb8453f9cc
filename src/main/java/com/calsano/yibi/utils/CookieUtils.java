/*
 * Holds one shared Apache HttpClient cookie and a session id string in a single instance created
 * on first use; both stay null until set.
 */
package com.calsano.yibi.utils;

import org.apache.http.cookie.Cookie;

public class CookieUtils {
	private static CookieUtils mCookieUtils;

	private Cookie cookie;

	private String sessionid;

	private CookieUtils() {

	}

	public static CookieUtils getInstance() {
		if (null == mCookieUtils) {
			mCookieUtils = new CookieUtils();
		}
		return mCookieUtils;
	}
	public Cookie getCookie() {
		return cookie;
	}

	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
