/*
 * Sends the request described by BaseNetParams through HttpClientConnector and returns the reply
 * body.
 */
package com.calsano.yibi.framework.net;

public class BaseClient {
	public String doRequest(BaseNetParams params) {
		return HttpClientConnector.httpMethod(params);
	}
}
