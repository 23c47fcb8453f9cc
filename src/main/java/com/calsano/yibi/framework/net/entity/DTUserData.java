/*
 * Converts a JSON object response into a TUserInfo through JsonImp and holds it for getBean. Only
 * the raw text is logged; array responses are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.TUserInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTUserData extends DBaseEntity
{
	private TUserInfo resultInfo;

	@Override
	public void parse(JSONObject json) throws JSONException
	{
		LogUtil.e("YIBI", "----------DTUserData json-----------" + json);
		resultInfo = JsonImp.toObject(json.toString(), TUserInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{
		
	}

	/**
	 * Stays null until parse has run on a JSON object; each later parse replaces it.
	 */
	public TUserInfo getBean()
	{
		return this.resultInfo;
	}
}
