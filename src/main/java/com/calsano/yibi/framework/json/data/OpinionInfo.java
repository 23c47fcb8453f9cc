/*
 * Gson target whose Data declares no fields, so only the result status is read and any keys inside
 * data are dropped.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class OpinionInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public Data data;

	public class Data {
		
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
