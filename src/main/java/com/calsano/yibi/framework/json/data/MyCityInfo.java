/*
 * Gson target whose data is a JSON array of City items. The list is null when the key is absent.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.City;

import java.util.List;

public class MyCityInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public List<City> data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
