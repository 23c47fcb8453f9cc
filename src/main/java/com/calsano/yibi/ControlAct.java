/*
 * Shows and toggles one stored boolean: initData reads it into the two switch images, and each tap
 * on the row flips the stored value, writes it back and redraws. The preferences are opened in
 * initData, so onClick relies on initData having run first.
 */
package com.calsano.yibi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

/**
 * 消息设置: one switch row for new-message notifications, kept in the "login" preferences under
 * "notification" (default on).
 */
public class ControlAct extends AbsActivity implements View.OnClickListener {
	private static final String KEY_NOTIFICATION = "notification";

	private SharedPreferences mShare;
	private View mOpenIV, mCloseIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		mOpenIV = findViewById(R.id.iv_switch_open_notification);
		mCloseIV = findViewById(R.id.iv_switch_close_notification);
		findViewById(R.id.btn_left_ll).setOnClickListener(this);
		findViewById(R.id.rl_switch_notification).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.my_setting_message);
		mShare = getSharedPreferences("login", Context.MODE_PRIVATE);
		// A missing key reads as true, so a fresh install shows the switch on.
		showSwitch(mShare.getBoolean(KEY_NOTIFICATION, true));
	}

	private void showSwitch(boolean on) {
		// Exactly one of the two images is visible; INVISIBLE keeps both in the layout so the row
		// does not shift.
		mOpenIV.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
		mCloseIV.setVisibility(on ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_notification:
			// The new state comes from the stored value, not from which image is visible, so the
			// screen and storage stay in step.
			boolean on = !mShare.getBoolean(KEY_NOTIFICATION, true);
			// commit writes synchronously before the images change.
			mShare.edit().putBoolean(KEY_NOTIFICATION, on).commit();
			showSwitch(on);
			break;
		case R.id.btn_left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
	}

	@Override
	protected void update(Class<?> cls) {
	}
}
