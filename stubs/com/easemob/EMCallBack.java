/*
 * Outside code stand-in: the chat SDK's (2.x) callback interface, as the chat sign-in stand-in
 * EMChatManager answers through it.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
