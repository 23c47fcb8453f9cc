/*
 * Gson target that pairs the result status with one CollectBean, which is parsed from data by that
 * class's own fields.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.CollectBean;

public class CollectInfo extends JsonImp {

	private static final long serialVersionUID = -9003047130208010490L;

	public Result result;

	public CollectBean data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
