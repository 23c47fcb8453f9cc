/*
 * Entity for a collect reply, bound to CollectInfo via JsonImp from the object's text; array
 * replies leave the bean null.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.CollectInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCollect extends DBaseEntity {
	private CollectInfo collectInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		collectInfo = JsonImp
				.toObject(json.toString(), CollectInfo.class);
		// The log reads collectInfo.result, so binding must produce a result part.
		LogUtil.e("YIBI", "----------json-1----------"
				+ collectInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public CollectInfo getBean() {
		return collectInfo;
	}
}
