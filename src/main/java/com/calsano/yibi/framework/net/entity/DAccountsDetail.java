/*
 * Entity for an account detail reply, bound to AccountsDetailInfo through JsonImp. getBean is null
 * until an object reply has been parsed, and array replies change nothing.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.AccountsDetailInfo;
import com.calsano.yibi.modle.bean.AccountBean;
import com.calsano.yibi.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAccountsDetail extends DBaseEntity {

	private AccountsDetailInfo accountsInfo;
	/**
	 * Starts empty; parse only logs its size.
	 */
	private List<AccountBean> list = new ArrayList<AccountBean>();

	@Override
	public void parse(JSONObject json) throws JSONException {
		accountsInfo = JsonImp.toObject(json.toString(),
				AccountsDetailInfo.class);
		LogUtil.e("YIBI", "----------json-1----------" + list.size());
	}

	@Override
	public void parse(JSONArray json) throws JSONException {

	}

	public AccountsDetailInfo getBean() {
		return accountsInfo;
	}
	
}
