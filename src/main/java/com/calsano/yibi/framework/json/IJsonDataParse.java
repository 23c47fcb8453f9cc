package com.calsano.yibi.framework.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementers must handle both object and array payloads, and either parse may throw
 * JSONException.
 */
public interface IJsonDataParse {

	public static final String PARSE = "parse";

	/**
	 * 解析json对象
	 * @param json
	 * @throws JSONException
	 */
	public void parse(JSONObject json) throws JSONException;
	
	/**
	 * 解析json数组
	 * @param json
	 * @throws JSONException
	 */
	public void parse(JSONArray json) throws JSONException;
	
}
