/*
 * Wraps the app's task, article, certificate, banner, collection and company server calls behind
 * one shared instance, and routes every reply back to a single Android Handler. Each request
 * method builds a NetDataParams for one WebDefine URL, copies the caller's map into it, registers
 * this object as the listener and hands it to NetDataManager with an entity class. The four
 * listener callbacks turn whatever comes back into a Message for mParentHandler, whose what field
 * tells success, cancel, expired token or error apart. Callers must set the handler with
 * setmParentHandler before any reply can arrive, because every callback dereferences it.
 */
package com.calsano.yibi.modle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calsano.yibi.framework.net.BaseNetData;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.NetDataParams;
import com.calsano.yibi.framework.net.OnNetSoapImplListener;
import com.calsano.yibi.framework.net.entity.DArticleDetail;
import com.calsano.yibi.framework.net.entity.DArticleEdit;
import com.calsano.yibi.framework.net.entity.DBanner;
import com.calsano.yibi.framework.net.entity.DCertificateDetail;
import com.calsano.yibi.framework.net.entity.DCertificates;
import com.calsano.yibi.framework.net.entity.DCollect;
import com.calsano.yibi.framework.net.entity.DCollections;
import com.calsano.yibi.framework.net.entity.DCompany;
import com.calsano.yibi.framework.net.entity.DConferenceTask;
import com.calsano.yibi.framework.net.entity.DMainData;
import com.calsano.yibi.framework.net.entity.DOpinion;
import com.calsano.yibi.framework.net.entity.DOverTask;
import com.calsano.yibi.framework.net.entity.DPassword;
import com.calsano.yibi.framework.net.entity.DPrivateTask;
import com.calsano.yibi.framework.net.entity.DPublicTask;
import com.calsano.yibi.framework.net.entity.DTaskDetail;
import com.calsano.yibi.framework.net.entity.DTaskQD;
import com.calsano.yibi.framework.net.entity.DTaskSuc;
import com.calsano.yibi.framework.net.entity.DTodoTask;
import com.calsano.yibi.framework.net.entity.DTweets;
import com.calsano.yibi.framework.net.entity.DVerifyingTask;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.WebDefine;

import java.util.HashMap;

/**
 * 任务接口
 */
public class JPMTaskManager implements OnNetSoapImplListener {
    /**
     * Lazily created single instance shared by every screen; because there is one manager, there
     * is also only one mParentHandler receiving all replies.
     */
    private static JPMTaskManager instance = null;
    //回调句柄
    private  Handler mParentHandler;
    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private JPMTaskManager() {
    }

    /**
     * The context argument plays no part in the lookup; the first call creates the instance and
     * every later call returns that same object.
     */
    public static JPMTaskManager getInstance(Context context) {
        // Creation happens on the first call only, so whatever handler was set by an earlier
        // screen remains in place for later callers.
        if (instance == null) {
            instance = new JPMTaskManager();
        }
        return instance;
    }


    /**
     * Returns the handler that currently receives all reply messages, or null if none has been set
     * yet.
     */
    public Handler getmParentHandler() {
        return mParentHandler;
    }

