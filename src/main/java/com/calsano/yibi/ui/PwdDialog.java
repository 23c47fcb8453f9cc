/*
 * Creates the dialog once in the constructor; callers fetch the input with getEditText(), attach
 * button listeners, show it, and call dismiss() themselves when done.
 */
package com.calsano.yibi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.calsano.yibi.R;

/**
 * Payment-password dialog (layout view_pwd_alertdialog): a PasswordInputView and OK/cancel buttons.
 * The buttons only run the caller's listeners; the caller closes the dialog.
 */
public class PwdDialog {
	private final Dialog mDialog;

	public PwdDialog(Context context) {
		mDialog = new Dialog(context, R.style.AlertDialogStyle);
		mDialog.setContentView(R.layout.view_pwd_alertdialog);
		// Asks for the soft keyboard to open with the dialog, so the password can be typed at
		// once.
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public EditText getEditText() {
		return (EditText) mDialog.findViewById(R.id.pwd_dialog_input_et);
	}

	/**
	 * Setting a listener replaces any earlier one; it does not close the dialog.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		mDialog.findViewById(R.id.pwd_dialog_ok_btn).setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		mDialog.findViewById(R.id.pwd_dialog_cancel_btn).setOnClickListener(listener);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
