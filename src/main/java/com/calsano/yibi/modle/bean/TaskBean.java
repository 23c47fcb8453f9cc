/*
 * Carries the list-level fields of a task, from title and reward to dates and status, mostly as
 * strings. typeid and collect_status are ints here, while TaskDetailBean keeps both as strings.
 */
package com.calsano.yibi.modle.bean;

public class TaskBean extends BeanBase {

	private static final long serialVersionUID = 6696753548421223673L;

	public String taskid;
	public String title;
	public int typeid;
	public String typename;
	public String avatar;
	public String typetime;
	public String typeaddress;
	public String reward;
	public String release_time;
	public String deadline_time;
	public String status;
	public String create_time;
	public String appoint;
	public String checkin;
	public int collect_status;        // 收藏状态
	public String accept_time;
	public String article_title;
}