    /**
     * Replaces the single reply target for the whole app; a reply that arrives after this call
     * goes to the new handler even if the request was started by a screen that set a different
     * one.
     */
    public void setmParentHandler(Handler mParentHandler) {
        this.mParentHandler = mParentHandler;
    }
    /**
     * 获取首页聚合数据
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getIndex(Context context, HashMap<String, String> params){
        // Every request in this class uses the "post" method with the same trailing 0 and null
        // arguments; only the URL and the entity class passed to setData differ between methods.
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_INDEX, "post", 0,null);
        // The caller's map is handed to the params object first; getListParams is read on the next
        // line, so that list reflects the map given here.
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        // Registering this manager as the listener is what brings the reply back to the onImpl
        // callbacks below, which in turn post to mParentHandler.
        httpParams.mListener = this;
        // The entity class passed here is the value that comes back as the cls argument of the
        // callbacks; it is the only thing that tells the handler which request finished.
        NetDataManager.getInstance().setData(DMainData.class, httpParams);
    }

    /**
     * 获取带抢聚合数据
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getMYTodoTaskList(Context context, HashMap<String, String> params){
        // Same URL as the verify, over, private-task and conference requests below; those five
        // calls differ only in the entity class, so the caller's params must carry whatever
        // selects the list on the server.
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_MY_TASKLIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DTodoTask.class, httpParams);
    }

    /**
     * 获取待核验聚合数据
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getMYVerifyTaskList(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_MY_TASKLIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Because the URL matches getMYTodoTaskList, a handler tells these replies apart only by
        // receiving DVerifyingTask.class instead of DTodoTask.class.
        NetDataManager.getInstance().setData(DVerifyingTask.class, httpParams);
    }

    /**
     * 获取未完成任务聚合数据
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getMYOverTaskList(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_MY_TASKLIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DOverTask.class, httpParams);
    }

    /**
     * 获取私有任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getMYTaskList(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_MY_TASKLIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // DPrivateTask.class is what marks this reply as distinct from the other calls that share
        // URL_GET_MY_TASKLIST.
        NetDataManager.getInstance().setData(DPrivateTask.class, httpParams);
    }

    /**
     * 获取凭证数据
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getCertificatesTaskList(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_CERTIFICATES_LIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DCertificates.class, httpParams);
    }

    /**
     * 获取会议
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getConferenceTasks(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_MY_TASKLIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Conference lists also use the shared my-task-list URL, distinguished only by
        // DConferenceTask.class.
        NetDataManager.getInstance().setData(DConferenceTask.class, httpParams);
    }

    /**
     * 服务器返回banner
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getBanner(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_BANNER, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DBanner.class, httpParams);
    }


    /**
     * 获取公开任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getPublicTaskList(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_PUBLIC_TASK, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DPublicTask.class, httpParams);
    }

    /**
     * 获取推文
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getTweetsList(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.GET_TWEETS_URL, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DTweets.class, httpParams);
    }

    /**
     * 获取任务详情
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getTaskDetail(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_TASK_DETAILS, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // DTaskDetail.class is also used by completeTask, so a handler receiving it cannot tell a
        // detail fetch from a completion by class alone.
        NetDataManager.getInstance().setData(DTaskDetail.class, httpParams);
    }

    /**
     * 创建支付密码
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void creatPayPwd(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_CREAT_PAY_PWD, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Password creation uses the same post mechanism as the read requests; the caller's map
        // supplies all the fields.
        NetDataManager.getInstance().setData(DPassword.class, httpParams);
    }

    /**
     * 获取文章详情
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getArticleDetail(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_ARTICLE_DETAILS, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DArticleDetail.class, httpParams);
    }

    /**
     * 编辑文章
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getArticleEditDetail(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.EDIT_ARTICLE, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DArticleEdit.class, httpParams);
    }

    /**
     * 获取证书详情
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getCertificateDetail(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_CERTIFICATES_DETAILS, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DCertificateDetail.class, httpParams);
    }

    /**
     * 意见反馈接口
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getOpinion(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_OPINION, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DOpinion.class, httpParams);
    }

    /**
     * 申请任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void applyTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_APPLY_TASK, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // applyTask and acceptTask both register DTaskQD.class, so their completion messages carry
        // the same class and the handler must track which one it started.
        NetDataManager.getInstance().setData(DTaskQD.class, httpParams);
    }

    /**
     * 抢单
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void acceptTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_ACCEPT_TASK, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Same entity class as applyTask; only the URL differs.
        NetDataManager.getInstance().setData(DTaskQD.class, httpParams);
    }

    /**
     * 拒绝任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void refuseTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_REFUSE_TASK, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Refusal replies are mapped to DTaskSuc, a class no other method here uses, so its
        // completion is unambiguous.
        NetDataManager.getInstance().setData(DTaskSuc.class, httpParams);
    }

    /**
     * 收藏任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void doCollectTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_COLLECT_TASK, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Collecting and cancelling a collection both use DCollect.class; a screen that fires both
        // in a row receives two messages it cannot tell apart by class.
        NetDataManager.getInstance().setData(DCollect.class, httpParams);
    }

    /**
     * 取消收藏任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void cancelCollectTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_CANCEL_COLLECT_TASK, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Mirrors doCollectTask with the cancel URL and the same entity class.
        NetDataManager.getInstance().setData(DCollect.class, httpParams);
    }

    /**
     * 收藏列表
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void collectListTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_COLLECT_TASK_LIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DCollections.class, httpParams);
    }

    /**
     * 完成任务
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void completeTask(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_COMPLETE_TASK_LIST, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        // Completion reuses DTaskDetail.class from getTaskDetail, so both paths deliver identical
        // message classes.
        NetDataManager.getInstance().setData(DTaskDetail.class, httpParams);
    }

    /**
     * 我的公司
     * @param context 上下文
     * @param params httpPost 参数
     */
    public void getCompany(Context context, HashMap<String, String> params){
        NetDataParams httpParams = new NetDataParams(context, WebDefine.URL_GET_COMPANY, "post", 0,null);
        httpParams.initParams(params);
        httpParams.Listparams = httpParams.getListParams();
        httpParams.mListener = this;
        NetDataManager.getInstance().setData(DCompany.class, httpParams);
    }

