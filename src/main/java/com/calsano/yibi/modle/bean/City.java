/*
 * Holds one city's id and name plus the id of the province it belongs to.
 */
package com.calsano.yibi.modle.bean;

/**
 * json解析市bean
 *
 */
public class City extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;
	public String cityid;// 市ID
	public String cityname;// 市名称
	public String provid;// 所属省份ID
}
