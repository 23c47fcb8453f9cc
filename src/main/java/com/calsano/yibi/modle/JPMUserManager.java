/*
 * Builds and sends the account-related server requests and passes their outcomes to one UI
 * handler. Each public request method fills a fresh NetDataParams with an endpoint, an HTTP method
 * and parameters, registers this object as its listener, and hands it to NetDataManager.setData
 * together with the entity class for the reply. The four listener callbacks turn completion,
 * cancellation, token expiry and error into Messages on mParentHandler. That handler is the only
 * state the requests share, so setmParentHandler must be called before any reply arrives.
 */
package com.calsano.yibi.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calsano.yibi.framework.net.BaseNetData;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.NetDataParams;
import com.calsano.yibi.framework.net.OnNetSoapImplListener;
import com.calsano.yibi.framework.net.entity.DCity;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.framework.net.entity.DIndustry;
import com.calsano.yibi.framework.net.entity.DOpinion;
import com.calsano.yibi.framework.net.entity.DPassword;
import com.calsano.yibi.framework.net.entity.DPhoneVerify;
import com.calsano.yibi.framework.net.entity.DProvince;
import com.calsano.yibi.framework.net.entity.DRegister;
import com.calsano.yibi.framework.net.entity.DTUserData;
import com.calsano.yibi.framework.net.entity.DToken;
import com.calsano.yibi.framework.net.entity.DUserData;
import com.calsano.yibi.framework.net.entity.DUserVerify;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.CookieUtils;
import com.calsano.yibi.utils.WebDefine;

import java.util.HashMap;

public class JPMUserManager implements OnNetSoapImplListener{

	/**
	 * Single shared instance, created on the first getInstance call; nothing in this class resets
	 * it, so mParentHandler stays set across callers.
	 */
	private static JPMUserManager instance = null;
	/**
	 * Every callback Message goes to this handler, and all four callbacks dereference it without a
	 * null check, so a reply that arrives while it is unset throws NullPointerException. The
	 * handler is read when the callback runs, not when the request is made, so replacing it also
	 * redirects replies to requests already in flight.
	 */
	private Handler mParentHandler;

	private JPMUserManager() {
	}

