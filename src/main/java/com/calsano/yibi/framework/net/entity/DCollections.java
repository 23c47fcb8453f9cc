/*
 * Entity for a collections reply, bound to CollectionsInfo through JsonImp; getBean is null until
 * an object reply is parsed.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.CollectionsInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCollections extends DBaseEntity {

	private CollectionsInfo collectionsInfo;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		collectionsInfo = JsonImp.toObject(json.toString(),
				CollectionsInfo.class);
		// The log reads collectionsInfo.result.resultCode, so the reply needs a result part for
		// parse to finish.
		LogUtil.e("YIBI", "----------json-1----------"
				+ collectionsInfo.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {

	}

	public CollectionsInfo getBean() {
		return collectionsInfo;
	}
}
