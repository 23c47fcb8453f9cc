/*
 * Shows the details of one meeting invitation (name, address, time and a code image) for the task
 * id passed in the "tid" intent extra. initUI builds the loading dialog and views once, and each
 * onResume runs initData, which points the JPMTaskManager instance at this activity's handler,
 * shows the dialog and requests the detail. When the DCertificateDetail reply arrives, update
 * keeps the bean and sends MSG_DATASET_SUCCEED if the result code is 0, otherwise MSG_DATASET_FAIL
 * with the server's message. onHandleMessage then fills the views or shows the message, and the
 * dialog is dismissed on each of these outcomes.
 */
package com.calsano.yibi;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.imageload.ImageLoader;
import com.calsano.yibi.framework.json.data.CertificateDetailInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCertificateDetail;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.text.ParseException;
import java.util.HashMap;

public class InvitationDetailActivity extends AbsFragmentAct implements
        View.OnClickListener {

    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private Dialog mDialog;
    private JPMTaskManager mJpmTaskManager;

    private String mTaskID;
    private String tid;
    private ImageView iv_zcode;
    private TextView tv_title;
    private TextView tv_address;
    private TextView tv_time;

    /**
     * Written only by update on a successful reply and read in the MSG_DATASET_SUCCEED case, so it
     * holds the latest good detail.
     */
    private CertificateDetailInfo certificateDetailInfo;
    private ImageLoader imageLoader;


    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // update stores certificateDetailInfo before sending MSG_DATASET_SUCCEED, so the field
            // is set when this case runs.
            case CommonDefine.MSG_DATASET_SUCCEED:
                updateUI(certificateDetailInfo);
                break;
            case CommonDefine.MSG_DATASET_FAIL:
                // msg.obj is the server's result text that update attached to the failure message.
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                // falls through: AbsFragmentAct has already shown the text of a MSG_GET_DATA_ERROR
            case CommonDefine.MSG_GET_DATA_ERROR:
                mDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_detail);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting from onResume means the detail is fetched again, with the dialog shown, each
        // time the screen comes back to the front.
        initData();
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initUI() {
        // The dialog is created once here; initData shows it and updateUI or a failed reply dismisses it.
        mDialog = DialogUtils.ShowLoadingDialog(this, "", true);
        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        imageLoader = new ImageLoader(this);
        iv_zcode = (ImageView) findViewById(R.id.iv_zcode);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);

        iv_zcode.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mTitleTV.setText(getResources().getString(R.string.invitation_details));
        // If the intent has no "tid" extra this is null, and the request is sent with a null tid
        // value.
        tid = getIntent().getStringExtra("tid");
        mJpmTaskManager = JPMTaskManager.getInstance(this);
        mJpmTaskManager.setmParentHandler(mFragmentActHandlerEx);
        mDialog.show();
        getCertificateDetail(tid);
    }

    /**
     * 根据邀请函详情接口获得详情信息
     */
    private void getCertificateDetail(String tid) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil
                .getInstance().getUserToken());
        paramsMap.put("tid", tid);
        mJpmTaskManager.getCertificateDetail(this, paramsMap);
    }

    private void updateUI(CertificateDetailInfo info) {
        tv_title.setText("名称：  "+info.data.title);
        tv_address.setText("会议地址："+info.data.address);
        // When typetime cannot be parsed, the time label keeps its previous text while the other
        // fields are still filled in.
        try {
            tv_time.setText("会议时间："+TimeUtil.parseDate(info.data.typetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The code field is loaded as an image into iv_zcode, which is why the dialog is dismissed
        // only after the text fields and this call.
        imageLoader.displayImage(info.data.code,iv_zcode,false);

        mDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // iv_zcode is also registered in initUI, but its clicks fall to the default case and do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_left_ll:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void update(Class<?> cls) {
        LogUtil.e("YIBI", "----TaskDetailAct update(Class<?> cls)--->>");
        if (cls.getName().equals(DCertificateDetail.class.getName())) {
            DCertificateDetail data = NetDataManager
                    .getInstance().getData(DCertificateDetail.class);

            CertificateDetailInfo info = data.getBean();
            // A result code of 0 counts as success; any other code leaves certificateDetailInfo
            // unchanged and reports the server message.
            if (info.result.resultCode == 0) {
                this.certificateDetailInfo = info;
                // The success message carries the server text, but its handler ignores it and
                // reads certificateDetailInfo set on the line before.
                sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED,
                        info.result.msg);
            } else {
                // 请求数据失败
                sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
            }
        }
    }

}
