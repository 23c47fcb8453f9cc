/*
 * Wraps a single collect identifier, kept as a string in a public field.
 */
package com.calsano.yibi.modle.bean;

public class CollectBean extends BeanBase {

	private static final long serialVersionUID = 790237203682308632L;
	public String collectId;//收藏标识

}
