/*
 * Gson target whose data is a JSON array of Province items.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.Province;

import java.util.List;

public class ProvinceInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public List<Province> data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
