/*
 * Carries a certificate's task id, title, type time and finish time as public strings.
 */
package com.calsano.yibi.modle.bean;

public class Certificates extends BeanBase {

	private static final long serialVersionUID = 6696753548421223673L;

	public String tid;
	public String title;
	public String typetime;
	public String finish_time;

}
