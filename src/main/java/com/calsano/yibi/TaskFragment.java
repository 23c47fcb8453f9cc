/*
 * Shows three paged task lists (public, conference and private), each an XListView on its own
 * ViewPager page with a matching tab in a RadioGroup. Tab and page changes, pull-to-refresh and
 * load-more build a parameter map and ask JPMTaskManager for a page. The answer comes back through
 * update(Class), which reads the parsed response from NetDataManager, stores the paging numbers in
 * ShowStateUtils and fills the tab's list. It then posts a message that onHandleMessage turns into
 * an adapter refresh or a spinner stop. mCurView is the index of the shown tab and decides which
 * list refresh, load-more, item clicks and data errors act on, while the user's verify_truejob
 * flag decides whether the lists or the verification panels show.
 */
package com.calsano.yibi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.adapter.TaskAdapter;
import com.calsano.yibi.adapter.ViewPagerAdapter;
import com.calsano.yibi.framework.json.data.TaskInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DConferenceTask;
import com.calsano.yibi.framework.net.entity.DPrivateTask;
import com.calsano.yibi.framework.net.entity.DPublicTask;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.TaskBean;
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

public class TaskFragment  extends AbsFragment implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{

	/**
	 * Root view inflated in onCreateView; initUI finds every other view through it.
	 */
	private View mView;
	private MainActivity mActivity;
	/**
	 * Index of the shown tab: 0 public, 1 conference, 2 private. selectView skips a position equal
	 * to this, so the order in which it is set relative to a page change decides whether that tab
	 * loads.
	 */
	private int mCurView = 0;
	/**
	 * The three page views in tab order, so a list index is also the pager position and the
	 * mCurView value.
	 */
	private List<View> mViewlist;
	private ViewPager mViewPager = null;
	private XListView lv_mPublic;
	private XListView lv_mConference;
	private XListView lv_mPrivate;
	private RadioButton r1;
	private RadioButton r2;
	private RadioButton r3;
	private ProgressBar progressBar1;
	private ProgressBar progressBar2;
	private ProgressBar progressBar3;
	private TaskAdapter mPublicTaskAdapter;
	private TaskAdapter mConferenceTaskAdapter;
	private TaskAdapter mPrivateTaskAdapter;
	/**
	 * Row data handed to the matching TaskAdapter in initUI; update() clears or appends to it and
	 * the adapter is then notified.
	 */
	private List<TaskBean> mPublicTasks = new ArrayList<TaskBean>();
	private List<TaskBean> mConferenceTasks = new ArrayList<TaskBean>();
	private List<TaskBean> mPrivateTasks = new ArrayList<TaskBean>();
	/**
	 * Obtained in initData; its parent handler is pointed back at the activity again on every
	 * onResume.
	 */
	private JPMTaskManager mJpmTaskManager;
	/**
	 * Holds each tab's current page and total pages as text, with the p, c and m getters used for
	 * the public, conference and private tabs.
	 */
	private ShowStateUtils showStateUtils;
	private RadioGroup tabs;
	
	/**
	 * Panels that replace the lists while the user is not verified or verification is pending;
	 * showVerify switches between them.
	 */
	private LinearLayout ll_public_no_verify;
	private LinearLayout ll_public_verifying;
	private TextView tv_public_no_verify_tip;

	private LinearLayout ll_conference_no_verify;
	private LinearLayout ll_conference_verifying;
	private TextView tv_conference_no_verify_tip;

	private LinearLayout ll_private_no_verify;
	private LinearLayout ll_private_verifying;
	private TextView tv_private_verifying_tip;
	private TextView mTitleTV;

