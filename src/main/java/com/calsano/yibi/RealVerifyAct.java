/*
 * Real-name verification screen. initData reads verify_truename from the stored UserBean and shows
 * either the verified name and ID number, or an entry form with the user's avatar. submit checks
 * the two fields, shows the loading dialog and sends them with the token through JPMUserManager.
 * update handles the verify reply first and then the user-data reply it triggers. On success the
 * user record is synced and the screen closes with a "realverify" extra of true. The back button
 * closes it with the current flag, which is false unless a submit has succeeded.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.Default_ResultInfo;
import com.calsano.yibi.framework.json.data.TUserInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DTUserData;
import com.calsano.yibi.framework.net.entity.DUserVerify;
import com.calsano.yibi.modle.JPMUserManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.CircleImageView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.StringUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * 实名认证界面
 *
 */
public class RealVerifyAct extends AbsActivity implements View.OnClickListener {

    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private JPMUserManager mJpmUserManager;

    private LinearLayout mRealVerifyingLL;//实名认证中需要填写的界面
    private LinearLayout mRealVerifyedLL;//已经验证界面

    private EditText mRealNameET;
    private EditText mIDCardET;//身份证号

    private TextView mRealNameTV;
    private TextView mIDCardTV;

    private Button mSubmitBtn;
    /**
     * Starts false and is set to true only when MSG_DATASET_SUCCEED is handled. Its value becomes
     * the "realverify" extra on exit.
     */
    private boolean isRealverify=false;
    
    /**
     * Created once in initUI and reused. submit shows it, and the success and failure messages
     * dismiss it.
     */
    private Dialog mDialog;
    
