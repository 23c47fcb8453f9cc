/*
 * Robolectric tests walk the task screens as a user does: open a list on the main screen or in My
 * Tasks, tap a row, act in TaskDetailAct, go back and wait for the lists to change. Rows are found
 * by taskid through reflection on adapter items, and header and footer views are skipped. back
 * replays the lifecycle calls a device makes when the top screen closes, which is what lets the
 * screen underneath reload. Every wait goes through Jobs.until, because stub server replies arrive
 * after the click that asks for them.
 */
package com.calsano.yibi;

import static com.calsano.yibi.Jobs.click;
import static com.calsano.yibi.Jobs.next;
import static com.calsano.yibi.Jobs.text;
import static com.calsano.yibi.Jobs.until;
import static com.calsano.yibi.Jobs.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsano.yibi.stub.server.StubServer;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.WebDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J26-J33, J35, J36: the task detail and its actions, my tasks, collections, a task's manuscript. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

	/**
	 * Used only by back to call lifecycle callbacks directly, in device order.
	 */
	private final Instrumentation inst = new Instrumentation();

	@Test
	public void grabPublicTask() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_task);
		XListView list = rows(main, R.id.task_public_pd_view);
		// 501 starts with an empty badge; after the grab, the same row must read 接单待确认.
		assertEquals("", badge(list, "501"));
		TaskDetailAct detail = open(main, list, "501");
		String shown = visibleTexts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("星辰科技新品发布会采访\n任务编号：501\n"));
		assertTrue(shown, shown.contains("￥200\n采访  未接单\n"));
		assertTrue(shown, shown.contains("公司：北京星辰科技有限公司\n"));
		assertTrue(shown, shown.endsWith("抢单\n"));
		assertEquals("采访地点：北京市朝阳区建国路88号", text(detail, R.id.task_detail_site_tv));
		// the row's deadline is the detail's
		assertEquals(text(detail, R.id.task_detail_deadline_time_tv).replace("截止时间：", "截止日期："), rowText(list, "501", R.id.item_task_time_tv));

		// ll_grab_order is the detail's main action, so its label and effect depend on the task:
		// grab here, accept for an assigned task, complete from to do.
		click(detail, R.id.ll_grab_order);
		until("grabbed", () -> "抢单成功，等待发布方确认".equals(ShadowToast.getTextOfLatestToast()));
		until("the detail to refresh", () -> text(detail, R.id.task_detail_outline_tv).endsWith("接单待确认"));
		// Once the task is awaiting confirmation, the grab button is hidden, so the same task
		// cannot be grabbed twice.
		assertFalse(detail.findViewById(R.id.ll_grab_order).isShown());

		// back ends with the main screen resumed, and the list's badge is then polled until its
		// reload lands.
		back(detail, main);
		until("the list to refresh", () -> "接单待确认".equals(badge(list, "501")));

		// an expired task offers nothing
		TaskDetailAct expired = open(main, list, "512");
		assertTrue(text(expired, R.id.task_detail_outline_tv).endsWith("已过期"));
		// The expired seed task 512 shows neither the grab nor the refuse button.
		assertFalse(expired.findViewById(R.id.ll_grab_order).isShown() || expired.findViewById(R.id.ll_refuse).isShown());
	}

	@Test
	public void acceptAndRefuseAssignedTasks() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_task);
		click(main, R.id.task_private_rb);
		XListView priv = rows(main, R.id.task_private_pd_view);
		TaskDetailAct detail = open(main, priv, "510");
		String shown = visibleTexts(detail.getWindow().getDecorView());
		// An assigned task ends with accept and refuse; accept uses the same ll_grab_order as
		// grab.
		assertTrue(shown, shown.endsWith("接受\n拒绝\n"));
		click(detail, R.id.ll_grab_order);
		until("accepted", () -> "已接受任务".equals(ShadowToast.getTextOfLatestToast()));
		until("the detail to refresh", () -> !detail.findViewById(R.id.ll_refuse).isShown());
		back(detail, main);
		// An accepted task leaves the private list altogether (find gives -1) instead of changing
		// its badge.
		until("the private list to refresh", () -> find(priv, "510") < 0);

		click(main, R.id.task_conference_rb);
		XListView conf = rows(main, R.id.task_conference_pd_view);
		TaskDetailAct refuse = open(main, conf, "508");
		assertEquals("会议地点：北京国家会议中心", text(refuse, R.id.task_detail_site_tv));
		click(refuse, R.id.ll_refuse);
		until("refused", () -> "已拒绝任务".equals(ShadowToast.getTextOfLatestToast()));
		back(refuse, main);
		// A refused conference task stays listed, with the 接单失败 badge.
		until("the conference list to refresh", () -> "接单失败".equals(badge(conf, "508")));

		// my tasks: the accepted one is to do, the refused one is over
		MyTaskAct mine = myTasks(main);
		XListView todo = rows(mine, R.id.todotask_pdview);
		assertEquals("接单成功", badge(todo, "510"));
		click(mine, R.id.my_task_over_rb);
		XListView over = rows(mine, R.id.overtask_pdview);
		assertTrue(find(over, "508") >= 0);
		// The tasktype extra follows the My Tasks tab a task is opened from: 3 from to do, 4 from
		// under review and 5 from done.
		assertEquals(5, open(mine, over, "508").getIntent().getIntExtra("tasktype", 0));
	}

	@Test
	public void completeFromMyTasks() {
		MyTaskAct mine = myTasks(Jobs.signIn());
		XListView todo = rows(mine, R.id.todotask_pdview);
		TaskDetailAct detail = open(mine, todo, "503");
		assertEquals(3, detail.getIntent().getIntExtra("tasktype", 0));
		// Opened from to do, the main button reads 完成任务 and hands the task in.
		assertEquals("完成任务", text(detail, R.id.tv_grab_order));
		click(detail, R.id.ll_grab_order);
		until("handed in", () -> "任务已提交，等待审核".equals(ShadowToast.getTextOfLatestToast()));
		until("the detail to refresh", () -> text(detail, R.id.task_detail_outline_tv).endsWith("审核中"));
		assertFalse(detail.findViewById(R.id.ll_grab_order).isShown());
		back(detail, mine);
		until("to do to refresh", () -> find(todo, "503") < 0);
		click(mine, R.id.my_task_verifying_rb);
		XListView verifying = rows(mine, R.id.verifyingtask_pdview);
		assertTrue(find(verifying, "503") >= 0);
		assertEquals(4, open(mine, verifying, "503").getIntent().getIntExtra("tasktype", 0));

		// a task that failed review, handed in again, is under review again
		click(mine, R.id.my_task_todo_rb);
		// 506 has failed review, yet it is still opened from to do and handed in through the same
		// button.
		TaskDetailAct again = open(mine, todo, "506");
		click(again, R.id.ll_grab_order);
		until("handed in again", () -> text(again, R.id.task_detail_outline_tv).endsWith("审核中"));
	}

	@Test
	public void myTaskTabsKeepTheirOwnRows() {
		MyTaskAct mine = myTasks(Jobs.signIn());
		XListView todo = rows(mine, R.id.todotask_pdview);
		ViewPager pager = (ViewPager) mine.findViewById(R.id.mytask_viewpager);
		// under review tapped, then a swipe to done before its first reply: each tab gets its own rows
		mine.findViewById(R.id.my_task_verifying_rb).performClick();
		pager.setCurrentItem(2);
		XListView over = rows(mine, R.id.overtask_pdview);
		XListView verifying = rows(mine, R.id.verifyingtask_pdview);
		assertEquals(0, find(verifying, "504"));
		assertEquals(-1, find(over, "504"));
		click(mine, R.id.my_task_todo_rb);

		// a pull on to do, then a swipe to under review before its reply: the reply stays with to do
		Jobs.pull(todo);
		// The swipe to under review (index 1) happens while to do's pull reply is still
		// outstanding.
		pager.setCurrentItem(1);
		// to do's progress view going GONE marks the arrival of its reply.
		until("to do refreshed", () -> mine.findViewById(R.id.todotask_pd_progress).getVisibility() == View.GONE);
		// to do holds 3 rows and under review still 1 with 504 first, so the reply filled the tab
		// that asked for it and not the visible one.
		assertEquals(3, count(todo));
		assertEquals(1, count(verifying));
		assertEquals(0, find(verifying, "504"));

		// the swipe checked its tab, so a tap on to do goes back
		click(mine, R.id.my_task_todo_rb);
		// The swipe checked the under review button, so tapping to do is a real change and the
		// pager returns to index 0.
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void manuscriptOfATask() {
		// The StubServer handle is kept to read back what the server stored for articles.
		StubServer server = Jobs.server();
		MyTaskAct mine = myTasks(Jobs.signIn());
		TaskDetailAct detail = open(mine, rows(mine, R.id.todotask_pdview), "503");
		// Before any manuscript exists, the message row is hidden and the second button offers
		// 提交稿件.
		assertFalse(detail.findViewById(R.id.task_detail_message_ll).isShown());
		assertEquals("提交稿件", text(detail, R.id.tv_refuse));

		// the task's first manuscript
		click(detail, R.id.ll_refuse);
		SubArticleAct sub = next(detail, SubArticleAct.class);
		assertEquals("修改文稿", text(sub, R.id.title_tv));
		Jobs.type(sub, R.id.subarticle_title_et, "AI观察");
		Jobs.type(sub, R.id.subarticle_cotent_et, "正文一");
		click(sub, R.id.subarticle_submit_btn);
		// A successful submit finishes SubArticleAct by itself, so back does not tap its back
		// button.
		until("submitted", () -> sub.isFinishing());
		back(sub, detail);
		until("the manuscript row", () -> detail.findViewById(R.id.task_detail_message_ll).isShown());
		String articles = server.stored("articles");
		// (?s) lets . cross newlines, and the greedy .* picks the last "id" value; e.g. text with
		// "id":"a1" and then "id":"a7" gives a7.
		String aid = articles.replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
		assertTrue(articles, articles.contains("\"taskid\":\"503\"") && articles.contains("正文一"));

		// read it, then change it
		click(detail, R.id.task_detail_message_ll);
		ArticleDetailActivity article = next(detail, ArticleDetailActivity.class);
		// The article screen loads BASE_URL + "/index/article?aid=" + the stored id.
		assertEquals(WebDefine.BASE_URL + "/index/article?aid=" + aid,
				shadowOf((WebView) article.findViewById(R.id.wv_article)).getLastLoadedUrl());
		back(article, detail);
		// With a manuscript stored, the same button now reads 修改稿件.
		assertEquals("修改稿件", text(detail, R.id.tv_refuse));
		click(detail, R.id.ll_refuse);
		SubArticleAct edit = next(detail, SubArticleAct.class);
		// The edit screen fetches the existing text after it opens, so the field is polled until
		// it holds the first version.
		until("the manuscript to load", () -> "正文一".equals(text(edit, R.id.subarticle_cotent_et)));
		Jobs.type(edit, R.id.subarticle_cotent_et, "正文二");
		click(edit, R.id.subarticle_submit_btn);
		until("submitted", () -> edit.isFinishing());
		articles = server.stored("articles");
		// The second submit replaces the content: 正文二 is stored and 正文一 is gone.
		assertTrue(articles, articles.contains("正文二") && !articles.contains("正文一"));
	}

	@Test
	public void collectThenCancelFromCollections() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_task);
		TaskDetailAct detail = open(main, rows(main, R.id.task_public_pd_view), "502");
		// title_right_tv offers 收藏 until the task is collected, then shows nothing.
		assertEquals("收藏", text(detail, R.id.title_right_tv));
		click(detail, R.id.title_right_tv);
		until("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		until("the detail to refresh", () -> text(detail, R.id.title_right_tv).isEmpty());
		back(detail, main);

		MyCollectAct collect = Jobs.fromUserTab(main, R.id.nav_user_collect_rl, MyCollectAct.class);
		XListView list = rows(collect, R.id.collect_pull_down_view);
		// Three collections including 502; cancelling one leaves two.
		until("three collections", () -> count(list) == 3);
		// Adapter positions are offset by the header views; a null convertView gives a fresh row
		// to read and tap.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + find(list, "502"), null, list);
		assertEquals("远航汽车试驾体验稿", ((TextView) row.findViewById(R.id.item_collect_title_tv)).getText());
		// The row's image button cancels the collection, and the list is polled until 502 is gone.
		row.findViewById(R.id.item_collect_imagebtn).performClick();
		until("the collection gone", () -> count(list) == 2 && find(list, "502") < 0);

		// an assigned task from the collections is to be accepted, not grabbed
		TaskDetailAct other = open(collect, list, "510");
		assertEquals("高管专访（指派）", text(other, R.id.tv_task_title));
		// Reached from the collections, assigned task 510 still offers 接受 rather than grab.
		assertEquals("接受", text(other, R.id.tv_grab_order));
	}

	@Test
	public void companyFromDetail() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_task);
		TaskDetailAct detail = open(main, rows(main, R.id.task_public_pd_view), "502");
		click(detail, R.id.ll_company);
		CompanyDetailActivity company = next(detail, CompanyDetailActivity.class);
		assertEquals("公司详情", text(company, R.id.title_tv));
		String url = shadowOf((WebView) company.findViewById(R.id.wv_article)).getLastLoadedUrl();
		// The company page's URL ends with the company id of task 502.
		assertTrue(url, url.endsWith("/public/company/id/2002"));
	}

	// ---- moving as the user does ----

	private static MyTaskAct myTasks(MainActivity main) {
		// Opens My Tasks through its row on the main screen's user tab.
		return Jobs.fromUserTab(main, R.id.nav_user_task_rl, MyTaskAct.class);
	}

	/** The list once rows are in it. */
	private static XListView rows(Activity a, int id) {
		XListView lv = (XListView) a.findViewById(id);
		// The lookup runs once before the wait, so the list must already be in the layout; a null
		// view can never pass.
		until("rows", () -> lv != null && count(lv) > 0);
		return lv;
	}

	private static int count(XListView lv) {
		// Data rows only: e.g. 3 tasks with one header and one footer give getCount() 5 and a
		// result of 3.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Data row of the task (from 0), -1 if not listed. */
	private static int find(XListView lv, String taskid) {
		// Pending main-looper work runs first, so a reply that has arrived is reflected in the
		// adapter before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < count(lv); i++) {
			Object item = lv.getItemAtPosition(lv.getHeaderViewsCount() + i);
			try {
				// The item's public "taskid" field is compared with equals, so it must hold a
				// String equal to the id; a missing field fails the test through
				// IllegalStateException.
				if (taskid.equals(item.getClass().getField("taskid").get(item))) return i;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return -1;
	}

	/** The status label of the task's row. */
	private static String badge(XListView lv, String taskid) {
		return rowText(lv, taskid, R.id.tv_task_statu);
	}

	/** A text of the task's row. */
	private static String rowText(XListView lv, String taskid, int id) {
		int i = find(lv, taskid);
		// Callers pass a listed taskid; the row is drawn fresh, with no recycled view, at the
		// header-offset position.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the task's row and waits for its detail. */
	private static TaskDetailAct open(Activity from, XListView lv, String taskid) {
		int i = find(lv, taskid);
		assertTrue("no row " + taskid, i >= 0);
		// The click goes through the list's item-click listener with no row view and the
		// header-offset position.
		lv.performItemClick(null, lv.getHeaderViewsCount() + i, 0);
		TaskDetailAct d = next(from, TaskDetailAct.class);
		// The detail fills its title only after its reply, so this wait makes returned details
		// ready to read.
		until("the detail of " + taskid, () -> !text(d, R.id.tv_task_title).isEmpty());
		return d;
	}

	/** The screen on top has closed (or closes by its back button): the one under it comes back, as on a device. */
	private void back(Activity top, Activity under) {
		// Screens that finish by themselves, such as after a submit, are not tapped again.
		if (!top.isFinishing()) click(top, R.id.btn_left_ll);
		assertTrue(top.isFinishing());
		// Top pauses, under resumes, and only then does top stop and get destroyed; the waits
		// after each back rely on this resume to reload the screen underneath.
		inst.callActivityOnPause(top);
		inst.callActivityOnPause(under);
		inst.callActivityOnResume(under);
		inst.callActivityOnStop(top);
		inst.callActivityOnDestroy(top);
		// Runs work posted by the resume, such as the reload request.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
