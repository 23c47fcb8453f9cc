/*
 * Entity for a certificates list reply, bound to CertificatesInfo from the object's text; array
 * replies leave getBean returning null.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.CertificatesInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCertificates extends DBaseEntity {
	private CertificatesInfo info;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("tag", "---------DCertificates-json-----------" + json);
		info = JsonImp.toObject(json.toString(),
				CertificatesInfo.class);
		// The log needs info.result to be non-null for parse to complete.
		LogUtil.e("tag", "---------DCertificates-json-1----------"
				+ info.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public CertificatesInfo getBean() {
		return info;
	}
}
