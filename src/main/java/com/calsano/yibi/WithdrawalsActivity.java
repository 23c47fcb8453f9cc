/*
 * Collects the details for a cash withdrawal to a bank card, checks them on the device and sends
 * the request with a six-character payment password. On start it reads the real name and balance
 * passed in the intent and asks the JPMAccountsManager singleton for the tax point, which update()
 * writes into the tip text. submit() checks the fields in order and opens a PwdDialog only when
 * all checks pass. Its confirm button sends the withdrawal request. A successful reply goes
 * through the handler to a hint dialog whose confirm button closes the screen.
 */
package com.calsano.yibi;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.ResultInfo;
import com.calsano.yibi.framework.json.data.WithdrawalsInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.framework.net.entity.DWithdrawals;
import com.calsano.yibi.modle.JPMAccountsManager;
import com.calsano.yibi.ui.PasswordInputView;
import com.calsano.yibi.ui.PwdDialog;
import com.calsano.yibi.ui.event.IConfirmOnClick;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.HashMap;

public class WithdrawalsActivity extends AbsFragmentAct implements View.OnClickListener {

	// - or title
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	// - content view
	private EditText mNameET;
	private EditText mCardNumET;
	private EditText mBankET;
	private EditText mMoneyET;
	/**
	 * Repeated card number entry; submit() requires it to equal mCardNumET after trimming.
	 */
	private EditText et_bank_account_again;
	/**
	 * Set from the reply's tar field after a successful withdrawal.
	 */
	private String isTax;

	private PwdDialog mDialog;
	// additional
	private String realname;
	private String balance;

	private JPMAccountsManager mJpmAccountsManager;
	private TextView tv_withdrawals_tip;

	/**
	 * Trimmed snapshots of the inputs, overwritten on each submit().
	 */
	private String name, cardNum, cardNumAgain, bank, money;

	/**
	 * Holds the hint dialog created by either setDataToView overload.
	 */
	private AlertDialog dialog;

