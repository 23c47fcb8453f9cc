/*
 * Gson target for an article detail response: a result status block plus one article, whose attach
 * array parses into AttachBean items.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.AttachBean;

import java.util.List;

public class ArticleDetailInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public Data data;

	public class Data {
		public String id;
		public String title;
		/**
		 * Underscored names such as update_time stay as written because Gson matches JSON keys to
		 * field names exactly.
		 */
		public String update_time;
		public String uid;
		public List<AttachBean> attach;
		public String create_time;
		public String content;
		public String taskid;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
