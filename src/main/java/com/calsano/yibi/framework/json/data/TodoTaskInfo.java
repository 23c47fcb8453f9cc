/*
 * Gson target with the same shape as TaskInfo and OverTaskInfo: paging values and a TaskBean list
 * under data.tasks.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.TaskBean;

import java.util.List;

public class TodoTaskInfo extends JsonImp {

	private static final long serialVersionUID = 5642121288326276641L;

	public Result result;

	public Data data;

	public class Data {
		public String totalRows;
		/**
		 * totalPages is the only numeric paging field. A non-numeric value in it makes the whole
		 * parse fail.
		 */
		public int totalPages;
		public String uid;
		public String limit;
		public String page;
		public List<TaskBean> tasks;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
