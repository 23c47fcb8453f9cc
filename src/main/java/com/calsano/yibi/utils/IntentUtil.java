/*
 * Keeps one lazily created shared instance holding a boolean flag that callers set and read
 * through setIntent and isIntent.
 */
package com.calsano.yibi.utils;

public class IntentUtil {
	private static IntentUtil mIntentUtil;

	private boolean isIntent = false;
	
	private IntentUtil() {
		
	}

	public static IntentUtil getInstance() {
		if (mIntentUtil == null) {
			mIntentUtil = new IntentUtil();
		}
		return mIntentUtil;
	}

	public boolean isIntent() {
		return isIntent;
	}

	public void setIntent(boolean isIntent) {
		this.isIntent = isIntent;
	}
}
