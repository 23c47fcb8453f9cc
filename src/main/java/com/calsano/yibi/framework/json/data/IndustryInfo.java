/*
 * Gson target whose data is a JSON array of Industry items. A missing data key leaves the list
 * null.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.Industry;

import java.util.List;

public class IndustryInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public List<Industry> data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
