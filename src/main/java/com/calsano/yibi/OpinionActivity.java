/*
 * Lets a user type feedback of up to 100 characters and submit it. While the user types,
 * mTextWatcher shows the characters left in tv_tip and trims any text past the limit. Tapping the
 * right title text sends the text and the user token through the shared JPMTaskManager. initData
 * registers this activity's handler with that manager, so initUI and initData must run in that
 * order after setContentView, because initData writes to views that initUI finds. When update is
 * called for DOpinion with resultCode 0, it stores the bean and posts MSG_DATASET_SUCCEED, which
 * shows a toast and closes the screen.
 */
package com.calsano.yibi;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.framework.json.data.OpinionInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DOpinion;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.HashMap;

public class OpinionActivity extends AbsFragmentAct implements View.OnClickListener {

    private LinearLayout mBackBtn;
    private TextView mTitleTV;
    private TextView mCollectTV;
    /**
     * A shared instance from JPMTaskManager.getInstance that is only assigned in initData, so a
     * submit must not happen before initData has run.
     */
    private JPMTaskManager mJpmTaskManager;
    private TextView title_right_tv;
    /**
     * Set on each submit to the whole text of et_opinion, the same value that content receives.
     */
    private String title;

    private String content;
    private String tid;
    private String mTaskID;
    private int mTaskType;
    private EditText et_opinion;
    private TextView tv_tip;
    /**
     * Written by update only when resultCode is 0, before the success message is posted, and read
     * back when that message is handled.
     */
    private OpinionInfo opinionInfo;

    @Override
    protected void onHandleMessage(Message msg) {
        // Only success is handled, and its toast uses fixed text rather than the server message
        // carried in msg.obj.
        switch (msg.what) {
            case CommonDefine.MSG_DATASET_SUCCEED: // 加载数据成功
                updateUI(opinionInfo);
                Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();
                OpinionActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initUI() {
        mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) findViewById(R.id.title_tv);
        mCollectTV = (TextView) findViewById(R.id.title_right_tv);
        // Looks up the same view id as mCollectTV. This reference is the one that gets the submit
        // label and the click listener.
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        et_opinion = (EditText)findViewById(R.id.et_opinion);
        tv_tip=(TextView)findViewById(R.id.tv_tip);
        
        
        mBackBtn.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        // Attached after tv_tip has been found, because the watcher writes the remaining count to
        // it on every change.
        et_opinion.addTextChangedListener(mTextWatcher);

    }

    @Override
    protected void initData() {
        mTitleTV.setText(getResources().getString(R.string.my_setting_feedback));
        title_right_tv.setText(getResources().getString(R.string.submit));
        mJpmTaskManager = JPMTaskManager.getInstance(this);
        // Gives the task manager this activity's handler, so the messages that update posts arrive
        // in onHandleMessage.
        mJpmTaskManager.setmParentHandler(mFragmentActHandlerEx);
    }

    private void getOpinion(String title,String content) {
    	
    	LogUtil.e("tag", "getOpinion-UserDataUtil.getInstance().getUserToken()-->>"+(UserDataUtil.getInstance().getUserToken() != null));
    	LogUtil.e("tag", "getOpinion-title-->>"+title);
    	LogUtil.e("tag", "getOpinion-content-->>"+content);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The token goes under the first TASK_DETAIL_PARAMS key. The log line above only records
        // whether the token is non-null, not its value.
        paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil.getInstance().getUserToken());
        paramsMap.put("title", title);
        paramsMap.put("content", content);
        // The reply is handled in update when it is called with DOpinion.
        mJpmTaskManager.getOpinion(this, paramsMap);
		
	}

    /**
     * Only logs. The stored opinionInfo is passed in but not shown anywhere.
     */
    private void updateUI(OpinionInfo opinionInfo) {
    	LogUtil.e("tag", "OpinionActivity----updateUI--------->>");
    	
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OpinionActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_ll:
                OpinionActivity.this.finish();
                break;
            case R.id.title_right_tv: // 提交反馈
            	LogUtil.e("tag", "提交--->>"+et_opinion.getText().toString());
            	// Title and content both receive the full, untrimmed field text, and there is no
            	// empty check, so an empty field is still sent.
            	title=et_opinion.getText().toString();
            	content=et_opinion.getText().toString();
            	getOpinion(title, content);
            	break;
            default:
                break;
        }
    }

    @Override
    protected void update(Class<?> cls) {
    	LogUtil.i("tag", "OpinionActivity----update--->>");
        // Classes are compared by name, so any update other than DOpinion is ignored here.
        if(cls.getName().equals(DOpinion.class.getName()))
        {
        	DOpinion dOpinion = NetDataManager.getInstance().getData(DOpinion.class);
        	OpinionInfo tBean = dOpinion.getBean();
            // A resultCode of 0 means success. opinionInfo is stored before MSG_DATASET_SUCCEED is posted so that
            // updateUI receives it. Code MSG_DATASET_FAIL falls to the default branch of onHandleMessage.
            if(tBean.result.resultCode == 0)
            {                           
            	opinionInfo=tBean;
                sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, tBean.result.msg);
            }
            else
            {
                sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, tBean.result.msg);
            }
               	      	
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

		// Holds the sequence passed to beforeTextChanged. afterTextChanged measures it for both
		// the count and the limit check.
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private int restCount;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_opinion.getSelectionStart();
			editEnd = et_opinion.getSelectionEnd();

			// The count goes negative while the text is over the limit. For example, 95 characters
			// show 5 and 103 show -3 until the trim below runs.
			restCount = 100 - temp.length();
			tv_tip.setText(restCount+"");

			if (temp.length() > 100) {
				Toast.makeText(OpinionActivity.this, "你输入的字数已经超过了字数限制！", Toast.LENGTH_SHORT).show();
				// 取出超出字数的字符
				int tempSelection = editStart - (temp.length() - 100);
				// Removes the characters past the limit just before the cursor, together with any
				// selected range, so the text holds 100 again.
				s.delete(tempSelection, editEnd);
				// setText runs this watcher again. With the text now at 100 characters, that
				// second pass only rewrites the tip, which then shows 0.
				et_opinion.setText(s);
				// Puts the cursor where the removed characters were.
				et_opinion.setSelection(tempSelection);
			}
		}
	};

}
