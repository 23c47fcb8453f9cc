/*
 * Shows the details of one account record. onCreate reads the AccountBean passed under "param",
 * attaches this activity's handler to JPMAccountsManager and requests the detail with the user
 * token and the bean's list id. On success, update stores the AccountsDetailInfo in mInfo and
 * posts an empty MSG_DATASET_SUCCEED, which onHandleMessage turns into an updateUI call.
 */
package com.calsano.yibi;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.yibi.framework.json.data.AccountsDetailInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DAccountsDetail;
import com.calsano.yibi.modle.JPMAccountsManager;
import com.calsano.yibi.modle.bean.AccountBean;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.text.ParseException;
import java.util.HashMap;

public class MyAccountDetailAct extends AbsActivity implements View.OnClickListener {
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private JPMAccountsManager manager;
	private AccountBean mBean;
	private AccountsDetailInfo mInfo;

	private TextView moneyTV;
	private TextView nameTV;
	private TextView taskTV;
	private TextView timeTV;
	private TextView dhTV;
	private TextView stateTV;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			updateUI(mInfo);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);

		moneyTV = (TextView) findViewById(R.id.account_detail_money_tv);
		nameTV = (TextView) findViewById(R.id.account_detail_name_tv);
		taskTV = (TextView) findViewById(R.id.account_detail_task_tv);

		stateTV = (TextView) findViewById(R.id.account_detail_curstate_tv);
		timeTV = (TextView) findViewById(R.id.account_detail_time_tv);
		dhTV = (TextView) findViewById(R.id.account_detail_dh_tv);

		mBackBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mTitleTV.setText("账单明细");
		mBean = (AccountBean) getIntent().getSerializableExtra("param");
		manager = JPMAccountsManager.getInstance(this);
		// Must be set before getDetail so the reply reaches this activity's handler.
		manager.setmParentHandler(mHandlerEx);
		getDetail();

	}

	/**
	 * Fills each view from info.data; the + "" concatenations turn a null company, title or parsed
	 * time into the text "null" instead of throwing. typeid 0 reads as in progress and 1 as
	 * received; any other value leaves stateTV with its layout text.
	 */
	private void updateUI(AccountsDetailInfo info) {
		try {
			moneyTV.setText("￥" + info.data.cash);
			nameTV.setText(info.data.company + "");
			taskTV.setText(info.data.title + "");
			LogUtil.e("tag", "--------------info.data.status---------------"
					+ info.data.status + "");
			// If parseDate throws ParseException, the time, id and state views stay unset, while
			// money, name and task are already filled.
			timeTV.setText(TimeUtil.parseDate(info.data.cashtime) + "");
			dhTV.setText(info.data.id);
			if (info.data.typeid == 0) {

				stateTV.setText("提现中");
			} else if (info.data.typeid == 1) {
				stateTV.setText("提现已到账");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	private void getDetail() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.USER_WITHDRAWCASH[5], UserDataUtil
				.getInstance().getUserToken());
		// The detail is looked up by the list id of the record tapped on the list screen; both
		// keys come from USER_WITHDRAWCASH.
		paramsMap.put(CommonDefine.USER_WITHDRAWCASH[6], mBean.getListId());
		manager.getAccountsDetail(this, paramsMap);
	}

	@Override
	protected void update(Class<?> clz) {
		if (clz.getName().equals(DAccountsDetail.class.getName())) {
			DAccountsDetail dAccountsDetail = NetDataManager.getInstance()
					.getData(DAccountsDetail.class);
			AccountsDetailInfo detailInfo = dAccountsDetail.getBean();
			if (detailInfo.result.resultCode == 0) {
				// mInfo must be stored before the message is sent, since the MSG_DATASET_SUCCEED message carries
				// no object.
				mInfo = detailInfo;
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
			} else {
				// This class's onHandleMessage only handles MSG_DATASET_SUCCEED.
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, detailInfo.result.msg);
			}
		}
	}
}
