/*
 * Drives the manuscript and certificate screens end to end in Robolectric against the StubServer
 * that Jobs.server() returns, checking both what the screens show and what the server recorded
 * through stored() and hits(). Each test signs in through Jobs, moves from screen to screen with
 * click and next, and waits with until for replies that arrive later. Two tests hold the monitor
 * of the server's private backend object around the user's actions, so that those actions happen
 * before the reply they race against. The helpers read a view's visibility, gather a window's
 * texts, wait for a picture of a known width and fake a horizontal drag.
 */
package com.calsano.yibi;

import static com.calsano.yibi.Jobs.click;
import static com.calsano.yibi.Jobs.next;
import static com.calsano.yibi.Jobs.text;
import static com.calsano.yibi.Jobs.type;
import static com.calsano.yibi.Jobs.until;
import static com.calsano.yibi.Jobs.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsano.yibi.stub.server.StubServer;
import com.calsano.yibi.utils.UserDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Manuscripts and certificates, J34 and J38-J40: submit a manuscript with a picture, certificates, invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PapersJobsTest {

	/**
	 * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; an id missing from the
	 * activity's layout makes findViewById return null and this throw a NullPointerException.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String screen(Activity a) {
		// Reads the texts of the activity's whole window, title bar included, so tests can search
		// the screen with contains.
		return visibleTexts(a.getWindow().getDecorView());
	}

	/** Waits for the stand-in's picture (its placeholders are 160 px wide, "big" ones 400 px). */
	private static void imageLoaded(Activity a, int id, int width) {
		// Both the drawable type and the bitmap width must match, and the view is looked up again
		// on every check; the width is what tells the expected picture from another one already
		// shown in the same view.
		until("the picture", () -> ((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap().getWidth() == width);
	}

	/** A finger drawn from right to left across the view. */
	private static void swipeLeft(View v) {
		// Every event shares the down time t, so the view sees one gesture; event times run from t
		// to t + 220 ms.
		long t = SystemClock.uptimeMillis();
		// At the configured xhdpi width a full-screen 360 dp view is 720 px, and the drag runs
		// along its vertical middle.
		int w = v.getWidth(), y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each of the ten moves advances 20 ms and 8 % of the width: on a 720 px view x goes
			// 648, 590.4, 532.8 and so on down to 72 at i = 10, i.e. 90 % to 10 % of the width.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.08f * i), y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// Runs what the events posted to the main thread before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submitManuscriptWithPicture() throws Exception {
		// A 40 x 30 PNG in the external storage's DCIM folder gives the image picker exactly one
		// picture to list.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The server is set up before signing in; calling Jobs.server() afterwards reseeds it and
		// the log-in is forgotten, which refusedManuscriptKeepsTheDraft relies on.
		StubServer server = Jobs.server();
		MainActivity main = Jobs.signIn();
		click(main, R.id.main_manuscript_ll);
		SubArticleAct sub = next(main, SubArticleAct.class);
		// Opening the manuscript screen finishes MainActivity, which is why a successful submit
		// must start MainActivity again, as checked below.
		assertTrue(main.isFinishing());
		assertEquals("投稿", text(sub, R.id.title_tv));
		assertTrue(shown(sub, R.id.subarticle_ll));

		click(sub, R.id.subarticle_add_file_ib);
		MultiImageSelectorActivity picker = next(sub, MultiImageSelectorActivity.class);
		ListView grid = (ListView) picker.findViewById(R.id.grid);
		// The picker fills its list later, so the test waits for the single row before reading its
		// text.
		until("the photo listed", () -> grid.getChildCount() == 1);
		assertEquals("photo.png\n", visibleTexts(grid));
		shadowOf(grid).performItemClick(0);
		click(picker, R.id.commit);
		// Robolectric does not pass results between activities on its own, so the picker's result
		// code and intent are handed to the manuscript screen by hand, as ProfileJobsTest.back
		// does.
		shadowOf(sub).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The preview only appears once a picture came back with the result.
		assertTrue(shown(sub, R.id.subarticle_show_iv));

		// Without a title, then without content, the submit button sends nothing.
		click(sub, R.id.subarticle_submit_btn);
		// Only the title is filled; the first click above ran with both fields empty.
		type(sub, R.id.subarticle_title_et, "车展观察");
		click(sub, R.id.subarticle_submit_btn);
		// The latest dialog must not be showing, so the refused submit leaves no progress dialog
		// open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(sub, R.id.subarticle_cotent_et, "新能源车型很多。");
		click(sub, R.id.subarticle_submit_btn);
		// The success text is the toast shown for the server's reply, so the test waits for it
		// rather than checking at once.
		until("the reply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sub.isFinishing());
		String stored = server.stored("articles");
		// The stored articles are a JSON array; the pattern allows other fields around them but
		// needs content right after title, and the picture sent under its file name photo.png.
		assertTrue(stored, stored.matches("\\[\\{.*\"title\":\"车展观察\",\"content\":\"新能源车型很多。\".*\"filename\":\"photo.png\".*\\}\\]"));
	}

	@Test
	public void refusedManuscriptKeepsTheDraft() {
		Jobs.signIn();
		// Built directly rather than reached from MainActivity, so the signed-in session is the
		// only thing it inherits.
		SubArticleAct sub = Robolectric.buildActivity(SubArticleAct.class).setup().get();
		Jobs.server(); // the seed again: the service no longer knows the log-in
		type(sub, R.id.subarticle_title_et, "车展观察");
		type(sub, R.id.subarticle_cotent_et, "新能源车型很多。");
		click(sub, R.id.subarticle_submit_btn);
		// The refusal's text is the one the reseeded server answers with, shown as a toast.
		until("the refusal", () -> "token已经过期".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Neither finishing nor starting another screen: the user stays on the editor.
		assertTrue(!sub.isFinishing() && shadowOf(sub).getNextStartedActivity() == null);
		// The typed title survives the refusal, so the draft can be sent again.
		assertEquals("车展观察", text(sub, R.id.subarticle_title_et));
	}

	@Test
	public void manuscriptIdentityGateAndDiscard() {
		Jobs.signIn();
		// Each verify_truejob value picks a gate: -2 shows the verifying panel, -1 and 0 the
		// not-verified panel, only -1 adds the refusal line, and 1, set below, opens the editor
		// itself.
		for (String state : new String[] { "-2", "-1", "0" }) {
			// Set on the cached user bean before each build, since the gate is checked right after
			// setup.
			UserDataUtil.getInstance().getUserBean().verify_truejob = state;
			SubArticleAct sub = Robolectric.buildActivity(SubArticleAct.class).setup().get();
			int panel = state.equals("-2") ? R.id.subarticle_verifying : R.id.subarticle_no_verify;
			assertTrue(state, !shown(sub, R.id.subarticle_ll) && shown(sub, panel));
			// Compares two booleans: the refusal line is expected exactly when the state is -1.
			assertEquals(state, state.equals("-1"), screen(sub).contains("您的身份认证未通过，请及时修改。"));
			if (state.equals("-2")) {
				click(sub, R.id.verifying_sure_btn);
				// In the verifying state the only way on is back to the home screen.
				assertEquals(MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
			} else if (state.equals("0")) {
				click(sub, R.id.verify_job_btn);
				// The verification screen is opened with type 2 from here.
				assertEquals(2, next(sub, UserVerifyActivity.class).getIntent().getIntExtra("type", 0));
			}
		}
		// Back asks first; cancel keeps the draft, OK drops it and goes home.
		UserDataUtil.getInstance().getUserBean().verify_truejob = "1";
		SubArticleAct sub = Robolectric.buildActivity(SubArticleAct.class).setup().get();
		sub.onBackPressed();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("是否放弃编辑文稿", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
		// The negative button closes the dialog and leaves the editor open.
		d.findViewById(R.id.btn_neg).performClick();
		assertTrue(!sub.isFinishing() && !d.isShowing());
		sub.onBackPressed();
		// The latest dialog is the one the second back press opened; its positive button discards
		// the draft.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertTrue(sub.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(sub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedCertificateShowsServerMessage() {
		Jobs.signIn();
		// tid 404 is a certificate the server answers with a refusal message.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CertificatesDetailActivity.class).putExtra("tid", "404");
		Robolectric.buildActivity(CertificatesDetailActivity.class, i).setup();
		until("the refusal", () -> "证件不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal must also close the loading dialog opened while the request was out.
		assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void codeOpensOnceTheCertificateHasLoaded() {
		StubServer server = Jobs.server();
		Jobs.signIn();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CertificatesDetailActivity.class).putExtra("tid", "88");
		CertificatesDetailActivity cert;
		// A slow service: the user does not wait for the certificate and taps its code.
		synchronized (ReflectionHelpers.getField(server, "backend")) {
			cert = Robolectric.buildActivity(CertificatesDetailActivity.class, i).setup().get();
			// Cancelling the loading dialog is what lets the user reach the code image behind it.
			ShadowDialog.getLatestDialog().cancel();
			click(cert, R.id.iv_zcode);
		}
		// No screen was started, so the code screen never opens without a code address.
		assertNull("the code screen opens with no code", shadowOf(cert).getNextStartedActivity());
		until("the certificate", () -> text(cert, R.id.tv_title).equals("采访题目：星辰科技新品发布会采访证"));
		click(cert, R.id.iv_zcode);
		// Once loaded, the same tap passes the certificate's QR image address as the zcode extra.
		assertTrue(next(cert, ZcodeActivity.class).getIntent().getStringExtra("zcode").endsWith("/img/qr/cert_88.png"));
	}

	@Test
	public void certificatesInvitationsAndDetails() {
		StubServer server = Jobs.server();
		MainActivity main = Jobs.signIn();
		MyCertificatesActivity papers = Jobs.fromUserTab(main, R.id.nav_user_papers_rl, MyCertificatesActivity.class);
		ListView certs = (ListView) papers.findViewById(R.id.xl_certificate);
		until("the certificates", () -> visibleTexts(certs).contains("科技园区开放日采访证"));
		String rows = visibleTexts(certs);
		// Two rows, each title followed by its state: the first with a valid-until date, the
		// second expired.
		assertTrue(rows, rows.matches("星辰科技新品发布会采访证\n有效期至\\d{4}-\\d\\d-\\d\\d\n科技园区开放日采访证\n已过期\n"));

		// Swiping to the invitations page loads them, with one request (the tab listener also hears the unchecked tab).
		swipeLeft(papers.findViewById(R.id.papers_viewpager));
		ListView invs = (ListView) papers.findViewById(R.id.xl_invitation);
		until("the invitations", () -> visibleTexts(invs).contains("品牌战略沟通会邀请函"));
		// The radio button follows the page, so the swipe also checked the invitation tab.
		assertTrue(((RadioButton) papers.findViewById(R.id.rb_invitation)).isChecked());
		// Position 1 opens the first row shown: in the certificate list below, position 1 opens
		// tid 88, the first row.
		shadowOf(invs).performItemClick(1);
		InvitationDetailActivity inv = next(papers, InvitationDetailActivity.class);
		until("the invitation", () -> text(inv, R.id.tv_title).contains("品牌战略沟通会邀请函"));
		assertEquals("会议地址：上海国际会议中心", text(inv, R.id.tv_address));
		assertTrue(text(inv, R.id.tv_time).matches("会议时间：\\d{4}-\\d\\d-\\d\\d.*"));
		imageLoaded(inv, R.id.iv_zcode, 160);

		click(papers, R.id.rb_certificates);
		shadowOf(certs).performItemClick(1);
		CertificatesDetailActivity cert = next(papers, CertificatesDetailActivity.class);
		// The detail screen gets the certificate's id as a string extra.
		assertEquals("88", cert.getIntent().getStringExtra("tid"));
		until("the certificate", () -> text(cert, R.id.tv_title).equals("采访题目：星辰科技新品发布会采访证"));
		assertEquals("张三", text(cert, R.id.tv_name));
		assertEquals("采访地点：北京市朝阳区建国路88号", text(cert, R.id.tv_address));
		imageLoaded(cert, R.id.iv_image, 400);
		click(cert, R.id.iv_zcode);
		ZcodeActivity code = next(cert, ZcodeActivity.class);
		assertTrue(code.getIntent().getStringExtra("zcode").endsWith("/img/qr/cert_88.png"));
		imageLoaded(code, R.id.iv_zcode, 160);
		click(code, R.id.rl_zcode);
		assertTrue(code.isFinishing());
		// One request for the certificates and one for the invitations, so the tab listener's
		// second call for the unchecked tab did not request again.
		assertEquals("one list request a page", 2, server.hits("/attendance/signinList"));

		// Back on the list (the detail screens took the replies), a pull refreshes it.
		new Instrumentation().callActivityOnResume(papers);
		Jobs.pull(certs);
		// The third request is the pull; the hidden header spinner shows the refresh has ended.
		until("the refresh", () -> server.hits("/attendance/signinList") == 3 && !certs.findViewById(R.id.xlistview_header_progressbar).isShown());
		// The refreshed list holds the same rows, so a refresh replaces them rather than
		// appending.
		assertEquals(rows, visibleTexts(certs));
	}

	@Test
	public void invitationsAskedWhileCertificatesLoad() {
		StubServer server = Jobs.server();
		MainActivity main = Jobs.signIn();
		MyCertificatesActivity papers;
		// A slow service: the certificates' reply is still out when the user swipes to the invitations.
		synchronized (ReflectionHelpers.getField(server, "backend")) {
			papers = Jobs.fromUserTab(main, R.id.nav_user_papers_rl, MyCertificatesActivity.class);
			swipeLeft(papers.findViewById(R.id.papers_viewpager));
		}
		ListView invs = (ListView) papers.findViewById(R.id.xl_invitation);
		until("the invitations", () -> {
			// Checked on every poll, not just at the end: at no moment may a certificate row
			// appear in the invitation list, so the late certificate reply must not land there.
			assertFalse(visibleTexts(invs), visibleTexts(invs).contains("采访证"));
			// The exact match allows only the one invitation row, with nothing added from the
			// other reply.
			return visibleTexts(invs).matches("品牌战略沟通会邀请函\n有效期至\\d{4}-\\d\\d-\\d\\d\n");
		});
		click(papers, R.id.rb_certificates);
		ListView certs = (ListView) papers.findViewById(R.id.xl_certificate);
		until("the certificates", () -> visibleTexts(certs).contains("科技园区开放日采访证"));
		// Two requests in all, so returning to the certificates did not ask again.
		assertEquals("the certificates kept their reply", 2, server.hits("/attendance/signinList"));
	}

	@Test
	public void emptyListRefreshStops() {
		StubServer server = Jobs.server();
		// Signs in as the writer account for this test's empty list.
		MyCertificatesActivity papers = Jobs.fromUserTab(Jobs.signIn("writer"), R.id.nav_user_papers_rl, MyCertificatesActivity.class);
		ListView certs = (ListView) papers.findViewById(R.id.xl_certificate);
		// The first reply must be in before the pull, so the pull is a request of its own and the
		// count reaches 2.
		until("the first reply", () -> server.hits("/attendance/signinList") == 1);
		Jobs.pull(certs);
		// The refresh must end even when the reply holds no rows: the header spinner is hidden
		// after the second request.
		until("the refresh to stop", () -> server.hits("/attendance/signinList") == 2 && !certs.findViewById(R.id.xlistview_header_progressbar).isShown());
	}
}
