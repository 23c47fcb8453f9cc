/*
 * Shows the user's tasks in three swipeable tabs and loads each tab's list one page at a time
 * through JPMTaskManager. getPrivateTasks builds a request for the tab in mCurView and records
 * that tab in mLoadView. The reply arrives in update, which copies the page from NetDataManager
 * into that tab's list and posts a message. onHandleMessage then refreshes the list or stops its
 * animations, and clears the loading flag. A tab change by radio button or by swipe ends in
 * selectView, which may fetch the first page of an empty tab; while loading is set, requests for a
 * different tab are refused.
 */
package com.calsano.yibi;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calsano.yibi.adapter.TaskAdapter;
import com.calsano.yibi.adapter.ViewPagerAdapter;
import com.calsano.yibi.framework.json.data.TaskInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DPrivateTask;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.TaskBean;
import com.calsano.yibi.ui.event.TaskUpateEvent;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen with three task tabs (indices 0, 1, 2). Each tab has its own list, adapter, progress bar,
 * load flag and paging fields. mCurView decides which set a request uses; mLoadView keeps that tab
 * for the response and its messages.
 */
public class MyTaskAct extends AbsActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{

	private RadioGroup tabs;
	private RadioButton r1;  
	private RadioButton r2;  
	private RadioButton r3;
	/**
	 * Page strings begin at "1" and are replaced by the page number from each non-empty reply. The
	 * t, v and o prefixes belong to tabs 0, 1 and 2, in the order the adapters are built.
	 */
	private String tTaskPage = "1";
	private String vTaskPage = "1";
	private String oTaskPage = "1";
	/**
	 * Null until the tab's first non-empty reply, so onLoadMore requests nothing before then.
	 */
	private String tTask_totalPages;
	private String tTask_limit;
	private String tTask_totalRows;
	private String vTask_totalPages;
	private String vTask_limit;
	private String vTask_totalRows;
	private String oTask_totalPages;
	private String oTask_limit;
	private String oTask_totalRows;
	
	private LinearLayout mBackBtn;
	private TextView mTitleTV;
	private int mCurView = 0;// Tag 当前页
	private int mLoadView = 0;// 最近一次请求所属的页
	/** A reply does not say its tab, so while one is loading no other tab's list is asked for. */
	private boolean loading = false;
	private ViewPager mViewPager = null;
	private List<View> mViewlist;
	private XListView lv_mTodo,lv_mVerifying,lv_mOver;
	private List<TaskBean> mTodoTasks = new ArrayList<TaskBean>();
	private List<TaskBean> mVerifyingTasks = new ArrayList<TaskBean>();
	private List<TaskBean> mOverTasks = new ArrayList<TaskBean>();
	private JPMTaskManager mJpmTaskManager;
	/**
	 * Used as the offscreen page limit; 3 covers both other pages, so all three lists and progress
	 * bars stay alive while hidden.
	 */
	private static final int PAGER_NUM = 3;
	private TaskAdapter mTodoTaskAdapter;
	private TaskAdapter mVerifyingTaskAdapter;
	private TaskAdapter mOverTaskAdapter;
	/**
	 * Each flag starts true and is cleared the first time selectView passes its check for that
	 * tab. Only a non-empty reply for the tab sets it again, so while it is false, selecting the
	 * tab requests nothing even if the list is empty.
	 */
	private boolean isLoading1 = true;
	private boolean isLoading2 = true;
	private boolean isLoading3 = true;
	private ProgressBar progressBar1;
	private ProgressBar progressBar2;
	private ProgressBar progressBar3;
	
