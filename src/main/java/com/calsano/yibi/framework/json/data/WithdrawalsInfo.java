/*
 * Mirrors a withdrawal reply: a result block with a code and message, and a data block with the
 * withdrawal number, amount and tar.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;

/**
 * 提现bean
 */
public class WithdrawalsInfo extends JsonImp{

	private static final long serialVersionUID = -7900378280828591121L;
	
	/**异步返回, 信息 */
	public class Result
	{
		public int resultCode;
		public String msg;
	}
	
	public class Data {
		public String withdrawId;//提现编号
		public String cash;		//提现金额
		public String tar;
		
	}
	
	public Result result;
	public Data data;
}
