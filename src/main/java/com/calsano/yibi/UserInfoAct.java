/*
 * Edits one profile field, chosen by the "type" extra, and returns it to the caller as an activity
 * result. Type 0 edits the name, 1 the email and 2 the signature, and the matching extra key is
 * "nikename", "email" or "userpio". initUI reads the type before initData uses it to show the
 * right input and to put the current value in as a hint. A click handler builds the result, and a
 * handler message shows the email-format toast.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.StringUtil;
import com.calsano.yibi.utils.UserDataUtil;

public class UserInfoAct extends AbsActivity implements View.OnClickListener {
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private TextView mFinishTV;
	private EditText mUserDataET;
	private LinearLayout mSignLL;
	private EditText mUserSignET;
	/**
	 * 0 name, 1 email, 2 signature; any other value shows no input field, and both buttons then
	 * finish with no result set.
	 */
	private int mType;
	private TextView mTipTV;

	@Override
	protected void onHandleMessage(Message msg) {
		// MSG_DATASET_NOTIFY_1 reports an invalid email and MSG_ACTION_FAIL an empty field.
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_NOTIFY_1:
			Toast.makeText(this,"输入的邮箱不合法", Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_ACTION_FAIL:
			Toast.makeText(this, "填写内容不能为空", Toast.LENGTH_SHORT).show();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mFinishTV = (TextView) findViewById(R.id.title_right_tv);
		mUserDataET = (EditText) findViewById(R.id.userinfo_input_persondata_et);
		mSignLL = (LinearLayout) findViewById(R.id.userinfo_sign_ll);
		mUserSignET = (EditText) findViewById(R.id.userinfo_input_sign_et);
		mTipTV = (TextView) findViewById(R.id.userinfo_tip_tv);
		mFinishTV.setVisibility(View.VISIBLE);
		// Defaults to 0, so a caller that passes no type edits the name.
		mType = getIntent().getIntExtra("type", 0);
		mBackBtn.setOnClickListener(this);
		mFinishTV.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (mType == 2) {
			mTitleTV.setText("签名");
			mSignLL.setVisibility(View.VISIBLE);
			mUserSignET.addTextChangedListener(mTextWatcher);
			// The current signature is only a hint, so the field starts empty and its text is
			// never counted against the limit.
			mUserSignET
					.setHint(UserDataUtil.getInstance().getUserBean().bio);
			// The field starts empty, so all 30 characters remain.
			mTipTV.setText("30/30");
		} else if (mType == 0) {
			mTitleTV.setText("姓名");
			mUserDataET.setVisibility(View.VISIBLE);
			mUserDataET.setHint(UserDataUtil.getInstance().getUserBean().nickname);
		} else if (mType == 1) {
			mTitleTV.setText("邮箱");
			mUserDataET.setVisibility(View.VISIBLE);
			mUserDataET.setHint(UserDataUtil.getInstance().getUserBean().email);
		}
		mFinishTV.setText("完成");
	}

	/**
	 * Limits the signature to 30 characters: after each edit it writes the remaining count into
	 * mTipTV and trims input that goes over the limit.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the sequence passed in here; its length is what afterTextChanged measures.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
			editStart = mUserSignET.getSelectionStart();
			editEnd = mUserSignET.getSelectionEnd();
			// For example, with 31 characters restCount is -1 and the tip briefly shows "-1/30".
			restCount = 30 - temp.length();
			mTipTV.setText(new StringBuilder(String.valueOf(restCount))
					.append("/30").toString());
			if (temp.length() > 30) {
				Toast.makeText(UserInfoAct.this,
						getResources().getString(R.string.my_setting_toast),
						Toast.LENGTH_SHORT).show();
				// Removes the character just before the cursor through the end of the selection,
				// i.e. the one just typed. setText then fires this watcher again with the
				// shortened text, which updates the tip.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mUserSignET.setText(s);
				// Puts the cursor back at the position read before setText reset it.
				mUserSignET.setSelection(tempSelection);
			}
		}

		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private int restCount;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll:
			switch (mType) {
			case 0:
				Intent intent = new Intent();
				intent.putExtra("nikename", "");
				// Going back returns RESULT_OK with an empty string under the field's key rather
				// than cancelling.
				setResult(RESULT_OK, intent);
				break;
			case 1:
				Intent email = new Intent();
				email.putExtra("email", "");
				setResult(RESULT_OK, email);
				break;
			case 2:
				Intent pio = new Intent();
				pio.putExtra("userpio", "");
				setResult(RESULT_OK, pio);
				break;
			default:
				break;
			}
			
			finish();
			break;
		case R.id.title_right_tv:
			switch (mType) {
			case 0:
				// Trimmed text is sent back. A blank or whitespace-only field becomes an empty
				// string, so the extra is always present.
				String nikeName = mUserDataET.getText().toString().trim();
				Intent intent = new Intent();
				if (!TextUtils.isEmpty(nikeName)) {
					intent.putExtra("nikename", nikeName);
				}else{
					intent.putExtra("nikename", "");
				}
				setResult(RESULT_OK, intent);
				break;
			case 1:
				String email = mUserDataET.getText().toString().trim();
				Intent emailIntent = new Intent();
				if (!TextUtils.isEmpty(email)) {
					// An invalid email posts a message that shows a toast. The early return skips
					// setResult and finish, so the screen stays open for correction.
					if (!StringUtil.isRightful(email)) {
						mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
						return;
					}
					emailIntent.putExtra("email", email);
				}else{
					emailIntent.putExtra("email", "");
				}
				setResult(RESULT_OK, emailIntent);
				break;
			case 2:
				String pio = mUserSignET.getText().toString().trim();
				Intent sign = new Intent();
				if(!TextUtils.isEmpty(pio)){
					sign.putExtra("userpio", pio);
				}else{
					sign.putExtra("userpio", "");
				}
				setResult(RESULT_OK, sign);
				break;

			default:
				break;
			}
			finish();
			break;
		}
	}

	@Override
	protected void update(Class<?> cls) {

	}

}
