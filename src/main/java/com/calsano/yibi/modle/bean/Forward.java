/*
 * Records one forward of a tweet: its id, type, the user's id and name, the tweet id and the time.
 */
package com.calsano.yibi.modle.bean;

/**
 * 动弹转发实体类
 * 
 */
public class Forward extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;

	public String id;
	public String type;
	public String uid;
	public String username;
	public String tweetid;
	public String createtime;
}
