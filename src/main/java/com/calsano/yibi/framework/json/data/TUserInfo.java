/*
 * Gson target that pairs the result status with one UserBean parsed from data.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.UserBean;

public class TUserInfo extends JsonImp {

	private static final long serialVersionUID = 391962931173686298L;

	public Result result;

	public UserBean data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
