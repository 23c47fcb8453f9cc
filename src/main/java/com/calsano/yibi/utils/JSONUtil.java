/*
 * Reads typed values from an org.json JSONObject and tells three cases apart. A missing key gives
 * the caller's fallback, which is null in the two-argument forms. A key mapped to JSON null gives
 * null, and any other value goes through the matching opt conversion. For example, with fallback
 * 5, {} gives 5 for key a, while {"a":null} gives null.
 */
package com.calsano.yibi.utils;

import org.json.JSONObject;

/**
 * JSONObject处理工具
 *
 */
public class JSONUtil {

	/**
	 * 取出JSONObject对象内指定的名为key的Long型值
	 * 可防止未定义的情况发生
	 */
	public static Long getLong(JSONObject jsonObj, String key){
		return getLong(jsonObj, key, null);
	}

	/**
	 * 取出JSONObject对象内指定的名为key的Long型值
	 * 可防止未定义的情况发生
	 */
	public static Long getLong(JSONObject jsonObj, String key, Long fallback){
		Long ret;
		if (jsonObj.has(key)) {
			if (jsonObj.isNull(key)) {
				ret = null;
			} else {
				// optLong does not fail on a value it cannot convert: {"a":"x"} gives 0 here, not
				// the fallback.
				ret = jsonObj.optLong(key);
			}
		} else {
			ret = fallback;
		}
		return ret;
	}

	
	/**
	 * 取出JSONObject对象内指定的名为key的String型值
	 * 可防止未定义的情况发生
	 */
	public static String getString(JSONObject jsonObj, String key){
		return getString(jsonObj, key, null);
	}

	/**
	 * 取出JSONObject对象内指定的名为key的String型值
	 * 可防止未定义的情况发生
	 */
	public static String getString(JSONObject jsonObj, String key, String def){
		// optString turns non-string values into text, so a number 7 comes back as "7".
		String ret = (jsonObj.has(key) ? (jsonObj.isNull(key) ? null : jsonObj.optString(key)) : def);
		return ret;
	}
	public static String getStringByDefault(JSONObject jsonObj, String key, String def){
		
		// Unlike getString, a JSON null also yields def rather than null.
		return (jsonObj.has(key) && !jsonObj.isNull(key)? jsonObj.optString(key) : def);
	}

	
	/**
	 * 取出JSONObject对象内指定的名为key的Integer值
	 * 可防止未定义的情况发生
	 */
	public static Integer getInteger(JSONObject jsonObj, String key){
		return getInteger(jsonObj, key, null);
	}

	/**
	 * 取出JSONObject对象内指定的名为key的Integer值
	 * 可防止未定义的情况发生
	 */
	public static Integer getInteger(JSONObject jsonObj, String key, Integer fallback){
		Integer ret;
		if (jsonObj.has(key)) {
			if (jsonObj.isNull(key)) {
				ret = null;
			} else {
				// A non-numeric value gives 0, and a fractional number is truncated, so 2.9
				// becomes 2.
				ret = jsonObj.optInt(key);
			}
		} else {
			ret = fallback;
		}
		return ret;
	}

	
	/**
	 * 取出JSONObject对象内指定的名为key的Boolean值
	 * 可防止未定义的情况发生
	 */
	public static Boolean getBoolean(JSONObject jsonObj, String key){
		return getBoolean(jsonObj, key, null);
	}

	/**
	 * 取出JSONObject对象内指定的名为key的Boolean值
	 * 可防止未定义的情况发生
	 */
	public static Boolean getBoolean(JSONObject jsonObj, String key, Boolean fallback){
		Boolean ret;
		if (jsonObj.has(key)) {
			if (jsonObj.isNull(key)) {
				ret = null;
			} else {
				ret = jsonObj.optBoolean(key);
			}
		} else {
			ret = fallback;
		}
		return ret;
	}

	
	/**
	 * 取出JSONObject对象内指定的名为key的Double值
	 * 可防止未定义的情况发生
	 */
	public static Double getDouble(JSONObject jsonObj, String key){
		return getDouble(jsonObj, key, null);
	}
	
	/**
	 * 取出JSONObject对象内指定的名为key的Double值
	 * 可防止未定义的情况发生
	 */
	public static Double getDouble(JSONObject jsonObj, String key, Double fallback){
		Double ret;
		if (jsonObj.has(key)) {
			if (jsonObj.isNull(key)) {
				ret = null;
			} else {
				// A value that cannot be read as a number gives NaN, not the fallback.
				ret = jsonObj.optDouble(key);
			}
		} else {
			ret = fallback;
		}
		return ret;
	}
}
