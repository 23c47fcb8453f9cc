/*
 * Mirrors a reply listing tasks under verification: a result block with a code and message, and a
 * data block with uid, paging fields and TaskBean items.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.TaskBean;

import java.util.List;

public class VerifyingTaskInfo extends JsonImp
{
	private static final long serialVersionUID = 3854252275717225606L;

	public class Result
	{
		
		public int resultCode;
		public String msg;
	}
	
	public class Data
	{
		public String uid;
		public String page;
		public String limit;
		public String totalRows;
		public int totalPages;
		public List<TaskBean> tasks;
	}
	
	public Result result;
	public Data data;
}
