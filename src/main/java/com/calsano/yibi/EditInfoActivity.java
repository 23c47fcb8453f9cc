/*
 * Lets the user type one profile value (real name, company or position) and returns it to whatever
 * screen listens on the default EventBus, not through an activity result. The "type" intent extra
 * chooses the title in initData and is sent with the text in a UserEvent, so the receiver can tell
 * which field was edited. The right-hand title text acts as the finish button: it trims the input,
 * shows a toast for empty text, and otherwise posts the event and closes. Every close path goes
 * through the overridden finish, which also hides the soft keyboard.
 */
package com.calsano.yibi;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.common.Value;
import com.calsano.yibi.ui.event.UserEvent;
import com.calsano.yibi.utils.LogUtil;
import com.ypy.eventbus.EventBus;

public class EditInfoActivity extends AbsFragmentAct implements View.OnClickListener{

	private LinearLayout mBackBtn;// 返回按鈕
	private EditText et_info;
	private String info, title;
	private TextView mTitleTV, title_right_tv;//title
	private int type = -1;//成员类型 实名、职位、公司
    
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {

		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_info);
		initUI();
		initData();
	}

	protected void onResume() {
		super.onResume();

	}

	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView)findViewById(R.id.title_tv);
		et_info = (EditText)findViewById(R.id.et_info);
		title_right_tv = (TextView)findViewById(R.id.title_right_tv);
		// The right-hand title view is hidden in the layout until it is shown here; initData then
		// gives it the finish label.
		title_right_tv.setVisibility(View.VISIBLE);
		
		title_right_tv.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		title_right_tv.setText(getResources().getString(R.string.finish));
		// The type defaults to -1 when the extra is absent. Only USER_NAME, USER_COMPANY and
		// USER_JOP set a title; any other value keeps the layout's title and is still posted with
		// the event.
		type = this.getIntent().getIntExtra("type", -1);
		switch (type) {
		case Value.USER_NAME:// 实名
			 mTitleTV.setText(getResources().getString(R.string.user_verify_name));
			break;
		case Value.USER_COMPANY:// 公司
			 mTitleTV.setText(getResources().getString(R.string.company));
			break;
		case Value.USER_JOP:// 职位
			 mTitleTV.setText(getResources().getString(R.string.jop));
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left_ll:
			finish();
			break;
		case R.id.title_right_tv://完成编辑
			LogUtil.e("tag", "完成--->>"+et_info.getText().toString());
			// Trimming happens before the empty check, so input made only of spaces is rejected.
			goBackWithData(et_info.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * 带数据返回
	 */
	private void goBackWithData(String content){
		// For example, the input "  Li  " arrives as "Li" and is posted as UserEvent(type, "Li").
		// The input "   " arrives as "" and only the toast is shown.
		if (!TextUtils.isEmpty(content)) {
			//内容不为空的话
			EventBus.getDefault().post(new UserEvent(type, content));
			finish();
		}else {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void update(Class<?> cls) {
		
	}
	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden using et_info's window token, so finish relies on initUI having
		// already bound et_info.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(et_info.getWindowToken(), 0);
	}

}
