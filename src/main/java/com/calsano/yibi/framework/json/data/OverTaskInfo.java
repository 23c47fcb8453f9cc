package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.TaskBean;

import java.util.List;

public class OverTaskInfo extends JsonImp {

	private static final long serialVersionUID = 5240666386713171975L;

	public Result result;

	public Data data;

	public class Data {
		public String totalRows;
		public int totalPages;
		public String uid;
		public String limit;
		public String page;
		/**
		 * The task list is read from the JSON key tasks.
		 */
		public List<TaskBean> tasks;

	}

	public class Result {

		public int resultCode;
		public String msg;

	}

}
