/*
 * Entry screen with login and register buttons. Each button opens its screen and finishes this
 * one, and back must be pressed twice within two seconds to close it.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calsano.yibi.utils.LogUtil;

public class StartActivity extends AbsActivity implements View.OnClickListener {
	/**
	 * Time of the last back press that showed the toast. Starting at 0 means the first press
	 * always shows it.
	 */
	private long exitTime = 0;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		initUI();
		initData();

	}

	@Override
	protected void initUI() {
		Button loginBtn = (Button) findViewById(R.id.start_login_btn);
		Button registerBtn = (Button) findViewById(R.id.start_register_btn);

		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void update(Class<?> data) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.start_login_btn: // 跳转到登录
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;

		case R.id.start_register_btn: // 跳转到注册
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("type", 0);
			// Register is opened with type 0, which RegisterActivity reads as registration mode.
			intent.putExtra("user_id", "");

			startActivity(intent);
			finish();
			break;

		default:
			break;

		}
	}

	@Override
	public void onBackPressed() {
		LogUtil.e("YIBI", "-------onBackPressed()------");
		// For example, presses 1500 ms apart close the screen, while presses 2500 ms apart show
		// the toast again and restart the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

}
