/*
 * Shows toasts centered on screen or at a gravity the caller picks. One method also places an
 * image ahead of the text. Every method builds a fresh Toast and stores it in the shared static
 * field, replacing the previous reference without cancelling the previous toast.
 */
package com.calsano.yibi.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToaseUtil {
	/**
	 * Holds only the most recently built toast.
	 */
	private static Toast toast = null;

	/**
	 * Public and not final, unlike the private LENGTH_SHORT.
	 */
	public static int LENGTH_LONG = Toast.LENGTH_LONG;
	private static int LENGTH_SHORT = Toast.LENGTH_SHORT;

	/**
	 * 显示在中间位置的Text
	 * 
	 * @param ctx
	 * @param text
	 * @param duration
	 *            Toast.LENGTH_SHORT（0） Toast.LENGTH_LONG（1）
	 */
	public static void TextToast(Context ctx, CharSequence text, int duration) {
		toast = Toast.makeText(ctx, text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示在中间位置的图片加Text
	 * 
	 * @param ctx
	 * @param text
	 * @param resId
	 *            图片资源ID
	 */
	public static void ImageToast(Context ctx, CharSequence text, int resId) {
		// Always uses LENGTH_LONG; this method takes no duration parameter.
		toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		// Text toasts of newer platforms have no view: give this one a layout with the text.
		if (toastView == null) {
			toastView = new LinearLayout(ctx);
			TextView textView = new TextView(ctx);
			textView.setText(text);
			toastView.addView(textView);
			toast.setView(toastView);
		}
		// Index 0 places the image before the text view in the layout, so the image shows first.
		ImageView imageCodeProject = new ImageView(ctx);
		imageCodeProject.setImageResource(resId);
		toastView.addView(imageCodeProject, 0);
		toast.show();
	}

	/**
	 * 自定义显示位置
	 * 
	 * @param ctx
	 * @param text
	 * @param gravity
	 *            {@link Gravity}
	 * @param duration
	 *            Toast.LENGTH_SHORT（0） Toast.LENGTH_LONG（1）
	 */
	public static void locationToast(Context ctx, CharSequence text,
			int gravity, int duration) {
		toast = Toast.makeText(ctx, text, duration);
		// Both offsets are zero, so the gravity alone decides where the toast appears.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
