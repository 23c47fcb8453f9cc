/*
 * Sends messages to Android's Log at five levels. Each call is checked first against
 * CommonDefine.BLOCK_ALL and then against CommonDefine.LOG_LEVEL. The one-argument forms only add
 * the fixed tag "AppLog" and pass on to the two-argument forms.
 */
package com.calsano.yibi.utils;

import android.util.Log;

public class LogUtil {

	public static void e(String msg) {
		e("AppLog", msg);
	}

	public static void e(String tag, String msg) {

		// BLOCK_ALL overrides any level: when it is set, nothing is written, not even errors.
		if (CommonDefine.BLOCK_ALL) {
			return;
		}

		// Android's levels rise from VERBOSE up to ERROR, so a message passes when LOG_LEVEL is at
		// or below its level. With LOG_LEVEL set to Log.WARN, e and w print while i, d and v are
		// dropped.
		if (CommonDefine.LOG_LEVEL <= Log.ERROR) {
			Log.e(tag, msg);
		}
	}

	public static void w(String msg) {
		w("AppLog", msg);
	}

	public static void w(String tag, String msg) {

		if (CommonDefine.BLOCK_ALL) {
			return;
		}

		if (CommonDefine.LOG_LEVEL <= Log.WARN) {
			Log.w(tag, msg);
		}
	}

	public static void d(String msg) {
		d("AppLog", msg);
	}

	public static void d(String tag, String msg) {

		if (CommonDefine.BLOCK_ALL) {
			return;
		}

		if (CommonDefine.LOG_LEVEL <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String msg) {
		i("AppLog", msg);
	}

	public static void i(String tag, String msg) {
		if (CommonDefine.BLOCK_ALL) {
			return;
		}

		if (CommonDefine.LOG_LEVEL <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	public static void v(String msg) {
		v("AppLog", msg);
	}

	public static void v(String tag, String msg) {
		if (CommonDefine.BLOCK_ALL) {
			return;
		}

		if (CommonDefine.LOG_LEVEL <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}
}
