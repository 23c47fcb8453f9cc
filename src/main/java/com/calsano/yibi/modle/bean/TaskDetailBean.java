/*
 * Carries the full record of one task: the fields shared with TaskBean plus description, aid,
 * type_res and finish_time. Unlike TaskBean, typeid and collect_status are strings here.
 */
package com.calsano.yibi.modle.bean;

public class TaskDetailBean extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;

	public String taskid;															//任务ID
	public String title;															//任务名称
	public String typeid;															//任务类型
	public String typename;															//任务类型名称
	public String description;														//任务描述
	public String avatar;															//任务主图
	public String typetime;															//结算时间
	public String typeaddress;														//完成地点
	public String reward;															//任务金额
	public String release_time;														//发布时段
	public String deadline_time;													//截止日期
	public String status;															//任务状态
	public String appoint;															//是否委派
	/**
	 * Attachment id; Attach and AttachBean also carry an aid field.
	 */
	public String aid;																//任务附件
	public int type_res;
	public String collect_status;													//收藏状态
	public String accept_time;														//接单时间
	public String finish_time;														//完成时间
}
