/*
 * Base for reply handlers: it reads the result block of a JSON reply and, on code 0, calls the
 * subclass's public parse(JSONObject) by reflection and then reports completion. Other codes reach
 * the listener as a token-expired or an error callback, and any read or reflection failure becomes
 * an error with RESULT_VALUE_ERROR. A listener must be set with setOnNetSoapImplListener before
 * setBaseResultStr is called, or the outcome is dropped; the keys array goes back unchanged with
 * every callback.
 */
package com.calsano.yibi.framework.net;

import com.calsano.yibi.framework.json.IJsonDataParse;
import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.Default_ResultInfo;
import com.calsano.yibi.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetData implements IJsonDataParse, Cloneable {

	private static final String Tag = "BaseNetData";

	/**
	 * Receives every outcome; when null, results and errors are dropped silently.
	 */
	protected OnNetSoapImplListener mListener;

	/**
	 * Never read here, only handed back with each callback so the caller can tell which request
	 * replied.
	 */
	public String[] keys = null;
	
	public static final String RESULT_CODE = "resultCode";
	public static final String RESULT_VALUE_SUCCESS = "0";
	public static final String RESULT_VALUE_FAILED = "1";
	public static final String RESULT_DES = "desc";
	public static final int RESULT_VALUE_ERROR = -99;
	public static final String M_SET_RESULT_STR = "setBaseResultStr";
	protected String mResStatus = null;
	protected String mResDes = null;

	public void setOnNetSoapImplListener(OnNetSoapImplListener listener) {
		this.mListener = listener;
	}

	/**
	 * The body is read twice: as a JSONObject handed to parse, and as Default_ResultInfo for
	 * result.resultCode and result.msg. For example, resultCode 0 runs parse and then
	 * onImplCompletionListener; -1 with a msg containing "token" runs onImplTokenExpiredListener;
	 * 3 runs onImplErrorListener with 3 and the msg.
	 */
	public void setBaseResultStr(String ResultSrc) {
		try {
			JSONObject mResultObj = null;
			if (ResultSrc != null) {
				// Built first, so a body that is not JSON fails here with JSONException before any
				// mapping happens.
				mResultObj = new JSONObject(ResultSrc);
				
				Default_ResultInfo mDefaultResultInfo = JsonImp
						.toObject(ResultSrc.toString(),Default_ResultInfo.class);
				// A reply without a result block is handled like unreadable JSON: code -99 with
				// the parse-failure message.
				if (mDefaultResultInfo == null || mDefaultResultInfo.result == null) {
					throw new JSONException("no result object");
				}
				
				LogUtil.e("YIBI","----------json-1----------"+mDefaultResultInfo.result.msg);
				
				// Only resultCode 0 reaches parse. getMethod finds only a public
				// parse(JSONObject); without one, NoSuchMethodException is reported as an error.
				if (mDefaultResultInfo.result.resultCode == 0) {
					// 调用子类的 parse(JSONObject) 解析数据
					Method m = this.getClass().getMethod("parse",JSONObject.class);
					m.invoke(this, mResultObj);
					// Completion is reported only after parse returns, so the listener sees the
					// fields it filled.
					if (mListener != null) {
						mListener.onImplCompletionListener(this.getClass(),
								this, keys);
					}
				} else {
					// Token expiry needs both code -1 and a msg containing "token"; code -1 with
					// any other msg is an ordinary error.
					if (mDefaultResultInfo.result.resultCode == -1
							&& mDefaultResultInfo.result.msg.contains("token")) {
						LogUtil.i("tag", "BaseNetData++++++++++++++++     token 失效       需重新登录         ++++++++++++++++++++++");
						if (mListener != null) {
							mListener.onImplTokenExpiredListener(this.getClass(),mDefaultResultInfo.result.resultCode,mDefaultResultInfo.result.msg, keys);
						}
					} else {
						if (mListener != null) {
							mListener.onImplErrorListener(this.getClass(),mDefaultResultInfo.result.resultCode,mDefaultResultInfo.result.msg, keys);
						}
					}
				}
			} else {
				// A null body is reported as code -99 with msg "null result".
				if (mListener != null) {
					mListener.onImplErrorListener(this.getClass(),
							BaseNetData.RESULT_VALUE_ERROR, "null result", keys);
				}
			}
		} catch (JSONException e) {
			// A body that can't be read, or a parse that fails, is reported as an error.
			onParseFailed(e);
		} catch (SecurityException e) {
			onParseFailed(e);
		} catch (NoSuchMethodException e) {
			onParseFailed(e);
		} catch (IllegalArgumentException e) {
			onParseFailed(e);
		} catch (IllegalAccessException e) {
			onParseFailed(e);
		} catch (InvocationTargetException e) {
			// Exceptions thrown inside parse arrive wrapped in this one.
			onParseFailed(e);
		}
	}

	/**
	 * Logs the message and reports code -99 with a fixed message; the exception type is not passed
	 * on to the listener.
	 */
	private void onParseFailed(Exception e) {
		LogUtil.e(Tag + "-" + e.getMessage());
		if (mListener != null) {
			mListener.onImplErrorListener(this.getClass(), BaseNetData.RESULT_VALUE_ERROR, "解析异常", keys);
		}
	}

	public void setBaseResultArrayStr(String ResultSrc) {

	}

}
