/*
 * Home tab fragment that shows a pull-to-refresh page with an image banner, a task-count summary
 * and shortcut entries to other screens. On attach and on resume it hands its mHandler to
 * MainActivity, and initData points the JPMTaskManager instance at the activity's
 * mFragmentActHandlerEx before requesting the index counts and the banner list. mHandler turns
 * MSG_UPDATE_INTERFACE into a call to update, which reads the matching entity from NetDataManager
 * and either posts the count bean back as MSG_ACTION_SUCCESS for upDateUI or installs the banner
 * pages. A pull to refresh re-requests only the counts, and each handled reply or error message
 * ends the refresh indicator.
 */
package com.calsano.yibi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsano.yibi.framework.json.data.BannerInfo;
import com.calsano.yibi.framework.json.data.MainDataInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DBanner;
import com.calsano.yibi.framework.net.entity.DMainData;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.MainDataBean;
import com.calsano.yibi.ui.views.convenientbanner.CBViewHolderCreator;
import com.calsano.yibi.ui.views.convenientbanner.ConvenientBanner;
import com.calsano.yibi.ui.views.convenientbannerdemo.NetworkImageHolderView;
import com.calsano.yibi.ui.views.pulltorefresh.PullToRefreshBase;
import com.calsano.yibi.ui.views.pulltorefresh.PullToRefreshScrollView;
import com.calsano.yibi.utils.ActionConst;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HomeFragment extends AbsFragment implements View.OnTouchListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    private View mView;
    private TextView mTitleTV;
    private LinearLayout mBackBtn;
    private LinearLayout qrBtn;
    private ImageView qrIV;
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any activity that is not
     * a MainActivity throws ClassCastException there.
     */
    private MainActivity mActivity;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ScrollView mScrollView;
    private TextView textView1;
    // 初始化轮番滚动图片资源
    private ArrayList<Integer> localImages = new ArrayList<Integer>();
    // 是否轮番滚动标识
    private boolean isImageTurningFlag = false;

    /**
     * Starts and stops turning only while isImageTurningFlag is true, which update sets when a
     * banner reply holds more than one image.
     */
    private ConvenientBanner convenientBanner;

    private TextView mSumTotalTV;

    // 总数：
    private TextView tv_mAppointCount;
    private TextView tv_mCommonCount;
    private TextView tv_mMyCount;

    private JPMTaskManager mJpmTaskManager; // 管理类

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast also gives access to mFragmentActHandlerEx, which initData and onResume hand to
        // the task manager.
        mActivity = (MainActivity) activity;
        mActivity.setHandler(mHandler);

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.e("YIBI", "---------onCreateView-----------");

        // The outer layout holds the pull-to-refresh widget, and fragment_home is inflated
        // separately at the next step and added as the single child that a ScrollView allows.
        LayoutInflater mLI = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mView = mLI.inflate(R.layout.fragment_home_scroll, container, false);

        // 获取PullToRefreshScrollView实例
        mPullRefreshScrollView = (PullToRefreshScrollView) mView
                .findViewById(R.id.pull_refresh_scrollview);
        mScrollView = mPullRefreshScrollView.getRefreshableView();

        View view = inflater.inflate(R.layout.fragment_home, null);

        mScrollView.addView(view);
        mScrollView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // 设置刷新监听事件
        mPullRefreshScrollView.setOnRefreshListener(this);

        // initUI must run first: initData sets the text of mTitleTV, and the requests it sends end
        // in update, which needs the banner and count views found here.
        initUI();
        initData();
        LogUtil.i("tag", "---------HomeFragment-------onCreateView-----------");
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("YIBI", "---------->>>>>home fragment onResume()<<<<<-----------");
        // Paired with onPause, so the banner turns only while the fragment is visible and only
        // when more than one image was loaded.
        if (this.isImageTurningFlag) {
            convenientBanner.startTurning(5000);
        }
        // InvitationDetailActivity also calls setmParentHandler on what JPMTaskManager.getInstance
        // returns, so resuming points replies back at this screen's handlers.
        mActivity.setHandler(this.mHandler);
        mJpmTaskManager.setmParentHandler(mActivity.mFragmentActHandlerEx);

    }

    @Override
    protected void initUI() {

        mBackBtn = (LinearLayout) mView.findViewById(R.id.btn_left_ll);
        mTitleTV = (TextView) mView.findViewById(R.id.title_tv);

        qrBtn = (LinearLayout) mView.findViewById(R.id.btn_right_ll);
        qrIV = (ImageView) mView.findViewById(R.id.right_btn);
        // The home tab has no back action, so the left button is hidden but still takes its layout
        // space.
        mBackBtn.setVisibility(View.INVISIBLE);

        qrIV.setVisibility(View.VISIBLE);
        qrIV.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.home_fragment_title_prcode_icon));
        convenientBanner = ((ConvenientBanner) mView
                .findViewById(R.id.convenientBanner));

        LinearLayout ll1 = (LinearLayout) mView
                .findViewById(R.id.main_manuscript_ll);// 稿纸
        LinearLayout ll2 = (LinearLayout) mView
                .findViewById(R.id.main_conference_ll);// 会议
        LinearLayout ll3 = (LinearLayout) mView
                .findViewById(R.id.main_taskabout_ll);// 任务

        LinearLayout ll_acceptable = (LinearLayout) mView
                .findViewById(R.id.ll_acceptable);// 可接的
        LinearLayout ll_grab_orders = (LinearLayout) mView
                .findViewById(R.id.ll_grab_orders); // 抢单
        LinearLayout ll_to_complete = (LinearLayout) mView
                .findViewById(R.id.ll_to_complete);// 待完成

        textView1 = (TextView) mView.findViewById(R.id.textView1);
        textView1.setOnClickListener(this);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll_acceptable.setOnClickListener(this);
        ll_grab_orders.setOnClickListener(this);
        ll_to_complete.setOnClickListener(this);

        qrBtn.setOnClickListener(this);

        // 总数：
        mSumTotalTV = (TextView) mView
                .findViewById(R.id.main_task_sum_total_tv);
        tv_mAppointCount = (TextView) mView
                .findViewById(R.id.tv_appoint_count);
        tv_mCommonCount = (TextView) mView.findViewById(R.id.tv_common_count);
        tv_mMyCount = (TextView) mView.findViewById(R.id.tv_my_count);

        // The global ImageLoader is configured here, before initData requests the banner list
        // whose image pages are built later in update.
        initImageLoader();

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

        mTitleTV.setText(getActivity().getResources().getString(R.string.nav_home));
        mJpmTaskManager = JPMTaskManager.getInstance(getActivity());
        mJpmTaskManager.setmParentHandler(mActivity.mFragmentActHandlerEx);
        getIndex();
        getBanner();

    }

    /**
     * Precondition: images must be non-null, since Arrays.asList on a null array throws; update
     * calls this only after storing a non-empty array.
     */
    private void initConvenientBanner() {
        if (isImageTurningFlag) {
            convenientBanner.setManualPageable(true);
        } else {
            convenientBanner.setManualPageable(false);
        }

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, Arrays.asList(images));

    }

    private void initImageLoader()
    {
        // A banner entry with an empty URI shows default_banner_2, and loaded images are kept in
        // both memory and disk caches.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_banner_2)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // LIFO order loads the most recently requested images first, and MD5-named files keep disk
        // cache names valid for any URL.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity().getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    private void loadTestDatas() {
        // Fills localImages only once, with the ids of default_banner_1 to default_banner_3; later
        // calls leave the list as it is.
        if (localImages.size()==0)
        {
            for (int position = 1; position < 4; position++)
                localImages.add(getResId("default_banner_" + position, R.drawable.class));
        }else
        {
            return;
        }
    }

    /**
     * Looks up a static field of the given class by name through reflection, for example
     * "default_banner_1" in R.drawable, and returns -1 when the lookup or read throws.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.isImageTurningFlag) {
            convenientBanner.stopTurning();
        }
    }

    private void upDateUI(MainDataBean info) {
        // Adds the three counts for the heading: appointCount "2", commonCount "3" and myCount "1"
        // show 我的任务(6); a null or non-numeric count makes parseInt throw NumberFormatException.
        mSumTotalTV.setText("我的任务("
                + (Integer.parseInt(info.appointCount)
                + Integer.parseInt(info.commonCount) + Integer
                .parseInt(info.myCount)) + ")");
        tv_mMyCount.setText(info.myCount + "个");
        tv_mCommonCount.setText(info.commonCount + "个");
        tv_mAppointCount.setText(info.appointCount + "个");
    }

    /**
     * 获取主页总数信息的访问网络数据
     */
    private void getIndex() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The request carries only the user token, under the key held in TASK_GET_INDEX[0].
        paramsMap.put(CommonDefine.TASK_GET_INDEX[0], UserDataUtil.getInstance()
                .getUserToken());

        this.mJpmTaskManager.getIndex(getActivity(), paramsMap);
    }

    private void getBanner() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("", "");

        mJpmTaskManager.getBanner(getActivity(), paramsMap);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the touch, so any view using this listener keeps its
        // normal handling.
        return false;
    }

    /**
     * 广播通知切换到指定类型的任务页面
     */
    private void showTaskByType(int type) {
        // Other screens receive the ACTION_NAV_SELECT broadcast; onClick sends type 1 for the
        // conference entry, 2 for the task and acceptable entries, and 0 for grab orders.
        Intent intent = new Intent(ActionConst.ACTION_NAV_SELECT);
        intent.putExtra("type", type);
        this.getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_manuscript_ll:// 稿纸
                // Unlike the other entries, this one also finishes the host activity through
                // showSubArticleAct.
                showSubArticleAct();
                return;
            case R.id.main_conference_ll:// 会议
                showTaskByType(1);
                return;
            case R.id.main_taskabout_ll: // 任务（可接）
                showTaskByType(2);
                return;
            case R.id.ll_acceptable:// 可接的

                showTaskByType(2);
                return;
            case R.id.ll_grab_orders:// 抢单

                // 全部任务
                showTaskByType(0);
                return;
            case R.id.ll_to_complete:// 待完成
                startActivity(new Intent(getActivity(), MyTaskAct.class));
                return;
            case R.id.btn_right_ll:
                // 检查相机权限并记录日志，然后打开扫码页面
                boolean permission = (getActivity().getPackageManager().checkPermission(
                        "android.permission.CAMERA", "com.calsano.yibi") == PackageManager.PERMISSION_GRANTED);
                if (permission) {
                    LogUtil.e("YIBI","有这个权限");
                } else {
                    LogUtil.e("YIBI","木有这个权限");
                }

                int permissionResult = getActivity().getApplicationContext().checkCallingPermission("android.permission.CAMERA");
                if (permissionResult != PackageManager.PERMISSION_DENIED) {
                    LogUtil.e("YIBI", "----->>" + permissionResult);
                }

                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 0);
                return;
            default:
                return;
        }

    }

    private void showSubArticleAct() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SubArticleAct.class);
        startActivity(intent);
        // Finishing the host activity means going back from SubArticleAct does not return to this
        // fragment's activity.
        getActivity().finish();
    }

    /**
     * This is reached through message MSG_UPDATE_INTERFACE, which carries the Class of the entity
     * now held by NetDataManager.
     */
    @Override
    protected void update(Class<?> cls) {
        LogUtil.i("tag", "+++++++++++++++++++updat++++++++++++++++++++>>" + cls.getName());
        // Entities are matched by class name, and an update for any other class only reaches the
        // refresh-complete call at the end.
        if (cls.getName().equals(
                DMainData.class.getName())) {

            DMainData data = NetDataManager
                    .getInstance().getData(DMainData.class);

            // Assumes the reply holds a bean with a data part; a missing one throws
            // NullPointerException before any count is shown.
            MainDataInfo mainDataInfo = data.getBean();
            MainDataBean info = mainDataInfo.data;

            // The counts are applied through mHandler rather than directly, so upDateUI runs in
            // the MSG_ACTION_SUCCESS case, which also ends the refresh indicator.
            Message msg = new Message();
            msg.obj = info;
            // This must match the MSG_ACTION_SUCCESS case in mHandler, which applies the counts.
            msg.what = CommonDefine.MSG_ACTION_SUCCESS;
            mHandler.sendMessage(msg);

        } else if (cls.getName().equals(DBanner.class.getName()))
        {
            DBanner data = NetDataManager.getInstance().getData(DBanner.class);
            BannerInfo info = data.getBean();
            // With three URLs, turning is enabled, manual paging is allowed and pages change every
            // 5000 ms; with one URL the page stays still; a null or empty array leaves the old
            // pages and only clears the flag.
            if (info.data != null && info.data.length > 0) {
                images = info.data;
                if (images.length > 1) {
                    isImageTurningFlag = true;
                } else {
                    isImageTurningFlag = false;
                }
                initConvenientBanner();
                // The pages arrive after onResume, so turning starts here as well.
                if (isImageTurningFlag) {
                    convenientBanner.startTurning(5000);
                }
                LogUtil.i("tag", "--------------update-------------->>" + images.length
                        + images[0]);
            } else {
                isImageTurningFlag = false;
            }
        }

        LogUtil.i("tag", "--------------update-------------->>");
        // Runs after every update call, so for the counts reply the indicator is completed here
        // and again in the MSG_ACTION_SUCCESS case.
        mPullRefreshScrollView.onRefreshComplete();

    }

    // 设置Handler
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CommonDefine.MSG_ACTION_SUCCESS: // 主页接口

                    MainDataBean info = (MainDataBean) msg.obj;

                    upDateUI(info);
                    mPullRefreshScrollView.onRefreshComplete();

                    break;

                case CommonDefine.MSG_UPDATE_INTERFACE:

                    Class<?> cls = (Class<?>) msg.obj;
                    update(cls);


                    break;

                case CommonDefine.MSG_GET_DATA_ERROR:
                    LogUtil.i("tag", "--------------MSG_GET_DATA_ERROR-------------->>");
                    mPullRefreshScrollView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Stays null until the first banner reply that holds at least one URL.
     */
    private String[] images;


    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        // Only the counts are fetched again; the banner keeps the pages from the first load.
        getIndex();

    }

}
