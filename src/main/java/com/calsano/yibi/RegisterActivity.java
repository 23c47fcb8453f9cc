/*
 * Drives one form that serves four flows, picked by the "type" extra: registration (0), resetting
 * the login password (1), creating a payment password (2) and resetting the payment password (5).
 * initData adapts the title, hints and visible parts to the type. registAndGetPwd validates the
 * fields and hands a parameter map to JPMUserManager. Replies reach update, which turns them into
 * handler messages that onHandleMessage shows as toasts, dialogs or navigation. For registration
 * the chain is: register reply, then a login with the saved phone and password, then a user data
 * reply that opens the success dialog.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.ResultInfo;
import com.calsano.yibi.framework.json.data.UserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DPassword;
import com.calsano.yibi.framework.net.entity.DRegister;
import com.calsano.yibi.framework.net.entity.DUserData;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.ui.event.MyAccountEvent;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

public class RegisterActivity extends AbsActivity implements View.OnClickListener {
	private TextView mTitleTV;
	private EditText mPhoneET, mPhoneCodeET, mPwd1ET, mPwd2ET, et_register_invite_code;
	private CheckBox mCheckBox;
	private LinearLayout mBackBtn, mStatementLL;
	private Button mMobleCodeBtn, mRegisterBtn;

	/**
	 * Holds the "type" extra read in onCreate, which defaults to 0 (registration) when absent. It
	 * selects the branch in initData, registAndGetPwd and the back handling, and decides whether
	 * an EventBus post is made.
	 */
	private int mType;
	/**
	 * Saved by registAndGetPwd so doLogin can reuse the same phone and password after a successful
	 * registration reply, which means doLogin depends on registAndGetPwd having run first.
	 */
	private String mPhone, mPwd;
	private JPMUserManager mUserManager;
	private JPMTaskManager jpmTaskManager;
	private Dialog mLoadingDialog;
	AlertDialog mDialog;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_NOTIFY_1: // 手机号为空
			Toast.makeText(this, R.string.toast_hint_4, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_DATASET_NOTIFY_2: // 验证码为空
			Toast.makeText(this, R.string.toast_hint_5, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_DATASET_NOTIFY_3: // 密码为空
			Toast.makeText(this, R.string.toast_hint_6, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_DATASET_NOTIFY_4: // 重复密码为空
			Toast.makeText(this, R.string.toast_hint_7, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_DATASET_NOTIFY_5: // 两次密码不一致
			Toast.makeText(this, R.string.toast_hint_8, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_DATASET_NOTIFY_6: // 请勾选注册条款
			// The loading dialog must be dismissed here because registAndGetPwd shows it before it
			// checks the terms box.
			mLoadingDialog.dismiss();
			Toast.makeText(this, R.string.toast_hint_9, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_DATASET_SUCCEED: // 本地通知业务处理成功
			mLoadingDialog.dismiss();
			showDialog();
			break;

		case CommonDefine.MSG_SERVICE_NOTIFY_SUC: // 网络通知业务处理成功
			String contentSuc = (String) msg.obj;
			// Login starts only when the reply carries a non-empty message. The loading dialog
			// stays up through the login and is dismissed later by MSG_DATASET_SUCCEED or by a
			// failure message.
			if (!TextUtils.isEmpty(contentSuc)) {
				Toast.makeText(this, contentSuc, Toast.LENGTH_SHORT).show();
				doLogin();
			}
			break;

		case CommonDefine.MSG_SERVICE_NOTIFY_FAIL: // 网络通知业务处理失败
			String contentFail = (String) msg.obj;
			LogUtil.e("YIBI", "----MSG_SERVICE_NOTIFY_FAIL---->>" + contentFail);
			mLoadingDialog.dismiss();
			if (!TextUtils.isEmpty(contentFail)) {
				Toast.makeText(this, contentFail, Toast.LENGTH_SHORT).show();
			}
			break;

		case CommonDefine.MSG_GET_DATA_ERROR:
			mLoadingDialog.dismiss();
			String errorMsg = (String) msg.obj;
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
			break;

		case CommonDefine.MSG_ACTION_SUCCESS:
			mLoadingDialog.dismiss();
			String content = (String) msg.obj;
			// The screen closes only if the message text is non-empty, while the MyAccountEvent
			// for type 2 is posted either way.
			if (!TextUtils.isEmpty(content)) {
				Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
				finish();
			}

			if (mType == 2) {// 创建支付密码，更新UI
				EventBus.getDefault().post(new MyAccountEvent(1));
			}

			break;

		default:
			break;
		}
	}

	private void updateUserinfo() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		mType = getIntent().getIntExtra("type", 0);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		// Built before any click can send a message, since most handler cases call dismiss on it.
		mLoadingDialog = DialogUtils.ShowLoadingDialog(this, "", true);

		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mPhoneET = (EditText) findViewById(R.id.register_input_phont_num_et);
		mMobleCodeBtn = (Button) findViewById(R.id.register_autn_code_btn);
		mPhoneCodeET = (EditText) findViewById(R.id.register_input_auth_code_et);
		mPwd1ET = (EditText) findViewById(R.id.register_input_pwd_et);
		mPwd2ET = (EditText) findViewById(R.id.register_input_pwd2_et);
		et_register_invite_code = (EditText) findViewById(R.id.et_register_invite_code);
		mCheckBox = (CheckBox) findViewById(R.id.register_statement_checkBox);
		mStatementLL = (LinearLayout) findViewById(R.id.register_statement_ll);
		mRegisterBtn = (Button) findViewById(R.id.register_btn);

		mBackBtn.setOnClickListener(this);
		mMobleCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// Types other than 0, 1, 2 and 5 keep the layout defaults.
		switch (mType) {

		case 0:
			LogUtil.i("tag", "+++++++++++++登录+++++++++++++");
			mTitleTV.setText(getResources().getString(R.string.actionbar_regist));
			// The invitation code field is made visible only for registration, and only the
			// registration request sends it.
			et_register_invite_code.setVisibility(View.VISIBLE);
			break;
		case 1:
			LogUtil.i("tag", "+++++++++++++忘记登录密码+++++++++++++");
			mTitleTV.setText(getResources().getString(R.string.actionbar_forget_pwd));
			mPwd1ET.setHint(R.string.register_pwd3_hint);
			mRegisterBtn.setText(R.string.button_text_1);
			mStatementLL.setVisibility(View.INVISIBLE);
			break;
		case 2:
			LogUtil.i("tag", "+++++++++++++创建支付密码略略略+++++++++++++");
			mTitleTV.setText(getResources().getString(R.string.myaccount_title));
			// Only the create payment password type switches both fields to a numeric password
			// keyboard; type 5 keeps the default input type.
			mPwd1ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);// 设置成数字键盘
			mPwd2ET.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			mPwd1ET.setHint(R.string.myaccount_pwd_hint2);
			mRegisterBtn.setText(R.string.myaccount_pwd_btn);
			mStatementLL.setVisibility(View.INVISIBLE);
			break;
		case 5:
			LogUtil.i("tag", "+++++++++++++忘记支付密码+++++++++++++");
			mTitleTV.setText(getResources().getString(R.string.myaccount_title));
			mPwd1ET.setHint(R.string.myaccount_pwd_hint2);
			mRegisterBtn.setText(R.string.myaccount_pwd_btn);
			mStatementLL.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		// The managers are given this screen's handler here, before any request can be made from a
		// click.
		mUserManager = JPMUserManager.getInstance(this);
		mUserManager.setmParentHandler(mHandlerEx); // 设置上层handler
		jpmTaskManager = JPMTaskManager.getInstance(this);
		jpmTaskManager.setmParentHandler(mHandlerEx); // 设置上层handler

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// StartActivity finished itself when it opened this screen in registration mode, so back
		// starts it again; the other types just close.
		if (mType == 0) {
			startActivity(new Intent(this, StartActivity.class));// 跳到首页
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_autn_code_btn:
			getCode();
			break;
		case R.id.register_btn:
			registAndGetPwd();
			break;
		case R.id.btn_left_ll:
			// Same rule as onBackPressed, so the title bar back button and the system back key
			// behave alike.
			if (mType == 0) {
				startActivity(new Intent(this, StartActivity.class));// 跳到首页
				finish();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The countdown only changes the code button's text and clickability; each getCode call
	 * creates and starts a new instance.
	 */
	class TimeCount extends CountDownTimer { // 控制验证码发送时间
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the 60 seconds run out, the button is clickable again and shows a resend label.
			mMobleCodeBtn.setText("重新验证");
			mMobleCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mMobleCodeBtn.setClickable(false);
			// Integer division drops the fraction: with 59400 ms left the button shows "59秒后再发送".
			mMobleCodeBtn.setText(millisUntilFinished / 1000 + "秒后再发送");
		}
	}

	private void getCode() {
		String phone = mPhoneET.getText().toString().trim();

		// A blank or whitespace-only phone number (after trim) sends MSG_DATASET_NOTIFY_1 and
		// starts neither the timer nor the request.
		if (!TextUtils.isEmpty(phone)) {
			// 60000 ms in total with a tick every 1000 ms locks the button for sixty seconds.
			TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();
			mUserManager.getMobileCode(this, phone);
		} else {
			mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
		}
	}

	private void registAndGetPwd() {
		mPhone = mPhoneET.getText().toString().trim();
		String code = mPhoneCodeET.getText().toString().trim();
		mPwd = mPwd1ET.getText().toString().trim();
		String pwd2 = mPwd2ET.getText().toString().trim();
		String inviteCode = et_register_invite_code.getText().toString().trim();

		// Checks run in a fixed order (phone, code, password, repeated password, then equality),
		// and only the first failure is reported. For example, a filled phone with an empty code
		// sends MSG_DATASET_NOTIFY_2 and nothing further is checked.
		if (!TextUtils.isEmpty(mPhone)) {
			if (!TextUtils.isEmpty(code)) {
				if (!TextUtils.isEmpty(mPwd)) {
					if (!TextUtils.isEmpty(pwd2)) {
						if (mPwd.equals(pwd2)) {

							// Shown before the type switch; the terms-box and six-digit failures
							// dismiss it again themselves.
							mLoadingDialog.show();

							switch (mType) {
							case 0:// 注册
								if (mCheckBox.isChecked()) {

									HashMap<String, String> paramsMap = new HashMap<String, String>();
									// Registration, login reset and payment reset share the
									// REGISTER_AND_FINDPWD_PARAMS keys, with indices 0, 1 and 2
									// holding phone, password and code.
									paramsMap.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[0], mPhone);
									paramsMap.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[1], mPwd);
									paramsMap.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[2], code);
									// The invitation code is sent even when it is empty.
									paramsMap.put("invitation_code", inviteCode);
									mUserManager.register(this, paramsMap);
								} else {
									mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_6);// 请勾选条款
								}
								break;
							case 1: // 找回登录密码
								LogUtil.i("tag", "+++++++++++++找回登录密码+++++++++++++" + mPhone + "  " + code);
								HashMap<String, String> paramsMap1 = new HashMap<String, String>();
								paramsMap1.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[0], mPhone);
								paramsMap1.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[1], mPwd);
								paramsMap1.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[2], code);
								mUserManager.findPwd(this, paramsMap1);
								break;
							case 2: // 设置支付密码

								// Only the length is checked; the numeric password input set in
								// initData allows digits only.
								if (mPwd.length() == 6) {

									// 创建支付密码lll
									LogUtil.i("tag", "+++++++++++++创建支付密码lll+++++++++++++" + mPhone + "  " + code);
									HashMap<String, String> paramsMap2 = new HashMap<String, String>();
									// Creating a payment password uses literal keys instead, and
									// also sends the stored user token and the repeated password.
									paramsMap2.put("user_token", UserDataUtil.getInstance().getUserToken());
									paramsMap2.put("phone", mPhone);
									paramsMap2.put("verify", code);
									paramsMap2.put("newpwd", mPwd);// 支付密码
									paramsMap2.put("newpwd2", pwd2);
									mUserManager.creatPayPwd(this, paramsMap2);
								} else {
									mLoadingDialog.dismiss();
									Toast.makeText(this, "支付密码为6位数字", Toast.LENGTH_SHORT).show();
								}

								break;
							case 5: // 找回支付密码

								LogUtil.i("tag", "+++++++++++++找回支付密码+++++++++++++" + mPhone + "  " + code);
								HashMap<String, String> paramsMap3 = new HashMap<String, String>();
								paramsMap3.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[0], mPhone);
								paramsMap3.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[1], mPwd);
								paramsMap3.put(CommonDefine.REGISTER_AND_FINDPWD_PARAMS[2], code);
								mUserManager.findPayPwd(this, paramsMap3);
								break;
							default:
								break;
							}
						} else {
							mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_5);
						}
					} else {
						mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_4);
					}
				} else {
					mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_3);
				}
			} else {
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_2);
			}
		} else {
			mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
		}

	}

	/** 注册成功进入登录流程 */
	private void doLogin() {

		HashMap<String, String> map = new HashMap<String, String>();
		// Uses the phone and password saved by the last registAndGetPwd call, not the current
		// field contents.
		map.put(CommonDefine.LOGIN_PARAMS[0], mPhone);
		map.put(CommonDefine.LOGIN_PARAMS[1], mPwd);

		mUserManager.login(this, map);
	}

	private void showDialog() {
		// Reached through MSG_DATASET_SUCCEED. Both buttons finish this screen: one opens
		// MainActivity and the other opens UserVerifyActivity with type 3.
		mDialog = new AlertDialog(this).builder();
		mDialog.setMsg("注册成功").setPositiveButton("首页", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this, MainActivity.class));
				finish();
			}
		}).setNegativeButton("去身份认证", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, UserVerifyActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
				finish();
			}
		});

		mDialog.show();
	}

	@Override
	protected void update(Class<?> cls) {

		LogUtil.e("YIBI", "----update(Class<?> cls)--->>");
		LogUtil.e("tag", "----update--->>" + cls.getName());
		// On a successful registration reply, the user is synced and the user id stored before
		// MSG_SERVICE_NOTIFY_SUC starts the login.
		if (cls.getName().equals(DRegister.class.getName())) {
			DRegister dcData = NetDataManager.getInstance().getData(DRegister.class);
			UserInfo info = dcData.getBean();
			if (info.result.resultCode == 0) {
				// An exception here, for example from an empty data list, is only printed, and
				// MSG_SERVICE_NOTIFY_SUC is still sent, so the login still follows.
				try {
					// 获取用户信息
					User.getInstance().syncUser(this, info.data.get(0));
					UserDataUtil.getInstance().setUserID(info.data.get(0).uid);// 设置用户ID
				} catch (Exception e) {
					e.printStackTrace();
				}

				sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_SUC, info.result.msg);
			} else {
				// A nonzero resultCode passes the server message to MSG_SERVICE_NOTIFY_FAIL, which
				// dismisses the loading dialog and toasts the text if it is non-empty.
				sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL, info.result.msg);
			}

		} else if (cls.getName().equals(DUserData.class.getName())) {

			DUserData dcData = NetDataManager.getInstance().getData(DUserData.class);
			UserInfo userInfo = dcData.getBean();
			if (userInfo.result.resultCode == 0) {

				// MSG_DATASET_SUCCEED is sent only when the list holds a user and syncUser returns
				// true; otherwise MSG_SERVICE_NOTIFY_FAIL reports that the user data could not be saved.
				if (dcData.getBean().data.size() > 0) {
					boolean suc = User.getInstance().syncUser(this, dcData.getBean().data.get(0));

					if (suc) {
						mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
						return;
					}
				}
				sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL, getString(R.string.toast_hint_3));

			} else {
				sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL, userInfo.result.msg);
			}

		} else if (cls.getName().equals(DPassword.class.getName())) {

			// A password reply with resultCode 0 leads to MSG_ACTION_SUCCESS; any other result
			// code sends no message from here.
			DPassword dcData = NetDataManager.getInstance().getData(DPassword.class);
			ResultInfo info = dcData.getBean();

			if (info.result.resultCode == 0) {
				sendMessageWithObj(CommonDefine.MSG_ACTION_SUCCESS, info.result.msg);
			}
		}

	}
}
