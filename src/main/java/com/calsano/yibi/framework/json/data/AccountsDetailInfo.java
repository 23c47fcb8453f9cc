/*
 * Gson target for an account-detail response: a result status block plus one record under data.
 * Gson, as JsonImp's helpers call it, matches JSON keys to these field names exactly.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class AccountsDetailInfo extends JsonImp {

	private static final long serialVersionUID = 8112781006919437427L;

	public Result result;

	public Data data;

	public class Data {
		public String id;
		public String bank;
		public String cash;
		public String afterTar;
		public String title;
		public String company;
		public String createtime;
		public String dealtime;
		/**
		 * typeid and status are ints, so a non-numeric value in either makes Gson throw, and
		 * JsonImp.toObject then returns null.
		 */
		public int typeid;
		public String cashtime;
		public String tar;
		public int status;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
