/*
 * Entity for the main data reply, bound to MainDataInfo through JsonImp from the object's text;
 * array replies do nothing.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.MainDataInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMainData extends DBaseEntity {

	private MainDataInfo mainDataInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		mainDataInfo = JsonImp.toObject(json.toString(),
				MainDataInfo.class);
		// The log reads mainDataInfo.result.resultCode, so binding must produce a result part.
		LogUtil.e("YIBI", "----------json-1----------"
				+ mainDataInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {

	}

	public MainDataInfo getBean() {
		return mainDataInfo;
	}
}