	/**
	 * MSG_SERVICE_NOTIFY_SUC is posted by update() after a successful withdrawal; it shows the server
	 * message and then a hint dialog whose confirm button closes this screen.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		String content = null;
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_NOTIFY_1:
			Toast.makeText(WithdrawalsActivity.this, "", Toast.LENGTH_SHORT)
					.show();
			break;
		case CommonDefine.MSG_SERVICE_NOTIFY_SUC:
			content = (String) msg.obj;
			Toast.makeText(WithdrawalsActivity.this, content, Toast.LENGTH_SHORT)
					.show();
			// Shows the withdrawals_tip_2 hint whose confirm action finishes the activity.
			setDataToView();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_myaccount_tx);

		initUI();
		initData();

	}

	@Override
	protected void initUI() {

		// - or title
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);

		// - content view
		tv_withdrawals_tip = (TextView) findViewById(R.id.tv_withdrawals_tip);
		mNameET = (EditText) findViewById(R.id.myaccount_tx_name_et);
		mCardNumET = (EditText) findViewById(R.id.myaccount_tx_cardnum_et);
		mBankET = (EditText) findViewById(R.id.myaccount_tx_bank_et);
		mMoneyET = (EditText) findViewById(R.id.myaccount_tx_money_et);
		et_bank_account_again = (EditText) findViewById(R.id.et_bank_account_again);
		Button submitBtn = (Button) findViewById(R.id.myaccount_tx_btn);

		mBackBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {

		// Both extras must be present: balance is cut at its first '.', so a value without a
		// decimal point makes substring throw here and again in submit().
		realname = getIntent().getStringExtra("realname");
		balance = getIntent().getStringExtra("balance");

		LogUtil.i("tag", "getIntent  realname:  " + realname + "  balance:  "
				+ balance
				+ "  balance:  "
				+ Integer.parseInt(balance.substring(0, balance.indexOf("."))));

		mTitleTV.setText("提现");

		// jpm manager
		mJpmAccountsManager = JPMAccountsManager.getInstance(this);
		// The handler is attached before getTaxingPoint() so the reply to that request is routed
		// to this screen.
		mJpmAccountsManager.setmParentHandler(mFragmentActHandlerEx);
		getTaxingPoint();
	}

	private void getTaxingPoint() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("", "");
		mJpmAccountsManager.getTaxingPoint(this, paramsMap);
	}

	// onclick
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left_ll:
			finish();
			break;

		case R.id.myaccount_tx_btn:
			LogUtil.i("tag", "++++++++++++++++++点击了提交+++++++++++++++++");
			submit();
			break;
		}

	}

	/**
	 * Each check runs only if the previous one passed, and the first failing check shows its own
	 * toast. Only when every check passes is the password dialog opened.
	 */
	private void submit() {

		name = mNameET.getText().toString().trim();
		cardNum = mCardNumET.getText().toString().trim();
		cardNumAgain = et_bank_account_again.getText().toString().trim();
		bank = mBankET.getText().toString().trim();
		money = mMoneyET.getText().toString().trim();

		if (!TextUtils.isEmpty(name)) {
			if (name.equals(realname)) {
				if (!TextUtils.isEmpty(cardNum)) {
					if (!TextUtils.isEmpty(cardNumAgain)
							&& cardNum.equals(cardNumAgain)) {
						if (!TextUtils.isEmpty(bank)) {
							if (!TextUtils.isEmpty(money)) {
								// money is parsed as a whole number. With balance "350.80", 350 is
								// the ceiling, so 100 to 350 passes, 99 gives the minimum toast
								// and 351 gives the balance toast.
								if (Integer.valueOf(money) >= 100) {
									if (Integer.valueOf(money) <= Integer.parseInt(balance.substring(0,
											balance.indexOf(".")))) {
										dialog(name, cardNum, bank, money);
									} else {
										Toast.makeText(
												WithdrawalsActivity.this,
												"提现金额不能超过您的账户余额",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(WithdrawalsActivity.this,
											"提现金额不能少于100元",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(WithdrawalsActivity.this,
										"提现金额不能为空", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(WithdrawalsActivity.this,
									"所属银行不能为空", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(WithdrawalsActivity.this,
								"两次输入银行卡号不一致", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(WithdrawalsActivity.this, "银行卡号不能为空",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(WithdrawalsActivity.this, "银行卡姓名与实名认证姓名不一致",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(WithdrawalsActivity.this, "银行卡姓名不能为空",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The confirm listener captures the validated values, so later edits to the fields do not
	 * change this request.
	 */
	private void dialog(final String name, final String num,
			final String bank, final String money) {

		LogUtil.i("tag", "++++++++++++++++dialog++点击了提交+++++++++++++++++");
		mDialog = new PwdDialog(WithdrawalsActivity.this);
		final PasswordInputView pwdET = (PasswordInputView) mDialog
				.getEditText();
		mDialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the trimmed length is checked; on failure the dialog stays open so the user
				// can retry.
				if (TextUtils.isEmpty(pwdET.getText().toString().trim())
						|| pwdET.getText().toString().trim().length() != 6) {
					Toast.makeText(WithdrawalsActivity.this,
							"支付密码为6位数字", Toast.LENGTH_SHORT).show();
				} else {
					LogUtil.i("tag", "++++++++++++++++发送提现请求++++++++++++++++");
					// The user token is read when confirm is pressed, not when the dialog is
					// created.
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("cash", money);
					paramsMap.put("password", pwdET.getText().toString().trim());
					paramsMap.put("bankname", bank);
					paramsMap.put("cardnumber", num);
					paramsMap.put("cardusername", name);
					paramsMap.put("user_token", UserDataUtil.getInstance()
							.getUserToken());
					useWithdrawals(paramsMap);
					// The dialog is dismissed only after the request is handed to the manager; the
					// result arrives later through update().
					mDialog.dismiss();
				}
			}
		});
		mDialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private void useWithdrawals(HashMap<String, String> paramsMap) {
		mJpmAccountsManager.useWithdrawals(this, paramsMap);
	}
	
	@Override
	protected void update(Class<?> cls) {
		LogUtil.i("tag", "++++++++++++++++update+++++++++++++++++");
		 if (cls.getName().equals(DCommonData.class.getName())) {
			 DCommonData dcData = NetDataManager.getInstance().getData(DCommonData.class);
				ResultInfo resultInfo = dcData.getBean();
				// On a zero result code, the server message fills the placeholder in
				// withdrawals_tip. Any other code leaves the tip text as it was.
				if (resultInfo.result.resultCode == 0) {
					tv_withdrawals_tip.setText(String.format(getResources().getString(R.string.withdrawals_tip),
							resultInfo.result.msg));
				}
		}else if (cls.getName().equals(DWithdrawals.class.getName())) {
			DWithdrawals dWithdrawals = NetDataManager.getInstance().getData(
					DWithdrawals.class);
			WithdrawalsInfo info = dWithdrawals.getBean();
			if (info.result.resultCode == 0) {
				isTax = info.data.tar;
				// The toast and closing dialog come from onHandleMessage(MSG_SERVICE_NOTIFY_SUC), not
				// from here.
				sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_SUC, info.result.msg);
			}
		}

	}

	private void isShowTaxingPiontDialog(String tar) {
	}
	
	/**
	 * Used as the confirm action of the hint dialogs, so confirming closes this screen.
	 */
	private IConfirmOnClick confirmOnClick = new IConfirmOnClick() {

		@Override
		public void confirmOnClick() {
			finish();
		}
	};
	
	/**
	 * "0" shows withdrawals_tip_2, "1" shows withdrawals_tip_3, and any other value, including
	 * null, shows nothing.
	 */
	private void setDataToView(String tar) {
		if ("0".equals(tar)) {
			dialog = DialogUtils.showHintDialog(this,
					0, getResources().getString(R.string.withdrawals_tip_2),
					null, true, false,confirmOnClick);
		} else if ("1".equals(tar)) {
			dialog = DialogUtils.showHintDialog(this,
					0, getResources().getString(R.string.withdrawals_tip_3),
					null, true, false,confirmOnClick);
		}
	}
	
	private void setDataToView() {
		dialog = DialogUtils.showHintDialog(this,
				0, getResources().getString(R.string.withdrawals_tip_2),
				null, true, false,confirmOnClick);
	}

}
