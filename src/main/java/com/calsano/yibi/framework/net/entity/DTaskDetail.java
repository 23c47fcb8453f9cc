/*
 * Converts a JSON object response into a TaskDetailInfo through JsonImp and holds it for getBean.
 * It logs the raw text, then the parsed result code; array responses are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.TaskDetailInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTaskDetail extends DBaseEntity
{
	private TaskDetailInfo taskDetailInfo;

	@Override
	public void parse(JSONObject json) throws JSONException
	{
		LogUtil.e("YIBI", "----------json-----------" + json);
		taskDetailInfo = JsonImp.toObject(json.toString(), TaskDetailInfo.class);
		// Reads result, so the parsed bean must carry one; the field is already assigned when this
		// line runs.
		LogUtil.e("YIBI", "----------json-1----------" + taskDetailInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	public TaskDetailInfo getBean()
	{
		return this.taskDetailInfo;
	}
}
