/*
 * Runs blocking HTTP calls for the request layer and returns the reply body as a string, or error
 * JSON, or null. httpMethod picks among a photo upload, a form post and two GETs from the method,
 * paramsType, isPicFile and isCookie fields, and retries while the result is null. Non-200
 * statuses and caught network errors are turned by handleException into a body whose result has
 * resultCode -1 and a message, which BaseNetData reads as an error reply. The cookie GET stores
 * each response cookie, with its value as session id, in CookieUtils.
 */
package com.calsano.yibi.framework.net;

import android.text.TextUtils;

import com.calsano.yibi.framework.net.loadimage.AsyncHttpResponseHandler;
import com.calsano.yibi.framework.net.loadimage.RequestParams;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.CookieUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientConnector {

	private static final String Tag = "HttpClientConnector";

	public static final String POST = "post";
	public static final String GET = "get";
	public static final String DELETE = "delete";

	private static final int REQUEST_TIMEOUT = 30 * 1000; // 设置请求超时30秒钟
	private static final int SO_TIMEOUT = 20 * 1000; // 设置等待数据超时时间20秒钟

	/**
	 * Photo upload of the user token (key CommonDefine.TASK_UPLOAD_PHOTO[1]) and filePath as
	 * "photo". It waits for the reply and returns its body, or error JSON when the post fails.
	 */
	public static String httpPostMethod(String httpUrl, BaseNetParams params) {

		// A one-element array lets the anonymous callbacks, which can't assign a local, hand the
		// body back.
		final String[] result = new String[1];
		SyncHttpClient client = new SyncHttpClient();
	
		RequestParams requestParams = new RequestParams();
		requestParams.put(CommonDefine.TASK_UPLOAD_PHOTO[1], UserDataUtil.getInstance().getUserToken());
		File file = new File(params.filePath); 
		
		// A file that can't be attached is only printed; the post still goes out with the token
		// alone.
		try{
			requestParams.put("photo", file);
		}catch(Exception e){
			System.out.println("文件不存在----------");
		}
		
		client.post(httpUrl, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
            	// Decoded with the platform default charset.
            	result[0] = new String(responseBody);
            }

            @Override
            public void onFailure(int statusCode,Header[] headers, byte[] responseBody, 
                    Throwable error) {
            	error.printStackTrace();
            	// Every failure becomes code -1 with the server-error message; the status and the
            	// error are not passed on.
            	result[0] = handleException(-1, "服务器异常");
            }
        });
		
		// Still null if neither callback has run by the time post returns.
		return result[0];
	}
	
	/**
	 * Post请求
	 * @param httpUrl
	 * @param params
	 * @param isTag
	 * @return
	 */
	public static String httpPostMethod(String httpUrl, BaseNetParams params,
			boolean isTag) {
		String result = null;

		LogUtil.d(Tag + "-" + "uri=" + httpUrl);
		try {

			HttpPost httpRequest = new HttpPost(httpUrl);

			// The session id goes out as a PHPSESSID cookie only when it is not empty.
			if (!TextUtils.isEmpty(params.sessionid)) {
				
				LogUtil.e("YIBI","---params sessionid--->>set");
				httpRequest.setHeader("Cookie", "PHPSESSID=" + params.sessionid);
			}

			// The body comes from params.Listparams, form-encoded in UTF-8; paramsMap is not read
			// here.
			HttpEntity httpentity = new UrlEncodedFormEntity(params.Listparams,
					HTTP.UTF_8);
			httpRequest.setEntity(httpentity);

			// A new client for each call, with 30 s to connect and 20 s to wait for data.
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			int code = httpResponse.getStatusLine().getStatusCode();
			
			LogUtil.e("YIBI"+"----uri---->>"+httpUrl);
			LogUtil.e("YIBI","----code---->>"+code);
			
			// Only 200 yields the body; any other status becomes code -1 with the default message,
			// and the real status is not passed on.
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				// A 200 without an entity leaves result null, which is the case httpMethod
				// retries.
				if (entity != null) {
					result = EntityUtils.toString(entity, "utf-8");
					
					LogUtil.d(Tag + "-" + "rev=" + result);
					LogUtil.e("YIBI","--http rev-->>"+result);
					if (result.contains("result")) {
					}
				}
			} else {
				result = handleException(-1, "服务器异常");
			}
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "不支持的编码异常");
		} catch (ClientProtocolException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "请求协议异常,请检查url");
		} catch (ParseException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "解析异常");
		} catch (IOException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "I/O异常,网络上行传输流可能已中断");
		}

		return result;
	}

	/**
	 * get 请求
	 * @param httpUrl
	 * @return
	 */
	public static String httpGetMethod(String httpUrl) {
		String result = null;

		LogUtil.d(Tag + "-" + "uri=" + httpUrl);
		try {

			HttpGet request = new HttpGet(httpUrl);
			HttpClient client = new DefaultHttpClient();

			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);

			HttpResponse httpResponse = client.execute(request);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity, "utf-8");
					LogUtil.d(Tag + "-" + "rev=" + result);
				}
			} else {
				result = handleException(-1, "服务器异常");
			}
		} catch (ClientProtocolException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "请求协议异常,请检查url");
		} catch (ParseException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "解析异常");
		} catch (IOException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "I/O异常,网络上行传输流可能已中断");
		}
		return result;
	}
	
	/**
	 * The isCookie flag is not read; calling this overload is what makes cookies get stored.
	 */
	public static String httpGetMethod(String httpUrl,boolean isCookie) {
		String result = null;

		LogUtil.d(Tag + "-" + "uri=" + httpUrl);
		try {

			HttpGet request = new HttpGet(httpUrl);
			HttpClient client = new DefaultHttpClient();
			
		    
			client.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT);
		    
			HttpResponse httpResponse = client.execute(request);
			// The store belongs to the new client, so it holds only cookies set during this call.
			List<Cookie> cookies = ((AbstractHttpClient) client).getCookieStore().getCookies();  
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity, "utf-8");
					LogUtil.d(Tag + "-" + "rev=" + result);
				}
				   
				// Walks from last to first, so with cookies [A, B] setSessionid gets B's value and
				// then A's, ending with the first cookie's.
				for (int i = cookies.size(); i > 0; i--) {
					Cookie cookie = cookies.get(i - 1);
					CookieUtils.getInstance().setCookie(cookie);
					CookieUtils.getInstance().setSessionid(cookie.getValue());
					LogUtil.e("YIBI","---cookie setSessionid-->>set");
				}
			} else {
				result = handleException(-1, "服务器异常");
			}
		} catch (ClientProtocolException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "请求协议异常,请检查url");
		} catch (ParseException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "解析异常");
		} catch (IOException e) {
			LogUtil.e(Tag + "-" + e.getMessage());
			result = handleException(-1, "I/O异常,网络上行传输流可能已中断");
		}
		return result;
	}

	/**
	 * 网络请求
	 * @param params
	 * @return json String
	 */
	public static String httpMethod(BaseNetParams params) {
		String result = null;
		try {
			// Method names are matched exactly against "post" and "get"; "delete" or any other
			// value leaves the result null, which then leads to a retry if one is allowed.
			if (POST.equals(params.method)) {
				switch (params.paramsType) {
				case BaseNetParams.PARAMS_TYPE_STRING:
					// isPicFile picks the upload; otherwise, as for PARAMS_TYPE_LIST, the
					// Listparams form post is used.
					if(params.isPicFile) {
						result = httpPostMethod(params.httpUrl, params);
					}else{
						result = httpPostMethod(params.httpUrl, params, true);
					}
					LogUtil.e("YIBI","--PARAMS_TYPE_STRING-->>"+result);
					LogUtil.i("tag", "--PARAMS_TYPE_STRING--params.httpUrl--->>"+params.httpUrl);
					LogUtil.i("tag", "--PARAMS_TYPE_STRING--result--->>"+result);
					
					break;
				case BaseNetParams.PARAMS_TYPE_LIST:
					result = httpPostMethod(params.httpUrl, params, true);
					LogUtil.e("YIBI","--PARAMS_TYPE_STRING-->>"+result);
					LogUtil.i("tag", "--PARAMS_TYPE_STRING--params.httpUrl--->>"+params.httpUrl);
					LogUtil.i("tag", "--PARAMS_TYPE_STRING--result--->>"+result);
					
					break;
				}
			} else if (GET.equals(params.method)) {
				// isCookie picks the GET that stores cookies and the session id.
				if(params.isCookie){
					result = httpGetMethod(params.httpUrl,params.isCookie);
					LogUtil.e("YIBI","--GET-->>"+result);
				}else{
					result = httpGetMethod(params.httpUrl);
					LogUtil.e("YIBI","--GET-->>"+result);
				}
				
				
			}

			// Retries only on null: a 200 without a body.
			// Caught network errors already return error JSON and are not retried. Each retry
			// recurses and uses up one retryCount.
			if (result == null) {
				if (params.isRetry && params.retryCount > 0) {
					params.retryCount--;
					result = httpMethod(params);
				}
			}
		} catch (Exception e) {
			LogUtil.e(Tag + "-" + e.getMessage());
		}
		
		return result;
	}

	/**
	 * 根据响应状态返回异常消息
	 * @param status
	 * @param defMsg
	 * @return
	 */
	private static String handleException(int status, String defMsg) {
		JSONObject resultObj = new JSONObject();
		JSONObject jsonObj = new JSONObject();
		try {
			// The inner object is added before it is filled; it is held by reference, so the later
			// puts still show in the output.
			resultObj.put("result", jsonObj);
			jsonObj.put("resultCode", status);
			
			if (status > 400 && status < 500) {
				jsonObj.put("msg", "请求资源未找到!");
			} else if (status >= 500) {
				jsonObj.put("msg", "服务端出现错误!");
			}else{
				jsonObj.put("msg", defMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultObj.toString();
	}
}