    /**
     * The parsed result argument is not forwarded; the handler gets only the entity class and must
     * fetch the data by other means.
     */
    @Override
    public void onImplCompletionListener(Class<?> cls, BaseNetData result, String... params) {
        // The message carries MSG_UPDATE_INTERFACE in what and the entity class in obj; for
        // example, a finished getBanner call posts what=MSG_UPDATE_INTERFACE, obj=DBanner.class.
        Message m = mParentHandler.obtainMessage(CommonDefine.MSG_UPDATE_INTERFACE,cls);
        mParentHandler.sendMessage(m);
    }

    /**
     * Cancellation is reported with the same shape as success, but with MSG_GET_DATA_CANCEL in
     * what.
     */
    @Override
    public void onImplCancelledListener(Class<?> cls, String... params) {
        // A null mParentHandler here throws a NullPointerException, so the handler must be set
        // before any request is started.
        Message m = mParentHandler.obtainMessage(CommonDefine.MSG_GET_DATA_CANCEL,cls);
        mParentHandler.sendMessage(m);
    }

    /**
     * Expired-token replies carry the server code and message so the receiving screen can react to
     * them.
     */
    @Override
    public void onImplTokenExpiredListener(Class<?> cls, int code, String message, String... params) {
        Message msg = mParentHandler.obtainMessage(CommonDefine.MSG_TOKEN_EXPIRED, cls);
        // The numeric code travels in arg1, the same slot the error callback uses.
        msg.arg1 = code;
        msg.obj = message;
        mParentHandler.sendMessage(msg);
    }

    /**
     * Errors are sent without the entity class, so the handler sees only MSG_GET_DATA_ERROR, the
     * code in arg1 and the text in obj, and cannot tell which request failed.
     */
    @Override
    public void onImplErrorListener(Class<?> cls, int code, String message, String... params) {
        // A fresh Message is built here rather than obtained from the handler, so what, arg1 and
        // obj are filled in by hand on the following lines.
        Message msg = new Message();
        msg.what = CommonDefine.MSG_GET_DATA_ERROR;
        msg.arg1 = code;
        msg.obj = message;
        // sendMessage attaches the target handler itself, so the message reaches mParentHandler
        // even though it was not created through obtainMessage.
        mParentHandler.sendMessage(msg);
    }
}
