/*
 * Reports whether the device is connected over mobile, over Wi-Fi, or over any network, asking the
 * system ConnectivityManager each time. It can also show a dialog that sends the user to the
 * system settings. That dialog lives in one static field shared by every caller.
 * openNetworkSettings reuses it while it belongs to the same screen, builds a new one otherwise,
 * and the dismiss listener clears the field.
 */
package com.calsano.yibi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkHelper {

	/**
	 * Set by openNetworkSettings and cleared when that same dialog is dismissed. It is null
	 * whenever no dialog is pending.
	 */
	public static AlertDialog dialog_networkSettings;

	/**
	 * 是否是手机网络
	 * 
	 * @param ctx
	 *            上下文
	 * @return true/false
	 */
	public static boolean isMobNetwork(Context ctx) {
		boolean mobNet = false;
		// If the connectivity service is missing, the method gives false instead of failing.
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// True only when the mobile network is both available and connected. A device with no
			// mobile network gets null info here and so gives false.
			if (info != null && info.isAvailable() && info.isConnected()) {
				mobNet = true;
			}
		}
		return mobNet;
	}

	/**
	 * 是否是wifi网络
	 * 
	 * @param ctx
	 *            上下文
	 * @return true/false
	 */
	public static boolean isWifiNetwork(Context ctx) {
		boolean wifi = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isAvailable() && info.isConnected()) {
				wifi = true;
			}
		}
		return wifi;
	}

	/**
	 * 是否存在网络
	 * 
	 * @param ctx
	 *            上下文
	 * @return true/false
	 */
	public static boolean isNetwork(Context ctx) {
		boolean flag = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// Covers every network type; one CONNECTED entry is enough. An empty array leaves flag
		// false.
		NetworkInfo[] ni = cm.getAllNetworkInfo();
		if (null == ni) {
			return false;
		}

		for (int i = 0; i < ni.length; i++) {
			if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 提示设置网络
	 * 
	 * @param content
	 *            上下文
	 */
	public static void openNetworkSettings(final Context content) {
		// A dialog made for another screen is not shown again; this screen gets its own. Closed, it
		// is let go, so no screen is held after it.
		if (dialog_networkSettings == null || dialog_networkSettings.getOwnerActivity() != content) {
			dialog_networkSettings = new AlertDialog.Builder(content)
					.setTitle("开启网络服务")
					.setMessage("本软件需要使用网络资源，是否开启网络？")
					.setPositiveButton("确定",

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// 首先判断android sdk的版本，sdk小于4.0的版本，跳转到无线网络设置的界面，
							// sdk大于等于4.0的版本，跳转到系统设置的界面
							if (Build.VERSION.SDK_INT > 13) {
								content.startActivity(new Intent(
										android.provider.Settings.ACTION_SETTINGS));
							} else {
								content.startActivity(new Intent(
										android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
							// Both buttons cancel the dialog. Cancelling dismisses it, so the
							// dismiss listener runs and releases the static field.
							dialog.cancel();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).setOnDismissListener(new DialogInterface.OnDismissListener() {

				public void onDismiss(DialogInterface dialog) {
					// Only the dialog still held in the field clears it. An older dialog, replaced
					// for another screen, cannot null out the newer one when it closes later.
					if (dialog_networkSettings == dialog) {
						dialog_networkSettings = null;
					}
				}
			}).create();
			// The owner is recorded only for Activity contexts. For any other context
			// getOwnerActivity stays null, the check above never matches, and every call builds a
			// new dialog.
			if (content instanceof Activity) {
				dialog_networkSettings.setOwnerActivity((Activity) content);
			}
			dialog_networkSettings.show();
		} else {
			// Same screen and the dialog is still held: it is shown again only when hidden, so
			// repeated calls never stack two copies.
			if (!dialog_networkSettings.isShowing()) {
				dialog_networkSettings.show();
			}
		}
	}
}
