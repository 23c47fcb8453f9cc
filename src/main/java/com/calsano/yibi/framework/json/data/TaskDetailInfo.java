/*
 * Gson target whose data holds two objects, task and company, each parsed by its bean class.
 * Either field is null when its key is missing.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.CompanyBean;
import com.calsano.yibi.modle.bean.TaskDetailBean;

public class TaskDetailInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public Data data;

	public class Data {
		public TaskDetailBean task;
		public CompanyBean company;
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
