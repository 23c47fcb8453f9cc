/*
 * Holds fixed Chinese messages to show the user when a request fails. They are plain text
 * constants; nothing here maps a status code to a message.
 */
package com.calsano.yibi.utils;

/**
 * 服务端返回客户端的状态码帮助类
 * 
 */
public class ResponseCodeHelper {

	public static final String HTTP_0 = "创建失败";
	// 返回值异常
	public static final String HTTP_1 = "返回值异常";
	// 没有返回实体
	public static final String HTTP_2 = "没有返回实体";
	// 不支持的编码异常
	public static final String HTTP_3 = "不支持的编码异常";
	// 请求资源未找到
	public static final String HTTP_404 = "请求资源未找到!";
	/**
	 * Same text as HTTP_404 without the exclamation mark. HTTP_5 pairs with HTTP_408 the same way,
	 * so callers choose the wording they want shown.
	 */
	public static final String HTTP_4 = "请求资源未找到";
	// 请求超时
	public static final String HTTP_408 = "请求超时!";
	public static final String HTTP_5 = "请求超时";
	// 服务端出现错误
	public static final String HTTP_502 = "服务端出现错误!";
	// 服务端响应超时
	public static final String HTTP_504 = "服务端响应超时!";
	/**
	 * Its wording differs from HTTP_502 even though both report a server error.
	 */
	public static final String HTTP_6 = "服务端出现异常";

	// 服务端相应超时
	public static final String HTTP_7 = "服务端相应超时";
	// 客户端协议异常
	public static final String HTTP_8 = "客户端协议异常";
	// 解析异常
	public static final String HTTP_9 = "解析异常";
	// 连接超时异常
	public static final String HTTP_10 = "连接超时异常";

}
