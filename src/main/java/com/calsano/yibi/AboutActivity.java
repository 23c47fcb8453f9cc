/*
 * Shows the about screen: the title, the installed version name, and a feedback box whose right
 * title-bar button only shows a toast and closes the page. Network results reach update through
 * the base class handler. When a DOpinion result has resultCode 0, update keeps the parsed
 * OpinionInfo and posts MSG_DATASET_SUCCEED, and onHandleMessage then calls updateUI on the
 * handler's thread. getOpinion builds the feedback request from the user token, title and content,
 * and hands it to the task manager field.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.OpinionInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DOpinion;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.HashMap;

/**
 * 关于页面
 */
public class AboutActivity extends AbsFragmentAct implements OnClickListener{
	
	private LinearLayout mBackBtn;
	private TextView mTitleTV, mCollectTV, title_right_tv;
	private Dialog mDialog;
	private String mTaskID;
	private int mTaskType;
	private JPMTaskManager mJpmTaskManager;
	
	private TextView tv_tip,tv_version;
	private EditText et_opinion;

	private String tid,title,content;
	/**
	 * Set in update just before MSG_DATASET_SUCCEED is posted, so onHandleMessage always reads the
	 * result that triggered the message.
	 */
	private OpinionInfo opinionInfo;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			updateUI(opinionInfo);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		initUI();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void initUI() {
		// update dismisses this dialog when a DOpinion result arrives, so it must exist before any
		// result can be delivered.
		mDialog = DialogUtils.ShowLoadingDialog(this, "", false);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mCollectTV = (TextView) findViewById(R.id.title_right_tv);
		// Both this field and mCollectTV are bound to the same view, title_right_tv.
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// If the version lookup fails, getAppVersionName returns null and the label reads
		// "当前版本：null".
		tv_version.setText("当前版本："+getAppVersionName());
		mBackBtn.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		mTitleTV.setText(getResources().getString(R.string.about));
		
	}
	/**
	 * 获取当前程序的版本名
	 */
	private String getAppVersionName() {
	        // 获取packagemanager的实例
		String versionName = null;
		try {
			String pkName = this.getPackageName();
			// Flags 0 asks for no extra package data. Any exception leaves versionName null, and
			// null is what the method returns.
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(pkName, 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
		}
	        return versionName;
	    }
	private void getOpinion(String title,String content){
		LogUtil.e("tag", "getOpinion-UserDataUtil.getInstance().getUserToken()-->>"+(UserDataUtil.getInstance().getUserToken() != null ? "***" : "null"));
		LogUtil.e("tag", "getOpinion-title-->>"+title);
		LogUtil.e("tag", "getOpinion-content-->>"+content);
		final HashMap<String,String> paramsMap = new HashMap<String,String>();
		// The token is stored under the first key of TASK_DETAIL_PARAMS. It may be null, as the
		// log line above allows, and HashMap accepts a null value.
		paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil.getInstance().getUserToken());
		paramsMap.put("title", title);
		paramsMap.put("content",content);
		mJpmTaskManager.getOpinion(this,paramsMap);
	}
		
	/**
	 * 刷新界面
	 * @param info 意见反馈数据
	 */
	private void updateUI(OpinionInfo info) {
			LogUtil.e("tag", "----updateUI--------->>");
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll: { // 返回
			finish();
		}
			break;
		case R.id.title_right_tv:{
			LogUtil.e("tag", "提交--->>"+et_opinion.getText().toString());
			// The typed text is only logged on this path.
			Toast.makeText(getApplicationContext(), " 提交成功 ", Toast.LENGTH_SHORT).show();
			finish();
		}
			break;
		}
	}
	
	
	/**
	 * 数据接口回调
	 */
	@Override
	protected void update(Class<?> cls) {
		LogUtil.e("tag", "----update(Class<?> cls)--->>");
		// Results are matched by class name. Any other result type is ignored and leaves the
		// loading dialog as it is.
		if (cls.getName().equals(DOpinion.class.getName())) {
			mDialog.dismiss();
			DOpinion dOpinion = NetDataManager.getInstance()
					.getData(DOpinion.class);
			OpinionInfo info = dOpinion.getBean();
			// resultCode 0 means success. On any other code the server message is posted as a
			// failure instead.
			if (info.result.resultCode == 0) {
				// 成功
				// 获取接口数据
				opinionInfo = info;
				sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
			} else {
				// MSG_DATASET_FAIL matches no case in the base handler or in onHandleMessage here.
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}
	}
}