    @Override
	protected void onHandleMessage(Message msg) {
		// The list of the tab that made the last request is acted on, also when the user has
		// switched tabs since.
		switch (msg.what) {
		case CommonDefine.MSG_DATASET_SUCCEED:
			upDataUI();
			break;
		// MSG_DATASET_FAIL, 537, MSG_DATASET_EMPTY and MSG_GET_DATA_ERROR all end the refresh and
		// load-more animations; MSG_GET_DATA_ERROR, a failed request, also hides the tab's progress bar. It reads its text but does not show it.
		case CommonDefine.MSG_DATASET_FAIL:
			switch (mLoadView) {
			case 0:
				lv_mTodo.stopLoading();
				lv_mTodo.stopRefresh();
				break;
			case 1:
				lv_mVerifying.stopLoading();
				lv_mVerifying.stopRefresh();
				break;
			case 2:
				lv_mOver.stopLoading();
				lv_mOver.stopRefresh();
				break;

			default:
				break;
			}
			break;
		case 537:
			switch (mLoadView) {
			case 0:
				lv_mTodo.stopLoading();
				lv_mTodo.stopRefresh();
				break;
			case 1:
				lv_mVerifying.stopLoading();
				lv_mVerifying.stopRefresh();
				break;
			case 2:
				lv_mOver.stopLoading();
				lv_mOver.stopRefresh();
				break;

			default:
				break;
			}
			break;
		case CommonDefine.MSG_DATASET_EMPTY:
			switch (mLoadView) {
			case 0:
				lv_mTodo.stopLoading();
				lv_mTodo.stopRefresh();
				break;
			case 1:
				lv_mVerifying.stopLoading();
				lv_mVerifying.stopRefresh();
				break;
			case 2:
				lv_mOver.stopLoading();
				lv_mOver.stopRefresh();
				break;

			default:
				break;
			}
			break;
		case CommonDefine.MSG_GET_DATA_ERROR:
			String errorMsg = (String) msg.obj;
			switch (mLoadView) {
			case 0:
				progressBar1.setVisibility(View.GONE);
				lv_mTodo.stopLoading();
				lv_mTodo.stopRefresh();
				break;
			case 1:
				progressBar2.setVisibility(View.GONE);
				lv_mVerifying.stopLoading();
				lv_mVerifying.stopRefresh();
				break;
			case 2:
				progressBar3.setVisibility(View.GONE);
				lv_mOver.stopLoading();
				lv_mOver.stopRefresh();
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
		// A reply is in: a tab shown while another tab's list was loading asks for its own list now.
		if (msg.what == CommonDefine.MSG_DATASET_SUCCEED || msg.what == CommonDefine.MSG_DATASET_FAIL || msg.what == 537 || msg.what == CommonDefine.MSG_GET_DATA_ERROR) {
			// Cleared before the check below, because getPrivateTasks refuses a request while
			// loading is set and mLoadView differs from mCurView.
			loading = false;
			// Example: tab 0 was loading and the user moved to tab 1, whose list is empty; once
			// tab 0's reply is handled, page 1 of tab 1 is requested.
			if (mCurView != mLoadView && (mCurView == 0 ? mTodoTasks : mCurView == 1 ? mVerifyingTasks : mOverTasks).isEmpty()) {
				getPrivateTasks(1);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI looks up its views.
		setContentView(R.layout.fragment_mytask);
		initUI();
		// initData starts the first fetch, which uses progressBar1 and the manager, so it must
		// follow initUI.
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// The manager comes from getInstance and takes a parent handler; setting it on each resume
		// points replies back at this activity's handler.
		mJpmTaskManager.setmParentHandler(mHandlerEx);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initUI.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void initUI() {
		// Registration lets onEventMainThread receive TaskUpateEvent on the main thread until
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		mBackBtn = (LinearLayout) findViewById(R.id.btn_left_ll);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		mViewPager = (ViewPager) findViewById(R.id.mytask_viewpager);
		mViewlist = new ArrayList<View>();
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		View TodoTaskView = lf.inflate(R.layout.layout_todotask, null);
		View VerifyingTaskView = lf.inflate(R.layout.layout_verifyingtask, null);
		View OverTaskView = lf.inflate(R.layout.layout_overtask, null);
		
		progressBar1 = (ProgressBar) TodoTaskView.findViewById(R.id.todotask_pd_progress);
		progressBar2 = (ProgressBar) VerifyingTaskView.findViewById(R.id.verifyingtask_pd_progress);
		progressBar3 = (ProgressBar) OverTaskView.findViewById(R.id.overtask_pd_progress);
		// Each adapter wraps the field list itself, so rows change by editing that list and
		// calling notifyDataSetChanged.
		mTodoTaskAdapter = new TaskAdapter(this, mTodoTasks,0);
		mVerifyingTaskAdapter = new TaskAdapter(this, mVerifyingTasks,1);
		mOverTaskAdapter = new TaskAdapter(this, mOverTasks,2);
		
		lv_mTodo = (XListView) TodoTaskView.findViewById(R.id.todotask_pdview);
		// All three lists share this activity as listener, so onRefresh and onLoadMore act on the
		// tab in mCurView rather than on the list that fired.
		lv_mTodo.setXListViewListener(this);
		lv_mTodo.setFooterDividersEnabled(true);
		
		lv_mTodo.setAdapter(mTodoTaskAdapter);
		lv_mTodo.setOnItemClickListener(this);
		
		
		lv_mVerifying = (XListView) VerifyingTaskView.findViewById(R.id.verifyingtask_pdview);
		lv_mVerifying.setXListViewListener(this);
		lv_mVerifying.setFooterDividersEnabled(true);
		
		lv_mVerifying.setAdapter(mVerifyingTaskAdapter);
		lv_mVerifying.setOnItemClickListener(this);
		
		
		lv_mOver = (XListView) OverTaskView.findViewById(R.id.overtask_pdview);
		lv_mOver.setXListViewListener(this);
		lv_mOver.setFooterDividersEnabled(true);
		
		lv_mOver.setAdapter(mOverTaskAdapter);
		lv_mOver.setOnItemClickListener(this);
		
		
		mViewlist.add(TodoTaskView);
		mViewlist.add(VerifyingTaskView);
		mViewlist.add(OverTaskView);
		ViewPagerAdapter myPagerAdapter = new ViewPagerAdapter(mViewlist);
		mViewPager.setAdapter(myPagerAdapter);
		// Three offscreen pages keep every tab's view built, so the lists and progress bars found
		// above stay valid.
		mViewPager.setOffscreenPageLimit(PAGER_NUM);
		r1 = (RadioButton) findViewById(R.id.my_task_todo_rb);
		r2 = (RadioButton) findViewById(R.id.my_task_verifying_rb);
		r3 = (RadioButton) findViewById(R.id.my_task_over_rb);
		
		tabs = (RadioGroup) findViewById(R.id.tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("NewApi")
			@Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            	switch(checkedId){
            	// The page is moved before mCurView is set. selectView, reached through
            	// onPageSelected, skips its work when mCurView already equals the page.
            	case R.id.my_task_todo_rb:
            		mViewPager.setCurrentItem(0);
            		mCurView = 0;
            		break;
            	case R.id.my_task_verifying_rb:
            		mViewPager.setCurrentItem(1);
            		mCurView = 1;

            		break;
            	case R.id.my_task_over_rb:
            		mViewPager.setCurrentItem(2);
            		mCurView = 2;
            		break;
            	default:
            		break;
            	}
                
               
           }
       });
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int postion) {

				LogUtil.e("YIBI",
						"------position-------" + postion);
				selectView(postion);
				// A swipe checks the page's tab too: a tap on a tab left checked would not move back.
				((RadioButton) tabs.getChildAt(postion)).setChecked(true);
			}

		});
		mBackBtn.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		mTitleTV.setText(getResources().getString(R.string.my_task_title));
		mJpmTaskManager = JPMTaskManager.getInstance(this);
		mJpmTaskManager.setmParentHandler(mHandlerEx);
		// First request of the screen: mCurView is 0, so page "1" of tab 0 is fetched.
		getPrivateTasks(Integer.parseInt(tTaskPage));
	}

