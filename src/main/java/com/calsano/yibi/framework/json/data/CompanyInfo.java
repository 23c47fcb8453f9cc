/*
 * Gson target for a company profile: a result status block plus mobile, uid, company name and
 * three icon fields under data.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class CompanyInfo extends JsonImp {

	private static final long serialVersionUID = -3987547596055521552L;

	public Result result;

	public Data data;

	public class Data {
		public String mobile;
		public String uid;
		public String icon_large;
		public String company;
		public String icon_middle;
		public String icon;
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
