/*
 * Gson target that pairs the result status with one MainDataBean parsed from data.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.MainDataBean;

public class MainDataInfo extends JsonImp {

	private static final long serialVersionUID = -6125617273930149718L;

	public Result result;

	public MainDataBean data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