	private void selectView(int position) {
		// Positions outside 0 to the page count, or equal to the current tab, return at once. A
		// swipe then the radio event it triggers therefore do the work only once.
		if (position >= 0 && position <= mViewlist.size()) {
			if (mCurView == position) {
				return;
			}
		} else {
			return;
		}
		LogUtil.e("YIBI-", "selectView------position-------" + position);
		switch (position) {
		case 0:
			r1.setTextColor(getResources().getColor(R.color.yellow));
			r2.setTextColor(getResources().getColor(R.color.black));
			r3.setTextColor(getResources().getColor(R.color.black));
			mCurView = 0;
			
			// Fetches only when the flag is set, no list is loading and the list is empty. Coming back
			// to a tab that already has rows does not call the server.
			if (isLoading1 && !loading){
				isLoading1 = false;
				if (mTodoTasks.size() <= 0) {
					getPrivateTasks(Integer.parseInt(tTaskPage));
				}
				mTodoTaskAdapter.notifyDataSetChanged();
			}
			
			break;
		case 1:
			r1.setTextColor(getResources().getColor(R.color.black));
			r2.setTextColor(getResources().getColor(R.color.yellow));
			r3.setTextColor(getResources().getColor(R.color.black));
			mCurView = 1;
			if (isLoading2 && !loading){
				isLoading2 = false;
				if (mVerifyingTasks.size() <= 0) {
					getPrivateTasks(Integer.parseInt(vTaskPage));
				}
			}
			// Tabs 1 and 2 refresh their adapter on every selection, not only when the flag lets a
			// fetch through.
			mVerifyingTaskAdapter.notifyDataSetChanged();
			
			
			break;
		case 2:
			r1.setTextColor(getResources().getColor(R.color.black));
			r2.setTextColor(getResources().getColor(R.color.black));
			r3.setTextColor(getResources().getColor(R.color.yellow));
			mCurView = 2;
			if (isLoading3 && !loading){
				isLoading3 = false;
				if (mOverTasks.size() <= 0) {
					getPrivateTasks(Integer.parseInt(oTaskPage));
				}
			}
			mOverTaskAdapter.notifyDataSetChanged();
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll:
			onBack();
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(TaskUpateEvent event) {
		// Only the to-do list is pulled to refresh, whichever tab is shown.
		lv_mTodo.pullRefreshing();
	}
	/**
	 * After a page is added, turns load-more on or off for the tab that requested it. Example: page
	 * "2" of "5" turns it on, and page "5" of "5" turns it off. An empty list also turns it off.
	 */
	private void upDataUI (){
		switch (mLoadView) {
		case 0:
			mTodoTaskAdapter.notifyDataSetChanged();
			if (Integer.parseInt(tTaskPage) <= 0 || tTaskPage.equals(tTask_totalPages) || mTodoTasks.size() <= 0) {
				lv_mTodo.stopLoading();
				lv_mTodo.stopRefresh();
				lv_mTodo.setPullLoadEnable(false);
			} else {
				// Reached only after a successful reply set tTask_totalPages. Here the page is
				// above 0 and not equal to the total, so this holds unless the page has passed the
				// total.
				if (Integer.parseInt(tTaskPage) < Integer.parseInt(tTask_totalPages)) {
					lv_mTodo.setPullLoadEnable(true);
				}
			}
			break;
		case 1:
			mVerifyingTaskAdapter.notifyDataSetChanged();
			if (Integer.parseInt(vTaskPage) <= 0 || vTaskPage.equals(vTask_totalPages) || mVerifyingTasks.size() <= 0) {
				lv_mVerifying.stopLoading();
				lv_mVerifying.stopRefresh();
				lv_mVerifying.setPullLoadEnable(false);
			} else {
				if (Integer.parseInt(vTaskPage) < Integer.parseInt(vTask_totalPages)) {
					lv_mVerifying.setPullLoadEnable(true);
				}
			}
			break;
		case 2:
			mOverTaskAdapter.notifyDataSetChanged();
			if (Integer.parseInt(oTaskPage) <= 0 || oTaskPage.equals(oTask_totalPages) || mOverTasks.size() <= 0) {
				lv_mOver.stopLoading();
				lv_mOver.stopRefresh();
				lv_mOver.setPullLoadEnable(false);
			} else {
				if (Integer.parseInt(oTaskPage) < Integer.parseInt(oTask_totalPages)) {
					lv_mOver.setPullLoadEnable(true);
				}
			}
			break;

		default:
			break;
		}
	}
	private void getPrivateTasks(int nextPage){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[0],
				UserDataUtil.getInstance().getUserToken());
		// A pull on one tab while another tab's list is loading is not taken.
		if (loading && mLoadView != mCurView) {
			XListView lv = mCurView == 0 ? lv_mTodo : mCurView == 1 ? lv_mVerifying : lv_mOver;
			lv.stopLoading();
			lv.stopRefresh();
			return;
		}
		loading = true;
		// Fixed before the request because update and onHandleMessage use mLoadView, not mCurView,
		// to pick the tab.
		mLoadView = mCurView;
		switch (mCurView) {
		case 0:
			progressBar1.setVisibility(View.VISIBLE);
			// Tabs 0 and 1 send different values under the second key. Tab 2 leaves that key unset
			// and puts "1" under the eighth key instead.
			paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[1], "5|8");
			break;
		case 1:
			progressBar2.setVisibility(View.VISIBLE);
			paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[1], "7|10");
			break;
		case 2:
			progressBar3.setVisibility(View.VISIBLE);
			paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[7], "1");
			break;

