/*
 * Converts a JSON object response into a TweetsInfo through JsonImp and holds it for getBean. It
 * logs the raw text, then the parsed result code; array responses are ignored.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.TweetsInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTweets extends DBaseEntity
{
	private TweetsInfo info;

	@Override
	public void parse(JSONObject json) throws JSONException
	{
		LogUtil.e("YIBI", "----------json-----------" + json);
		info = JsonImp.toObject(json.toString(), TweetsInfo.class);
		// Reads result, so the bean must carry one; the field is set before this log line.
		LogUtil.e("YIBI", "----------json-1----------" + info.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException
	{

	}

	public TweetsInfo getBean()
	{
		return this.info;
	}
}