	/**
	 * Creates the instance on the first call only; later calls return that same object whatever
	 * ctx they pass.
	 */
	public static JPMUserManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new JPMUserManager();
		}
		return instance;
	}

	public Handler getmParentHandler() {
		return mParentHandler;
	}

	public void setmParentHandler(Handler mParentHandler) {
		this.mParentHandler = mParentHandler;
	}

	// 登录
	public void login(Context ctx,HashMap<String, String> paramsMap) {
		// Every POST except upLoadPhoto follows this shape: the caller's map goes through
		// initParams, getListParams fills Listparams, this object becomes the listener, and
		// setData gets the entity class for the reply, here DUserData. login attaches no session
		// id.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_LOGIN_URL, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DUserData.class, params);
	}

	// 注册
	public void register(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_REGISTER_USER, "post", 0, null);
		params.initParams(paramsMap);
		// Five requests copy the current session id from CookieUtils before sending: register,
		// findPwd, findPayPwd, creatPayPwd and phoneVerify. The value is read when the method
		// runs, so a session id stored afterwards is not used for this request.
		params.sessionid = CookieUtils.getInstance().getSessionid();
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DRegister.class, params);

	}

	// 获取手机验证码
	public void getMobileCode(Context ctx,String phoneNum) {
		// GET shape, shared only with getToken: initParams() takes no map, the single mobile value
		// is added with put, and getParams() is appended to httpUrl rather than stored in
		// Listparams.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_SENDVERIFY, "get", 0, null);
		params.initParams();
		params.put("mobile", phoneNum);
		params.httpUrl = params.httpUrl + params.getParams();
		// Only the two GET methods set isCookie: it is true here and false in getToken.
		params.isCookie = true;
		params.mListener = this;
		NetDataManager.getInstance().setData(DCommonData.class, params);
	}

	// 获取用户数据
	public void getUserData(Context ctx,HashMap<String, String> paramsMap) {
		// The entity class is DTUserData, not the DUserData that login uses, so the two
		// completions can be told apart by class.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_GET_USERDATA, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DTUserData.class, params);
	}

	// 更新账号基本信息
	public void UpdateUserVerify(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_UPDATE_USER_VERIFY, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DUserVerify.class, params);
	}

	// 更新用户实名信息
	public void UpdateRealVerify(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_UPDATE_REAL_VERIFY, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DUserVerify.class, params);
	}

	// 获取用户Token
	public void getToken(Context ctx,String userID) {
		// Same GET shape as getMobileCode, with user_id as the single parameter and DToken as the
		// entity class.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_GET_TOKEN, "get", 0, null);
		params.initParams();
		params.put("user_id", userID);
		params.httpUrl = params.httpUrl + params.getParams();
		params.isCookie = false;
		params.mListener = this;
		NetDataManager.getInstance().setData(DToken.class, params);
	}

	// 忘记密码
	public void findPwd(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_FIND_PWD, "post", 0, null);
		params.initParams(paramsMap);
		params.sessionid = CookieUtils.getInstance().getSessionid();
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DPassword.class, params);
	}

	// 忘记支付密码
	public void findPayPwd(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_FIND_PAY_PWD, "post", 0, null);
		params.initParams(paramsMap);
		params.sessionid = CookieUtils.getInstance().getSessionid();
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DPassword.class, params);
	}

	// 创建支付密码
	public void creatPayPwd(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_CREAT_PAY_PWD, "post", 0, null);
		params.initParams(paramsMap);
		params.sessionid = CookieUtils.getInstance().getSessionid();
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DPassword.class, params);
	}

	// 上传用户头像
	public void upLoadPhoto(Context ctx,HashMap<String, String> paramsMap,String fileName,String filePath) {
		// Unlike every other POST here, this one leaves Listparams unfilled. The map still passes
		// through initParams, and isPicFile, fileName and filePath describe the photo for
		// NetDataManager; the reply class is DCommonData, which four other requests also use.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_UPLOAD_PHOTO, "post", 0, null);
		params.initParams(paramsMap);
		params.mListener = this;
		params.isPicFile = true;
		params.fileName = fileName;
		params.filePath = filePath;
		NetDataManager.getInstance().setData(DCommonData.class, params);
	}

	// 手机验证接口
	public void phoneVerify(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_PHONE_VERIFY, "post", 0, null);
		params.initParams(paramsMap);
		params.sessionid = CookieUtils.getInstance().getSessionid();
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DPhoneVerify.class, params);
	}

	// 修改密码
	public void changePwd(Context ctx,HashMap<String, String> paramsMap) {
		// Changing the login or pay password sends no session id, while findPwd, findPayPwd and
		// creatPayPwd do.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_CHANGE_LOGIN_PWD, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DCommonData.class, params);
	}

	// 修改支付密码
	public void changePayPwd(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_CHANGE_PAY_PWD, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DCommonData.class, params);
	}

	// 编辑资料接口
	public void updateUser(Context ctx,HashMap<String, String> paramsMap) {
		// Sending profile edits does not change the locally stored record; that is done through
		// User.updateUserData or User.syncUser, and this class calls neither.
		NetDataParams params = new NetDataParams(ctx, WebDefine.URL_UPDATE_USERDATA, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DCommonData.class, params);
	}
	
	
	@Override
	public void onImplCompletionListener(Class<?> cls, BaseNetData result, String... key) {
		// Completion (MSG_UPDATE_INTERFACE) and cancel (MSG_GET_DATA_CANCEL) carry only the
		// response class in obj; the parsed result and keys are dropped. Several requests share a
		// class: DPassword for findPwd, findPayPwd and creatPayPwd, DUserVerify for both verify
		// updates, and DCommonData for five calls. The receiver cannot tell those apart from the
		// message.
		Message msg = mParentHandler.obtainMessage(CommonDefine.MSG_UPDATE_INTERFACE, cls);
		mParentHandler.sendMessage(msg);
	}

	@Override
	public void onImplCancelledListener(Class<?> cls, String... key) {
		Message msg = mParentHandler.obtainMessage(CommonDefine.MSG_GET_DATA_CANCEL, cls);
		mParentHandler.sendMessage(msg);
	}

	@Override
	public void onImplTokenExpiredListener(Class<?> cls, int errorCode, String errorDes, String... key) {
		// obtainMessage already sets what to MSG_TOKEN_EXPIRED and obj to cls; the next lines add
		// the error code in arg1 and replace obj with the error text, so the receiver gets no
		// class for token expiry.
		Message msg = mParentHandler.obtainMessage(CommonDefine.MSG_TOKEN_EXPIRED, cls);
		msg.arg1 = errorCode;
		msg.obj = errorDes;
		mParentHandler.sendMessage(msg);
	}

	@Override
	public void onImplErrorListener(Class<?> cls, int errorCode, String errorDes, String... key) {
		// Same as the token-expired case with what MSG_GET_DATA_ERROR: arg1 holds the error code
		// and obj ends up as the error text, not the class.
		Message msg = mParentHandler.obtainMessage(CommonDefine.MSG_GET_DATA_ERROR, cls);
		msg.arg1 = errorCode;
		msg.obj = errorDes;
		mParentHandler.sendMessage(msg);
	}

	// 意见反馈
	public void getOpinion(Context context,
			HashMap<String, String> mParameters) {
		// Plain POST with DOpinion as the entity class and no session id.
		NetDataParams params = new NetDataParams(context, WebDefine.URL_OPINION, "post", 0, null);
		params.initParams(mParameters);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DOpinion.class, params);
	}

	public void getProvinces(Context ctx,HashMap<String, String> paramsMap) {
		// The provinces, cities and industries lookups share the plain POST shape and differ only
		// in URL and entity class (DProvince, DCity, DIndustry), so each completion can be told
		// apart by its class.
		NetDataParams params = new NetDataParams(ctx, WebDefine.GET_PROVINCES_URL, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DProvince.class, params);
	}
	
	public void getCities(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.GET_CITIES_URL, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DCity.class, params);
	}
	
	public void getIndustrys(Context ctx,HashMap<String, String> paramsMap) {
		NetDataParams params = new NetDataParams(ctx, WebDefine.GET_INDUSTRY_URL, "post", 0, null);
		params.initParams(paramsMap);
		params.Listparams = params.getListParams();
		params.mListener = this;
		NetDataManager.getInstance().setData(DIndustry.class, params);
	}
	
}
