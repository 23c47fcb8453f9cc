/*
 * Gson target for a page of CollectionsBean items with paging values.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.CollectionsBean;

import java.util.List;

public class CollectionsInfo extends JsonImp {

	private static final long serialVersionUID = -2916800112485522114L;

	public Result result;

	public Data data;

	public class Data {
		public String totalRows;
		public int totalPages;
		public String limit;
		public String page;
		/**
		 * The list sits under the JSON key collections, not list as in AccountsInfo, so the field
		 * name must stay collections.
		 */
		public List<CollectionsBean> collections;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
