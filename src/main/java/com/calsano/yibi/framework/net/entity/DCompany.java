/*
 * Entity for a company reply: the JSON object is logged and bound to CompanyInfo, which getBean
 * returns; array replies leave it null.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.CompanyInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCompany extends DBaseEntity {

	private CompanyInfo companyInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		companyInfo = JsonImp.toObject(json.toString(),
				CompanyInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {

	}

	public CompanyInfo getBean() {
		return companyInfo;
	}
}
