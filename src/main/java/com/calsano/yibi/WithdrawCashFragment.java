/*
 * Overrides the four AbsFragment hooks with empty bodies, so the fragment adds no handling, views
 * or data of its own.
 */
package com.calsano.yibi;

import android.os.Message;

/**
 * 提现界面
 */
public class WithdrawCashFragment extends AbsFragment {



	@Override
	protected void onHandleMessage(Message msg) {
	}

	@Override
	protected void initUI() {
	}

	@Override
	protected void initData() {
	}



	@Override
	protected void update(Class<?> cls) {
	}
}
