/*
 * Outside code stand-in: the analytics SDK's MobclickAgent. No analytics service is used here, so
 * every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Every call does nothing here, unlike the SDK, which records analytics.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
