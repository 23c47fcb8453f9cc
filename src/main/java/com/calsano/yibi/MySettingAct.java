/*
 * Shows a settings screen whose rows open other activities through one shared click handler,
 * onClick. onCreate inflates the layout and then wires and fills the views. The pay-password row
 * opens the change screen only when the cached user's paymentcode equals "1"; otherwise a hint
 * dialog offers to set one up. The exit row asks for confirmation, then clears the user data and
 * returns to StartActivity.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsano.yibi.modle.User;
import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.utils.UserDataUtil;

public class MySettingAct extends AbsFragmentAct implements OnClickListener{
	private LinearLayout mBackBtn;
	private TextView mTitleTV;

	@Override
	protected void update(Class<?> dataClass) {
		
	}

	@Override
	protected void onHandleMessage(Message msg) {
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI, since findViewById finds nothing until it is
		// inflated; initData runs last because it writes to mTitleTV, which initUI assigns.
		setContentView(R.layout.fragment_mysetting);
		initUI();
		initData();
	}
	
	@Override
	protected void initUI() {
		mBackBtn = (LinearLayout)findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView)findViewById(R.id.title_tv);

		RelativeLayout chan_login_pwd = (RelativeLayout)findViewById(R.id.my_setting_chang_login_pwd_rl);
		RelativeLayout chan_pay_pwd = (RelativeLayout)findViewById(R.id.my_setting_chang_pay_pwd_rl);
		RelativeLayout message = (RelativeLayout)findViewById(R.id.my_setting_message_rl);
		RelativeLayout feedback = (RelativeLayout)findViewById(R.id.my_setting_feedback_rl);
		RelativeLayout about = (RelativeLayout)findViewById(R.id.my_setting_about_rl);
		RelativeLayout exit = (RelativeLayout)findViewById(R.id.my_setting_exit_yibi_rl);

		mBackBtn.setOnClickListener(this);
		chan_login_pwd.setOnClickListener(this);
		chan_pay_pwd.setOnClickListener(this);
		message.setOnClickListener(this);
		feedback.setOnClickListener(this);
		about.setOnClickListener(this);
		exit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTitleTV.setText("我的设置");
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every branch; branches that open a dialog or finish simply leave it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_setting_chang_login_pwd_rl:
			intent.setClass(this, ChangePwdAct.class);
			// The extra "type" tells ChangePwdAct which password to change: 0 from the login row
			// here, 1 from the pay row below.
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.my_setting_chang_pay_pwd_rl:
			
			// TextUtils.isEmpty treats null as empty, so equals only runs on a non-empty value.
			// Only "1" passes: for example, "0" or null shows the hint dialog.
			if(TextUtils.isEmpty(UserDataUtil.getInstance().getUserBean().paymentcode)||!UserDataUtil.getInstance().getUserBean().paymentcode.equals("1")){
				showHintDialog();
			}else{
				intent.setClass(this, ChangePwdAct.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			
			break;
		case R.id.my_setting_message_rl:
			intent.setClass(this, ControlAct.class);
			startActivity(intent);
			break;
		case R.id.my_setting_feedback_rl:
			intent.setClass(this,OpinionActivity.class);
			startActivity(intent);
			break;
		case R.id.my_setting_about_rl:
			intent.setClass(this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.my_setting_exit_yibi_rl:
			showDialog();
			break;
		case R.id.btn_left_ll:
			finish();
			break;
		default:
			break;
		}
		
	}

	private void showHintDialog(){

		// The positive button goes to the setup flow in startActToPwd; the negative button's
		// handler does nothing.
		AlertDialog mDialog = new AlertDialog(this).builder()
		.setMsg("你还没有设置支付密码，无法修改")
		.setPositiveButton("去设置", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActToPwd();
			}
		}).setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mDialog.show();
	
	}
	
	private void showDialog() {
		new AlertDialog(this).builder().setTitle("提示").setMsg("是否退出登录？")
				.setPositiveButton("确认", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored user data is deleted before StartActivity opens, and finish then
						// removes this screen from the back stack.
						User.getInstance().deleteUserData(MySettingAct.this);
						startActivity(new Intent(MySettingAct.this,StartActivity.class));
						finish();
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				}).show();
	}
	
	public void startActToPwd() {
		// This opens RegisterActivity with type 2 and an empty user_id to start setting a pay
		// password.
		Intent intent=new Intent(this,RegisterActivity.class);
		intent.putExtra("type",2);
		intent.putExtra("user_id", "");
		startActivity(intent);
	}
	
	
	
	
}
