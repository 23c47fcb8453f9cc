/*
 * Records one like on a tweet: its id, the user's id and name, the tweet id and the time.
 */
package com.calsano.yibi.modle.bean;

/**
 * 动弹点赞实体类
 * 
 */
public class Like extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;
	public String id;
	public String uid;
	public String username;
	public String tweetid;
	public String createtime;
}
