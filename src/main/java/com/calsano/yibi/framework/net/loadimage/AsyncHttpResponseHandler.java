package com.calsano.yibi.framework.net.loadimage;

/**
 * Hands on to loopj's response handler: callers implement onSuccess and onFailure, which run on
 * the thread that created the handler.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
