/*
 * Gson target whose data is a JSON array. Each element parses into one Data with three icon
 * fields.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

import java.util.List;

public class ImageInfo extends JsonImp {

	private static final long serialVersionUID = 3209830422920281069L;

	public Result result;

	public List<Data> data;

	public class Data {

		public String icon_large;
		public String icon_middle;
		public String icon;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
