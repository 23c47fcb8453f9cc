package com.calsano.yibi.framework.net.loadimage;

/**
 * Hands on to loopj android-async-http's client (multipart posts; callbacks on the caller's
 * looper).
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
