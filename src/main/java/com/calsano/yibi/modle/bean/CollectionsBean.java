/*
 * Lists one task's title, reward, status, appoint value and creation time, plus its task id, all
 * as public strings.
 */
package com.calsano.yibi.modle.bean;

public class CollectionsBean extends BeanBase {

	private static final long serialVersionUID = -5531908619182174119L;

	/**
	 * 任务标题
	 */
	public String title;

	/**
	 * 任务金额
	 */
	public String reward;

	/**
	 * 任务状态
	 */
	public String task_status;

	/**
	 * 委派
	 */
	public String appoint;

	/**
	 * 创建时间
	 */
	public String create_time;

	public String taskid;
	
}
