/*
 * Gson target for one certificate's details: a result status block plus a data block of string
 * fields.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

public class CertificateDetailInfo extends JsonImp {

	private static final long serialVersionUID = -7900378280828591121L;

	public Result result;

	public Data data;

	public class Data {
		public String id;
		/**
		 * typeid is a String here, so it takes any JSON scalar; compare it as text.
		 */
		public String typeid;
		public String number;
		public String from;
		public String title;
		public String address;
		public String icon;
		public String code;
		public String typetime;

	}

	public class Result {

		public int resultCode;
		public String msg;
	}

}
