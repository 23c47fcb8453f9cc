/*
 * Holds one request's settings: URL, method, body format, retry, cookie and upload flags, plus a
 * key-value map of text parameters. HttpClientConnector.httpMethod reads the public fields to pick
 * a transport. The map is filled through initParams and put, then turned into a query string, a
 * form string, a name-value list or multipart text by the get methods. The form post sends
 * Listparams and not the map, so the caller copies getListParams into Listparams first.
 */
package com.calsano.yibi.framework.net;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseNetParams {

	public static final String METHOD_POST = "post";
	public static final String METHOD_GET = "get";
	public static final String METHOD_Delete = "delete";

	public static final int RESULT_TYPE_OBJECT = 0;
	public static final int RESULT_TYPE_ARRAY = 1;
	public static final int PARAMS_TYPE_STRING = 0;
	public static final int PARAMS_TYPE_LIST = 1;
	
	/**
	 * Each instance keeps its own parameters.
	 */
	private HashMap<String, String> paramsMap;
	/**
	 * Set only by the two-map initParams; otherwise it stays null and getFile returns null.
	 */
	private Map<String, File> paramsFiles;

	public String httpUrl;// http请求url
	public String method = METHOD_POST;// 网络请求方式
	/**
	 * Both types are posted the same way, as the Listparams form body; the value only matters when
	 * it is neither 0 nor 1, which leaves the result null.
	 */
	public int paramsType = PARAMS_TYPE_STRING;// 网络请求参数格式
	public int resultType = RESULT_TYPE_OBJECT;// 网络请求返回结果结构

	public String params;// 网络请求json参数
	/**
	 * Body of the form post; the connector reads this list, not paramsMap, so it must be filled
	 * before sending.
	 */
	public List<NameValuePair> Listparams;// 网络请求list参数

	public boolean isRetry = false;// 是否重复请求
	/**
	 * httpMethod decrements this in place, so reusing the same instance leaves it fewer retries.
	 */
	public int retryCount = 5;// 请求次数

	/**
	 * Picks the GET that stores the response cookies and session id.
	 */
	public boolean isCookie = false;// 是否带cookie请求
	/**
	 * Picks the upload post, which sends filePath as the "photo" part together with the user
	 * token.
	 */
	public boolean isPicFile = false; // 是否上传图片
	
	public Context ctx;
	public Header[] headers;// 带cookie请求 请求参数
	/**
	 * Sent as a PHPSESSID cookie on form posts when it is not empty.
	 */
	public String sessionid;// 带sessionid请求 请求参数
	public String filePath;// 取图片路径
	public String fileName;//获取图片文件名名
	public File file;	//文件 
	
	/**
	 * A new random value for each instance; getBytes places it before every part.
	 */
	public String BOUNDARY = UUID.randomUUID().toString(); // 设置边界
	public String PREFIX = "--";
    public String LINEND = "\r\n";
    public String MULTIPART_FROM_DATA = "multipart/form-data";
    public String CHARSET = "UTF-8";
    
	/** 清空请求参数 */
	public void initParams(){
		if (paramsMap == null) {
			paramsMap = new HashMap<String, String>();
		}
		paramsMap.clear();
	}
	
	/**
	 * Stores a shallow copy, so later changes to the caller's map don't reach this request; a null
	 * map throws NullPointerException.
	 */
	public void initParams(HashMap<String, String> param) {
		this.paramsMap = (HashMap<String, String>) param.clone();
	}
	
	/**
	 * Replaces both maps with copies; a null argument throws NullPointerException.
	 */
	public void initParams(HashMap<String, String> param,HashMap<String, File> paramF) {
		this.paramsMap = (HashMap<String, String>) param.clone();
		this.paramsFiles = (Map<String,File>)paramF.clone();
	}

	public void put(String k, String v) {
		paramsMap.put(k, v);
	}
	
	/**
	 * Query string in HashMap order, values encoded, e.g. {a=1, b="x y"} gives "?a=1&b=x%20y". An
	 * empty map gives "".
	 */
	public String getParams() {
		String tempStr = "";
		Set<String> keys = paramsMap.keySet();
		String key = null;

		Iterator<String> iterators = null;
		if (keys != null) {
			iterators = keys.iterator();
		}
		// The first pair is prefixed with "?" and each later pair with "&".
		if (keys.size() == 1) {
			key = iterators.next();
			tempStr += "?" + key + "=" + Uri.encode(paramsMap.get(key));
		} else if (keys.size() > 1) {
			StringBuffer sb = new StringBuffer();
			key = iterators.next();
			sb.append("?" + key + "=" + Uri.encode(paramsMap.get(key)));
			while (iterators.hasNext()) {
				key = iterators.next();
				sb.append("&" + key + "=" + Uri.encode(paramsMap.get(key)));
			}
			tempStr = sb.toString();
		}
		return tempStr;
	}

	/**
	 * Same shape as getParams but without the leading "?" and with form encoding, so {b="x y"}
	 * gives "b=x+y" rather than "b=x%20y"; an empty map gives "".
	 */
	public String getFileParams() {
		String tempStr = "";
		try {

			Set<String> keys = paramsMap.keySet();
			String key = null;
			Iterator<String> iterators = null;
			if (keys != null) {
				iterators = keys.iterator();
			}
			if (keys.size() == 1) {
				key = iterators.next();
				tempStr += key + "=" + URLEncoder.encode(paramsMap.get(key), "UTF-8");
			} else if (keys.size() > 1) {
				StringBuffer sb = new StringBuffer();
				key = iterators.next();
				sb.append(key + "=" + URLEncoder.encode(paramsMap.get(key), "UTF-8"));
				while (iterators.hasNext()) {
					key = iterators.next();
					sb.append("&" + key + "=" + URLEncoder.encode(paramsMap.get(key), "UTF-8"));
				}

				tempStr = sb.toString();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempStr;
	}

	/**
	 * One pair per map entry, in HashMap order; a null or empty map gives an empty list, which
	 * suits Listparams.
	 */
	public List<NameValuePair> getListParams() {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		if (paramsMap == null || paramsMap.isEmpty()) {
			return paramsList;
		}
		String key;
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			key = entry.getKey();
			paramsList.add(new BasicNameValuePair(key, entry.getValue()));
		}
		return paramsList;
	}
	
	/**
	 * Writes each text parameter as a multipart part: "--", the boundary, CRLF, the disposition
	 * and content-type headers, a blank line, then the value and CRLF.
	 */
	public byte[] getBytes(){
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) // 构造文本类型参数的实体数据
        {   
            sb.append(PREFIX);
            sb.append(BOUNDARY);
            sb.append(LINEND);
            sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINEND);
            sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
            sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
            sb.append(LINEND);
            sb.append(entry.getValue());
            sb.append(LINEND);
        }
		
		return sb.toString().getBytes();
	}
	
	/**
	 * The file map from the two-map initParams, or null if that was never called.
	 */
	public Map<String, File> getFile(){
		return paramsFiles;
	}
	
	
	
}
