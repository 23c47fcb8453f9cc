/*
 * Shows a splash view fading in and then decides where to go. After the 1000 ms fade and a further
 * 3000 ms delay, it sends GO_HOME if SharedPreferencesUtil.LoadData returns true and GO_GUIDE
 * otherwise. GO_HOME checks the stored user token; with a token it requests user data, and update
 * turns the DTUserData reply into MSG_ACTION_SUCCESS (MainActivity) or MSG_DATASET_FAIL
 * (StartActivity). Each exit path finishes this activity. A stored error log first opens
 * ExceptionReportActivity without stopping this flow.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.TUserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DTUserData;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.SharedPreferencesUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SplashActivity extends AbsActivity {
	private Animation animation;
	// 设置欢迎界面显示的时间
	private static final long SPLASH_DELAY_MILLIS = 3000;
	/**
	 * Private message codes for the two delayed decisions, handled in onHandleMessage alongside
	 * the shared CommonDefine codes.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	private JPMUserManager mJpmUserManager;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case GO_HOME:
			redirectTo();
			break;
		case GO_GUIDE:
			goGuide();
			break;

		case CommonDefine.MSG_ACTION_SUCCESS: // 用户数据同步成功
			goMain();
			break;

		case CommonDefine.MSG_DATASET_FAIL: // 用户数据同步失败
			goStart();
			Toast.makeText(this, R.string.toast_hint_3, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_GET_DATA_ERROR: // 系统异常
			String errorMsg = (String) msg.obj;
			// Any error, an expired token or a server that cannot be reached, sends the user to
			// StartActivity (提示用户登录), and the toast shows the error.
			goStart();
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);

		// 弹出错误日志
		String errorContent = getErrorLog();
		if (errorContent != null) {
			Intent intent = new Intent(SplashActivity.this, ExceptionReportActivity.class);
			// Starting the report screen does not return from onCreate, so the splash animation
			// and routing below still run.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("error", errorContent);
			intent.putExtra("by", "error.log");
			startActivity(intent);
		}

		// The manager gets this screen's handler before redirectTo can make any request.
		mJpmUserManager = JPMUserManager.getInstance(this);
		mJpmUserManager.setmParentHandler(mHandlerEx); // 设置上层handler

		// 渐变展示启动屏
		animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1000);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				boolean loadData = SharedPreferencesUtil.LoadData(SplashActivity.this);
				if (loadData) {

					mHandlerEx.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);

				} else {
					mHandlerEx.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);

				}
			}
		});
		initData();

		Button btn = (Button) findViewById(R.id.button1);

		// Opens UserVerifyActivity without finishing this screen, so the delayed routing messages
		// are still pending.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SplashActivity.this, UserVerifyActivity.class));
			}
		});

		MobclickAgent.updateOnlineConfig(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void redirectTo() {
		User userData = User.getInstance();
		UserBean bean = userData.getUserData(SplashActivity.this);
		String userToken = bean.user_token;
		LogUtil.e("YIBI", "------------->>>SplashActivity token<<<-----------" + userToken);
		// An empty or null token goes straight to StartActivity without a network request.
		if (!TextUtils.isEmpty(userToken)) {
			gerUserData();
		} else {
			goStart();
		}
	}

	private void gerUserData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The user token is sent under the first REAL_NAME_PARAMS key.
		map.put(CommonDefine.REAL_NAME_PARAMS[0], UserDataUtil.getInstance().getUserToken());
		mJpmUserManager.getUserData(this, map);
	}

	@Override
	protected void initUI() {

	}

	@Override
	protected void initData() {

	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	private void goMain() {
		Intent listIntent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(listIntent);
		finish();
	}

	private void goStart() {
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void update(Class<?> cls) {
		if (cls.getName().equals(DTUserData.class.getName())) {
			DTUserData dcData = NetDataManager.getInstance().getData(DTUserData.class);
			TUserInfo userInfo = dcData.getBean();
			// A nonzero result code and a failed local sync both end in MSG_DATASET_FAIL, which
			// opens StartActivity and shows a toast.
			if (userInfo.result.resultCode == 0) {

				boolean suc = User.getInstance().syncUser(this, userInfo.data);

				if (suc) {
					LogUtil.e("YIBI", "----->>>>>>>>>>>SplashAct insert userdao<<<<<<<<<<----" + suc);

					mHandlerEx.sendEmptyMessage(CommonDefine.MSG_ACTION_SUCCESS);
				} else {
					mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_FAIL);
				}
			} else {
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_FAIL);
			}

		}

	}

}
