package com.calsano.yibi.framework.net;

import android.content.Context;

import org.apache.http.Header;

/**
 * Request settings plus the flags that decide caching and the listener for parsed results.
 */
public class NetDataParams extends BaseNetParams {
	/**
	 * 是否是缓存数据
	 */
	public boolean isCacheData = false;
	/**
	 * 是否保存数据库
	 */
	public boolean sqliteflag = false;
	/**
	 * 刷新数据的线程
	 */
	public Runnable rsTask = null;
	/**
	 * 返回数据监听器
	 */
	public OnNetSoapImplListener mListener;

	/**
	 * 默认构造函数
	 */
	public NetDataParams() {
		super();
	}

	/**
	 * 构造函数
	 */
	public NetDataParams(Context context, String httpUrl, String method,
			int paramsType, Header[] headers) {
		// Starts with no retry and empty params. RESULT_TYPE_OBJECT makes the manager parse the reply as
		// a single object.
		super();
		this.ctx = context;
		this.headers = headers;
		this.httpUrl = httpUrl;
		this.method = method;
		this.paramsType = paramsType;
		this.isRetry = false;
		this.retryCount = 0;
		this.resultType = RESULT_TYPE_OBJECT;
		this.params = "";
	}
}
