/*
 * Describes one tweet image by path, thumbnail, integer width and height, owning tweet id and
 * creation time.
 */
package com.calsano.yibi.modle.bean;

/**
 * 动弹的附件信息实体类
 * 
 */
public class Image extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;

	public String id;
	public String tweetid;
	public String path;
	public String thumb;
	public int width;
	public int height;
	public String createtime;
}
