/*
 * Runs one network request in the background for an entity class and hands the raw reply, with
 * that class and its keys, back to a listener.
 */
package com.calsano.yibi.framework.net;

import com.calsano.yibi.framework.BaseAsyncTask;

/**
 * 后台获取实体数据类型
 * 
 */
public class NetDataLoadTask extends BaseAsyncTask<NetDataParams, Void, String> {
	private OnSoapImplListener mListener;
	private Class<?> mCls;
	private String[] keys;

	public NetDataLoadTask(Class<?> cls, OnSoapImplListener mListener,
			String... keys) {
		super();
		this.mCls = cls;
		this.mListener = mListener;
		this.keys = keys;
	}

	@Override
	protected String doInBackground(NetDataParams... arg0) {
		BaseClient client = new BaseClient();
		// Sends the first stored request parameters through a fresh BaseClient; its reply string
		// becomes the task result.
		return client.doRequest(mParams[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply reaches no callback, so the listener is not told about it.
		if (mListener != null && result != null) {
			mListener.onImplCompletionListener(mCls, result, keys);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (mListener != null) {
			mListener.onImplCancelledListener(mCls, keys);
		}

	}

}
