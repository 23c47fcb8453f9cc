/*
 * Holds one tweet with its author details, text, time and counts of comments, forwards and likes,
 * plus lists of its images, comments, forwards and likes. Because BeanBase.toString reads getters
 * only, none of these fields, lists included, appear in its text or affect equality.
 */
package com.calsano.yibi.modle.bean;

import java.util.List;

/**
 * 动弹实体类
 */
public class Tweet extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;

	public int commentcount;				//评论数量
	public String company;					// 公司
	public String content;                  //内容
	public String createtime;               //发布时间
	
	public int forwardcount;				// 转发数量
	
	public String uid;                      //用户ID
	public String id;
	public int likecount;					// 点赞数量
	public String avatar;					// 头像
	public String nickname;					// 用户昵称
	public String status;					// 用户职位
	public String author_type;				// 用户标识
	
	
	public List<Image> images;
	public List<Comment> comment;
	public List<Forward> forward;
	public List<Like> likes;
}
