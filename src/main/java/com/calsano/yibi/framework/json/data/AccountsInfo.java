/*
 * Gson target for one page of account records: a result status block, then paging values and an
 * AccountBean list under data.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.AccountBean;

import java.util.List;

public class AccountsInfo extends JsonImp {

	private static final long serialVersionUID = -4634112945733630102L;

	public Result result;

	public Data data;

	public class Data {
		public int limit;
		public int totalPages;
		public int page;
		public List<AccountBean> list;
		/**
		 * totalRows is a String, while totalPages is an int. Gson accepts a JSON number for either
		 * type.
		 */
		public String totalRows;
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
