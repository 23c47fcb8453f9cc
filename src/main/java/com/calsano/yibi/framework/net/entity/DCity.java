/*
 * Entity for a city reply: the JSON object is logged, turned into text and bound to MyCityInfo;
 * array replies are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.MyCityInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCity extends DBaseEntity {
	private MyCityInfo info;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		info = JsonImp.toObject(json.toString(), MyCityInfo.class);
		// Parse ends here only if the bound object has a non-null result.
		LogUtil.e("YIBI", "----------json-1----------"
				+ info.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public MyCityInfo getBean() {
		return info;
	}
}
