/*
 * Builds a bottom-anchored, full-width choice list: builder() creates the dialog and wires its
 * cancel row, addSheetItem appends one tappable row per choice, and show() displays it. builder()
 * must run first, because every other method uses the dialog and the item container it creates.
 */
package com.calsano.yibi.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.R;

/**
 * Bottom sheet of choices (layout view_actionsheet) with a cancel row. Items are numbered from 1
 * in the order they are added; a click passes that number, then closes the sheet.
 */
public class ActionSheetDialog {

	/**
	 * Only one colour is defined; its hex string is parsed by Color.parseColor when a row is
	 * added.
	 */
	public enum SheetItemColor {
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout contentLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(R.layout.view_actionsheet);
		contentLayout = (LinearLayout) dialog.findViewById(R.id.lLayout_content);
		dialog.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Set after the content view so the window spans the screen width and sits at the bottom,
		// sized to its rows.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// Counts only rows already in lLayout_content, so the first added row reports 1 and the
		// third 3; the number is fixed when the row is added.
		final int which = contentLayout.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(strItem);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundResource(R.drawable.actionsheet_middle_selector);
		item.setTextColor(Color.parseColor(color.color));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the sheet closes, and a null listener fails only when
				// the row is tapped.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		// Rows are 45 dp tall, converted to pixels: at density 2.0 that is 90 px.
		contentLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (45 * context.getResources().getDisplayMetrics().density));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
