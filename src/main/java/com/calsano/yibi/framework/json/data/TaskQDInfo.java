/*
 * Gson target whose data carries only a uid and a taskid, both as strings.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class TaskQDInfo extends JsonImp {

	private static final long serialVersionUID = -5682820792940310588L;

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
