package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.TodoTaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTodoTask  extends DBaseEntity
{
	private TodoTaskInfo todoTaskInfo;
	
	@Override
	public void parse(JSONObject json) throws JSONException
	{
		todoTaskInfo = JsonImp.toObject(json.toString(), TodoTaskInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	/**
	 * Stays null until parse has run on a JSON object; each later parse replaces it.
	 */
	public TodoTaskInfo getBean()
	{
		return this.todoTaskInfo;
	}
}
