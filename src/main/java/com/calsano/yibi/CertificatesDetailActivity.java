/*
 * Shows one certificate fetched from the server by the "tid" intent extra. initData shows the
 * loading dialog and sends the request through JPMTaskManager. update stores a successful reply in
 * certificateDetailInfo and posts MSG_DATASET_SUCCEED, and onHandleMessage then calls updateUI to
 * fill the views and close the dialog. The holder's name comes from the locally stored user data
 * read in initUI, not from the reply. Tapping the code image opens ZcodeActivity with the
 * certificate's code.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.imageload.ImageLoader;
import com.calsano.yibi.framework.json.data.CertificateDetailInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCertificateDetail;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.text.ParseException;
import java.util.HashMap;

public class CertificatesDetailActivity extends AbsFragmentAct implements View.OnClickListener {

    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private TextView mCollectTV;

    private JPMTaskManager mJpmTaskManager;

    /**
     * Certificate id from the intent. It is null when the extra is absent and is then put into the
     * request map as a null value.
     */
    private String tid;
    private Dialog mDialog;
    /**
     * Code from the last successful reply, passed on to ZcodeActivity.
     */
    private String zcode;

    private ImageLoader imageLoader;
    private ImageView iv_image;
    private TextView tv_name;
    private ImageView iv_zcode;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_address;
    /**
     * The last successful reply. update writes it before posting MSG_DATASET_SUCCEED, and updateUI
     * reads it.
     */
    private CertificateDetailInfo certificateDetailInfo;
    
    
    private int mTaskType;
    private String mTaskID;
    /**
     * Local user data read in initUI. It may be null, and then the name view keeps its layout
     * text.
     */
    private UserBean mUserBean;
    
    /**
     * 标题
     */
    private TextView mTaskTitleTV;
    /**
     * 悬赏赏金金额
     */
    private TextView mRrizeTV;
    /**
     * 截止时间
     */
    private TextView mDeadlineTimeTV;
    /**
     * 领取时间
     */
    private TextView mAcceptTimeTV;
    /**
     * 发布时间
     */
    private TextView mReleaseTimeTV;
    /**
     * 任务编号
     */
    private TextView mTaskIDTV;
    /**
     * 常规任务类型标签
     */
    private LinearLayout mTaskTypeLL;
    /**
     * 常规任务类型
     */
    private TextView mTaskTypeTV;
    /**
     * 常规任务采访地点
     */
    private TextView mTaskTypeSiteTV;
    /**
     * 常规任务采访时间
     */
    private TextView mTaskTypeTimeTV;
    /**
     * 概述
     */
    private TextView mOutlineTV;
    /**
     * 需求
     */
    private TextView mDemandTV;
    /**
     * 联系人
     */
    private TextView mContactsTV;
    /**
     * 联系方式
     */
    private TextView mContactNumberTV;
    /**
     * 签到
     */
    private Button mQDBtn;
    /**
     * 交稿
     */
    private Button mJJBtn;
    /**
     * 任务状态图片标识
     */
    private ImageView mTaskStatusIV;
    
    

    
    @Override
    protected void onHandleMessage(Message msg) {
        // For MSG_DATASET_FAIL, msg.obj holds the server message that update passed on.
        switch (msg.what) {
        case CommonDefine.MSG_DATASET_SUCCEED:
            // updateUI dismisses the dialog at its end.
            updateUI(certificateDetailInfo);
            break;
        case CommonDefine.MSG_DATASET_FAIL:
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            // falls through: AbsFragmentAct has already shown the text of a MSG_GET_DATA_ERROR
        case CommonDefine.MSG_GET_DATA_ERROR:
            mDialog.dismiss();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initUI because initUI's findViewById calls need it.
        setContentView(R.layout.certificate_detail);

        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initUI() {
    	
        // Read once here, so a later change to the stored user is not reflected on this screen.
        mUserBean = User.getInstance().getUserData(this);
    	
        mDialog = DialogUtils.ShowLoadingDialog(this, "", true);

        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mCollectTV = (TextView) findViewById(R.id.title_right_tv);

        imageLoader = new ImageLoader(this);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_zcode = (ImageView) findViewById(R.id.iv_zcode);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);

        // Only the back view is wired here. The code image gets its listener in updateUI.
        mBackBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
         
        mTitleTV.setText(getResources().getString(R.string.certificate_details));
 
        tid = getIntent().getStringExtra("tid");
        mJpmTaskManager = JPMTaskManager.getInstance(this);
        // Routes the manager's replies to this screen's handler before the request is sent.
        mJpmTaskManager.setmParentHandler(mFragmentActHandlerEx);

        // The dialog stays up until updateUI ends, or until a failed reply (MSG_DATASET_FAIL,
        // MSG_GET_DATA_ERROR) arrives.
        mDialog.show();
        getCertificateDetail(tid);
    }

    /**
     * Sends the token under TASK_DETAIL_PARAMS[0] and the id under the literal key "tid".
     */
    private void getCertificateDetail(String tid) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        paramsMap.put("tid", tid);
        mJpmTaskManager.getCertificateDetail(this, paramsMap);
    }

    /**
     * Runs on the handler after a successful reply and expects info.data to be filled.
     */
    private void updateUI(CertificateDetailInfo info) {
 
    	
        tv_title.setText("采访题目：" + info.data.title);
        if(mUserBean!=null){
        	LogUtil.e("tag", "mUserBean.realname--->>"+mUserBean.realname);
        	tv_name.setText(mUserBean.realname);
        }else{
        	LogUtil.e("tag", "mUserBean.realname--->>null");
        }
        
        tv_address.setText("采访地点：" + info.data.address);

        // Kept for the iv_zcode click, which is taken only from here on: ZcodeActivity opened
        // before would get no code and this screen's reply.
        zcode = info.data.code;
        iv_zcode.setOnClickListener(this);

        try {
            // A ParseException leaves the time view unchanged. The rest of updateUI, including the
            // image and the dismiss, still runs.
            tv_time.setText("采访时间：" + TimeUtil.parseDate(info.data.typetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        LogUtil.e("tag", "mUserBean.realname--->>"+info.data.icon);
        LogUtil.e("tag", "mUserBean.realname--->>"+(info.data.icon == null ? null : info.data.icon.replace("small","big")));
        
        // A null or empty icon skips the rewrite. replace changes every "small" to "big", so
        // ".../small/a.jpg" becomes ".../big/a.jpg".
        if(!TextUtils.isEmpty(info.data.icon)){
        	if(info.data.icon.contains("small")){
        		info.data.icon =info.data.icon.replace("small","big");
        	}
        }
        
        // The icon field of the reply object was overwritten, so certificateDetailInfo now holds
        // the rewritten URL.
        imageLoader.displayImage(info.data.icon, iv_image, R.drawable.certificate_image, false);

        mDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.e("tag", "onBackPressed--->>"+mDialog.isShowing());

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left_ll:
            finish();
            break;
        // Reachable only after updateUI has set this listener and stored zcode.
        case R.id.iv_zcode:
            Intent intent = new Intent(this, ZcodeActivity.class);
            intent.putExtra("zcode", zcode);
            startActivity(intent);
            break;
        }
    }

    @Override
    protected void update(Class<?> cls) {
        LogUtil.e("YIBI", "----TaskDetailAct update(Class<?> cls)--->>");
        // Only DCertificateDetail replies are handled. The result is stored before
        // MSG_DATASET_SUCCEED is posted, so updateUI reads a filled certificateDetailInfo.
        if (cls.getName().equals(DCertificateDetail.class.getName())) {
            DCertificateDetail dCertificateDetail = NetDataManager.getInstance().getData(DCertificateDetail.class);
            CertificateDetailInfo info = dCertificateDetail.getBean();
            if (info.result.resultCode == 0) {
                certificateDetailInfo = info;
                sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
            } else
                sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
        }
    }
}
