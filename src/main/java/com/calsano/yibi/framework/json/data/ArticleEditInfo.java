/*
 * Gson target for an article edit response whose data carries only the string aid.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class ArticleEditInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public Data data;

	public class Data {
		public String aid;
	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
