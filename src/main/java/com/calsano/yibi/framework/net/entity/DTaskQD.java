/*
 * Converts a JSON object response into a TaskQDInfo through JsonImp and holds it for getBean. It
 * logs the raw text, then the parsed result code; array responses are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.TaskQDInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTaskQD extends DBaseEntity
{
	private TaskQDInfo taskQDInfo;

	@Override
	public void parse(JSONObject json) throws JSONException
	{
		LogUtil.e("YIBI", "----------json-----------" + json);
		taskQDInfo = JsonImp.toObject(json.toString(), TaskQDInfo.class);
		// Reads result, so the parsed bean must carry one; the field is already assigned when this
		// line runs.
		LogUtil.e("YIBI", "----------json-1----------" + taskQDInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	public TaskQDInfo getBean()
	{
		return this.taskQDInfo;
	}
}
