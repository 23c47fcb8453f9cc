/*
 * Gson target whose data is a JSON array of strings. Numbers convert to text, but an object
 * element makes Gson throw.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

import java.util.List;

/**
 * 
 * json 数据解析类
 * 
 * 
 */
public class ResultInfo extends JsonImp {

	private static final long serialVersionUID = 3071512427674341302L;

	public Result result;

	public List<String> data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
