/*
 * Lets a user submit a new article or edit an existing one. The mode comes from the "attach"
 * extra, read in onCreate before the UI is built. initData sets the title text and, in edit mode,
 * requests the existing article; that detail comes back through update, which fills the title and
 * content fields. initData also hides the form unless the user's job verification has passed. The
 * image selector stores one path in mCurPath, submit checks the two text fields, and
 * sendOrEditArticle posts the form with an optional file, showing and dismissing the shared
 * loading dialog and navigating on success.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.JsonImp;
import com.calsano.yibi.framework.json.data.ArticleDetailInfo;
import com.calsano.yibi.framework.json.data.Default_ResultInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DArticleDetail;
import com.calsano.yibi.framework.net.loadimage.AsyncHttpClient;
import com.calsano.yibi.framework.net.loadimage.AsyncHttpResponseHandler;
import com.calsano.yibi.framework.net.loadimage.RequestParams;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.Attach;
import com.calsano.yibi.ui.AlertDialog;
import com.calsano.yibi.ui.event.TaskUpateEvent;
import com.calsano.yibi.utils.BitmapMethod;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.DialogUtils;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.calsano.yibi.utils.WebDefine;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.Header;

public class SubArticleAct extends AbsFragmentAct implements View.OnClickListener {
    /**
     * Request code for the image selector; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_IMAGE = 2;
    private LinearLayout noVerifyLL;
    private LinearLayout verifyingLL;
    private LinearLayout subArticleLL;
    private EditText mTitleET;
    private EditText mContentET;
    private ImageView mShowIV;
    /**
     * Paths from the last selector result, passed back as default_list so the selector reopens
     * with the previous choice marked.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Path of the chosen image; it stays null until an image is picked, and then no file is
     * attached to the request.
     */
    private String mCurPath;
    private JPMTaskManager mJpmTaskManager;
    private Dialog mLoadingDialog;
    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private TextView tv_tip;
    private AlertDialog mDialog;
    private AsyncHttpClient client;
    /**
     * Verification states returned by verifyData; they are compared only with each other and are
     * never sent anywhere.
     */
    private final int NO_VERIFY = 1000001;
    private final int VERIFYING = 1000002;
    private final int SUC_VERIFY = 1000003;
    private final int NOT_PASS = 1000004;
    /**
     * Defaults to sending; it is overwritten from the Attach extra, so without that extra the
     * screen acts as a new-article form and aid and taskid stay null.
     */
    private int type = CommonDefine.ARTICLE_SEND;//判断是发布文稿还是修改文稿
    private String aid;
    private String taskid;


    @Override
    protected void onHandleMessage(Message msg) {
        // Only data errors are handled here, and the toast appears only when arg1 is 0; any other
        // arg1 value drops the message silently.
        switch (msg.what) {
            case CommonDefine.MSG_GET_DATA_ERROR:
                String result = (String) msg.obj;
                if (msg.arg1 == 0) {
                    Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subarticle);
        // Must run before initData, because initData switches on type and, in edit mode, sends
        // aid.
        getIntentData();
        initUI();
        initData();
    }

    /**
     * Copies type, aid and taskid from the serializable "attach" extra; when the extra is missing,
     * the defaults stay as they are.
     */
    private void getIntentData() {
        Attach attach = (Attach) getIntent().getSerializableExtra("attach");
        if (attach != null) {
            type = attach.type;
            aid = attach.aid;
            taskid = attach.taskid;
        }
        LogUtil.i("tag", "getIntentData type :  " + type);
        LogUtil.i("tag", "getIntentData aid :  " + aid);
        LogUtil.i("tag", "getIntentData taskid :  " + taskid);
    }

    @Override
    protected void initUI() {
        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        subArticleLL = (LinearLayout) findViewById(R.id.subarticle_ll);
        noVerifyLL = (LinearLayout) findViewById(R.id.subarticle_no_verify);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        verifyingLL = (LinearLayout) findViewById(R.id.subarticle_verifying);
        mTitleET = (EditText) findViewById(R.id.subarticle_title_et);
        mContentET = (EditText) findViewById(R.id.subarticle_cotent_et);
        mShowIV = (ImageView) findViewById(R.id.subarticle_show_iv);
        Button submitBtn = (Button) findViewById(R.id.subarticle_submit_btn);
        ImageButton addIB = (ImageButton) findViewById(R.id.subarticle_add_file_ib);
        Button verifyBtn = (Button) findViewById(R.id.verify_job_btn);
        Button verifyCancelBtn = (Button) findViewById(R.id.verify_job_cancel_btn);
        Button verifyingBtn = (Button) findViewById(R.id.verifying_sure_btn);
        mBackBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        addIB.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        verifyCancelBtn.setOnClickListener(this);
        verifyingBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The loading dialog is created hidden; the upload handler's onStart shows it, and
        // onSuccess or onFailure dismiss it.
        mLoadingDialog = DialogUtils.ShowLoadingDialog(this, "", false);
        mJpmTaskManager = JPMTaskManager.getInstance(this);
        // The task manager is a shared instance, so its parent handler is pointed at this activity
        // to route its results here rather than to the last screen that set it.
        mJpmTaskManager.setmParentHandler(this.mFragmentActHandlerEx);
        switch (type) {
            case CommonDefine.ARTICLE_SEND:
                mTitleTV.setText(getResources().getString(
                        R.string.nav_subarticle));
                break;
            case CommonDefine.ARTICLE_EDIT:
                mTitleTV.setText(getResources().getString(R.string.article_edit));
                // The request is asynchronous; the article detail arrives later through update.
                getArticleDetail();
                break;
            default:
                break;
        }
        // The form stays visible only for SUC_VERIFY. For example, verify_truejob "-2" gives
        // VERIFYING and shows the verifying panel, while NOT_PASS reuses the no-verify panel with
        // a different tip text.
        switch (verifyData()) {
            case NO_VERIFY:
                subArticleLL.setVisibility(View.GONE);
                noVerifyLL.setVisibility(View.VISIBLE);
                break;
            case VERIFYING:
                subArticleLL.setVisibility(View.GONE);
                verifyingLL.setVisibility(View.VISIBLE);
                break;
            case NOT_PASS:
                subArticleLL.setVisibility(View.GONE);
                noVerifyLL.setVisibility(View.VISIBLE);
                tv_tip.setText("您的身份认证未通过，请及时修改。");
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subarticle_add_file_ib:
                choosePic();
                break;
            case R.id.subarticle_submit_btn:
                submit();
                break;
            // Opens the verification screen with type 2; onActivityResult handles only
            // REQUEST_IMAGE, so the result of this screen goes only to super.
            case R.id.verify_job_btn: //去认证
                Intent intent = new Intent(this, UserVerifyActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, CommonDefine.USER_JOBVERIFY);
                break;
            case R.id.verify_job_cancel_btn://取消
                showDialog();
                break;
            case R.id.btn_left_ll:
                showDialog();
                break;
            // Confirming on the verifying panel returns to the main screen and closes this one.
            case R.id.verifying_sure_btn://确定
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * open the image selector
     */
    private void choosePic() {
        // Single-selection mode with a camera entry and at most one image.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is used, so cancelling keeps the earlier image. Because the selector
        // allows one image, entry 0 is the whole selection, and it is decoded for the preview.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                mCurPath = mSelectPath.get(0);
                mShowIV.setVisibility(View.VISIBLE);
                mShowIV.setImageBitmap(BitmapMethod.getBitmapByPath(mCurPath, 80));
            }
        }
    }

    private void getArticleDetail() {
        // The token goes under the first TASK_DETAIL_PARAMS key and the article id under "id".
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil
                .getInstance().getUserToken());
        paramsMap.put("id", aid);
        mJpmTaskManager.getArticleDetail(this, paramsMap);
    }

    /**
     * Both trimmed fields must be non-empty before anything is sent. The title is checked first,
     * so if both are empty only MSG_DATASET_NOTIFY_1 is posted, and no request is made.
     */
    private void submit() {
        String title = mTitleET.getText().toString().trim();
        String content = mContentET.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content)) {
                try {
                    sendOrEditArticle(type, mCurPath, title, content, aid, taskid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mFragmentActHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_2);
            }
        } else {
            mFragmentActHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_NOTIFY_1);
        }
    }

    /**
     * Builds the request parameters and posts them. Edit mode adds aid and taskid and uses
     * EDIT_ARTICLE. Any type other than send or edit leaves url null.
     */
    public void sendOrEditArticle(int type, String path, String title, String content, String aid, String taskid) throws Exception {
        // A new client is created for every submission and kept in the field.
        client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String url = null;
        params.put(CommonDefine.ARTICLE_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        params.put(CommonDefine.ARTICLE_PARAMS[1], title);
        params.put(CommonDefine.ARTICLE_PARAMS[2], content);
        params.put("status", 1);
        // Placeholder value under the file key; it is replaced below when a file path exists.
        params.put(CommonDefine.ARTICLE_PARAMS[3], "1");
        switch (type) {
            case CommonDefine.ARTICLE_SEND:
                url = WebDefine.URL_SUBARTICLE;
                break;
            case CommonDefine.ARTICLE_EDIT:
                params.put(CommonDefine.ARTICLE_PARAMS[4], aid);
                params.put(CommonDefine.ARTICLE_PARAMS[5], taskid);
                url = WebDefine.EDIT_ARTICLE;
                break;
            default:
                break;
        }
        // If putting the file throws, for example because the file does not exist, the exception
        // is only logged and the "1" value set earlier stays in the request.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            try {
                params.put(CommonDefine.ARTICLE_PARAMS[3], file);
                LogUtil.i("tag", "file:  " + file.getAbsolutePath());
            } catch (Exception e) {
                LogUtil.i("tag", "file:  文件不存在");
            }
        }
        client.post(url, params, new AsyncHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    mLoadingDialog.dismiss();
                    // The body is parsed as Default_ResultInfo. A non-zero resultCode shows the
                    // server's message and keeps the screen open so the user can submit again.
                    Default_ResultInfo info = JsonImp.toObject(new String(responseBody), Default_ResultInfo.class);
                    if (info.result.resultCode != 0) {
                        Toast.makeText(SubArticleAct.this, info.result.msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(SubArticleAct.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // After a successful send the app returns to the main screen. After an edit it
                    // posts TaskUpateEvent so subscribers can reload, then finishes back to the
                    // caller.
                    switch (type) {
                        case CommonDefine.ARTICLE_SEND:
                            SubArticleAct.this.startActivity(new Intent(SubArticleAct.this, MainActivity.class));
                            finish();
                            break;
                        case CommonDefine.ARTICLE_EDIT:
                            EventBus.getDefault().post(new TaskUpateEvent());
                            finish();
                            break;
                        default:
                            break;
                    }

                }
            }

            // Dismisses the loading dialog and shows a toast; the entered text stays in the form.
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mLoadingDialog.dismiss();
                Toast.makeText(SubArticleAct.this, "提交失败，请检查网络状况", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }

            ;

            @Override
            public void onStart() {
                mLoadingDialog.show();
                super.onStart();
            }

            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            ;

            @Override
            public void onCancel() {
                super.onCancel();
            }

            ;
        });
    }

    private void editArticle() {

    }

    /**
     * Maps verify_truejob to a state: "1" gives SUC_VERIFY, "-2" gives VERIFYING and "-1" gives
     * NOT_PASS. Null, empty or any other value, such as "0", gives NO_VERIFY.
     */
    private int verifyData() {
        int verify = 0;
        String verifuJob = UserDataUtil.getInstance().getUserBean().verify_truejob;
        if (!TextUtils.isEmpty(verifuJob)) {
            if (verifuJob.equals("1")) { // 已经通过
                verify = SUC_VERIFY;
                return verify;
            } else if (verifuJob.equals("-2")) {//"等待认证"
                verify = VERIFYING;
                return verify;
            }else if (verifuJob.equals("-1")){
                verify = NOT_PASS;
                return verify;
            }
        }
        return NO_VERIFY;
    }

    /**
     * 点击返回或者取消按钮是弹出Dialog
     */
    private void showDialog() {
        // Builds a new dialog on every call. Confirming in send mode opens the main screen; in
        // edit mode it only finishes. The negative button's listener does nothing.
        mDialog = new AlertDialog(SubArticleAct.this).builder()
                .setMsg("是否放弃编辑文稿")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case CommonDefine.ARTICLE_SEND:
                                SubArticleAct.this.startActivity(new Intent(SubArticleAct.this, MainActivity.class));
                                finish();
                                break;
                            case CommonDefine.ARTICLE_EDIT:
                                finish();
                                break;
                            default:
                                break;
                        }

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        mDialog.show();
    }

    //点击了硬件上的返回键的监听方法
    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same confirmation instead of finishing right
        // away.
        showDialog();
    }

    @Override
    protected void update(Class<?> data) {
        LogUtil.e("tag", "----update--->>" + data.getName());
        switch (type) {
            case CommonDefine.ARTICLE_EDIT:
                LogUtil.e("tag", "----update  ARTICLE_EDIT--->>" + String.valueOf(DArticleDetail.class));
                if (data.getName().equals(DArticleDetail.class.getName())) {
                    LogUtil.e("tag", "修改文章前。获取到了文章详情  ");
                    DArticleDetail dArticleDetail = NetDataManager
                            .getInstance().getData(DArticleDetail.class);
                    ArticleDetailInfo info = dArticleDetail.getBean();
                    if (info.result.resultCode == 0) {
                        try {
                            setDataToVeiw(info.data.title, info.data.content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    private void setDataToVeiw(String title, String content) {
        mTitleET.setText(title);
        mContentET.setText(content);
    }
}
