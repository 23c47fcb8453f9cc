/*
 * Runs once per process before any activity: it publishes itself as a static instance, creates the
 * chat helper and installs the crash handler for all threads. The crash path writes the trace,
 * starts the report screen and kills the process, in that order.
 */
package com.calsano.yibi;

import android.app.Application;
import android.content.Intent;

import com.calsano.yibi.hx.YBHXSDKHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The application: holds the chat sign-in and reports crashes. An uncaught exception is written
 * to the private file error.log (SplashActivity shows it on the next start) and opens
 * ExceptionReportActivity with by = "uehandler"; closing that report sets need2Exit.
 */
public class JPMApplication extends Application {

	/**
	 * Null until onCreate runs, then set once for the process.
	 */
	private static JPMApplication instance;
	private boolean need2Exit;
	private String userName;
	private String password;

	public static JPMApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The helper's constructor registers itself as HXSDKHelper's instance, so the object does
		// not need to be kept here.
		new YBHXSDKHelper();
		// Installed as the handler for every thread that has none of its own.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
	}

	public boolean need2Exit() {
		return need2Exit;
	}

	public void setNeed2Exit(boolean need2Exit) {
		this.need2Exit = need2Exit;
	}

	/** 聊天账号 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			String info = sw.toString();
			try {
				// MODE_PRIVATE overwrites, so error.log holds only the latest crash.
				FileOutputStream fos = openFileOutput("error.log", MODE_PRIVATE);
				fos.write(info.getBytes());
				fos.close();
			} catch (Exception e) {
				// If writing fails, the report still opens with the trace in the intent.
				e.printStackTrace();
			}
			Intent intent = new Intent(JPMApplication.this, ExceptionReportActivity.class);
			// Needed to start an activity from the Application context, which has no task of its
			// own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("error", info);
			intent.putExtra("by", "uehandler");
			startActivity(intent);
			// The crashed thread cannot go on; the report opens in a fresh process.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
