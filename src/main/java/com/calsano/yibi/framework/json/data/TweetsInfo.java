/*
 * Mirrors a tweet-list reply: a result block with a code and message, and a data block of paging
 * fields plus the Tweet items.
 */
package com.calsano.yibi.framework.json.data;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.modle.bean.Tweet;

import java.util.List;

public class TweetsInfo extends JsonImp{

	private static final long serialVersionUID = 2174689706531465816L;
	
	public class Result
	{
		
		public int resultCode;
		public String msg;
	}
	
	public class Data
	{
		/**
		 * page, limit and totalRows are strings but totalPages is an int, so the reply's value
		 * types must match.
		 */
		public String page;
		public String limit;
		public String totalRows;
		public int totalPages;
		public List<Tweet> tweets;
		
	}

	
	public Result result;
	public Data data;
}
