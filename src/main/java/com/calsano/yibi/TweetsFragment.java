/*
 * Shows a pull-to-refresh list of tweets inside MainActivity. On attach and on every resume, the
 * fragment gives its handler to the activity and points the shared task manager at the activity's
 * handler. getTweets asks the manager for one page, and the result comes back through update,
 * which reads the cached DTweets bean, records the paging values and fills tweetsList. update then
 * posts a message whose handler refreshes the adapter and stops the list's loading indicators. The
 * event bus registration made in initUI is undone in onDestroyView.
 */
package com.calsano.yibi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.adapter.TweetAdapter;
import com.calsano.yibi.framework.json.data.TweetsInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DTweets;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.Tweet;
import com.calsano.yibi.ui.event.TaskUpateEvent;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.ShowStateUtils;
import com.calsano.yibi.utils.UserDataUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TweetsFragment extends AbsFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private View mView;
    private XListView xlv_tweets;
    private TextView tv_new_tweet_tip;
    private ProgressBar pb_tweets;

    private MainActivity mActivity;
    private JPMTaskManager mJpmTaskManager;

    private TweetAdapter adapter;
    /**
     * The backing list is shared with the adapter; update changes it in place, so
     * notifyDataSetChanged is enough to show the new rows.
     */
    private List<Tweet> tweetsList = new ArrayList<Tweet>();
    private ShowStateUtils showStateUtils;
    private String verifyFlag;

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // A successful load refreshes the rows; a failure shows the message object as a toast.
            case CommonDefine.MSG_DATASET_SUCCEED:// 显示数据
                upDataUI();
                break;
            case CommonDefine.MSG_DATASET_FAIL:// 错误信息
                String result = (String) msg.obj;
                Toast.makeText(mActivity, result + "", Toast.LENGTH_SHORT)
                        .show();
                break;
            case CommonDefine.MSG_LISTUPDATE: // 列表更新
                LogUtil.e("tag", "--------------MSG_LISTUPDATE-----------");
                break;
            case 537:
                xlv_tweets.stopLoading();
                xlv_tweets.stopRefresh();
            // The case above has no break and runs into this one, so both stop the refresh and
            // load-more indicators.
            case CommonDefine.MSG_GET_DATA_ERROR:// 友好提示
                xlv_tweets.stopLoading();
                xlv_tweets.stopRefresh();
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only attach to MainActivity; any other host throws
        // ClassCastException.
        mActivity = (MainActivity) activity;
        mActivity.setHandler(mFragmentHandlerEx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            LogUtil.e("YIBI", "---------onCreateView-----------");
            mView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tweets_fragment, container, false);
        }
        initUI();
        initData();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("onResume", "---------->>>>>Task fragment onResume()<<<<<-----------verifyFlag: " + verifyFlag);
        LogUtil.e("onResume", "---------->>>>>Task fragment onResume()<<<<<-----------verify_truejob: " + (UserDataUtil.getInstance().getUserBean() == null ? null : UserDataUtil.getInstance().getUserBean().verify_truejob));
        // Both are set again on every resume, because the activity and the manager singleton each
        // hold one handler that other screens also replace.
        mActivity.setHandler(mFragmentHandlerEx);
        mJpmTaskManager.setmParentHandler(mActivity.mFragmentActHandlerEx);
    }

    @Override
    protected void initUI() {
        // Registered here and unregistered in onDestroyView, so each view lifetime registers
        // exactly once.
        EventBus.getDefault().register(this);
        pb_tweets = (ProgressBar) mView.findViewById(R.id.pb_tweets);
        tv_new_tweet_tip = (TextView) mView.findViewById(R.id.tv_new_tweet_tip);
        xlv_tweets = (XListView) mView.findViewById(R.id.xlv_tweets);
        xlv_tweets.setXListViewListener(this);
        xlv_tweets.setFooterDividersEnabled(true);
        // The adapter receives the same list instance that update fills later.
        adapter = new TweetAdapter(getActivity(), tweetsList);
        xlv_tweets.setAdapter(adapter);
        xlv_tweets.setOnItemClickListener(this);
        // Starts the list's refresh state as soon as the view is built.
        xlv_tweets.pullRefreshing();
    }

    @Override
    protected void initData() {
        mJpmTaskManager = JPMTaskManager.getInstance(getActivity());
        mJpmTaskManager.setmParentHandler(mActivity.mFragmentActHandlerEx);
        showStateUtils = ShowStateUtils.getInstance();
        getArguments();
    }

    private void showVerify() {
        LogUtil.i("verifyFlag", "verifyFlag: " + verifyFlag);
        if (!TextUtils.isEmpty(verifyFlag) && !verifyFlag.equals("1")) {
            verifyFlag.equals("-2");//-2提交等待认证
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_ll:
                onBack();
                break;
            case R.id.bt_verify:
                LogUtil.i("onClick", "+++++++++++++++bt_verify++++++++++++++++++");
                Intent intent = new Intent(getActivity(), UserVerifyActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onEventMainThread(TaskUpateEvent e) {
        switch (e.type) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 功能：请求数据成功，更新UI
     */
    private void upDataUI() {
        LogUtil.e("tag", "++++++++++++++++upDataUI+++++++++++++++++++++++" + tweetsList.size());

        adapter.notifyDataSetChanged();
        xlv_tweets.stopLoading();
        xlv_tweets.stopRefresh();
    }

    /**
     * 功能：获取指定页的动态
     */
    private void getTweets(int page) {
        // The progress bar stays visible until update receives DTweets and hides it.
        pb_tweets.setVisibility(View.VISIBLE);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_token", UserDataUtil
                .getInstance().getUserToken());
        // The page is sent as a decimal string together with the user's token.
        paramsMap.put("page", page + "");
        mJpmTaskManager.getTweetsList(getActivity(), paramsMap);
    }

    /**
     * 功能：网络数据更新
     */
    @Override
    protected void update(Class<?> data) {
        LogUtil.e("tag", "++++++++++++++update+++++++++++++++" + data.getName());
        // update is called for other data classes too; only DTweets results are handled here.
        if (data.getName().equals(DTweets.class.getName())) {
            pb_tweets.setVisibility(View.GONE);
            DTweets dTweets = NetDataManager.getInstance().getData(DTweets.class);
            TweetsInfo info = dTweets.getBean();
            // The paging values are kept in the shared ShowStateUtils instance, so other code can
            // read the last page, total pages, limit and row count.
            showStateUtils.setpTask_page(info.data.page);
            showStateUtils
                    .setpTask_totalPages(info.data.totalPages + "");
            showStateUtils.setpTask_limit(info.data.limit);
            showStateUtils.setpTask_totalRows(info.data.totalRows);
            List<Tweet> list = info.data.tweets;
            LogUtil.e("tag", "list:  +" + list.size());
            // Model 0 means a refresh: the old rows are cleared before the new page is added. Any
            // other model appends, so a refresh returning 10 items leaves exactly those 10 rows.
            if (xlv_tweets.getModel() == 0) {//刷新
                tweetsList.clear();
            }
            if (list.size() > 0) {
                tweetsList.addAll(list);
                // Clears the bean's own list after copying, so the cached DTweets no longer holds
                // these items.
                list.clear();
                mFragmentHandlerEx.sendEmptyMessage(CommonDefine.MSG_DATASET_SUCCEED);
            } else {
                adapter.notifyDataSetChanged();
                sendMessageWithObj(537, info.result.msg);
            }
        }
    }

    @Override
    public void onLoadMore() {
        LogUtil.i("tag", "---------onLoadMore-----------");
    }

    @Override
    public void onRefresh() {
        LogUtil.i("tag", "---------onRefresh-----------");
        // A refresh always starts again from page 1.
        getTweets(1);
    }
}
