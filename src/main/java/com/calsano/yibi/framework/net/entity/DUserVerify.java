/*
 * Converts a JSON object response into a Default_ResultInfo through JsonImp and holds it for
 * getBean. It logs the raw text, then the parsed result code; array responses are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.Default_ResultInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DUserVerify extends DBaseEntity
{
	private Default_ResultInfo resultInfo;

	@Override
	public void parse(JSONObject json) throws JSONException
	{
		LogUtil.e("YIBI", "----------json-----------" + json);
		resultInfo = JsonImp.toObject(json.toString(), Default_ResultInfo.class);
		// Reads result, so the parsed bean must carry one; the field is already assigned before
		// this line runs.
		LogUtil.e("YIBI", "----------json-1----------" + resultInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	public Default_ResultInfo getBean()
	{
		return this.resultInfo;
	}
}
