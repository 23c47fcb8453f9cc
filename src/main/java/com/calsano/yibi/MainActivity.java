/*
 * Keeps one content Fragment at a time, swapped by the bottom RadioGroup. Each switch builds a new
 * Fragment and drops the old Handler until the new one registers. Shortcuts on the home page reach
 * the task tab by broadcast, and the category travels through mTaskArgs into the next
 * TaskFragment's arguments. All request results pass through onHandleMessage to whichever Handler
 * is registered; a message that arrives while none is registered is dropped.
 */
package com.calsano.yibi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calsano.yibi.utils.ActionConst;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.ShowStateUtils;

/**
 * 主界面：底部导航切换首页、任务、动态、我的。各Fragment的请求结果先到mFragmentActHandlerEx，
 * 再转给当前显示的Fragment通过setHandler登记的Handler。
 */
public class MainActivity extends AbsFragmentAct implements RadioGroup.OnCheckedChangeListener {

	// 当前显示的Fragment的Handler
	private Handler mHandler;
	// 下一个TaskFragment的参数（"param"：0公开 1会议 2私有）
	private Bundle mTaskArgs;
	/**
	 * Time of the last Back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	// 首页的快捷入口：打开任务页的指定分类
	private BroadcastReceiver mNavReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The args are stored before the tab is checked, because checking it runs
			// onCheckedChanged, which consumes them. If the task tab is already checked, no change
			// fires and the args wait for the next switch to it.
			mTaskArgs = new Bundle();
			mTaskArgs.putInt("param", intent.getIntExtra("type", 0));
			((RadioButton) findViewById(R.id.nav_task)).setChecked(true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initUI();
		initData();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected void initUI() {
		((RadioGroup) findViewById(R.id.main_bottom_nav_rg)).setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {
		// Registered before the first tab is checked and paired with the unregister in onDestroy.
		registerReceiver(mNavReceiver, new IntentFilter(ActionConst.ACTION_NAV_SELECT));
		// setChecked rather than RadioGroup.check, which calls the listener twice
		((RadioButton) findViewById(R.id.nav_home)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		switch (checkedId) {
		case R.id.nav_task:
			fragment = new TaskFragment();
			fragment.setArguments(mTaskArgs);
			// Cleared so that a later tap on the task tab opens TaskFragment with no arguments.
			mTaskArgs = null;
			// 新的TaskFragment列表为空，从第一页加载（ShowStateUtils里的页码属于上一个）
			ShowStateUtils state = ShowStateUtils.getInstance();
			state.setpTask_page("1");
			state.setcTask_page("1");
			state.setmTask_page("1");
			break;
		case R.id.nav_message:
			fragment = new TweetsFragment();
			break;
		case R.id.nav_user:
			fragment = new UserFragment();
			break;
		default:
			fragment = new HomeFragment();
			break;
		}
		// 新Fragment在onAttach/onResume中登记自己的Handler
		mHandler = null;
		// replace removes the previous Fragment from id_content.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_content, fragment).commit();
	}

	@Override
	protected void update(Class<?> cls) {
		// 结果由onHandleMessage转给当前Fragment，由它的update处理
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// 登录失效的对话框已由基类弹出，其余消息转给当前Fragment
		if (mHandler != null && msg.what != CommonDefine.MSG_TOKEN_EXPIRED) {
			// dispatchMessage runs the Fragment's handler synchronously on this thread.
			mHandler.dispatchMessage(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
		// ms later and finishes; a press at 12500 instead would show the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mNavReceiver);
		super.onDestroy();
	}
}
