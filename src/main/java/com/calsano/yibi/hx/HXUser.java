/*
 * A plain data holder: UserDao stores its three fields as one row, and YBHXSDKHelper's map keys it
 * by user name.
 */
package com.calsano.yibi.hx;

/** A chat contact: user name, nick and the header letter the contact list groups it under. */
public class HXUser {

	private String username;
	private String nick;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
