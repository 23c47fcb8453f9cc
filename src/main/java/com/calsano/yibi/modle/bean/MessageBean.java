/*
 * Holds one message's title, time, company icon and content, all as public strings.
 */
package com.calsano.yibi.modle.bean;

/**
 * 消息bean
 * 
 */
public class MessageBean extends BeanBase {

	private static final long serialVersionUID = -8196161917755612855L;

	public String title;

	public String time;

	public String companyIcon;

	public String content;
}
