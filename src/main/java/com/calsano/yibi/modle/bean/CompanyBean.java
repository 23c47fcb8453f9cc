/*
 * Holds a company's id, nickname, mobile number and name as public strings.
 */
package com.calsano.yibi.modle.bean;

public class CompanyBean extends BeanBase {

	private static final long serialVersionUID = 7519212253264375727L;

	public String companyid;

	public String nickname;

	public String mobile;

	public String name;

}
