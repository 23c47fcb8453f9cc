/*
 * Shows the details of one account entry chosen on an earlier screen. The AccountBean in the
 * "param" extra supplies the list id, which is sent with the user token through the
 * JPMAccountsManager singleton. The manager is given this screen's handler. A reply with result
 * code 0 is stored in mInfo before MSG_DATASET_SUCCEED is sent, and onHandleMessage then passes
 * mInfo to updateUI.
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
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;

import java.text.ParseException;
import java.util.HashMap;

public class WithdrawlsDetailActivity extends AbsActivity implements
		View.OnClickListener {
	// - content view
	private TextView moneyTV;
	private TextView tv_tax;
	private TextView tv_after_tax;
	private TextView nameTV;
	private TextView stateTV;
	private TextView timeTV;
	private TextView tv_finish_time;
	
	private TextView dhTV;

	// - or title
	private LinearLayout mBackBtn;
	private TextView mTitleTV;

	/**
	 * Passed in the intent; only its list id is used, as the key for the detail request.
	 */
	private AccountBean mBean;
	private JPMAccountsManager manager;
	/**
	 * Last successful detail reply; it stays null until update() receives result code 0.
	 */
	private AccountsDetailInfo mInfo;

	//------------ lifecycle -------------------//
	// onhandlemessagr
	@Override
	protected void onHandleMessage(Message msg) {
		// update() sends MSG_DATASET_SUCCEED only after it has set mInfo, so mInfo is filled when
		// this runs.
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			updateUI(mInfo);
			break;
		}
	}

	// onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.withdrawls_detail);
		initUI();
		initData();
		
	}

	@Override
	protected void initUI() {
		// - or title
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);

		// - content view
		moneyTV = (TextView) findViewById(R.id.account_detail_money_tv);
		tv_tax = (TextView) findViewById(R.id.tv_tax);
		tv_after_tax = (TextView) findViewById(R.id.tv_after_tax);
		nameTV = (TextView) findViewById(R.id.account_detail_name_tv);
		stateTV = (TextView) findViewById(R.id.account_detail_curstate_tv);
		timeTV = (TextView) findViewById(R.id.account_detail_time_tv);
		dhTV = (TextView) findViewById(R.id.account_detail_dh_tv);
		tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);

		// 设置监听器
		mBackBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	    
		// title
		mTitleTV.setText("账单明细");
		
		// Must be read before getDetail(), which calls getListId() on it.
		mBean = (AccountBean) getIntent().getSerializableExtra("param");
		
		//initdata
		manager = JPMAccountsManager.getInstance(this);
		// Set before the request is made so the reply reaches this activity's handler.
		manager.setmParentHandler(mHandlerEx);
		
		this.getDetail();
		
	}

	

	/**
	 * 界面数据更新
	 */
	private void updateUI(AccountsDetailInfo info) {
		// Each amount gets a "￥" prefix. If the create time fails to parse, the fields set before
		// it keep their new values and the entry id is left unset.
		try {
			moneyTV.setText("￥"+info.data.cash);
			tv_tax.setText("￥"+info.data.tar);
			tv_after_tax.setText("￥"+info.data.afterTar);
			nameTV.setText(info.data.bank+"");
			// 不显示状态
			stateTV.setText("");
			timeTV.setText(TimeUtil.parseDate(info.data.createtime)+"");
			dhTV.setText(info.data.id);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

	// ------------ onlcik listener -------------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// return
		case R.id.btn_left_ll:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	private void getDetail(){
		HashMap<String, String> map = new HashMap<String, String>();
		// Keys come from CommonDefine.USER_WITHDRAWCASH at indexes 5 and 6: the user token and the
		// entry's list id.
		map.put(CommonDefine.USER_WITHDRAWCASH[5], UserDataUtil.getInstance().getUserToken());
		map.put(CommonDefine.USER_WITHDRAWCASH[6], mBean.getListId());
		manager.getAccountsDetail(this, map);
	}

	@Override
	protected void update(Class<?> cls) {
		if (cls.getName().equals(DAccountsDetail.class.getName())) {
			DAccountsDetail dData = NetDataManager.getInstance().getData(
					DAccountsDetail.class);
			AccountsDetailInfo info = dData.getBean();
			if (info.result.resultCode == 0) {
				this.mInfo = info;
				// The fields are filled in from onHandleMessage(MSG_DATASET_SUCCEED). Failures are
				// passed on as MSG_DATASET_FAIL with the server message.
				mHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
			}else{
				this.sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}
	}
	
	
}
