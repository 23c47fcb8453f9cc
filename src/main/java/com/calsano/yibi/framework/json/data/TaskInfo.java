/*
 * Gson target for a page of TaskBean items under data.tasks, with paging values and a uid.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.TaskBean;

import java.util.List;

public class TaskInfo extends JsonImp {

	private static final long serialVersionUID = 2174689706531465816L;

	public Result result;

	public Data data;

	public class Data {
		public String totalRows;
		/**
		 * Only totalPages is an int. page and limit arrive as strings and need Integer parsing
		 * before any paging arithmetic.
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