    private CircleImageView headIcon;
    private DisplayImageOptions options;//头像显示方式
    
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case CommonDefine.MSG_DATASET_SUCCEED:
                // The server message is shown only if it is non-empty. The flag is then set and
                // the screen closes with a true result.
                String text = (String) msg.obj;
                if (!TextUtils.isEmpty(text)) {
                    Toast.makeText(this, text + "", Toast.LENGTH_SHORT).show();
                }
                mDialog.dismiss();
                isRealverify=true;
                startActForResult(isRealverify);
                break;
            // A refused or failed request (MSG_GET_DATA_ERROR, MSG_SERVICE_NOTIFY_FAIL) or user data
            // that could not be read or saved (MSG_DATASET_FAIL): the dialog goes, the message shows, and the form stays to try again.
            case CommonDefine.MSG_GET_DATA_ERROR:
            case CommonDefine.MSG_SERVICE_NOTIFY_FAIL:
            case CommonDefine.MSG_DATASET_FAIL:
                mDialog.dismiss();
                String errorMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(errorMsg)) {
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }
                break;
            // Both input-check messages are posted by submit before the dialog is shown, so they
            // have no dialog to dismiss.
            case CommonDefine.MSG_DATASET_NOTIFY_1:
                Toast.makeText(this, "真实姓名为空", Toast.LENGTH_SHORT).show();
                break;
            case CommonDefine.MSG_DATASET_NOTIFY_2:
                Toast.makeText(this, "身份证号为空或输入不正确", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realverify);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initUI() {
    	// Built before any view lookup, so the dialog exists before submit can show it.
    	mDialog = DialogUtils.ShowLoadingDialog(this, "", false);
    	
        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);

        mRealVerifyingLL = (LinearLayout) findViewById(R.id.real_verifying_ll);
        headIcon=(CircleImageView) findViewById(R.id.circleImageView);
        mRealNameET = (EditText) findViewById(R.id.real_name_name_et);
        mIDCardET = (EditText) findViewById(R.id.real_name_id_number_et);

        mRealVerifyedLL = (LinearLayout) findViewById(R.id.real_verifyed_ll);
        mRealNameTV = (TextView) findViewById(R.id.real_verify_name_tv);
        mIDCardTV = (TextView) findViewById(R.id.real_verify_num_tv);

        mSubmitBtn = (Button) findViewById(R.id.real_verify_btn);

        mBackBtn.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTV.setText("实名认证");

        mJpmUserManager = JPMUserManager.getInstance(this);
        mJpmUserManager.setmParentHandler(mHandlerEx);
        UserBean mUserBean = UserDataUtil.getInstance().getUserBean();
        // "1" means already verified, and any other value shows the form. equals is called on the
        // field itself, so verify_truename must not be null.
        if (mUserBean.verify_truename.equals("1")) {//已经通过
        	
            // Only the chosen panel's visibility is set here. The other panel keeps whatever
            // visibility the layout gives it.
            mRealVerifyedLL.setVisibility(View.VISIBLE);
            mRealNameTV.setText(mUserBean.realname);
            mIDCardTV.setText(mUserBean.idcard);
        } else {//没认证
            mRealVerifyingLL.setVisibility(View.VISIBLE);

            //初始化头像数据方式
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RealVerifyAct.this));
            // Memory and disk caching are both off, so the avatar is loaded again each time the
            // form opens. The default icon covers an empty URI, loading and failure.
            options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_my_photo_default_icon).showImageOnLoading(R.drawable.user_my_photo_default_icon)
                    .showImageOnFail(R.drawable.user_my_photo_default_icon).cacheInMemory(false)
                    .cacheOnDisk(false).build();
            ImageLoader.getInstance().displayImage(UserDataUtil.getInstance().getUserIcon_middle(), headIcon, options);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_ll:
            	// The back button also ends with a result, carrying false unless verification has
            	// already succeeded.
            	startActForResult(isRealverify);
                break;
            case R.id.real_verify_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Always sets RESULT_OK. The caller tells the outcome apart by the boolean "realverify" extra,
     * not by the result code.
     */
    private void startActForResult(boolean isRealverify){
        Intent intent = new Intent();
        intent.putExtra("realverify",isRealverify);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 提交数据请求
     */
    private void submit() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String mRealName = mRealNameET.getText().toString().trim();
        String mIDNum = mIDCardET.getText().toString().trim();

        // The name is checked first, so an empty name gives MSG_DATASET_NOTIFY_1 even when the ID
        // number is also wrong. The ID must be non-empty and pass StringUtil.isIDNum, otherwise the
        // result is MSG_DATASET_NOTIFY_2.
        if (TextUtils.isEmpty(mRealName)) {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
        } else if (!TextUtils.isEmpty(mIDNum) && StringUtil.isIDNum(mIDNum)) {
        	// The dialog is shown only once both checks pass, right before the request goes out.
        	mDialog.show();
            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // Token, name and ID number go under the first three REAL_NAME_PARAMS keys, in that
            // order.
            paramsMap.put(CommonDefine.REAL_NAME_PARAMS[0], UserDataUtil.getInstance().getUserToken());
            paramsMap.put(CommonDefine.REAL_NAME_PARAMS[1], mRealName);
            paramsMap.put(CommonDefine.REAL_NAME_PARAMS[2], mIDNum);
            mJpmUserManager.UpdateRealVerify(this,paramsMap);
        } else {
            mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_2);
        }

    }
    /**
     * 获取用户数据
     */
    private void gerUserData(){
    	// Asks for the full user record with only the token, reusing REAL_NAME_PARAMS[0] as its
    	// key, so the new verify state can be stored locally.
    	HashMap<String, String> map = new HashMap<String, String>();
        map.put(CommonDefine.REAL_NAME_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        mJpmUserManager.getUserData(this,map);
    }
    
    @Override
    protected void update(Class<?> cls) {
        // Completion takes two steps. A successful DUserVerify triggers a user-data fetch, and
        // only a successful syncUser of that data posts MSG_DATASET_SUCCEED, which closes the screen as verified.
        if(cls.getName().equals(DUserVerify.class.getName()))
        {
            DUserVerify dcData = NetDataManager.getInstance().getData(DUserVerify.class);
            Default_ResultInfo info= dcData.getBean();
            if(info.result.resultCode == 0)
            {
                gerUserData();
            }
            else {
                // A refused verify posts MSG_SERVICE_NOTIFY_FAIL with the server message, and no
                // user data is fetched.
                sendMessageWithObj(CommonDefine.MSG_SERVICE_NOTIFY_FAIL, info.result.msg);
            }
        }else if(cls.getName().equals(DTUserData.class.getName()))
        {
            DTUserData dcData = NetDataManager.getInstance().getData(DTUserData.class);
            TUserInfo info= dcData.getBean();
            if(info.result.resultCode == 0)
            {
            	// If syncUser returns false, MSG_DATASET_FAIL closes the dialog and the screen stays.
            	boolean suc=User.getInstance().syncUser(this,info.data);
                if(suc){
                	LogUtil.e("YIBI", "----->>>>>>>>>>>UserSettingAct insert userdao<<<<<<<<<<----"+suc);
            		 sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
                }else{
                    // sendEmptyMessage leaves obj null, so this failure closes the dialog without
                    // a toast.
                    mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_FAIL);
                }
            }
            else
            {
                sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
            }
        }
    }



}
