/*
 * Keeps a single boolean under the key "isFirst" in the app-private preferences file "login".
 * SaveData writes it, and LoadData reads it back, giving false when nothing was ever saved.
 */
package com.calsano.yibi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static String SHARE_NAME="login";
	private static String KEY_NAME="isFirst";
	
	/**
	 * 保存用户登录状态
	 * @param context
	 * @param isFirst
	 */
	public static void SaveData(Context context,boolean isFirst){
		SharedPreferences share=context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=share.edit();
		edit.putBoolean(KEY_NAME,isFirst);
		// commit writes synchronously on the calling thread, so a LoadData made right afterwards
		// already sees the new value.
		edit.commit();
	}
	
	/**
	 * 获取用户登录状态
	 * @param context
	 * @return
	 */
	public static boolean LoadData(Context context){
		SharedPreferences share=context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
		boolean isLogin=share.getBoolean(KEY_NAME,false);
		return isLogin;
	}
}
