/*
 * Binds a mobile number to the signed-in account in two steps on one screen. The first layout
 * takes the number and asks for a code, and the second takes the code and submits it. Clicks call
 * getCode or bindMoble, which start requests through JPMUserManager. Replies arrive in update,
 * which chains the next request or posts a message, and onHandleMessage turns those messages into
 * page swaps, toasts and the final setResult. mType records which page is shown and decides what
 * the title-bar right text does. The back view, a server error and success all end through
 * startActForResult.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.ResultInfo;
import com.calsano.yibi.framework.json.data.TUserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.framework.net.entity.DPhoneVerify;
import com.calsano.yibi.framework.net.entity.DTUserData;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.StringUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.HashMap;

/**
 * 手机绑定
 * 
 */
public class BindMobleAct extends AbsActivity implements View.OnClickListener {

    /**
     * Title-bar views. They point into layout1 until find() re-binds them to the matching views in
     * layout2, so after the swap, clicks and text go to the second page.
     */
    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private TextView mRightTV;

    /**
     * Both pages are inflated once in initUI and swapped with setContentView. The number typed in
     * layout1 therefore stays readable through mMobleET after page 2 is shown.
     */
    private View layout1;
    private EditText mMobleET;
    private View layout2;

    /**
     * -1 before initUI, 1 while the number page is shown, and 2 after setView2. onClick and
     * MSG_DATASET_SUCCEED both branch on it.
     */
    private int mType = -1;

    private EditText mCodeET;

    private Button mGetCodeBtn;

    /**
     * Number read by the last getCode call. It is later shown in the page-2 hint and sent by
     * bindMoble.
     */
    private String mPhotoNum;

    private Dialog mDialog;

    /**
     * The running resend countdown, or null before the first valid getCode.
     */
    private TimeCount mTime;

    private JPMUserManager mUserManager;

