/*
 * Gson target with the same shape as TaskQDInfo: the result status plus a uid and a taskid as
 * strings.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class TaskSucInfo extends JsonImp {

	private static final long serialVersionUID = -5141970047484348159L;

	public Result result;

	public Data data;

	public class Data {
		public String uid;
		public String taskid;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
