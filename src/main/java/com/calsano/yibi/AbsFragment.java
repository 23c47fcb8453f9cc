/*
 * Base fragment that routes results through mFragmentHandlerEx. The handler calls update for
 * MSG_UPDATE_INTERFACE, toasts MSG_GET_DATA_ERROR text, and shows a login prompt for
 * MSG_TOKEN_EXPIRED while attached, then forwards every message to onHandleMessage. It reports
 * page start and end to Umeng on resume and pause. It also offers getErrorLog, which reads and
 * deletes error.log through the host activity, and onBack, which simulates a Back key press.
 */
package com.calsano.yibi;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;

/**
 * Fragment的基类，定义了对于Fragment一些通用的处理方法
 */
public abstract class AbsFragment extends Fragment{

	/**
	 * Created at field initialisation, so it uses the looper of the thread that constructs the
	 * fragment.
	 */
	public final Handler mFragmentHandlerEx = new Handler() {  
		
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
                // The toast shows only when arg1 is 0. sendMessageWithObj leaves arg1 at its
                // default of 0, so errors posted that way always toast, while sendMessageWithArg
                // with a non-zero arg suppresses the toast.
                if (msg.arg1 == 0){
                	Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();  
                }
                break;
            }
            case CommonDefine.MSG_TOKEN_EXPIRED:{
            	LogUtil.i("tag", "AbsFragment---------登录失效，请重新登录-------------------");
        		// getActivity() is null once the fragment is detached, and then no dialog is
        		// built.
        		if(getActivity()!=null){
        			showGoToLoginDialog("登录失效，请重新登录");
        		}
        		break;
        	}
			default:  
                break;  
            }
            
            // Forwarded after the built-in handling for every message, handled or not.
            onHandleMessage(msg);  
        }  
    }; 
    
    /** 去登录对话框 */
	private void showGoToLoginDialog(String msg){
		new AlertDialog(getActivity()).builder()
		.setMsg(msg)
		.showImageTitle(true)
		.setCancelable(false)
		.setPositiveButton("登录", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showLogin();
				// Finishes the host activity, not just the fragment, after the login page is
				// started.
				getActivity().finish();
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
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Only page-level events are sent here. Session onResume and onPause calls are left to the
		// activity.
		MobclickAgent.onPageStart(getClassName());
		LogUtil.i("tag", "onResume  getClassName():      " + getClassName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClassName());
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
	
	/**
	 * 自定义的方法ui更新并且自定义消息
	 * @param what
	 * @param arg
	 */
    protected void sendMessageWithArg(int what, int arg) {  
        Message msg = mFragmentHandlerEx.obtainMessage(what);  
        msg.arg1 = arg;  
        mFragmentHandlerEx.sendMessage(msg);  
    }  
    
    protected void sendMessageWithObj(int what, Object obj) {  
        Message msg = mFragmentHandlerEx.obtainMessage(what);  
        msg.obj = obj;  
        mFragmentHandlerEx.sendMessage(msg);  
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
     * 初始化数据
     */
	protected abstract void initData();
	
	/**
	 * 处理消息
	 * @param msg
	 */
	protected abstract void onHandleMessage(Message msg);
	
	protected String getErrorLog(){
		FileInputStream fin = null;
		try {
		// If the fragment is detached, getActivity() is null, and the exception is caught and
		// gives null.
		fin = getActivity().openFileInput("error.log");
		int length = fin.available();
		byte [] buffer = new byte[length];
		fin.read(buffer);
		fin.close(); 
		return new String(buffer);
		} catch (Exception e) {
			return null;
		}
		finally{
			try {
				if(fin != null){
					fin.close();
				}
				// Deletes the log whether or not reading succeeded. A detached fragment throws
				// here, and the exception is caught and printed.
				getActivity().deleteFile("error.log");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onBack() {  
	    // Instrumentation.sendKeyDownUpSync must not run on the main thread, so the key press is
	    // sent from a new thread.
	    new Thread() {  
	        @Override
	        public void run() {  
	            try {  
	                Instrumentation inst = new Instrumentation();  
	                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);  
	            } catch (Exception e) {  
	                // Failures, such as injection not being permitted, are only logged.
	                LogUtil.e("Exception when doBack", e.toString());  
	            }  
	        }  
	   }.start();  
	}

}
