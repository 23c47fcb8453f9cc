/*
 * Entity for a conference task reply, bound to TaskInfo through JsonImp from the object's text;
 * array replies are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.TaskInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DConferenceTask extends DBaseEntity {

	private TaskInfo taskInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		taskInfo = JsonImp.toObject(json.toString(), TaskInfo.class);
		// The log reads taskInfo.result, so the bound object needs a result part.
		LogUtil.e("YIBI", "----------json-1----------"
				+ taskInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public TaskInfo getBean() {
		return taskInfo;
	}
}
