/*
 * Holds a task id, an attachment id and an integer type as public fields.
 */
package com.calsano.yibi.modle.bean;

public class Attach extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;
	public String taskid;
	public String aid;
	public int type;
}