    @Override
    protected void onHandleMessage(Message msg) {
        // msg.what is one of the CommonDefine codes posted by this class's own checks or by
        // update. msg.obj carries text wherever a case casts it.
        switch (msg.what) {
        case CommonDefine.MSG_DATASET_SUCCEED:
            // Swaps to the code page only from page 1. A resend from the page-2 button also lands
            // here with mType 2 and leaves the page as it is.
            if (mType == 1)
                setView2();
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_1:
            mDialog.dismiss();
            Toast.makeText(this, R.string.toast_hint_4, Toast.LENGTH_SHORT).show();
            break;
        case CommonDefine.MSG_DATASET_NOTIFY_2:
            Toast.makeText(this, R.string.toast_hint_5, Toast.LENGTH_SHORT).show();
            break;
        // The error text in msg.obj is shown, then the screen closes and hands type 0 back.
        case CommonDefine.MSG_GET_DATA_ERROR: {
            mDialog.dismiss();
            String errorMsg = (String) msg.obj;
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            startActForResult(0);
        }
            break;
        // The server message is shown only when it is non-empty. The screen then closes with type
        // 1.
        case CommonDefine.MSG_ACTION_SUCCESS: {
            String statusMsg = (String) msg.obj;
            if (!TextUtils.isEmpty(statusMsg)) {
                Toast.makeText(this, statusMsg + "", Toast.LENGTH_SHORT).show();
            }
            startActForResult(1);
        }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initUI runs first to build both pages. initData then sets mUserManager, which onResume
        // uses when it runs after onCreate.
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume as well as in initData, so replies reach this screen's handler again
        // when it comes back to the front.
        mUserManager.setmParentHandler(mHandlerEx);
    }

    @Override
    protected void initUI() {
        mDialog = DialogUtils.ShowLoadingDialog(BindMobleAct.this, "", false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent, so each layout is a free view tree that setContentView can
        // take.
        layout1 = mInflater.inflate(R.layout.activity_bindmoble1, null);
        layout2 = mInflater.inflate(R.layout.activity_bindmoble2, null);
        setView1();
        // Set after setView1 so that mType matches the page now shown.
        mType = 1;

        mBackBtn = (LinearLayout) layout1.findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) layout1.findViewById(R.id.title_tv);
        mRightTV = (TextView) layout1.findViewById(R.id.title_right_tv);
        mMobleET = (EditText) layout1.findViewById(R.id.bindmoble1_photo_num_et);
        // The get-code button lives on page 2 but is wired here, once, because find() does not set
        // its listener.
        mGetCodeBtn = (Button) layout2.findViewById(R.id.bindmoble_autn_code_btn);

        mRightTV.setVisibility(View.VISIBLE);
        mTitleTV.setText("手机绑定");
        mRightTV.setText("下一步");

        mBackBtn.setOnClickListener(this);
        mRightTV.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mUserManager = JPMUserManager.getInstance(this);
        mUserManager.setmParentHandler(mHandlerEx);
    }

    private void setView1() {
        setContentView(layout1);
    }

    private void setView2() {
        // mType must change before the swap so that a later title-bar click goes to bindMoble.
        mType = 2;
        setContentView(layout2);
        find();
    }

    /**
     * Re-points the title-bar fields to layout2's views and fills the hint with mPhotoNum, which
     * getCode stored before the request.
     */
    private void find() {

        mBackBtn = (LinearLayout) layout2.findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) layout2.findViewById(R.id.title_tv);
        mRightTV = (TextView) layout2.findViewById(R.id.title_right_tv);
        mCodeET = (EditText) layout2.findViewById(R.id.bindmoble_auth_code_et);
        TextView hint = (TextView) layout2.findViewById(R.id.bindmoble_hint_tv);

        mRightTV.setVisibility(View.VISIBLE);

        hint.setText("我们已发送验证码到   " + mPhotoNum);
        mTitleTV.setText("手机绑定");
        mRightTV.setText("完成");

        mBackBtn.setOnClickListener(this);
        mRightTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The back views on both pages share this id, so back from either page returns type 0.
        case R.id.btn_left_ll:
            startActForResult(0);
            break;
        // Resend from page 2. It calls getCode without showing the dialog and reads the number
        // still held in layout1.
        case R.id.bindmoble_autn_code_btn:

            getCode();

            break;
        // The right texts on both pages share this id, and mType picks step one or step two.
        case R.id.title_right_tv:
            switch (mType) {
            case 1:
                // The dialog is shown only for the first-page request. It is dismissed by
                // MSG_DATASET_NOTIFY_1 or when the DCommonData reply arrives.
                mDialog.show();
                getCode();
                break;
            case 2:
                bindMoble();
                break;
            }
            break;
        }
    }

    private void getCode() {
        mPhotoNum = mMobleET.getText().toString().trim();
        // An empty or malformed number posts MSG_DATASET_NOTIFY_1, which dismisses the dialog
        // shown by the caller.
        if (TextUtils.isEmpty(mPhotoNum) || !StringUtil.isMobileNum(mPhotoNum)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
            return;
        }
        // 60 s countdown ticking every 1 s. It starts before the server answers, and every call
        // cancels the running timer before it starts a new one.
        if (mTime != null) {
            mTime.cancel();
        }
        mTime = new TimeCount(60000, 1000);
        mTime.start();
        mUserManager.getMobileCode(BindMobleAct.this, mPhotoNum);
    }

    /**
     * Asks for the user's data with only the token, keyed by REAL_NAME_PARAMS[0]. It is called
     * once the phone check succeeds.
     */
    private void gerUserData() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(CommonDefine.REAL_NAME_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        mUserManager.getUserData(this, paramsMap);
    }

    /**
     * Locks the get-code button during the countdown and re-enables it with retry text when the
     * countdown ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mGetCodeBtn.setText("重新验证");
            mGetCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mGetCodeBtn.setClickable(false);
            // Integer division truncates, so 42,700 ms left shows 42.
            mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒后再发送");
        }
    }

    /**
     * type 0 marks back or error and type 1 marks success, and the caller reads it from the "type"
     * extra. RESULT_OK is sent in both cases.
     */
    private void startActForResult(int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindMoble() {
        // An empty code posts MSG_DATASET_NOTIFY_2, which shows a toast, and nothing is sent.
        String authCode = mCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_2);
            return;
        }
        // Dismissed by the DTUserData branch of update or by MSG_GET_DATA_ERROR.
        mDialog.show();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The keys are USER_PHOTO_VERIFY[0..2]: the token, the number from getCode and the trimmed
        // code.
        paramsMap.put(CommonDefine.USER_PHOTO_VERIFY[0], UserDataUtil.getInstance().getUserToken());
        paramsMap.put(CommonDefine.USER_PHOTO_VERIFY[1], mPhotoNum);
        paramsMap.put(CommonDefine.USER_PHOTO_VERIFY[2], authCode);
        mUserManager.phoneVerify(this, paramsMap);
    }

    @Override
    protected void update(Class<?> cls) {

        // Request chain: DCommonData (code sent) leads to MSG_DATASET_SUCCEED, DPhoneVerify
        // success fetches user data, and DTUserData success syncs the user and posts
        // MSG_ACTION_SUCCESS.
        if (cls.getName().equals(DCommonData.class.getName())) {
            mDialog.dismiss();
            DCommonData dcData = NetDataManager.getInstance().getData(DCommonData.class);
            ResultInfo info = dcData.getBean();
            // Only resultCode 0 moves on. Any other code posts nothing and leaves the current page
            // up.
            if (info.result.resultCode == 0) {
                mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
            }
        } else if (cls.getName().equals(DPhoneVerify.class.getName())) {
            DPhoneVerify dcData = NetDataManager.getInstance().getData(DPhoneVerify.class);
            ResultInfo info = dcData.getBean();
            if (info.result.resultCode == 0) {
                /**
                 * 请求成功
                 */
                gerUserData();
            }
        } else if (cls.getName().equals(DTUserData.class.getName())) {
            // Dismissed before the result check, so the dialog closes whatever the resultCode is.
            mDialog.dismiss();
            DTUserData dcData = NetDataManager.getInstance().getData(DTUserData.class);
            TUserInfo userInfo = dcData.getBean();

            if (userInfo.result.resultCode == 0) {
                mDialog.dismiss();
                // MSG_ACTION_SUCCESS is posted only when the local sync reports true, and it
                // carries the server message for the toast.
                boolean suc = User.getInstance().syncUser(this, userInfo.data);
                if (suc) {
                    LogUtil.e("YIBI", "----->>>>>>>>>>>UserSettingAct insert userdao<<<<<<<<<<----" + suc);
                    sendMessageWithObj(CommonDefine.MSG_ACTION_SUCCESS, userInfo.result.msg);
                }
            } else {
                mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_FAIL);
            }
        }
    }
}
