/*
 * Converts a JSON object response into an OverTaskInfo through JsonImp and holds it for getBean;
 * the array overload does nothing, so only object responses fill the bean.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.OverTaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DOverTask  extends DBaseEntity
{
	private OverTaskInfo overTaskInfo;
	
	@Override
	public void parse(JSONObject json) throws JSONException
	{
		overTaskInfo = JsonImp.toObject(json.toString(), OverTaskInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	/**
	 * Stays null until parse has run on a JSON object; each later parse replaces it.
	 */
	public OverTaskInfo getBean()
	{
		return this.overTaskInfo;
	}
}
