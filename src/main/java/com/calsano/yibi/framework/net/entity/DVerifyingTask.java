/*
 * Converts a JSON object response into a VerifyingTaskInfo through JsonImp and holds it for
 * getBean; the array overload does nothing, so only object responses fill the bean.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.VerifyingTaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DVerifyingTask extends DBaseEntity {

	private VerifyingTaskInfo verifyingTaskInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		verifyingTaskInfo = JsonImp.toObject(json.toString(),
				VerifyingTaskInfo.class);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {
		
	}

	/**
	 * Stays null until parse has run on a JSON object; each later parse replaces it.
	 */
	public VerifyingTaskInfo getBean() {
		return this.verifyingTaskInfo;
	}

}