	/**
	 * The verify_truejob value last applied by showVerify, kept so onResume only redraws the
	 * panels when the user's value has changed.
	 */
	private String verifyFlag;
	/**
	 * Messages come from this fragment's own handler and from JPMTaskManager through the activity.
	 * MSG_DATASET_SUCCEED redraws the tab in arg1, MSG_DATASET_FAIL shows an error text, 537 stops
	 * the spinners of the tab in arg1 and MSG_GET_DATA_ERROR those of the current tab.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED://刷新列表
			upDataUI(msg.arg1);
			break;
		case CommonDefine.MSG_DATASET_FAIL://错误提示
			
			// The error text is expected in obj; appending "" makes a null obj show as the text
			// "null" instead of failing.
			String emsg = (String) msg.obj;
            Toast.makeText(mActivity, emsg+"", Toast.LENGTH_SHORT).show();
			break;
		case CommonDefine.MSG_LISTUPDATE:
			LogUtil.e("tag", "--------------MSG_LISTUPDATE-----------");
			break;
		// The tab whose request just finished, also when the user has switched tabs since.
		case 537:
			
			switch (msg.arg1) {
			case 0:
				lv_mPublic.stopLoading();
				lv_mPublic.stopRefresh();
				break;
			case 1:
				lv_mConference.stopLoading();
				lv_mConference.stopRefresh();
				break;
			case 2:
				lv_mPrivate.stopLoading();
				lv_mPrivate.stopRefresh();
				break;
			default:
				break;
			}
			break;
			
		// Same handling as 537, for the current tab.
		case CommonDefine.MSG_GET_DATA_ERROR:
			
			switch (mCurView) {
			case 0:
				lv_mPublic.stopLoading();
				lv_mPublic.stopRefresh();
				break;
			case 1:
				lv_mConference.stopLoading();
				lv_mConference.stopRefresh();
				break;
			case 2:
				lv_mPrivate.stopLoading();
				lv_mPrivate.stopRefresh();
				break;
			default:
				break;
			}
			break;
			
		default:
			break;
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, since the cast fails otherwise; registering the
		// inherited handler lets messages routed through the activity reach onHandleMessage.
		mActivity = (MainActivity) activity;
		mActivity.setHandler(mFragmentHandlerEx);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container != null) {
			LogUtil.e("YIBI", "---------onCreateView-----------");
			LayoutInflater minflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the fragment framework adds the returned view to the
			// container itself.
			mView = minflater.inflate(R.layout.fragment_task, container, false);
		}
		// initUI must come first: initData uses tabs and mTitleTV, which initUI looks up.
		initUI();
		initData();
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("onResume", "---------->>>>>Task fragment onResume()<<<<<-----------"+"verifyFlag: "+verifyFlag);
        LogUtil.e("onResume", "---------->>>>>Task fragment onResume()<<<<<-----------"+"verify_truejob: "+(UserDataUtil.getInstance().getUserBean() == null ? null : UserDataUtil.getInstance().getUserBean().verify_truejob));
        // A null user counts as a null flag, so showVerify runs only when the verification state
        // really differs from the one drawn last.
        if (!TextUtils.equals(verifyFlag, UserDataUtil.getInstance().getUserBean() == null ? null : UserDataUtil.getInstance().getUserBean().verify_truejob)) {
        	verifyFlag = UserDataUtil.getInstance().getUserBean().verify_truejob;
        	showVerify();
		}
		// Both handlers are set again on resume so that task results and messages reach this
		// fragment after another screen has been shown.
		mActivity.setHandler(mFragmentHandlerEx);
		mJpmTaskManager.setmParentHandler(mActivity.mFragmentActHandlerEx);
	}

	@Override
	protected void initUI() {
		// Paired with unregister in onDestroyView; each view creation registers again, so the two
		// stay balanced.
		EventBus.getDefault().register(this);
        verifyFlag = UserDataUtil.getInstance().getUserBean() == null ? null : UserDataUtil.getInstance().getUserBean().verify_truejob;
		LinearLayout mBackBtn = (LinearLayout)mView.findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView)mView.findViewById(R.id.title_tv);
		mViewPager = (ViewPager) mView.findViewById(R.id.task_viewpager);
		mBackBtn.setVisibility(View.INVISIBLE);
		mViewlist = new ArrayList<View>();
		getActivity().getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(getActivity());
		// Pages are inflated without a parent; ViewPagerAdapter places them into the pager.
		View publicTaskView = lf.inflate(R.layout.layout_public_task,null);
		View conferenceTakView = lf.inflate(R.layout.layout_conference_task,null);
		View privateTakView = lf.inflate(R.layout.layout_private_task,null); 
		// Each spinner is made visible by its get*Tasks call and hidden again by update() when
		// that tab's answer arrives.
		progressBar1= (ProgressBar) publicTaskView.findViewById(R.id.task_public_pd_progress);
		progressBar2= (ProgressBar) conferenceTakView.findViewById(R.id.task_conference_pd_progress);
		progressBar3= (ProgressBar) privateTakView.findViewById(R.id.task_private_pd_progress);
		//公开任务
		mPublicTaskAdapter = new TaskAdapter(mActivity, mPublicTasks, 0);
		//会议任务
		mConferenceTaskAdapter = new TaskAdapter(mActivity, mConferenceTasks, 1);
		//私有任务
		mPrivateTaskAdapter = new TaskAdapter(mActivity, mPrivateTasks, 2);
		
		// This fragment is the listener of all three lists, so onRefresh and onLoadMore use
		// mCurView to tell which list asked.
		lv_mPublic = (XListView) publicTaskView.findViewById(R.id.task_public_pd_view);
		lv_mPublic.setXListViewListener(this);
		lv_mPublic.setFooterDividersEnabled(true);
		lv_mPublic.setAdapter(mPublicTaskAdapter);
		lv_mPublic.setOnItemClickListener(this);
		
		lv_mConference = (XListView) conferenceTakView.findViewById(R.id.task_conference_pd_view);
		lv_mConference.setXListViewListener(this);
		lv_mConference.setFooterDividersEnabled(true);
		lv_mConference.setAdapter(mConferenceTaskAdapter);
		lv_mConference.setOnItemClickListener(this);
		
		//获取公开任务相关布局中实体对象
		ll_public_no_verify = (LinearLayout) publicTaskView.findViewById(R.id.ll_public_no_verify);
		ll_public_verifying = (LinearLayout) publicTaskView.findViewById(R.id.ll_public_verifying);
		tv_public_no_verify_tip = (TextView) publicTaskView.findViewById(R.id.tv_tip);
		
		//获取会议任务相关布局中实体对象
		ll_conference_no_verify = (LinearLayout) conferenceTakView.findViewById(R.id.ll_conference_no_verify);
		ll_conference_verifying = (LinearLayout) conferenceTakView.findViewById(R.id.ll_conference_verifying);
		tv_conference_no_verify_tip = (TextView) conferenceTakView.findViewById(R.id.tv_tip);
		
		//获取私有任务相关布局中实体对象
		ll_private_no_verify = (LinearLayout) privateTakView.findViewById(R.id.ll_private_no_verify);
		ll_private_verifying = (LinearLayout) privateTakView.findViewById(R.id.ll_private_verifying);
		tv_private_verifying_tip = (TextView) privateTakView.findViewById(R.id.tv_tip);
		
		//认证按钮单击事件
		
		Button bt_verify = (Button) conferenceTakView.findViewById(R.id.bt_verify);
		Button bt_verify_2 = (Button) privateTakView.findViewById(R.id.bt_verify);
		Button bt_verify_3 = (Button) publicTaskView.findViewById(R.id.bt_verify);
		
		// All three buttons share the id bt_verify, so the single bt_verify case in onClick serves
		// every tab.
		bt_verify.setOnClickListener(this);
		bt_verify_3.setOnClickListener(this);
		bt_verify_2.setOnClickListener(this);
		
		lv_mPrivate = (XListView) privateTakView.findViewById(R.id.task_private_pd_view);
		lv_mPrivate.setXListViewListener(this);
		lv_mPrivate.setFooterDividersEnabled(true);
		lv_mPrivate.setAdapter(mPrivateTaskAdapter);
		lv_mPrivate.setOnItemClickListener(this);

		// 加载视图列表
		mViewlist.add(publicTaskView);
		mViewlist.add(conferenceTakView);
		mViewlist.add(privateTakView);
		
		// Runs only after the lists and panels above have been found, because it sets their
		// visibility.
		showVerify();
				
		
		// Pages are added in tab order, so pager positions match the tab indexes.
		ViewPagerAdapter myPagerAdapter = new ViewPagerAdapter(mViewlist);
		mViewPager.setAdapter(myPagerAdapter);
		
		r1 = (RadioButton) mView.findViewById(R.id.task_public_rb);
		r2 = (RadioButton) mView.findViewById(R.id.task_conference_rb);
		r3 = (RadioButton) mView.findViewById(R.id.task_private_rb);
		
		tabs = (RadioGroup)mView.findViewById(R.id.tabs);
				
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@SuppressLint("NewApi") 
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.task_public_rb:
							// setCurrentItem comes before mCurView changes: selectView, reached
							// through the page listener, returns early for a position equal to
							// mCurView, so assigning first would switch pages without loading an
							// empty list.
							mViewPager.setCurrentItem(0);
							mCurView = 0;
							break;
						case R.id.task_conference_rb:
							mViewPager.setCurrentItem(1);
							mCurView = 1;
							break;
						case R.id.task_private_rb:
							mViewPager.setCurrentItem(2);
							mCurView = 2;
							break;
						default:
							break;
						}
					}
		});
		
		// A swipe goes through selectView, which recolours the tabs and loads the page's list if
		// it is empty.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectView(position);
				// A swipe checks the page's tab too: a tap on a tab left checked would not move back.
				((RadioButton) tabs.getChildAt(position)).setChecked(true);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
				LogUtil.e("YIBI-", "onPageScrolled--arg0:"+arg0+"--position:"+positionOffsetPixels);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				LogUtil.e("YIBI-", "--onPageScrollStateChanged-->>"+state);
			}
		});
		
		mBackBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		mTitleTV.setText(getActivity().getResources().getString(R.string.nav_task));
		// Results from this manager go to the activity's handler, which passes them on to this
		// fragment.
		mJpmTaskManager = JPMTaskManager.getInstance(getActivity());
		mJpmTaskManager.setmParentHandler(mActivity.mFragmentActHandlerEx);
		showStateUtils = ShowStateUtils.getInstance();
		
		// The "param" argument picks the opening tab: 1 and 2 check their tab, whose page change
		// loads it; without it, or with 0, the public tab opens and loads below.
		if(getArguments()!=null && getArguments().getInt("param")!=0){
			int tab = getArguments().getInt("param");
			switch (tab) {
			case 0:
				tabs.check(R.id.task_public_rb);
				break;
			case 1:
				tabs.check(R.id.task_conference_rb);
				break;
			case 2:
				tabs.check(R.id.task_private_rb);
				break;
			default:
				break;
			}
		}else{
			tabs.check(R.id.task_public_rb);
			// Requests the public page number stored in ShowStateUtils rather than page 1, and
			// only while the list is still empty.
			if(mPublicTasks.size()==0){
				getPublicTasks(Integer.parseInt(showStateUtils.getpTask_page()));
			}
		}
	}
	/**
	 * 显示审核未通过，审核中，
	 */
	private void showVerify() {
		 LogUtil.i("verifyFlag", "verifyFlag: "+ verifyFlag);
	        // An empty or null flag changes nothing, so the lists and panels keep whatever
	        // visibility they had.
	        if (!TextUtils.isEmpty(verifyFlag)) {
	        	//1	已认证
				//-1	认证审核未通过
				//-2	认证审核中
				if (verifyFlag.equals("1")) {
					ll_conference_no_verify.setVisibility(View.INVISIBLE);
					ll_conference_verifying.setVisibility(View.INVISIBLE);
					ll_private_no_verify.setVisibility(View.INVISIBLE);
					ll_private_verifying.setVisibility(View.INVISIBLE);
					ll_public_no_verify.setVisibility(View.INVISIBLE);
					ll_public_verifying.setVisibility(View.INVISIBLE);

					lv_mPublic.setVisibility(View.VISIBLE);
					lv_mPrivate.setVisibility(View.VISIBLE);
					lv_mConference.setVisibility(View.VISIBLE);

				} else if (verifyFlag.equals("-2")) {
					lv_mPrivate.setVisibility(View.INVISIBLE);
					lv_mConference.setVisibility(View.INVISIBLE);
					lv_mPublic.setVisibility(View.INVISIBLE);

					ll_public_no_verify.setVisibility(View.INVISIBLE);
					ll_public_verifying.setVisibility(View.VISIBLE);

					ll_conference_no_verify.setVisibility(View.INVISIBLE);
					ll_conference_verifying.setVisibility(View.VISIBLE);

					ll_private_no_verify.setVisibility(View.INVISIBLE);
					ll_private_verifying.setVisibility(View.VISIBLE);

				} else if (verifyFlag.equals("-1")) {
					lv_mPrivate.setVisibility(View.INVISIBLE);
					lv_mConference.setVisibility(View.INVISIBLE);
					lv_mPublic.setVisibility(View.INVISIBLE);

					ll_public_no_verify.setVisibility(View.VISIBLE);
					ll_public_verifying.setVisibility(View.INVISIBLE);
					tv_public_no_verify_tip.setText("您的身份认证未通过，请及时修改。");
					
					ll_conference_no_verify.setVisibility(View.VISIBLE);
					ll_conference_verifying.setVisibility(View.INVISIBLE);
					tv_conference_no_verify_tip.setText("您的身份认证未通过，请及时修改。");
					
					ll_private_no_verify.setVisibility(View.VISIBLE);
					ll_private_verifying.setVisibility(View.INVISIBLE);
					tv_private_verifying_tip.setText("您的身份认证未通过，请及时修改。");
				} else {
					lv_mPrivate.setVisibility(View.INVISIBLE);
					lv_mConference.setVisibility(View.INVISIBLE);
					lv_mPublic.setVisibility(View.INVISIBLE);

					ll_public_no_verify.setVisibility(View.VISIBLE);
					ll_public_verifying.setVisibility(View.INVISIBLE);

					ll_conference_no_verify.setVisibility(View.VISIBLE);
					ll_conference_verifying.setVisibility(View.INVISIBLE);

					ll_private_no_verify.setVisibility(View.VISIBLE);
					ll_private_verifying.setVisibility(View.INVISIBLE);
				}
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
            // Each verify button opens UserVerifyActivity with the extra type set to 2.
            Intent intent = new Intent(getActivity(), UserVerifyActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
		
		// The tab comes from mCurView, not from which list was tapped; the position indexes
		// straight into that tab's list, and tasktype passes the same index 0, 1 or 2 to
		// TaskDetailAct with the task's id.
		switch (mCurView) {
		case 0:
			Intent intent1 = new Intent(getActivity(), TaskDetailAct.class);
			intent1.putExtra("tasktype", 0);
			intent1.putExtra("taskid", mPublicTasks.get(postion).taskid);
			startActivity(intent1);
			break;
		case 1:
			Intent intent2 = new Intent(getActivity(), TaskDetailAct.class);
			intent2.putExtra("tasktype", 1);
			intent2.putExtra("taskid", mConferenceTasks.get(postion).taskid);
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(getActivity(), TaskDetailAct.class);
			intent3.putExtra("tasktype", 2);
			intent3.putExtra("taskid", mPrivateTasks.get(postion).taskid);
			startActivity(intent3);
			break;
		}
	}
	
	
	/**
	 * EventBus calls this on the main thread for each TaskUpateEvent; an event whose type is not
	 * the shown tab is dropped, so that list keeps its rows until it next loads.
	 */
	public void onEventMainThread(TaskUpateEvent event) {
		Log.e("onEventMainThread", "onEventMainThread mCurView  : "+mCurView);
		Log.e("onEventMainThread", "onEventMainThread event.type  : "+event.type + mPublicTasks.size());
		switch (event.type) {
		case 0:
			if(mCurView==event.type){
				lv_mPublic.pullRefreshing();
				Log.e("onEventMainThread", "---------------lv_mPublic.pullRefreshing()------------");
		}
			break;
		case 1:
			if(mCurView==event.type){
				lv_mConference.pullRefreshing();
				Log.e("onEventMainThread", "---------------lv_mConference.pullRefreshing()------------");

		}
			break;
		case 2:
			if(mCurView==event.type){
				lv_mPrivate.pullRefreshing();
				Log.e("onEventMainThread", "---------------lv_mPrivate.pullRefreshing()------------");

		}
			break;
		}
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the registration made in initUI so the destroyed view no longer receives
		// TaskUpateEvent.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Redraws one tab's list and decides whether its load-more footer stays on. For example, page
	 * "3" of totalPages "3" matches as text, so loading stops and load-more is turned off, while
	 * page "2" of "5" with rows present turns it on. A page above the total leaves the setting as
	 * it was.
	 */
	private void upDataUI(int tab) {
		LogUtil.e("tag", "upDataUI-->>" + tab);
		switch (tab) {
		case 0:
			mPublicTaskAdapter.notifyDataSetChanged();
			// Load-more is switched off when there are no pages, the last page is reached or the
			// list is empty.
			if (Integer.parseInt(showStateUtils.getpTask_totalPages()) <= 0
					|| showStateUtils.getpTask_page().equals(
							showStateUtils.getpTask_totalPages())
					|| mPublicTasks.size() <= 0) {
				lv_mPublic.stopLoading();
				lv_mPublic.stopRefresh();
				lv_mPublic.setPullLoadEnable(false);
			} else {
				if (Integer.parseInt(showStateUtils.getpTask_page()) < Integer
						.parseInt(showStateUtils.getpTask_totalPages())) {
					lv_mPublic.setPullLoadEnable(true);
				}
			}
			break;
		case 1:
			mConferenceTaskAdapter.notifyDataSetChanged();
			if (Integer.parseInt(showStateUtils.getcTask_totalPages()) <= 0
					|| showStateUtils.getcTask_page().equals(
							showStateUtils.getcTask_totalPages())
					|| mConferenceTasks.size() <= 0) {
				lv_mConference.stopLoading();
				lv_mConference.stopRefresh();
				lv_mConference.setPullLoadEnable(false);
			} else {
				if (Integer.parseInt(showStateUtils.getcTask_page()) < Integer
						.parseInt(showStateUtils.getcTask_totalPages())) {
					lv_mConference.setPullLoadEnable(true);
				}
			}
			break;
		case 2:
			mPrivateTaskAdapter.notifyDataSetChanged();
			if (Integer.parseInt(showStateUtils.getmTask_totalPages()) <= 0
					|| showStateUtils.getmTask_page().equals(
							showStateUtils.getmTask_totalPages())
					|| mPrivateTasks.size() <= 0) {
				lv_mPrivate.stopLoading();
				lv_mPrivate.stopRefresh();
				lv_mPrivate.setPullLoadEnable(false);
			} else {
				if (Integer.parseInt(showStateUtils.getmTask_page()) < Integer
						.parseInt(showStateUtils.getmTask_totalPages())) {
					lv_mPrivate.setPullLoadEnable(true);
				}
			}
			break;
		default:
			break;
		}
	}
	private void selectView(int position) {
		// Returns when the position is already current, so a repeated selection neither recolours
		// the tabs nor reloads.
		if (position < 0 || position > mViewlist.size() || mCurView == position) {
			return;
		}
		LogUtil.e("YIBI-", "selectView------position-------"+position);
		switch (position) {
		case 0:
			// The chosen tab's text turns yellow and the others black; the list loads only when it
			// holds no rows, using that tab's stored page.
			r1.setTextColor(getActivity().getResources().getColor(R.color.yellow));
			r2.setTextColor(getActivity().getResources().getColor(R.color.black));
			r3.setTextColor(getActivity().getResources().getColor(R.color.black));
			if (mPublicTasks.size() <= 0) {
				getPublicTasks(Integer.parseInt(showStateUtils.getpTask_page()));
			}
			mCurView = 0;
			break;
		case 1:
			r1.setTextColor(getActivity().getResources().getColor(R.color.black));
			r2.setTextColor(getActivity().getResources().getColor(R.color.yellow));
			r3.setTextColor(getActivity().getResources().getColor(R.color.black));
			if (mConferenceTasks.size() <= 0) {
				getConferenceTasks(Integer.parseInt(showStateUtils.getcTask_page()));
			}
			mCurView = 1;
			break;
		case 2:
			r1.setTextColor(getActivity().getResources().getColor(R.color.black));
			r2.setTextColor(getActivity().getResources().getColor(R.color.black));
			r3.setTextColor(getActivity().getResources().getColor(R.color.yellow));
			if (mPrivateTasks.size() <= 0) {
				getPrivateTasks(Integer.parseInt(showStateUtils.getmTask_page()));
			}
			mCurView = 2;
			break;

		default:
			break;
		}

	}
	
	/**
	 * 公开任务
	 */
	private void getPublicTasks(int nextPage) {
		// The key names come from CommonDefine by position, so the values here must stay in that
		// array's order; the token fills the first key and the requested page the third.
		progressBar1.setVisibility(View.VISIBLE);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.TASK_PUBLIC_TASK_PARAMS[0],UserDataUtil.getInstance().getUserToken());
		paramsMap.put(CommonDefine.TASK_PUBLIC_TASK_PARAMS[1],"");
		paramsMap.put(CommonDefine.TASK_PUBLIC_TASK_PARAMS[2],nextPage+"");
		paramsMap.put(CommonDefine.TASK_PUBLIC_TASK_PARAMS[3],"20");
		paramsMap.put(CommonDefine.TASK_PUBLIC_TASK_PARAMS[4],"1");
		mJpmTaskManager.getPublicTaskList(getActivity(), paramsMap);
	}

	/**
	 * 会议任务
	 */
	private void getConferenceTasks(int nextPage) {
		// Conference and private requests share the TASK_PRIVATE_TASK_PARAMS keys; they differ in
		// the value at index 5, the private one adds index 6, and each goes to a different manager
		// call.
		progressBar2.setVisibility(View.VISIBLE);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[0],UserDataUtil.getInstance().getUserToken());
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[1],"1|2");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[2],"");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[3],nextPage+"");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[4],"20");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[5],"2");
		mJpmTaskManager.getConferenceTasks(getActivity(), paramsMap);
	}

	/**
	 * 私有任务
	 */
	private void getPrivateTasks(int nextPage) {
		progressBar3.setVisibility(View.VISIBLE);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[0],UserDataUtil.getInstance().getUserToken());
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[1],"1|2");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[2],"");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[3],nextPage+"");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[4],"20");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[5],"3");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[6],"0");
		mJpmTaskManager.getMYTaskList(getActivity(), paramsMap);
	}
	@Override
	protected void update(Class<?> cls) {
		// Called with the class of a finished response; the class name picks the tab, and the
		// parsed data is read from NetDataManager.
		LogUtil.e("tag", "++++++++++++++update+++++++++++++++" + cls.getName());
		if (cls.getName().equals(DPublicTask.class.getName())) {
			progressBar1.setVisibility(View.GONE);
			DPublicTask dTask = NetDataManager.getInstance().getData(
					DPublicTask.class);
			TaskInfo info = dTask.getBean();
			// totalPages is turned into text so that upDataUI and onLoadMore can compare and parse
			// it next to the stored page.
			showStateUtils.setpTask_page(info.data.page);
			showStateUtils.setpTask_totalPages(info.data.totalPages + "");
			showStateUtils.setpTask_limit(info.data.limit);
			showStateUtils.setpTask_totalRows(info.data.totalRows);
			List<TaskBean> list = info.data.tasks;
			LogUtil.e("tag", "list:  +" + list.size());
			
			// When the list's getModel() is 0 the old rows are dropped, so this response replaces
			// the list; any other value appends it as a further page.
			if(lv_mPublic.getModel()==0){
				mPublicTasks.clear();
			}
			if (list.size() > 0) {
				mPublicTasks.addAll(list);
				// addAll has copied the elements into mPublicTasks, so clearing the response list
				// does not remove the shown rows.
				list.clear();
				// The redraw runs later through the handler, which calls upDataUI with tab 0 in
				// arg1.
				sendMessageWithArg(CommonDefine.MSG_DATASET_SUCCEED, 0);
			}else{
				mPublicTaskAdapter.notifyDataSetChanged();
				// An empty page goes through 537, which only stops this tab's spinners. The server
				// message is not shown.
				sendMessageWithArg(537, 0);
			}
		} else if (cls.getName().equals(DConferenceTask.class.getName())) {
			progressBar2.setVisibility(View.GONE);
			DConferenceTask dTask = NetDataManager.getInstance().getData(
					DConferenceTask.class);
			TaskInfo info = dTask.getBean();
			showStateUtils.setcTask_page(info.data.page);
			showStateUtils.setcTask_totalPages(info.data.totalPages + "");
			showStateUtils.setcTask_limit(info.data.limit);
			showStateUtils.setcTask_totalRows(info.data.totalRows);

			List<TaskBean> list = info.data.tasks;
			LogUtil.e("tag", "list:  +" + list.size());
			// Same replace-or-append rule as the public tab, for the conference list.
			if(lv_mConference.getModel()==0){
				mConferenceTasks.clear();
			}
			if (list.size() > 0) {
				mConferenceTasks.addAll(list);
				list.clear();
				sendMessageWithArg(CommonDefine.MSG_DATASET_SUCCEED, 1);
			}else{
				mConferenceTaskAdapter.notifyDataSetChanged();
				// An empty page only stops the conference list's spinners, like the public tab.
				sendMessageWithArg(537, 1);
			}
		} else if (cls.getName().equals(DPrivateTask.class.getName())) {
			progressBar3.setVisibility(View.GONE);
			DPrivateTask dTask = NetDataManager.getInstance().getData(
					DPrivateTask.class);
			TaskInfo info = dTask.getBean();
			showStateUtils.setmTask_page(info.data.page);
			showStateUtils.setmTask_totalPages(info.data.totalPages + "");
			showStateUtils.setmTask_limit(info.data.limit);
			showStateUtils.setmTask_totalRows(info.data.totalRows);

			List<TaskBean> list = info.data.tasks;
			LogUtil.e("tag", "list:  +" + list.size());
			// Same replace-or-append rule, for the private list.
			if(lv_mPrivate.getModel()==0){
				mPrivateTasks.clear();
			}
			if (list.size() > 0) {
				mPrivateTasks.addAll(list);
				list.clear();
				sendMessageWithArg(CommonDefine.MSG_DATASET_SUCCEED, 2);
			}else{
				mPrivateTaskAdapter.notifyDataSetChanged();
				sendMessageWithArg(537, 2);
			}
		}
	}

	@Override
	public void onLoadMore() {
		LogUtil.i("tag", "---------onLoadMore-----------"+mCurView);
		// Each tab asks for the page after its stored one, for example page "2" of totalPages "4"
		// requests page 3. At page "4" of "4" the footer stops and load-more is turned off, and if
		// either stored value is empty nothing happens.
		switch (mCurView) {
		case 0:
			if (!TextUtils.isEmpty(showStateUtils.getpTask_page())
					&& !TextUtils.isEmpty(showStateUtils.getpTask_totalPages())) {
				int publicCurPage = Integer.parseInt(showStateUtils.getpTask_page());
				int publicTotalPages = Integer.parseInt(showStateUtils.getpTask_totalPages());
				if (publicCurPage < publicTotalPages) {
					getPublicTasks(publicCurPage+1);
				} else {
					lv_mPublic.stopLoadMore();
					lv_mPublic.setPullLoadEnable(false);
				}
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(showStateUtils.getcTask_page())
					&& !TextUtils.isEmpty(showStateUtils.getcTask_totalPages())) {
				int conferenceCurPage = Integer.parseInt(showStateUtils.getcTask_page());
				int conferenceTotalPages = Integer.parseInt(showStateUtils.getcTask_totalPages());
				if (conferenceCurPage < conferenceTotalPages) {
					getConferenceTasks(conferenceCurPage+1);
				} else {
					lv_mConference.stopLoadMore();
					lv_mConference.setPullLoadEnable(false);
				}
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(showStateUtils.getmTask_page())
					&& !TextUtils.isEmpty(showStateUtils.getmTask_totalPages())) {
				int privateCurPage = Integer.parseInt(showStateUtils.getmTask_page());
				int privateTotalPages = Integer.parseInt(showStateUtils.getmTask_totalPages());
				if (privateCurPage < privateTotalPages) {
					getPrivateTasks(privateCurPage+1);
				} else {
					lv_mPrivate.stopLoadMore();
					lv_mPrivate.setPullLoadEnable(false);
				}
			}
			break;
		}
	}
	/**
	 * Always asks for page 1 of the given tab, so a refresh starts the paging from the beginning.
	 */
	private void getTasksData(int tab){
		switch (tab) {
		case 0:
			getPublicTasks(1);
			break;
		case 1:
			getConferenceTasks(1);
			break;
		case 2:
			getPrivateTasks(1);
			break;
		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		LogUtil.i("tag", "---------onRefresh-----------"+mCurView);
		// Refreshes only the shown tab; update() then replaces or appends the rows according to
		// the list's getModel() value.
		getTasksData(mCurView);
	}
}
