/*
 * Holds a province id and name plus a type value; City refers back to it through provid.
 */
package com.calsano.yibi.modle.bean;

/**
 * 省bean
 * 
 */
public class Province extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;

	public String provid;// 省ID

	public String provname;// 省名称

	public String type;
}
