/*
 * Base activity that moves background results onto the handler's thread. Subclasses post through
 * sendMessageWithArg or sendMessageWithObj onto mHandlerEx. The handler calls update for
 * MSG_UPDATE_INTERFACE and shows a login prompt for MSG_TOKEN_EXPIRED, then passes every message
 * on to onHandleMessage. The class also removes the window title, forces portrait, and reports
 * page start and end to Umeng analytics on resume and pause. getErrorLog reads a private error.log
 * file once and deletes it.
 */
package com.calsano.yibi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;

@SuppressLint("HandlerLeak")
public abstract class AbsActivity extends Activity{
	/**
	 * Built during field initialisation, so it is bound to the looper of the thread that creates
	 * the activity, normally the main thread.
	 */
	public final Handler mHandlerEx = new Handler() {  
		
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            
            switch(msg.what){  
            case CommonDefine.MSG_UPDATE_INTERFACE:{  
                // msg.obj must be a Class for this message, or the cast throws.
                Class<?> cls = (Class<?>) msg.obj;  
                update(cls);  
                break;
            }  
            case CommonDefine.MSG_TOKEN_EXPIRED:{
            	LogUtil.i("tag", "AbsActivity---------登录失效，请重新登录-------------------");
        		if(AbsActivity.this!=null){
        			showGoToLoginDialog("登录失效，请重新登录");
        		}
        		break;
        	}
			default:  
                break;  
            }  
            
            // Runs for every message, including those already handled above, so subclasses see
            // MSG_UPDATE_INTERFACE and MSG_TOKEN_EXPIRED too.
            onHandleMessage(msg);  
        }  
    };  

    /** 去登录对话框 */
	private void showGoToLoginDialog(String msg){
		// Not cancelable, so only the buttons close it. "登录" opens the login page and finishes
		// this activity, while the "取消" handler does nothing itself.
		new AlertDialog(this).builder()
		.setMsg(msg)
		.showImageTitle(true)
		.setCancelable(false)
		.setPositiveButton("登录", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLogin();
				finish();
			}
		})
		.setNegativeButton("取消", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}).show();
	}
	
	/**
	 * 跳转到登录页面
	 */
	private void showLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}
    
    protected abstract void initUI();
    
	protected abstract void initData();
		
	protected abstract void onHandleMessage(Message msg);
	
	protected abstract void update(Class<?> cls);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before any content view is set, which subclasses do
		// after calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void sendMessageWithArg(int what, int arg) {  
        Message msg = mHandlerEx.obtainMessage(what);  
        msg.arg1 = arg;  
        mHandlerEx.sendMessage(msg);  
    }  
    
    protected void sendMessageWithObj(int what, Object obj) {  
        Message msg = mHandlerEx.obtainMessage(what);  
        msg.obj = obj;  
        mHandlerEx.sendMessage(msg);  
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one passed to onPageStart in onResume, so start and end events
		// pair up.
		MobclickAgent.onPageEnd(getClassName());
		MobclickAgent.onPause(this);
		LogUtil.i("tag", "onPause  getClassName():      " + getClassName());
	}
	
	private String getClassName()
    {
        String className = getClass().getSimpleName();
        if(className.contains("$")&&className.split("$").length>1){
        	className= className.split("$")[1];
        }
        return className;
    }
	
	@Override  
    protected void onResume() {  
        // Portrait is forced before the activity becomes visible, whatever orientation was
        // requested earlier.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){  
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
        }  
        super.onResume(); 
        MobclickAgent.onPageStart(getClassName());
        MobclickAgent.onResume(this);
        LogUtil.i("tag", "onResume  getClassName():      " + getClassName());
    }  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	protected String getErrorLog(){
		FileInputStream fin = null;
		try {
		fin = openFileInput("error.log");
		// available() is taken as the whole file size, and the file is read in a single call.
		int length = fin.available();
		byte [] buffer = new byte[length];
		fin.read(buffer);
		fin.close(); 
		// The bytes are decoded with the platform default charset.
		return new String(buffer);
		} catch (Exception e) {
			// A missing or unreadable file gives null.
			return null;
		}
		finally{
			try {
				if(fin != null){
					fin.close();
				}
			    // Runs whether or not the read succeeded, so the log can be read at most once.
			    deleteFile("error.log");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
