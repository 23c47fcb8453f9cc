/*
 * Shows the user's account balance and decides whether the withdraw button may proceed. onCreate
 * runs initUI and then initData, which reads the payment-password and real-name flags from the
 * passed UserBean, shows a loading dialog and requests the account state through
 * JPMAccountsManager with this activity's handler attached. When update gets the DAccountsState
 * result, it dismisses the dialog and posts the parsed info to onHandleMessage, which fills the
 * balance and sets whether withdrawal is allowed. Results from the password and real-name screens
 * arrive by EventBus or onActivityResult and change the same flags that onClick checks.
 */
package com.calsano.yibi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.AccountsStateInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DAccountsState;
import com.calsano.yibi.modle.JPMAccountsManager;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.ui.event.MyAccountEvent;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DateUtils;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

/**
 * 我的账户
 * 
 */
public class MyAccountAct extends AbsFragmentAct implements View.OnClickListener {
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private TextView mMoneyTV;
	private AlertDialog dialog;//创建自己的dilog
	// 是否已经实名审核了.
	private boolean isRealverify = false;
	// 是否已经实名审核
	private String verify_truename;
	private UserBean mUserBean;
	private Button bt_withdraw;
	// 是否可以提现的标记
	private boolean isCanWithdrawals = false;
	// 付费标志
	private String paymentcode;

	private JPMAccountsManager mJpmAccountsManager;
	private Dialog mDialog;
	/**
	 * Stays -1 until a state response is handled; onClick shows the wait-for-previous-withdrawal
	 * toast only when this is 0, so before a response a blocked tap does nothing.
	 */
	private int status = -1;// 用户状态
	/**
	 * Null until the account state is handled, and then passed as-is to the withdrawal screen.
	 */
	public String balance;// 余额
	private TextView tv_withdrawal_of;
	private TextView tv_FAQ;

