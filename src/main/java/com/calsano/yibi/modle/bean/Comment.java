/*
 * Holds one comment on a tweet: author id and name, pid and pusername, the tweet id, text, time
 * and an integer status.
 */
package com.calsano.yibi.modle.bean;

/**
 * 动弹评论实体类
 *
 */
public class Comment extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;

	public String id;                     // 评论ID
	public String uid;
	public String username;              // 评论人
	public String pid;
	public String pusername;
	public String tweetid;
	public String content;              // 评论内容
	public String createtime;          // 评论时间
	public int status;
}
