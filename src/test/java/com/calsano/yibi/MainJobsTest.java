/*
 * Signs the seeded user demo in and exercises the main screen's tabs: the home counts, banner and
 * tiles, the QR scanner fed with camera frames, the tweet feed, and the user tab's rows. The fixed
 * screen size in @Config decides which views lie on screen, which matters to visibleTexts and the
 * feed's exact text comparisons. Each test waits in Jobs.until for replies from StubServer before
 * asserting. Started screens are read from Robolectric's record of started intents.
 */
package com.calsano.yibi;

import static com.calsano.yibi.Jobs.click;
import static com.calsano.yibi.Jobs.text;
import static com.calsano.yibi.Jobs.until;
import static com.calsano.yibi.Jobs.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsano.yibi.modle.bean.TaskBean;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.views.xlistview.XListView;
import com.calsano.yibi.utils.UserDataUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** J05 the main tabs, J21 the home dashboard, J22 the QR scan, J37 the feed, J16 the user tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainJobsTest {

	/**
	 * The counts come from the server's seeded tasks. The banner check needs both the adapter and
	 * the first page's picture to have loaded.
	 */
	@Test
	public void homeDashboard() {
		MainActivity main = Jobs.signIn();
		until("the counts", () -> text(main, R.id.main_task_sum_total_tv).equals("我的任务(6)"));
		assertEquals("2个", text(main, R.id.tv_appoint_count));
		assertEquals("1个", text(main, R.id.tv_common_count));
		assertEquals("3个", text(main, R.id.tv_my_count));

		// three banner pages with the server's pictures, turning every 5 s
		ViewPager banner = (ViewPager) main.findViewById(R.id.cbLoopViewPager);
		until("the banner", () -> banner.getAdapter() != null && ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(0, banner.getCurrentItem());
		// Moving the looper clock forward 5 seconds turns the banner by one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, banner.getCurrentItem());

		// a pull fetches the counts again
		((TextView) main.findViewById(R.id.main_task_sum_total_tv)).setText("");
		// The total was blanked just above, so the wait below passes only once the pull's reply
		// has rewritten it.
		Jobs.pull(main.findViewById(R.id.pull_refresh_scrollview));
		until("the counts again", () -> text(main, R.id.main_task_sum_total_tv).equals("我的任务(6)"));
		// The refresh spinner must be hidden once the reply is shown.
		assertFalse(main.findViewById(R.id.pull_to_refresh_progress).isShown());

		click(main, R.id.ll_to_complete);
		// click records the start synchronously, so the intent is read without waiting.
		assertEquals(MyTaskAct.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.main_manuscript_ll);
		Jobs.next(main, SubArticleAct.class);
		assertTrue(main.isFinishing());
	}

	@Test
	public void tilesOpenTaskPagesAndBackTwiceLeaves() {
		MainActivity main = Jobs.signIn();
		// Each pair is a home tile and the task-tab page it must select. The page number also
		// indexes firstRows and lists.
		int[][] tiles = { { R.id.main_conference_ll, 1 }, { R.id.main_taskabout_ll, 2 }, { R.id.ll_acceptable, 2 },
				{ R.id.ll_grab_orders, 0 } };
		String[] firstRows = { "星辰科技新品发布会采访", "年度科技峰会", "高管专访（指派）" };
		for (int[] tile : tiles) {
			// Returns to the home tab first, because the tiles live there.
			click(main, R.id.nav_home);
			click(main, tile[0]);
			assertTrue(((RadioButton) main.findViewById(R.id.nav_task)).isChecked());
			assertEquals(tile[1], ((ViewPager) main.findViewById(R.id.task_viewpager)).getCurrentItem());
			int[] lists = { R.id.task_public_pd_view, R.id.task_conference_pd_view, R.id.task_private_pd_view };
			XListView list = (XListView) main.findViewById(lists[tile[1]]);
			// More than two rows means the data has arrived. Position 1 holds the first task.
			until("page " + tile[1], () -> list.getCount() > 2);
			assertEquals(firstRows[tile[1]], ((TaskBean) list.getItemAtPosition(1)).title);
		}

		// The first back press only warns with a toast; the second closes the main screen.
		main.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void scanQrCode() throws Exception {
		MainActivity main = Jobs.signIn();
		click(main, R.id.btn_right_ll);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
		// Only the low 16 bits are compared, which is where the request code sits even when a
		// support-library fragment started the scan.
		assertEquals(0, started.requestCode & 0xffff);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();

		// the device makes the preview surface; the camera starts previewing on it
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder)
				((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
		// Calls every registered callback as the device would when the surface appears, and the
		// scanner's camera is then previewing.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		// mCamera is private, so it is read by reflection.
		Field field = CaptureActivity.class.getDeclaredField("mCamera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// an NV21 frame: the luminance plane, then the chroma at 128; first nothing to read, then a code
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// An NV21 frame is width × height luminance bytes followed by half as many chroma bytes. A
		// 640×480 preview gives 307200 + 153600 = 460800 bytes.
		Arrays.fill(frame, (byte) 128);
		// Chroma 128 is neutral and luminance 255 is white, so the first frame is a blank white
		// image.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		// A copy is sent, so drawing the code into frame afterwards cannot change what the scanner
		// received.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(capture.isFinishing());
		BitMatrix code = new QRCodeWriter().encode("C2015001", BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Dark modules set luminance 0 at column x + 200 and row y + 100 of the row-major
				// plane, so module (0,0) lands at index 100 × width + 200. The preview must
				// therefore be at least 400 wide and 300 tall.
				if (code.get(x, y)) frame[(y + 100) * size.width + x + 200] = 0;
			}
		}
		// A readable code finishes the scanner with RESULT_OK, puts the decoded text under result,
		// and releases the camera.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("C2015001", shadowOf(capture).getResultIntent().getStringExtra("result"));
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void feedWithLikesSharesAndComments() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_message);
		XListView feed = (XListView) main.findViewById(R.id.xlv_tweets);
		// The list holds four entries once the first page has arrived.
		until("the tweets", () -> feed.getCount() == 4);
		// Each string is one row's visible texts joined by newlines in layout order.
		String first = "李记者\n都市晚报     记者\n今天去了车展，新能源车型很多。\n2\n1\n1\n小易 , 王编辑\n王编辑\n小易 : 拍得不错\n删除\n";
		String second = "王编辑\n科技周刊     作者\n征集人工智能方向的稿件，欢迎投稿。\n0\n0\n0\n";
		String shown = visibleTexts(feed);
		assertTrue(shown, shown.contains(first) && shown.contains(second));

		// a pull loads page 1 again in place of the shown one
		((TextView) main.findViewById(R.id.tv_content)).setText("");
		// A text view was blanked just above, so the shown texts differ until the pull's reload
		// redraws the rows.
		Jobs.pull(feed);
		until("the refresh", () -> visibleTexts(feed).equals(shown));
		assertEquals(4, feed.getCount());
		// The header spinner hides when the refresh ends.
		assertFalse(main.findViewById(R.id.xlistview_header_progressbar).isShown());

		// no user loaded yet (the app's process started again on this screen): the tab still opens
		UserDataUtil.getInstance().setUserBean(null);
		// With the user bean null, switching tabs must still reload the feed.
		click(main, R.id.nav_home);
		click(main, R.id.nav_message);
		until("the tweets again", () -> ((XListView) main.findViewById(R.id.xlv_tweets)).getCount() == 4);
	}

	/** The feed as it recycles its rows: a tweet without a picture drawn into the row of one with. */
	@Test
	public void feedRowWithoutPictureShowsNone() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_message);
		XListView feed = (XListView) main.findViewById(R.id.xlv_tweets);
		until("the tweets", () -> feed.getCount() == 4);
		// The row built for position 1 is passed as the convertView for position 2, as the list
		// does when recycling rows. The picture drawn for position 1 must then be gone.
		View row = feed.getAdapter().getView(2, feed.getAdapter().getView(1, null, feed), feed);
		assertNull(((ImageView) row.findViewById(R.id.iv_picture)).getDrawable());
	}

	@Test
	public void userTabShowsProfileAndOpensPages() {
		MainActivity main = Jobs.signIn();
		click(main, R.id.nav_user);
		assertEquals("小易", text(main, R.id.nav_user_nikename_tv));
		assertEquals("专注科技报道", text(main, R.id.nav_user_bio_tv));
		ImageView avatar = (ImageView) main.findViewById(R.id.setting_user_icon_iv);
		// Waits until a loaded bitmap 160 pixels wide has been set on the avatar.
		until("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160);

		// rows[i] must start screens[i]. Each intent is taken off the queue as it is checked.
		int[] rows = { R.id.user_photo_rl, R.id.nav_user_task_rl, R.id.nav_user_account_rl, R.id.nav_user_collect_rl,
				R.id.nav_user_papers_rl, R.id.nav_user_setting_rl };
		Class<?>[] screens = { UserSettingAct.class, MyTaskAct.class, MyAccountAct.class, MyCollectAct.class,
				MyCertificatesActivity.class, MySettingAct.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The account screen receives the current user bean as a serializable extra.
			if (screens[i] == MyAccountAct.class) assertEquals("小易", ((UserBean) started.getSerializableExtra("userbean")).nickname);
		}
	}
}
