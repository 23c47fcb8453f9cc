/*
 * Builds the app's loading and hint dialogs from its own layouts. The loading dialog is created
 * and configured but returned unshown, so the caller decides when to show and dismiss it. The
 * three hint variants share one flow: show an AlertDialog, replace its window content with
 * dialog_view, pick a tick or cross image, set the message, and wire the confirm button to
 * dismiss. They differ only in whether the button can be left untouched and whether a callback
 * runs on confirm.
 */
package com.calsano.yibi.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.R;
import com.calsano.yibi.ui.event.IConfirmOnClick;

/**
 * Dialog工具类
 * 
 */
public class DialogUtils {

	/**
	 * 显示加载对话框
	 * @param text
	 * @param isCancelable
	 * @return
	 */
	public static Dialog ShowLoadingDialog(Context context, String text, boolean isCancelable){
		// The returned dialog has not been shown; callers call show() and later dismiss()
		// themselves.
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);//得到加载view
		TextView tipTextView = (TextView) v.findViewById(R.id.dialog_show_tv);//提示文字
		// Null or empty text leaves whatever text the layout defines for dialog_show_tv.
		if(!TextUtils.isEmpty(text)){
			tipTextView.setText(text);
		}
		
		loadingDialog.setCancelable(isCancelable);//点击屏幕/手机按键能否取消
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		Window dialogWindow = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// A dim amount of 0 keeps the screen behind the loading view undimmed.
		lp.dimAmount = 0.0f;
		dialogWindow.setAttributes(lp);
		
		return loadingDialog;
	}
	
	/**
	 * 显示提示对话框
	 * @param context
	 * @param showIcon 显示对号还是错号 （0：对号 1：错号）
	 * @param content
	 * @param isCancelable 点击屏幕/手机按键能否取消对话框
	 */
	public static void showHintDialog(Context context, int showIcon, String content, String positiveButtonText, boolean isCancelable) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(isCancelable);//点击屏幕/手机按键能否取消
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown; setting the window content afterwards replaces that default with
		// dialog_view.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置当前布局
		window.setContentView(R.layout.dialog_view);
		ImageView showIV = (ImageView) window.findViewById(R.id.dialog_show_iv);//勾号
		// Only 0 selects the tick image; any other value, not just 1, shows the cross.
		if(showIcon == 0){
			showIV.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_show_top_right));
		}else{
			showIV.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_show_top_wrong));
		}
		TextView tipTextView = (TextView) window.findViewById(R.id.dialog_show_tv);//提示文字
		tipTextView.setText(content);
		Button okBtn = (Button) window.findViewById(R.id.dialog_ok_btn);//按钮
		// Null or empty button text falls back to the dialog_ok string resource.
		if(TextUtils.isEmpty(positiveButtonText)){
			okBtn.setText(context.getResources().getString(R.string.dialog_ok));
		}else{
			okBtn.setText(positiveButtonText);
		}
		// This variant returns nothing, so the caller holds no handle to the dialog; it closes
		// through this button or by cancelling when isCancelable is true.
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 显示提示对话框
	 * @param context
	 * @param showIcon 显示对号还是错号 （0：对号 1：错号）
	 * @param content
	 * @param positiveButtonText 确定按钮的文字
	 * @param isShowConfirm 是否显示确定按钮
	 * @param isCancelable 点击屏幕/手机按键能否取消对话框
	 * @return 返回AlertDialog以便外部自己关闭
	 */
	public static AlertDialog  showHintDialog(Context context, int showIcon, String content, String positiveButtonText, boolean isShowConfirm, boolean isCancelable ) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(isCancelable);//点击屏幕/手机按键能否取消
		dlg.show();
		Window window = dlg.getWindow();
		// 设置当前布局
		window.setContentView(R.layout.dialog_view);
		ImageView showIV = (ImageView) window.findViewById(R.id.dialog_show_iv);//勾号
		if(showIcon == 0){
			showIV.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_show_top_right));
		}else{
			showIV.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_show_top_wrong));
		}
		TextView tipTextView = (TextView) window.findViewById(R.id.dialog_show_tv);//提示文字
		tipTextView.setText(content);
		// When isShowConfirm is false the button is left as dialog_view defines it, so closing
		// falls to cancelling or to the returned handle.
		if(isShowConfirm){
			Button okBtn = (Button) window.findViewById(R.id.dialog_ok_btn);//按钮
			okBtn.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(positiveButtonText)){
				okBtn.setText(context.getResources().getString(R.string.dialog_ok));
			}else{
				okBtn.setText(positiveButtonText);
			}
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		}
		return dlg;
	}
	
	/**
	 * 显示提示对话框
	 * @param context
	 * @param showIcon 显示对号还是错号 （0：对号 1：错号）
	 * @param content
	 * @param positiveButtonText 确定按钮的文字
	 * @param isShowConfirm 是否显示确定按钮
	 * @param isCancelable 点击屏幕/手机按键能否取消对话框
	 * @param onClick 点击确定调用的方法
	 * @return 返回AlertDialog以便外部自己关闭
	 */
	public static AlertDialog  showHintDialog(Context context, int showIcon, String content, String positiveButtonText, boolean isShowConfirm, boolean isCancelable, final IConfirmOnClick onClick) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setCancelable(isCancelable);//点击屏幕/手机按键能否取消
		dlg.show();
		Window window = dlg.getWindow();
		// 设置当前布局
		window.setContentView(R.layout.dialog_view);
		ImageView showIV = (ImageView) window.findViewById(R.id.dialog_show_iv);//勾号
		if(showIcon == 0){
			showIV.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_show_top_right));
		}else{
			showIV.setImageDrawable(context.getResources().getDrawable(R.drawable.dialog_show_top_wrong));
		}
		TextView tipTextView = (TextView) window.findViewById(R.id.dialog_show_tv);//提示文字
		tipTextView.setText(content);
		if(isShowConfirm){
			Button okBtn = (Button) window.findViewById(R.id.dialog_ok_btn);//按钮
			okBtn.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(positiveButtonText)){
				okBtn.setText(context.getResources().getString(R.string.dialog_ok));
			}else{
				okBtn.setText(positiveButtonText);
			}
			okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before confirmOnClick runs; onClick is called
					// unchecked, so it must be non-null whenever isShowConfirm is true.
					dlg.dismiss();
					onClick.confirmOnClick();
				}
			});
		}
		return dlg;
	}
}
