/*
 * Shows an error report passed in the "error" extra and lets the user email it or dismiss it. The
 * "by" extra records what opened the screen. The screen shares an exit flag on JPMApplication with
 * the rest of the app: finishing after being opened by "uehandler" sets the flag, and onStart
 * closes the screen at once whenever the flag is already set. Both buttons share one listener,
 * which tells them apart by view identity.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calsano.yibi.utils.LogUtil;

//处理程序异常的类
public class ExceptionReportActivity extends AbsActivity{
	private String info;
	private String by;
	private Button btnReport;
	private Button btnCancel;
	/**
	 * Set in onCreate; onStart reads and finish writes its exit flag, so it must be assigned
	 * before either of them runs.
	 */
	private JPMApplication softApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_exceptionreport);
		
		softApp=(JPMApplication) getApplication();
		
		by=getIntent().getStringExtra("by");
		info=getIntent().getStringExtra("error");
		
		EditText editError=(EditText) findViewById(R.id.editErrorContent);
		editError.setText(info);
		LogUtil.e("info", info);
				
		BtnListener btnListener = new BtnListener();
		btnReport = (Button)findViewById(R.id.btnReport);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnReport.setOnClickListener(btnListener);
		btnCancel.setOnClickListener(btnListener);		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// If the screen starts again after the exit flag has been set, it closes immediately
		// instead of showing the report again.
		if (softApp.need2Exit()) {
			finish();
		}
	}
	@Override
	public void finish() { 
		super.finish();
		// Only a "by" value of "uehandler" sets the flag; "error.log", null or any other value
		// leaves the app state unchanged.
		if (!"error.log".equals(by) && "uehandler".equals(by)) {
			//如果异常报告的最后意见是退出，那么改变App的状态
			softApp.setNeed2Exit(true);
		}

	}

	class BtnListener implements View.OnClickListener{

		public void onClick(View v) {
			if (v == btnReport) {
				// ACTION_SEND wrapped in a chooser lets the user pick any app that handles it; the
				// subject is fixed and the error text becomes the message body.
				final Intent mailIntent = new Intent(Intent.ACTION_SEND);
				 mailIntent.setType("plain/text");
				 String[] arrReceiver = new String[]{"bugreport@mail.example"};
				 String mailSubject = "安卓APP智能物业程序错误报告";
				 String mailBody = info;
				 mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, arrReceiver);
				 mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
				 mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
				 startActivity(Intent.createChooser(mailIntent, "Mail Sending..."));
				 // The screen finishes as soon as the chooser is started, without waiting for any
				 // result from the mail app.
				 finish();				
			}
			else if (v == btnCancel) {
				finish();
			}
		}
		
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		
	}
	@Override
	protected void initData() {
		
		
	}
	@Override
	protected void initUI() {
		
		
	}
	@Override
	protected void update(Class<?> cls) {
		
		
	}
	
}