	@Override
	protected void onHandleMessage(Message msg) {

		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			AccountsStateInfo bean = (AccountsStateInfo) msg.obj;
			// The balance string is shown unformatted after the label, e.g. balance "12.50" gives
			// the label, an empty line, then ￥12.50.
			mMoneyTV.setText("余额（元）\n\n￥" + bean.data.balance);
			status = bean.data.status;
			balance = bean.data.balance;
			// Status 0 is treated as a withdrawal in progress, matching the toast in onClick:
			// withdrawing is blocked, and a non-zero pending cash amount is shown through the
			// withdrawal_of format string with the button greyed. Any other status enables
			// withdrawal, replacing the day-of-month result set in initUI.
			if (bean.data.status == 0) {
				isCanWithdrawals = false;
				if (bean.data.cash != 0) {
					tv_withdrawal_of.setText(String.format(getResources()
							.getString(R.string.withdrawal_of), bean.data.cash));
					tv_withdrawal_of.setVisibility(View.VISIBLE);
					bt_withdraw.setBackgroundColor(getResources().getColor(
							R.color.grey_set));
				}
			} else {
				isCanWithdrawals = true;
			}
			break;
		}
	}

	@Override
	protected void initUI() {
		// Pairs with the unregister in onDestroy; without it onEventMainThread never receives
		// MyAccountEvent.
		EventBus.getDefault().register(this);
		// Created hidden here; initData shows it and update dismisses it when the state arrives.
		mDialog = DialogUtils.ShowLoadingDialog(this, "", false);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mMoneyTV = (TextView) findViewById(R.id.myaccount_money_tv);
		tv_FAQ = (TextView) findViewById(R.id.tv_FAQ);
		tv_withdrawal_of = (TextView) findViewById(R.id.tv_withdrawal_of);
		RelativeLayout mxRl = (RelativeLayout) findViewById(R.id.myaccount_item_mx_rl);
		RelativeLayout hbRl = (RelativeLayout) findViewById(R.id.myaccount_item_hb_rl);
		bt_withdraw = (Button) findViewById(R.id.bt_withdraw);
		// Until the server status arrives, withdrawal is allowed only on days 15 to 20 of the
		// month, e.g. on day 14 or 21 the flag is false and the button is greyed.
		int day = Integer.parseInt(DateUtils.getCurrentDate("dd"));
		if (day >= 15 && day <= 20) {
			isCanWithdrawals = true;
		} else {
			isCanWithdrawals = false;
			bt_withdraw.setBackgroundColor(getResources().getColor(
					R.color.grey_set));
		}
		mBackBtn.setOnClickListener(this);
		mxRl.setOnClickListener(this);
		hbRl.setOnClickListener(this);
		bt_withdraw.setOnClickListener(this);
		tv_FAQ.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myaccount);
		initUI();
		initData();
	}

	@Override
	protected void initData() {
		mTitleTV.setText("我的账户");
		// The caller must pass a UserBean under "userbean"; it is dereferenced right away, so a
		// missing extra throws here.
		mUserBean = (UserBean) getIntent().getSerializableExtra("userbean");
		paymentcode = mUserBean.paymentcode;
		verify_truename = mUserBean.verify_truename;

		mJpmAccountsManager = JPMAccountsManager.getInstance(this);
		// Must be set before getAccountState below so the reply reaches this activity's handler.
		mJpmAccountsManager.setmParentHandler(mFragmentActHandlerEx);
		mDialog.show();
		getAccountState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_FAQ:
			LogUtil.i("onClick", "++++++++++++++++点击了常见问题++++++++++++++");
			showFAQActivity();
			break;
		case R.id.myaccount_item_mx_rl:
			startActivity(new Intent(this, MyAccountListAct.class));
			break;
		case R.id.myaccount_item_hb_rl:
			Toast.makeText(this, "红包功能暂未开放", Toast.LENGTH_SHORT).show();
			break;
		case R.id.bt_withdraw:// 提现
			LogUtil.i("onClick", "mUserBean.paymentcode:   "
					+ mUserBean.paymentcode);
			LogUtil.i("onClick",
					"paymentcode:             " + paymentcode);
			// Checks run in order: the status/date flag, then a payment password marked "1", then
			// real-name status "1"; the first failed step shows its own prompt instead of opening
			// the withdrawal screen.
			if (isCanWithdrawals) {
				if (TextUtils.isEmpty(paymentcode)
						|| !paymentcode.equals("1")) {
					showCreatPayPwdDialog();//填写支付密码填写提示
				} else {
					//支付密码做过验证
					if ((!TextUtils.isEmpty(verify_truename))
							&& verify_truename.equals("1")) {
						showWithdrawalsActivity();//是实名验证
					} else {
						showCertificationDialog(verifyName(verify_truename));//认证姓名填写提示
					}
				}
			} else {
				if (status == 0)
					Toast.makeText(this, "上一个提现完成后才可再次提现", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	// 进入提现页面
	private void showWithdrawalsActivity() {

		Intent intent = new Intent();
		intent.setClass(this, WithdrawalsActivity.class);
		// The withdrawal screen gets the real name from the bean and the balance string from the
		// last state response.
		intent.putExtra("realname", mUserBean.realname);// 姓名
		intent.putExtra("balance", balance);
		this.startActivity(intent);
	}

	// 进入常见问题
	private void showFAQActivity() {
		Intent intent = new Intent();
		intent.setClass(this, FAQActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 创建一个对话框提示用户设置支付密码
	 */
	private void showCreatPayPwdDialog() {
		dialog = new AlertDialog(this).builder().setMsg("你还没有设置支付密码，不能提现")
				.setPositiveButton("去设置", new View.OnClickListener() {
					public void onClick(View v) {
						startActToPwd();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					public void onClick(View v) {
					}
				});
		dialog.show();

	}

	/**
	 * 创建对话框提示用户去认证名字
	 */
	private void showCertificationDialog(String message) {
		dialog = new AlertDialog(this).builder().setMsg(message)
				.setPositiveButton("去认证", new View.OnClickListener() {
					public void onClick(View v) {
						startRealVerifyAct();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
		dialog.show();

	}

	// 获取名字审核的状态
	private String verifyName(String verify_code) {
		// Maps the real-name code to the dialog text; null or any unknown code gets the same text
		// as "0". For "-1" it also clears the bean's verify_truename, while the verify_truename
		// field that onClick reads keeps "-1".
		String msg = "";
		// 实名认证审核中状态 "-2"
		if ("-2".equals(verify_code)) {
			msg = "您的实名认证审核中，暂不能提现";
		} else if ("-1".equals(verify_code)) {// 实名认证审核未通过状态 "-1"
			msg = "您的实名认证审核未通过，暂不能提现";
			mUserBean.verify_truename = "";
		} else if ("0".equals(verify_code)) {// 未实名认证状态 "0"
			msg = "您还没有实名认证，暂不能提现";
		} else {
			msg = "您还没有实名认证，暂不能提现";
		}
		return msg;
	}

	// 获取账户状态
	private void getAccountState() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The user token is the only parameter, keyed by the first entry of TASK_GET_INDEX.
		paramsMap.put(CommonDefine.TASK_GET_INDEX[0], UserDataUtil
				.getInstance().getUserToken());
		mJpmAccountsManager.getAccountsState(this, paramsMap);
	}

	// 开启验证支付密码的页面
	public void startActToPwd() {
		// No result is awaited here; in this class paymentcode becomes "1" only through
		// onEventMainThread with event type 1.
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("user_id", "");
		startActivity(intent);
	}

	// 开启实名认证
	private void startRealVerifyAct() {
		// USER_REALVERIFY is matched in onActivityResult.
		startActivityForResult(new Intent(this, RealVerifyAct.class), CommonDefine.USER_REALVERIFY);
	}

	// 处理activlity回来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.e("tag", "onActivityResult========>>>RESULT_OK<<<========  "
				+ Activity.RESULT_OK);
		LogUtil.e("tag", "onActivityResult========>>>requestCode<<<========  "
				+ requestCode);
		LogUtil.e("tag", "onActivityResult========>>>resultCode<<<========  "
				+ resultCode);
		// Only a successful real-name submission changes state: realverify true moves
		// verify_truename to "-2", so the next withdraw tap shows the under-review message instead
		// of reopening verification.
		if (resultCode == Activity.RESULT_OK && requestCode == CommonDefine.USER_REALVERIFY) {
			isRealverify = intent.getBooleanExtra("realverify", false);// 是否已经实名审核
			if (isRealverify) {
				verify_truename = "-2";
			}

		}
	}

	@Override
	protected void update(Class<?> clz) {
		// Class names are compared so that results for other request types passed to this activity
		// are ignored.
		if (clz.getName().equals(DAccountsState.class.getName())) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			DAccountsState dAccountState = NetDataManager.getInstance().getData(
					DAccountsState.class);
			AccountsStateInfo bean = dAccountState.getInfo();
			// A non-zero resultCode posts nothing, leaving the balance text and the date-based
			// flag as initUI set them; the loading dialog is already dismissed either way.
			if (bean.result.resultCode == 0) {
				sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, bean);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread; type 1 marks the payment password as set, type 2
	 * marks real-name verification as passed, and any other type is ignored.
	 */
	public void onEventMainThread(MyAccountEvent event) {

		if (event.type == 1) {// 提现密码成功
			paymentcode = "1";
		} else if (event.type == 2) {// 实名验证成功
			verify_truename = "1";
		}

	}

}
