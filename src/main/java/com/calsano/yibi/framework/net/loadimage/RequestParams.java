package com.calsano.yibi.framework.net.loadimage;

/**
 * Hands on to loopj's RequestParams: put(String, String/int/File); a File makes the post
 * multipart.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
