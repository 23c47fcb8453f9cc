/*
 * Fetches one task by id through JPMTaskManager and rebuilds the whole screen from each detail
 * reply. Every button sends one request; every reply that is not a detail shows its message, sets
 * mChanged and fetches again. The mode comes from the tasktype extra, while status, typeid,
 * appoint and aid in the reply pick the labels and buttons. onResume takes back the manager's
 * shared callback each time the screen returns, and every request carries the same token-and-id
 * map.
 */
package com.calsano.yibi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsano.yibi.common.Options;
import com.calsano.yibi.framework.json.data.TaskDetailInfo;
import com.calsano.yibi.framework.net.NetDataManager;
import com.calsano.yibi.framework.net.entity.DCollect;
import com.calsano.yibi.framework.net.entity.DTaskDetail;
import com.calsano.yibi.framework.net.entity.DTaskQD;
import com.calsano.yibi.framework.net.entity.DTaskSuc;
import com.calsano.yibi.modle.JPMTaskManager;
import com.calsano.yibi.modle.bean.Attach;
import com.calsano.yibi.modle.bean.CompanyBean;
import com.calsano.yibi.modle.bean.TaskDetailBean;
import com.calsano.yibi.ui.event.TaskUpateEvent;
import com.calsano.yibi.utils.CommonDefine;
import com.calsano.yibi.utils.TimeUtil;
import com.calsano.yibi.utils.UserDataUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;

/**
 * 任务详情：tasktype 0 公开、1 会议、2 私有、3 待完成、4 待核验、5 已完成。
 * 公开任务可抢单、收藏；会议/私有任务待接受时可接受或拒绝；待完成任务可完成、提交或修改稿件（无稿件时 aid 为空，
 * editArticle 新建并关联到任务）；有稿件的任务可查看稿件。
 * 操作成功后重新拉取详情；关闭时若有变化发 TaskUpateEvent，此时列表页已重新接管 JPMTaskManager 的回调。
 */
public class TaskDetailAct extends AbsFragmentAct implements View.OnClickListener {

