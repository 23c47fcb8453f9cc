/*
 * Wraps each account request as a form post through NetDataManager and turns the network layer's
 * four callbacks into messages for one registered Handler. Callers set that handler first, then
 * call a request method with a parameter map. The reply comes back as a message naming the entity
 * class, and the screen reads the parsed data from NetDataManager. All requests share the one
 * handler, so the screen that registered last gets every reply, including replies to requests
 * started earlier.
 */
package com.calsano.yibi.modle;

import android.content.Context;
import android.os.Handler;

import com.calsano.yibi.framework.net.BaseNetData;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.NetDataParams;
import com.calsano.yibi.framework.net.OnNetSoapImplListener;
import com.calsano.yibi.framework.net.entity.DAccounts;
import com.calsano.yibi.framework.net.entity.DAccountsDetail;
import com.calsano.yibi.framework.net.entity.DAccountsState;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.framework.net.entity.DWithdrawals;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.WebDefine;

import java.util.HashMap;

/**
 * 账户接口: the /account/* requests, posted like JPMUserManager's and reported to the one parent
 * handler (MSG_UPDATE_INTERFACE obj = entity class; MSG_GET_DATA_ERROR error / MSG_TOKEN_EXPIRED
 * token expired with arg1 = code, obj = message).
 */
public class JPMAccountsManager implements OnNetSoapImplListener {

	private static JPMAccountsManager instance = null;
	private Handler mParentHandler;

	private JPMAccountsManager() {
	}

	/**
	 * Created lazily on the first call; ctx plays no part, so every caller shares this instance.
	 */
	public static JPMAccountsManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new JPMAccountsManager();
		}
		return instance;
	}

	/**
	 * Must be set before any reply arrives, since the callbacks send to it without a null check;
	 * each screen sets its own, replacing the previous one.
	 */
	public void setmParentHandler(Handler mParentHandler) {
		this.mParentHandler = mParentHandler;
	}

	// 获取账户的当前余额
	public void getAccountsState(Context ctx, HashMap<String, String> paramsMap) {
		post(ctx, WebDefine.URL_ACCOUNT_CURRENTACCOUNT, paramsMap, DAccountsState.class);
	}

	// 收益明细列表
	public void getAccountsList(Context ctx, HashMap<String, String> paramsMap) {
		post(ctx, WebDefine.URL_ACCOUNT_ACCOUNT_DETAILLIST, paramsMap, DAccounts.class);
	}

	// 根据收益的ID获得收益明细
	public void getAccountsDetail(Context ctx, HashMap<String, String> paramsMap) {
		post(ctx, WebDefine.URL_ACCOUNT_ONEACCOUNT, paramsMap, DAccountsDetail.class);
	}

	// 获取账户额度
	public void getTaxingPoint(Context ctx, HashMap<String, String> paramsMap) {
		post(ctx, WebDefine.TAXING_POINT_URL, paramsMap, DCommonData.class);
	}

	// 去提现
	public void useWithdrawals(Context ctx, HashMap<String, String> paramsMap) {
		post(ctx, WebDefine.WITHDRAWCASH_URL, paramsMap, DWithdrawals.class);
	}

	private void post(Context ctx, String url, HashMap<String, String> paramsMap,
			Class<? extends BaseNetData> cls) {
		// Every account request is a post built the same way; only the URL and the reply class
		// differ.
		NetDataParams params = new NetDataParams(ctx, url, "post", 0, null);
		params.initParams(paramsMap);
		// initParams takes the map first, then its list form is stored in Listparams.
		params.Listparams = params.getListParams();
		// The listener is set before setData so this manager gets the four callbacks for the
		// request.
		params.mListener = this;
		NetDataManager.getInstance().setData(cls, params);
	}

	@Override
	public void onImplCompletionListener(Class<?> cls, BaseNetData result, String... keys) {
		// obj is the entity class; the screen uses it to read the parsed reply from
		// NetDataManager.
		mParentHandler.sendMessage(mParentHandler.obtainMessage(CommonDefine.MSG_UPDATE_INTERFACE, cls));
	}

	@Override
	public void onImplCancelledListener(Class<?> cls, String... keys) {
		// A cancelled request also carries the entity class in obj.
		mParentHandler.sendMessage(mParentHandler.obtainMessage(CommonDefine.MSG_GET_DATA_CANCEL, cls));
	}

	@Override
	public void onImplErrorListener(Class<?> cls, int code, String state, String... keys) {
		// The error code goes in arg1 and the state text in obj; no class is sent, so the screen
		// cannot tell which request failed.
		mParentHandler.sendMessage(mParentHandler.obtainMessage(CommonDefine.MSG_GET_DATA_ERROR, code, 0, state));
	}

	@Override
	public void onImplTokenExpiredListener(Class<?> cls, int code, String state, String... keys) {
		// Same layout as the error message, but under MSG_TOKEN_EXPIRED.
		mParentHandler.sendMessage(mParentHandler.obtainMessage(CommonDefine.MSG_TOKEN_EXPIRED, code, 0, state));
	}
}
