/*
 * Entity for an article edit reply, bound to ArticleEditInfo via JsonImp from the object's text;
 * array replies do nothing.
 */
package com.calsano.yibi.framework.net.entity;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.ArticleEditInfo;
import com.calsano.yibi.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DArticleEdit extends DBaseEntity {

	private ArticleEditInfo info;

	@Override
	public void parse(JSONObject json) throws JSONException {
		LogUtil.e("YIBI", "----------json-----------" + json);
		info = JsonImp.toObject(json.toString(),
				ArticleEditInfo.class);
		// Reading result.resultCode here requires the bound object to carry a result part.
		LogUtil.e("YIBI", "----------json-1----------"
				+ info.result.resultCode);
	}

	@Override
	public void parse(JSONArray json) throws JSONException {

	}

	public ArticleEditInfo getBean() {
		return info;
	}
}
