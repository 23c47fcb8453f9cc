/*
 * Robolectric tests on a fixed 360×640dp xhdpi screen check the main screen's three task pages:
 * their rows and badges, the identity gate in front of them and paging of the public list. Every
 * helper assumes each XListView has exactly one header and one footer, so data row i is adapter
 * position i+1 and the data count is getCount()-2. shown draws each row into the previous row's
 * view, as recycling does, so a badge left over from another row would show up. The paging test
 * points the stub at an enlarged seed through a system property and restores it in finally.
 */
package com.calsano.yibi;

import static com.calsano.yibi.Jobs.click;
import static com.calsano.yibi.Jobs.until;
import static com.calsano.yibi.Jobs.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.UserDataUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** J23-J25: the public, conference and private task pages, their identity gate and paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskListJobsTest {

	@Test
	public void threePagesWithBadgesOpenDetails() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_task);
		XListView pub = rows(main, R.id.task_public_pd_view, 8);
		assertEquals("采 星辰科技新品发布会采访 ￥200 \n"
				+ "派 远航汽车试驾体验稿 ￥300 接单待确认\n"
				+ "派 人工智能行业观察 ￥500 接单成功\n"
				+ "派 新能源车季度报告解读 ￥260 \n"
				+ "采 科技园区开放日报道 ￥300 \n"
				+ "采 车展现场直击 ￥400 \n"
				+ "派 开发者大会快讯 ￥150 接单失败\n"
				+ "派 旧版产品回顾（已截止） ￥120 已过期\n", shown(pub));
		// Row 7 is the expired task 512; public rows open with tasktype 0, conference rows with 1
		// and private rows with 2.
		tap(main, pub, 7, 0, "512");

		// a pull, and a swipe to the private page before its reply, then the public tab again
		Jobs.pull(pub);
		ViewPager pager = (ViewPager) main.findViewById(R.id.task_viewpager);
		// The swipe to the private page (index 2) comes before the public pull's reply, and the
		// public list must still hold its 8 rows afterwards.
		pager.setCurrentItem(2);
		XListView priv = rows(main, R.id.task_private_pd_view, 2);
		until("the public refresh to end", () -> pub.findViewById(R.id.xlistview_header_progressbar).getVisibility() != View.VISIBLE);
		assertEquals("采 高管专访（指派） ￥800 \n"
				+ "采 创始人深度访谈（指派） ￥1000 接单失败\n", shown(priv));
		tap(main, priv, 1, 2, "511");
		click(main, R.id.task_public_rb);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(8, pub.getCount() - 2);

		click(main, R.id.task_conference_rb);
		XListView conf = rows(main, R.id.task_conference_pd_view, 1);
		assertEquals("会 年度科技峰会 ￥100 \n", shown(conf));
		tap(main, conf, 0, 1, "508");
	}

	@Test
	public void identityGate() {
		MainActivity main = Jobs.signIn();
		UserBean me = UserDataUtil.getInstance().getUserBean();
		String[][] cases = { { "-1", "您的身份认证未通过，请及时修改。\n去认证\n" }, { "-2", "您的身份认证正在审核中，请耐心等待。\n" },
				{ "0", "您还没有通过身份认证，认证后才能查看任务。\n去认证\n" } };
		for (String[] c : cases) {
			// The flag is changed on the in-memory user bean; leaving for home and coming back
			// makes the tab read it again. Only -1 and 0 offer 去认证.
			me.verify_truejob = c[0];
			click(main, R.id.nav_home);
			click(main, R.id.nav_task);
			// The wait still passes under the gate, so the lists load behind it.
			rows(main, R.id.task_public_pd_view, 8);
			assertEquals(c[0], c[1], visibleTexts(main.findViewById(R.id.task_viewpager)));
		}
		click(main, R.id.bt_verify);
		Intent verify = shadowOf(main).getNextStartedActivity();
		assertEquals(UserVerifyActivity.class.getName(), verify.getComponent().getClassName());
		// bt_verify belongs to the last case, 0, and opens verification with type 2.
		assertEquals(2, verify.getIntExtra("type", 0));

		// verified meanwhile: back on the tab, the list shows
		me.verify_truejob = "1";
		Instrumentation inst = new Instrumentation();
		// Pause then resume makes the tab read the flag again without leaving it.
		inst.callActivityOnPause(main);
		inst.callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visibleTexts(main.findViewById(R.id.task_viewpager)).startsWith("采\n星辰科技新品发布会采访\n"));

		// no flag stored: the tab opens with its list
		me.verify_truejob = null;
		click(main, R.id.nav_home);
		click(main, R.id.nav_task);
		rows(main, R.id.task_public_pd_view, 8);
		assertTrue(visibleTexts(main.findViewById(R.id.task_viewpager)).startsWith("采\n星辰科技新品发布会采访\n"));
	}

	@Test
	public void publicTasksPageByPage() throws Exception {
		// 15 more public tasks than the seed has: 23, two pages of 20
		String text = new String(Files.readAllBytes(Paths.get("stubs/com/calsano/yibi/stub/server/seed.json")), StandardCharsets.UTF_8);
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		JsonArray tasks = seed.getAsJsonArray("tasks");
		for (int i = 0; i < 15; i++) {
			// Copies of the first task get ids 600 to 614; 23 rows fill page 1 with 20 and page 2
			// with 3.
			JsonObject t = tasks.get(0).getAsJsonObject().deepCopy();
			t.addProperty("taskid", "" + (600 + i));
			tasks.add(t);
		}
		File file = File.createTempFile("seed", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		// The finally block clears this property and calls Jobs.server() again, so later tests
		// start from the normal seed.
		System.setProperty("yibi.stub.seed", file.getPath());
		try {
			MainActivity main = Jobs.signIn();
			// the feed keeps its paging where the public tasks keep theirs
			click(main, R.id.nav_message);
			// The feed is loaded before the task tab, so the public paging that follows also shows
			// that the feed's paging does not change the task pages.
			until("the feed", () -> ((XListView) main.findViewById(R.id.xlv_tweets)).getCount() == 4);

			click(main, R.id.nav_task);
			XListView pub = rows(main, R.id.task_public_pd_view, 20);
			// Tapping the footer asks for the next page; once the last page is in, the footer is
			// hidden.
			footer(pub).performClick();
			until("page 2", () -> pub.getCount() - 2 == 23);
			assertEquals(View.GONE, footer(pub).getVisibility());
			assertEquals("旧版产品回顾（已截止）", title(pub, 7));
			// Row 7 is still the seed's last task, and row 22, the last copy, carries the first
			// task's title.
			assertEquals("星辰科技新品发布会采访", title(pub, 22));

			// A pull drops back to page 1 and shows the footer again, so paging starts over.
			Jobs.pull(pub);
			until("page 1 again", () -> pub.getCount() - 2 == 20);
			assertEquals(View.VISIBLE, footer(pub).getVisibility());
			footer(pub).performClick();
			until("page 2 again", () -> pub.getCount() - 2 == 23);

			// away and back: the tab starts from page 1
			click(main, R.id.nav_home);
			click(main, R.id.nav_task);
			XListView again = rows(main, R.id.task_public_pd_view, 20);
			assertEquals("星辰科技新品发布会采访", title(again, 0));
			assertEquals(View.VISIBLE, footer(again).getVisibility());
		} finally {
			System.clearProperty("yibi.stub.seed");
			Jobs.server();
		}
	}

	/** The list once it holds n rows. */
	private static XListView rows(MainActivity main, int id, int n) {
		XListView list = (XListView) main.findViewById(id);
		until(n + " rows", () -> list.getCount() - 2 == n);
		return list;
	}

	private static View row(XListView list, int i) {
		return row(list, i, null);
	}

	/** Row i, drawn into {@code old} as the list recycles its rows. */
	private static View row(XListView list, int i, View old) {
		// i+1 skips the single header.
		return list.getAdapter().getView(i + 1, old, list);
	}

	private static String title(XListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.item_task_title_tv)).getText().toString();
	}

	/** Each row as shown, each drawn into the one before: type, title, reward and status badge (the badge's icon shows with its label). */
	private static String shown(XListView list) {
		StringBuilder sb = new StringBuilder();
		int[] ids = { R.id.item_task_type_tv, R.id.item_task_title_tv, R.id.item_task_reward_tv, R.id.tv_task_statu };
		View row = null;
		for (int i = 0; i < list.getCount() - 2; i++) {
			row = row(list, i, row);
			// Each row adds its type, title and reward followed by a space, then the badge
			// followed by a newline, so an empty badge leaves the row ending in " \n".
			for (int id : ids) sb.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tv_task_statu ? "\n" : " ");
			// The badge's icon must be visible exactly when its label is not empty.
			assertEquals(sb.toString().endsWith(" \n"), row.findViewById(R.id.item_task_status_iv).getVisibility() != View.VISIBLE);
		}
		return sb.toString();
	}

	private static View footer(XListView list) {
		ListAdapter a = list.getAdapter();
		// The footer's view is at the adapter's last position.
		return a.getView(a.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
	}

	/** Taps the row and checks the detail screen it opens. */
	private static void tap(MainActivity main, XListView list, int i, int tasktype, String taskid) {
		// Position i+1 is passed with the row's view, as a real tap would do.
		list.performItemClick(row(list, i), i + 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TaskDetailAct.class.getName(), detail.getComponent().getClassName());
		assertEquals(tasktype, detail.getIntExtra("tasktype", -1));
		assertEquals(taskid, detail.getStringExtra("taskid"));
	}
}