		default:
			break;
		}
		// Every request carries the page number under the fourth key and fixed values under the
		// fifth and ninth keys.
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[3], nextPage+"");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[4], "20");
		paramsMap.put(CommonDefine.TASK_PRIVATE_TASK_PARAMS[8], "1");
		// The reply comes back through update, and then this activity's handler.
		mJpmTaskManager.getMYTaskList(this, paramsMap);
	}
	public void onBack() {
		// Instrumentation's synchronous key methods refuse to run on the main thread, so the back
		// key is sent from a new thread. Any exception is only logged.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					LogUtil.e("Exception when doBack", e.toString());
				}
			}

		}.start();
	}
	/**
	 * Handles a finished request for the tab that made it. A reply of any other class only ends the
	 * list animations.
	 */
	@Override
	protected void update(Class<?> cls) {
		LogUtil.e("YIBI",
				"-------fragment update(Class<?> cls---------");
		LogUtil.e("tag", "--------------update---------------");
		List<TaskBean> list;
		DPrivateTask dTask;
		// Class names are compared, so any reply class other than DPrivateTask skips to the else
		// branch.
		if (cls.getName().equals(DPrivateTask.class.getName())) {

			switch (mLoadView) {
			case 0:
				// When getModel() returns 0, the tab's rows are cleared first so the incoming page
				// replaces them; any other model appends. The clearing happens before the result
				// code is read.
				if (lv_mTodo.getModel() == 0){
					if (mTodoTasks.size() > 0){
						mTodoTasks.clear();
					}
				}
				break;
			case 1:
				if (lv_mVerifying.getModel() == 0){
					if (mVerifyingTasks.size() > 0){
						mVerifyingTasks.clear();
					}
				}
				break;
			case 2:
				if (lv_mOver.getModel() == 0){
					if (mOverTasks.size() > 0){
						mOverTasks.clear();
					}
				}

				break;

			default:
				break;
			}
			dTask = NetDataManager.getInstance().getData(
					DPrivateTask.class);
			TaskInfo info = dTask.getBean();
			// A non-zero result code leaves the list unchanged and sends MSG_DATASET_FAIL with the server
			// message.
			if (info.result.resultCode != 0) {
				sendMessageWithObj(
						CommonDefine.MSG_DATASET_FAIL, info.result.msg);
			} else {
				list = info.data.tasks;
				if (list.size() > 0) {
					switch (mLoadView) {
					case 0:
						// Example: a reply with page "3" and totalPages 5 stores tTaskPage "3" and
						// tTask_totalPages "5", then appends its rows.
						isLoading1 = true;
						progressBar1.setVisibility(View.GONE);
						tTaskPage = info.data.page;
						tTask_totalPages = info.data.totalPages+"";
						tTask_limit = info.data.limit;
						tTask_totalRows = info.data.totalRows;
						mTodoTasks.addAll(list);
						break;
					case 1:
						isLoading2 = true;
						progressBar2.setVisibility(View.GONE);
						vTaskPage = info.data.page;
						vTask_totalPages = info.data.totalPages+"";
						vTask_limit = info.data.limit;
						vTask_totalRows = info.data.totalRows;
						mVerifyingTasks.addAll(list);
						break;
					case 2:
						isLoading3 = true;
						progressBar3.setVisibility(View.GONE);
						oTaskPage = info.data.page;
						oTask_totalPages = info.data.totalPages+"";
						oTask_limit = info.data.limit;
						oTask_totalRows = info.data.totalRows;
						mOverTasks.addAll(list);
						break;

					default:
						break;
					}
					sendMessageWithObj(
							CommonDefine.MSG_DATASET_SUCCEED,
							info.result.msg);
				} else {
					// An empty page leaves the paging strings and the isLoading flag unchanged; it
					// hides the progress bar and redraws the current rows.
					switch (mLoadView) {
					case 0:
						progressBar1.setVisibility(View.GONE);
						mTodoTaskAdapter.notifyDataSetChanged();
						break;
					case 1:
						progressBar2.setVisibility(View.GONE);
						mVerifyingTaskAdapter.notifyDataSetChanged();
						break;
					case 2:
						progressBar3.setVisibility(View.GONE);
						mOverTaskAdapter.notifyDataSetChanged();
						break;

					default:
						break;
					}
					sendMessageWithObj(
							537, info.result.msg);
				}
				// addAll copied the references into the tab's list, so clearing the reply's list
				// leaves the rows shown. A later read of the same bean finds no tasks.
				list.clear();

			}
		} else {
			// MSG_DATASET_EMPTY is not among the messages that clear loading in onHandleMessage.
			sendMessageWithObj(
					CommonDefine.MSG_DATASET_EMPTY, null);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The tab picks the detail type sent to TaskDetailAct: 3, 4 or 5 for tabs 0, 1 and 2.
		switch (mCurView) {
		case 0:
			Intent intent1 = new Intent(this,TaskDetailAct.class);
			intent1.putExtra("tasktype", 3);
			// postion indexes the list of the tab in mCurView, which is the page whose list was
			// clicked.
			intent1.putExtra("taskid", mTodoTasks.get(postion).taskid);
			startActivity(intent1);
			break;
		case 1:
			Intent intent2 = new Intent(this,TaskDetailAct.class);
			intent2.putExtra("tasktype", 4);
			intent2.putExtra("taskid", mVerifyingTasks.get(postion).taskid);
			startActivity(intent2);
			break;
		case 2:
			Intent intent3 = new Intent(this,TaskDetailAct.class);
			intent3.putExtra("tasktype", 5);
			intent3.putExtra("taskid",mOverTasks.get(postion).taskid);
			startActivity(intent3);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onLoadMore() {
		switch (mCurView) {
		case 0:
			// Example: tTaskPage "2" with tTask_totalPages "5" requests page 3; at "5" of "5",
			// load-more stops and is turned off.
			if (TextUtils.isEmpty(tTaskPage) || TextUtils.isEmpty(tTask_totalPages)) {
				break;
			}
			int todoCurPage = Integer.parseInt(tTaskPage);
			int todoTotalPages = Integer.parseInt(tTask_totalPages);
			if (todoCurPage < todoTotalPages) {
				getPrivateTasks(todoCurPage + 1);
			}else{
				lv_mTodo.stopLoadMore();
				lv_mTodo.setPullLoadEnable(false);
			}
			
			break;
		case 1:
			if (TextUtils.isEmpty(vTaskPage) || TextUtils.isEmpty(vTask_totalPages)) {
				break;
			}
			int verifyingCurPage = Integer.parseInt(vTaskPage);
			int verifyingTotalPages = Integer.parseInt(vTask_totalPages);
			if (verifyingCurPage < verifyingTotalPages) {
				getPrivateTasks(verifyingCurPage + 1);
			}else{
				lv_mVerifying.stopLoadMore();
				lv_mVerifying.setPullLoadEnable(false);
			}
			
			break;
		case 2:
			if (TextUtils.isEmpty(oTaskPage) || TextUtils.isEmpty(oTask_totalPages)) {
				break;
			}
			int overCurPage = Integer.parseInt(oTaskPage);
			int overTotalPages = Integer.parseInt(oTask_totalPages);
			if (overCurPage < overTotalPages) {
				getPrivateTasks(overCurPage + 1);
			}else{
				lv_mOver.stopLoadMore();
				lv_mOver.setPullLoadEnable(false);
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onRefresh() {
		// Asks for page 1 of the tab in mCurView. update replaces the rows only when that list's
		// getModel() returns 0.
		getPrivateTasks(1);
	}
	
}
