/*
 * Mirrors a user reply: a result block with a code and message, followed by a plain list of
 * UserBean entries as data.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.UserBean;

import java.util.List;

public class UserInfo extends JsonImp {

	private static final long serialVersionUID = 8771041928349066490L;
	
	public class Result
	{
		public int resultCode;
		public String msg;
	}

	
	public Result result;
	
	public List<UserBean> data;
}
