/*
 * Gson target whose data is a bare JSON array of strings, not an object.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class BannerInfo extends JsonImp {

	private static final long serialVersionUID = 2174689706531465816L;
	public Result result;
	public String[] data;

	public class Result {

		public int resultCode;
		public String msg;
	}

}
