/*
 * Gson target for one page of Certificates items with paging values.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.Certificates;

import java.util.List;

public class CertificatesInfo extends JsonImp {

	private static final long serialVersionUID = 2174689706531465816L;

	public Result result;

	public Data data;

	public class Data {
		/**
		 * Only totalPages is numeric. totalRows, limit and page arrive as strings and need parsing
		 * before any arithmetic.
		 */
		public String totalRows;
		public int totalPages;
		public String limit;
		public String page;
		public List<Certificates> list;
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
