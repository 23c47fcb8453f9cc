/*
 * Entity for a generic result reply, bound to ResultInfo from the object's text; array replies do
 * nothing.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.ResultInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCommonData extends DBaseEntity {

	private ResultInfo resultInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		resultInfo = JsonImp.toObject(json.toString(),
				ResultInfo.class);
		// The log reads resultInfo.result, so parse finishes only when that part is present.
		LogUtil.e("YIBI", "----------json-1----------"
				+ resultInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {

	}

	public ResultInfo getBean() {
		return resultInfo;
	}
}
