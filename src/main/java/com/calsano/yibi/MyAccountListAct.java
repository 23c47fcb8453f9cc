/*
 * Lists the user's account records and opens a detail screen for a tapped record. initData
 * attaches an adapter over an empty list and requests the records with the user token. update
 * replaces the list field with the response's list, and if resultCode is 0 and the list is
 * non-empty, it posts MSG_DATASET_SUCCEED so onHandleMessage binds a new adapter.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsano.yibi.adapter.MyAccountsAdapter;
import com.calsano.yibi.framework.json.data.AccountsInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DAccounts;
import com.calsano.yibi.modle.JPMAccountsManager;
import com.calsano.yibi.modle.bean.AccountBean;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.UserDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的账户列表
 * 
 */
public class MyAccountListAct extends AbsFragmentAct implements View.OnClickListener {
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private ListView mLisetView;
	private MyAccountsAdapter mAdapter;
	private JPMAccountsManager manager;
	private List<AccountBean> list = new ArrayList<AccountBean>();

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:// 获取列表数据
			// A new adapter is needed because update replaced the list reference; the adapter made
			// in initData still holds the old empty list.
			mAdapter = new MyAccountsAdapter(this, list);
			mLisetView.setAdapter(mAdapter);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myaccount_list);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mLisetView = (ListView) findViewById(R.id.myaccount_lv);
		mBackBtn.setOnClickListener(this);
		mLisetView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Reads the current list field, which is the list the newest adapter was built
				// over after a successful load.
				showDetail(list.get(position));
			}
		});

	}

	private void showDetail(AccountBean bean) {
		// typeid "1" opens MyAccountDetailAct and "2" opens WithdrawlsDetailActivity, both with
		// the bean under "param"; any other typeid, including null, does nothing on tap.
		if ("1".equals(bean.typeid)) {
			Intent intent = new Intent(this, MyAccountDetailAct.class);
			intent.putExtra("param", bean);
			startActivity(intent);
		} else if ("2".equals(bean.typeid)) {// 提现到账
			Intent intent = new Intent(this, WithdrawlsDetailActivity.class);
			intent.putExtra("param", bean);
			startActivity(intent);
		}
	}

	@Override
	protected void initData() {
		mTitleTV.setText("账目");

		manager = JPMAccountsManager.getInstance(this);
		manager.setmParentHandler(mFragmentActHandlerEx);

		mAdapter = new MyAccountsAdapter(this, list);
		mLisetView.setAdapter(mAdapter);
		getList();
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

	private void getList() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.USER_WITHDRAWCASH[5], UserDataUtil
				.getInstance().getUserToken());
		manager.getAccountsList(this, paramsMap);

	}

	@Override
	protected void update(Class<?> clz) {
		if (clz.getName().equals(DAccounts.class.getName())) {
			DAccounts dAccounts = NetDataManager.getInstance().getData(
					DAccounts.class);
			AccountsInfo info = dAccounts.getBean();
			// The field is replaced before the check, so a failed or empty response still swaps
			// the list that item clicks read, while the adapter on screen keeps the previous one.
			list = dAccounts.getBean().data.list;
			if (info.result.resultCode == 0 && list != null && list.size() > 0) {
				sendMessageWithObj(CommonDefine.MSG_DATASET_SUCCEED, info.result.msg);
			} else {
				// Also sent for an empty list. This class does not handle MSG_DATASET_FAIL.
				sendMessageWithObj(CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			}
		}
	}
}
