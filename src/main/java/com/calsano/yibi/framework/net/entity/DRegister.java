/*
 * Converts a JSON object response into a UserInfo through JsonImp and holds it for getBean. It
 * logs the raw text, the parsed result code and then the data; array responses are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.UserInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DRegister extends DBaseEntity
{
	private UserInfo resultInfo;

	@Override
	public void parse(JSONObject json) throws JSONException
	{
		LogUtil.e("YIBI", "----------json-----------" + json);
		resultInfo = JsonImp.toObject(json.toString(), UserInfo.class);
		// Reads result, so a bean without one stops parse here, after the field is set and before
		// data is logged.
		LogUtil.e("YIBI", "----------json-1----------" + resultInfo.result.resultCode);
		// Needs result; an empty or missing data list is logged as it is.
		LogUtil.e("YIBI", "----------json-2----------" + resultInfo.data);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	public UserInfo getBean()
	{
		return this.resultInfo;
	}
}
