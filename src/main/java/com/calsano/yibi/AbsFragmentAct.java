/*
 * Base FragmentActivity that routes results through mFragmentActHandlerEx. The handler calls
 * update for MSG_UPDATE_INTERFACE, toasts non-empty MSG_GET_DATA_ERROR text, and shows a login
 * prompt for MSG_TOKEN_EXPIRED, then forwards every message to onHandleMessage. Subclasses post
 * through sendMessageWithArg or sendMessageWithObj and implement the four abstract hooks. The
 * class also removes the window title before creation, forces portrait on resume, and can read and
 * delete error.log once.
 */
package com.calsano.yibi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;

import java.io.FileInputStream;

/**
 * Activity的基类，其它需要继承自Activity的类都，这个类中定义了对于Activity一些通用的处理方法
 */
public abstract class AbsFragmentAct extends FragmentActivity{
/**
 * Public and not final, unlike the other base classes, so it can be reassigned. The helpers below
 * always post to whatever this field holds at call time.
 */
public Handler mFragmentActHandlerEx = new Handler() {  
    	
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            switch(msg.what){  
            case CommonDefine.MSG_UPDATE_INTERFACE:{  
                Class<?> cls = (Class<?>) msg.obj;  
                update(cls);  
                break;  
            }  
            case CommonDefine.MSG_GET_DATA_ERROR:{  
                String errorMsg = (String) msg.obj;  
                // A null or empty message shows no toast. Unlike AbsFragment, arg1 is not checked.
                if (!TextUtils.isEmpty(errorMsg)) {
                	Toast.makeText(AbsFragmentAct.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
                break;
            }
            case CommonDefine.MSG_TOKEN_EXPIRED:{
            	LogUtil.i("tag", "AbsFragmentAct---------登录失效，请重新登录-------------------");
        		if(AbsFragmentAct.this!=null){
        			showGoToLoginDialog("登录失效，请重新登录");
        		}
        		break;
        	}
			default:  
                break;  
            }  
            // Every message reaches the subclass after the built-in cases, including ones already
            // handled.
            onHandleMessage(msg);  
        }  
    };  

    /** 去登录对话框 */
  	private void showGoToLoginDialog(String msg){
  		// Not cancelable, so only the buttons close it. "登录" opens LoginActivity and finishes this
  		// activity.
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
		intent.setClass(AbsFragmentAct.this, LoginActivity.class);
		startActivity(intent);
	}
	
	  
  /**
   * 异步操作返回更新ui
   * @param cls
   */
	protected abstract void update(Class<?> cls);
			
	/**
	 * 初始化控件
	 */
	protected abstract void initUI();
	
	/**
	 * 处理消息
	 * @param msg
	 */
	protected abstract void onHandleMessage(Message msg);
	
    /**
     * 初始化数据
     */
	protected abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before super.onCreate and before any content view, which
		// the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Only delegates to the superclass.
		return super.onCreateView(name, context, attrs);
	}
	
	/**
	 * 自定义的方法ui更新并且自定义消息
	 * @param what
	 * @param arg
	 */
    protected void sendMessageWithArg(int what, int arg) {  
        // obtainMessage reuses a pooled Message, and arg1 carries the int payload.
        Message msg = mFragmentActHandlerEx.obtainMessage(what);
        msg.arg1 = arg;  
        mFragmentActHandlerEx.sendMessage(msg);  
    }  
    
    protected void sendMessageWithObj(int what, Object obj) {  
        Message msg = mFragmentActHandlerEx.obtainMessage(what);
        msg.obj = obj;  
        mFragmentActHandlerEx.sendMessage(msg);  
    }  
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();	
	}  
	@Override  
    protected void onResume() {  
        // Portrait is enforced each time the activity resumes, before super.onResume.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){  
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
        }  
        super.onResume(); 
    }  
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	protected String getErrorLog(){
		FileInputStream fin = null;
		try {
		fin = openFileInput("error.log");
		int length = fin.available();
		// Sized by available(), which is taken to be the full file length for this local file.
		byte [] buffer = new byte[length];
		fin.read(buffer);
		fin.close(); 
		return new String(buffer);
		} catch (Exception e) {
			// A missing or unreadable error.log gives null.
			return null;
		}
		finally{
			try {
				if(fin != null){
					fin.close();
				}
			    // The file is deleted in every case, so a second call finds nothing and returns
			    // null.
			    deleteFile("error.log");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
