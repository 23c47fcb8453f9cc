/*
 * Base for the response entities, adding four string status-code constants to BaseNetData.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.net.BaseNetData;

public abstract class DBaseEntity extends BaseNetData {
	public static final String FAIL = "1";
	public static final String SUCCESS = "0";
	public static final String STATE_ERROR = "-1";
	public static final String DATA_ERROR = "-2";
}
