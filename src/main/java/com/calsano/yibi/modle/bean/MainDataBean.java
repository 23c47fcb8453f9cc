/*
 * Holds three counts, appointCount, myCount and commonCount, each as a string rather than a
 * number.
 */
package com.calsano.yibi.modle.bean;

public class MainDataBean extends BeanBase {

	private static final long serialVersionUID = 4872733433684210419L;

	public String appointCount;
	public String myCount;
	public String commonCount;
}
