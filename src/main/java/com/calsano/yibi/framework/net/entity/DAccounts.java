/*
 * Entity for an accounts reply: parse rewrites the JSON object as text and binds it to
 * AccountsInfo, which getBean returns; array replies are ignored, so the bean stays null.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.AccountsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAccounts extends DBaseEntity {
	
	private AccountsInfo accountsInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		accountsInfo = JsonImp.toObject(json.toString(),
				AccountsInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
	}

	public AccountsInfo getBean() {
		return accountsInfo;
	}
}
