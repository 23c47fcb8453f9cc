/*
 * Entity for a banner reply: the JSON object is logged, re-serialized and bound to BannerInfo;
 * array replies leave the bean null.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.BannerInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBanner extends DBaseEntity {
	private BannerInfo info;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("tag", "---------DBanner-json-----------" + json);
		info = JsonImp.toObject(json.toString(), BannerInfo.class);
		// The bound object must carry a non-null result, since this log reads its code.
		LogUtil.e("tag", "---------DBanner-json-1----------"
				+ info.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public BannerInfo getBean() {
		return info;
	}
}
