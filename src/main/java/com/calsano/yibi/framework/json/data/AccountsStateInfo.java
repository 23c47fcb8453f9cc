/*
 * Gson target for an account state response: a result status block plus balance, status, cash and
 * creation time under data.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class AccountsStateInfo extends JsonImp {

	private static final long serialVersionUID = 427368436525178396L;

	public Result result;

	public Data data;

	public class Data {
		public String balance;
		public int status;
		/**
		 * cash and createtime are ints, so a value above 2147483647 fails to parse.
		 */
		public int cash;
		public int createtime;
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