	/**
	 * Indexed by the numeric task status; e.g. status 7 shows 审核中, and codes 0, 6 and 9 show
	 * nothing.
	 */
	private static final String[] STATUS = {"", "未接单", "已拒绝", "接单待确认", "接单失败", "接单成功", "",
			"审核中", "审核未通过", "", "已付款", "已过期"};
	private int mTaskType;
	private String mTaskId;
	private TaskDetailBean mTask;
	private CompanyBean mCompany;
	private JPMTaskManager mJpmTaskManager;
	/**
	 * When set, the next DTaskDetail is treated as the completion reply rather than as details to
	 * show.
	 */
	private boolean mCompleting;// completeTask 与 getTask 都回 DTaskDetail
	/**
	 * mChanged means the list must be told on close; mEdited means the draft screen was opened, so
	 * details are fetched again on return.
	 */
	private boolean mChanged, mEdited;
	private TextView mCollectTV;
	/**
	 * The two button rows; showTask hides a row whose label is null.
	 */
	private View mPrimaryLL, mSecondLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_task_details);
		initUI();
		initData();
	}

	@Override
	protected void initUI() {
		((TextView) findViewById(R.id.title_tv)).setText(R.string.task_detail_title);
		mCollectTV = (TextView) findViewById(R.id.title_right_tv);
		mPrimaryLL = findViewById(R.id.ll_grab_order);
		mSecondLL = findViewById(R.id.ll_refuse);
		for (int id : new int[] {R.id.btn_left_ll, R.id.title_right_tv, R.id.ll_company, R.id.task_detail_message_ll,
				R.id.ll_grab_order, R.id.ll_refuse}) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		mTaskType = getIntent().getIntExtra("tasktype", 0);
		mTaskId = getIntent().getStringExtra("taskid");
		mJpmTaskManager = JPMTaskManager.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从其它页返回时重新接管回调；首次显示和从稿件页返回时拉取详情
		mJpmTaskManager.setmParentHandler(mFragmentActHandlerEx);
		// A null mTask means no detail has been shown yet. mEdited is cleared before the fetch so
		// that one return causes one fetch.
		if (mTask == null || mEdited) {
			mEdited = false;
			mJpmTaskManager.getTaskDetail(this, params());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posted only after an action succeeded or the draft screen was opened; the event carries
		// the tasktype this screen was opened with.
		if (mChanged) {
			TaskUpateEvent event = new TaskUpateEvent();
			event.type = mTaskType;
			EventBus.getDefault().post(event);
		}
	}

	private HashMap<String, String> params() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Every request from this screen uses this same map: the token under the first key and the
		// task id under the second.
		paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[0], UserDataUtil.getInstance().getUserToken());
		paramsMap.put(CommonDefine.TASK_DETAIL_PARAMS[1], mTaskId);
		return paramsMap;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// A failed completion must clear the flag, or the next detail reply would be toasted
		// instead of drawn.
		if (msg.what == CommonDefine.MSG_GET_DATA_ERROR) {
			mCompleting = false;
		}
	}

	@Override
	protected void update(Class<?> cls) {
		NetDataManager data = NetDataManager.getInstance();
		String msg;
		if (cls == DTaskDetail.class) {
			TaskDetailInfo info = data.getData(DTaskDetail.class).getBean();
			// Example: completing sets mCompleting, its reply lands here and is toasted, the flag
			// clears and getTaskDetail runs; that reply then returns with the flag false and is
			// drawn.
			if (!mCompleting) {
				showTask(info.data.task, info.data.company);
				return;
			}
			mCompleting = false;
			msg = info.result.msg;
		} else if (cls == DTaskQD.class) {
			msg = data.getData(DTaskQD.class).getBean().result.msg;
		} else if (cls == DTaskSuc.class) {
			msg = data.getData(DTaskSuc.class).getBean().result.msg;
		} else if (cls == DCollect.class) {
			msg = data.getData(DCollect.class).getBean().result.msg;
		} else {
			return;
		}
		// Each action reply is toasted and followed by a fresh fetch, so the buttons follow the
		// new status.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		mChanged = true;
		mJpmTaskManager.getTaskDetail(this, params());
	}

	private void showTask(TaskDetailBean task, CompanyBean company) {
		mTask = task;
		mCompany = company;
		// status must be numeric; it indexes STATUS and chooses the buttons below, and a code past
		// the end of STATUS shows no status text.
		int status = Integer.parseInt(task.status);
		// typeid 2 and 3 switch the time and place labels to conference and interview wording.
		boolean conference = "2".equals(task.typeid), interview = "3".equals(task.typeid);
		((TextView) findViewById(R.id.tv_task_title)).setText(task.title);
		((TextView) findViewById(R.id.tv_remuneration)).setText("￥" + task.reward);
		((TextView) findViewById(R.id.task_detail_outline_tv)).setText(task.typename + "  "
				+ (status < STATUS.length ? STATUS[status] : ""));
		setText(R.id.tv_task_id, R.string.task_detail_task_id, task.taskid);
		setText(R.id.tv_issue_time, R.string.task_detail_release_time, date(task.release_time));
		setText(R.id.task_detail_accept_time_tv, R.string.task_detail_accept_time, date(task.accept_time));
		setText(R.id.task_detail_deadline_time_tv, R.string.task_detail_deadline_time, date(task.deadline_time));
		setText(R.id.task_detail_type_time_tv, conference ? R.string.conference_time
				: interview ? R.string.interview_time : R.string.task_detail_type_time, date(task.typetime));
		setText(R.id.task_detail_site_tv, conference ? R.string.conference_address
				: interview ? R.string.interview_address : R.string.task_detail_site, task.typeaddress);
		((TextView) findViewById(R.id.task_detail_demand_tv)).setText(task.description);
		if (company != null) {
			setText(R.id.task_detail_company_tv, R.string.task_detail_company, company.name);
			setText(R.id.task_detail_contacts_tv, R.string.task_detail_nickname, company.nickname);
			setText(R.id.task_detail_contact_number_tv, R.string.task_detail_mobile, company.mobile);
		}
		ImageLoader.getInstance().displayImage(task.avatar, (ImageView) findViewById(R.id.iv_company_logo),
				Options.getDisplayOptions());

		// An empty aid means there is no draft yet: the draft row hides and the second button
		// offers submitting instead of editing.
		boolean article = !TextUtils.isEmpty(task.aid);
		findViewById(R.id.task_detail_message_ll).setVisibility(article ? View.VISIBLE : View.GONE);
		// Only public-mode tasks not yet collected get the 收藏 label; otherwise the text is empty.
		mCollectTV.setText(mTaskType == 0 && !"1".equals(task.collect_status) ? "收藏" : "");
		String primary = null, second = null;
		if (mTaskType == 3) {
			// In mode 3, completion is offered only at status 5 (接单成功) or 8 (审核未通过).
			primary = status == 5 || status == 8 ? "完成任务" : null;
			second = article ? "修改稿件" : "提交稿件";
		} else if (status == 1 && "1".equals(task.appoint)) {// 公开任务抢单；收藏页一律以 tasktype 0 打开
			primary = getString(R.string.task_detail_qiangdan_btn);
		} else if (status == 1) {
			// Status 1 without appoint "1" is a task offered to this user, answered by accepting
			// or refusing.
			primary = "接受";
			second = "拒绝";
		}
		show(mPrimaryLL, R.id.tv_grab_order, primary);
		show(mSecondLL, R.id.tv_refuse, second);
	}

	private void show(View ll, int tvId, String text) {
		// A null label hides the row, and the text is then set to null, which shows as empty.
		ll.setVisibility(text == null ? View.GONE : View.VISIBLE);
		((TextView) findViewById(tvId)).setText(text);
	}

	/**
	 * A null value prints as the label alone.
	 */
	private void setText(int tvId, int labelId, String value) {
		((TextView) findViewById(tvId)).setText(getString(labelId) + (value == null ? "" : value));
	}

	private String date(String time) {
		try {
			// Empty and unparsable times both show as an empty string, so the rest of the screen
			// is still filled.
			return TextUtils.isEmpty(time) ? "" : TimeUtil.parseDate(time);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left_ll:
			finish();
			break;
		case R.id.title_right_tv:
			mJpmTaskManager.doCollectTask(this, params());
			break;
		case R.id.ll_company:
			if (mCompany != null) {
				startActivity(new Intent(this, CompanyDetailActivity.class).putExtra("companyid", mCompany.companyid));
			}
			break;
		case R.id.task_detail_message_ll:
			// This row is visible only after showTask found a non-empty aid, so mTask is set here.
			startActivity(new Intent(this, ArticleDetailActivity.class).putExtra("aid", mTask.aid));
			break;
		case R.id.ll_grab_order:
			// The branch order matches showTask, so each label sends its own request: complete in
			// mode 3, apply when appoint is "1", otherwise accept.
			if (mTaskType == 3) {
				mCompleting = true;
				mJpmTaskManager.completeTask(this, params());
			} else if ("1".equals(mTask.appoint)) {
				mJpmTaskManager.applyTask(this, params());
			} else {
				mJpmTaskManager.acceptTask(this, params());
			}
			break;
		case R.id.ll_refuse:
			if (mTaskType == 3) {
				Attach attach = new Attach();
				attach.type = CommonDefine.ARTICLE_EDIT;
				attach.aid = mTask.aid;
				// The task id goes along so the draft screen can link a new draft to this task.
				attach.taskid = mTaskId;
				mChanged = mEdited = true;// 稿件页发刷新事件时回调仍归稿件页，列表刷新落空，关闭时再发一次
				startActivity(new Intent(this, SubArticleAct.class).putExtra("attach", attach));
			} else {
				// Outside mode 3 this button is shown only as 拒绝.
				mJpmTaskManager.refuseTask(this, params());
			}
			break;
		default:
			break;
		}
	}
}
