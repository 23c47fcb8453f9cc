/*
 * Entity for an account state reply: parse turns the JSON object back into text and binds it to
 * AccountsStateInfo, exposed by getInfo; array replies leave it null.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.AccountsStateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAccountsState extends DBaseEntity {
	private AccountsStateInfo info;

	@Override
	public void parse(JSONObject json) throws JSONException {
		info = JsonImp.toObject(json.toString(),
				AccountsStateInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public AccountsStateInfo getInfo() {
		return info;
	}
}
