/*
 * Wraps a styled Dialog: builder() inflates view_alertdialog and must be called before any setter,
 * since each setter finds its view in that dialog; show() then displays it.
 */
package com.calsano.yibi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calsano.yibi.R;

/**
 * iOS-style alert (layout view_alertdialog). Each setter returns this for chaining; a button runs
 * its listener and then closes the dialog.
 */
public class AlertDialog {
	private final Context context;
	private Dialog dialog;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.view_alertdialog);
		return this;
	}

	public AlertDialog setTitle(String title) {
		TextView titleTV = (TextView) dialog.findViewById(R.id.txt_title);
		titleTV.setText(title);
		// The title view is made visible here, so a dialog whose title is never set keeps the
		// layout's own visibility for it.
		titleTV.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
		return this;
	}

	public AlertDialog showImageTitle(boolean show) {
		dialog.findViewById(R.id.iv_title).setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return setButton(R.id.btn_neg, text, listener);
	}

	/**
	 * Shared by both buttons: shows the button whatever its layout default, and wraps the listener
	 * so the dialog closes after it runs; a null listener fails on the click.
	 */
	private AlertDialog setButton(int id, String text, final View.OnClickListener listener) {
		Button btn = (Button) dialog.findViewById(id);
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
