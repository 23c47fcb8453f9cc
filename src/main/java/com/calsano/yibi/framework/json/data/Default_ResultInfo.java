/*
 * Gson target for responses that need only the status block. Any data key in the JSON is skipped,
 * because no field matches it.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

/**
 * 
 * json 数据解析类
 * 
 * 
 */
public class Default_ResultInfo extends JsonImp {

	private static final long serialVersionUID = 3071512427674341302L;

	public Result result;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
