/*
 * Changes either the login password or the pay password of the signed-in user, chosen by the
 * "type" intent extra (0 for login, 1 for pay). changePwd reads the three fields and checks them
 * locally, and it reports the first problem as a toast through the handler. It then sends a
 * request with the user token through JPMUserManager. A DCommonData reply with resultCode 0
 * reaches update, which posts MSG_SERVICE_NOTIFY_SUC so the screen shows a toast and closes. The
 * forgot-password link sends the user to RegisterActivity with a type that matches the password
 * kind.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.ResultInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.HashMap;

/**
 * <p>
 * Description:ChangePwd
 * </p>
 * 
 */
public class ChangePwdAct extends AbsActivity implements View.OnClickListener {

    private LinearLayout mBackBtn;

    private TextView mTitleTV;
    /**
     * Holds the old password that changePwd reads.
     */
    private EditText oldPwdET;
    private EditText newPwd1ET;
    private EditText newPwd2ET;

    /**
     * 0 for the login password and 1 for the pay password. It is set from the intent in initData
     * and defaults to 0.
     */
    private int mType = -1;

    private JPMUserManager mJpmUserManager;
    
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        // Only shows the error text. The screen stays open so the user can try again.
        case CommonDefine.MSG_GET_DATA_ERROR: {
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_1:
            Toast.makeText(this, R.string.changepwd_toast_hint_1, Toast.LENGTH_SHORT).show();
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_2:
            Toast.makeText(this, R.string.changepwd_toast_hint_2, Toast.LENGTH_SHORT).show();
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_3:
            Toast.makeText(this, R.string.changepwd_toast_hint_3, Toast.LENGTH_SHORT).show();
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_4:
            Toast.makeText(this, R.string.changepwd_toast_hint_4, Toast.LENGTH_SHORT).show();
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_5:
            Toast.makeText(this, R.string.changepwd_toast_hint_5, Toast.LENGTH_SHORT).show();
            break;
        // Posted from update on success, and the screen closes after the toast.
        case CommonDefine.MSG_SERVICE_NOTIFY_SUC:
            Toast.makeText(this, R.string.changepwd_toast_hint_6, Toast.LENGTH_SHORT).show();
            finish();
            break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_changepwd);
		initUI();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Set again on each resume so the manager's replies come back to this screen's handler.
		mJpmUserManager.setmParentHandler(mHandlerEx);
	}
	
	@Override
	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);

		oldPwdET = (EditText) findViewById(R.id.changepwd_input_phone_num_et);
		LinearLayout forgetPwdLL = (LinearLayout) findViewById(R.id.changepwd_forget_pwd_ll);
		newPwd1ET = (EditText) findViewById(R.id.changepwd_input_pwd_et);
		newPwd2ET = (EditText) findViewById(R.id.changepwd_input_pwd2_et);
		Button submitBtn = (Button) findViewById(R.id.changepwd_submit_btn);

		mBackBtn.setOnClickListener(this);
		forgetPwdLL.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mType = getIntent().getIntExtra("type", 0);
		// Any non-zero type gets the pay-password title, the pay hint and a phone-style keypad on
		// both new-password fields.
		if (mType == 0) {
			mTitleTV.setText(getResources().getText(
					R.string.my_setting_chang_login_pwd));
		} else {
			mTitleTV.setText(getResources().getText(
					R.string.my_setting_chang_pay_pwd));
			newPwd1ET.setHint(R.string.myaccount_pwd_hint2);
			newPwd1ET.setInputType(InputType.TYPE_CLASS_PHONE);
			newPwd2ET.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		mJpmUserManager = JPMUserManager.getInstance(this);
		mJpmUserManager.setmParentHandler(mHandlerEx);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left_ll:
            finish();
            break;
        case R.id.changepwd_forget_pwd_ll:
            startActToPwd();
            break;
        case R.id.changepwd_submit_btn:
            changePwd();
            break;
        default:
            break;
        }
    }

    private void changePwd() {
        // All three values are trimmed, so "  " counts as empty and spaces at either end are never
        // sent.
        String oldPwd = oldPwdET.getText().toString().trim();
        String newPwd1 = newPwd1ET.getText().toString().trim();
        String newPwd2 = newPwd2ET.getText().toString().trim();

        // Checks run in order, and only the first failure is reported: MSG_DATASET_NOTIFY_1 old
        // empty, MSG_DATASET_NOTIFY_2 new empty, MSG_DATASET_NOTIFY_3 confirm empty,
        // MSG_DATASET_NOTIFY_4 new equals old, MSG_DATASET_NOTIFY_5 entries differ.
        if (TextUtils.isEmpty(oldPwd)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
            return;
        }
        if (TextUtils.isEmpty(newPwd1)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_2);
            return;
        }
        if (TextUtils.isEmpty(newPwd2)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_3);
            return;
        }
        // For example, old "abc123" and new "abc123" stop at MSG_DATASET_NOTIFY_4 even when the
        // confirmation matches.
        if (oldPwd.equals(newPwd1)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_4);
            return;
        }
        if (!newPwd1.equals(newPwd2)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_5);
            return;
        }
        
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The token key comes from CHANGE_PWD_PARAMS for both kinds of password.
        paramsMap.put(CommonDefine.CHANGE_PWD_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        // A type other than 0 or 1 passes the checks and then sends no request.
        switch (mType) {
        case 0:
            // A login change sends only the old and new passwords, because the confirmation was
            // checked locally.
            paramsMap.put(CommonDefine.CHANGE_PWD_PARAMS[1], oldPwd);
            paramsMap.put(CommonDefine.CHANGE_PWD_PARAMS[2], newPwd1);
            mJpmUserManager.changePwd(this, paramsMap);
            break;
        case 1:
            // Only the length is checked: "12345" shows a toast and sends nothing, while "123456"
            // is sent.
            if(newPwd1.length() != 6) {
                Toast.makeText(this, "支付密码为6位数字", Toast.LENGTH_SHORT).show();
                break;
            }
            // A pay change sends the old password, the new one and the confirmation under
            // CHANGE_PAY_PWD_PARAMS[1..3].
            paramsMap.put(CommonDefine.CHANGE_PAY_PWD_PARAMS[1], oldPwd);
            paramsMap.put(CommonDefine.CHANGE_PAY_PWD_PARAMS[2], newPwd1);
            paramsMap.put(CommonDefine.CHANGE_PAY_PWD_PARAMS[3], newPwd2);
            mJpmUserManager.changePayPwd(this, paramsMap);
            break;
        }
    }

    /**
     * 跳掉 @忘记密码@
     */
    public void startActToPwd() {
        // Type 0 maps to 1 and type 1 maps to 5. Any other value falls back to 1, the same as the
        // login case.
        Intent intent = new Intent(this, RegisterActivity.class);
        switch (mType) {
        case 0:
            intent.putExtra("type", 1);
            break;
        case 1:
            intent.putExtra("type", 5);
            break;
        default:
            intent.putExtra("type", 1);
            break;
        }
        intent.putExtra("user_id", "");
        startActivity(intent);
    }
    
    @Override
    protected void update(Class<?> cls) {
        // On resultCode 0, MSG_SERVICE_NOTIFY_SUC shows a toast and closes the screen. A non-zero
        // code posts nothing from here.
        if (cls.getName().equals(DCommonData.class.getName())) {
            DCommonData dcData = NetDataManager.getInstance().getData(DCommonData.class);
            ResultInfo info = dcData.getBean();
            if (info.result.resultCode == 0) {
                sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_SUC, info.result.msg);
            }
        }
    }
}
