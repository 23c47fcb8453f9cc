/*
 * Pairs an industry id with its name, iname, both held as strings.
 */
package com.calsano.yibi.modle.bean;

/**
 * 行业bean
 * 
 */
public class Industry extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;
	public String id;
	public String iname;
}
