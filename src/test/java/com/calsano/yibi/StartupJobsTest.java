/*
 * Robolectric tests drive the launcher, guide, start screen, crash report and expired log-in
 * through the real activities, checking the next started intent, finishing state, toasts and
 * dialogs. The main looper is advanced by fixed durations to get past the launcher's delay. Tests
 * that need a returning user call Jobs.signIn and seenGuide before building the splash, so these
 * steps must come first, and any server reset must fall between them and the splash. The last test
 * feeds reply bodies straight to DCommonData to check how its listener is chosen, with no activity
 * involved.
 */
package com.calsano.yibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.calsano.yibi.framework.net.BaseNetData;
import com.calsano.yibi.framework.net.OnNetSoapImplListener;
import com.calsano.yibi.framework.net.entity.DCommonData;
import com.calsano.yibi.utils.UserDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** J01-J04, J06: the launcher's routing, the guide, the start screen, the crash report, the expired log-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	/** The launcher screen after its fade-in and delay (about 4 s). */
	private static SplashActivity splash() {
		// setup() takes the splash through create, start and resume, so its routing timer is
		// posted on the main looper but has not run yet.
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 4100 ms is the point at which the first test sees routing done (2900 ms, then 1200
		// more), so callers always receive a splash that has already started its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		return s;
	}

	/** The guide has not been seen yet: the splash (J01) opens it (J03), its last page's button the start screen (J04). */
	@Test
	public void firstStartShowsGuideThenStartScreen() {
		Jobs.server();
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 2900 ms, then 1200 ms more, brackets the 3 s delay: nothing has started at 2900 ms, and
		// the guide has started by 4100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull("routed before the 3 s delay", shadowOf(s).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		GuideActivity guide = Jobs.next(s, GuideActivity.class);
		assertTrue(s.isFinishing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The jump to index 3 is the last of the 4 pages and skips smooth scrolling, so the start
		// button on that page can be tapped at once.
		pager.setCurrentItem(3, false);
		Jobs.click(guide, R.id.iv_start_yibi);
		Jobs.next(guide, StartActivity.class);
		assertTrue(guide.isFinishing());
		// the guide is seen once: without a stored user the next start goes to the start screen
		Jobs.next(splash(), StartActivity.class);
	}

	/** J04: log in / register (type 0) leave the start screen; back twice within 2 s leaves the app. */
	@Test
	public void startScreenChoicesAndBackTwice() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Jobs.click(start, R.id.start_register_btn);
		Intent reg = shadowOf(start).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
		// The extra is read with a default of -1, so a missing "type" fails instead of passing as
		// 0.
		assertEquals(0, reg.getIntExtra("type", -1));
		assertTrue(start.isFinishing());

		// A fresh StartActivity is needed because the first one finished after the register tap.
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The looper is not idled between the two presses, so the second falls inside the 2 s
		// window; the first only shows the toast and keeps the screen.
		start.onBackPressed();
		assertEquals(start.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(start.isFinishing());
		start.onBackPressed();
		assertTrue(start.isFinishing());
	}

	/** J01: a stored user's token is checked with /User/userinfo and the main screen opens. */
	@Test
	public void storedUserGoesToMainScreen() {
		Jobs.signIn();
		seenGuide();
		// Clearing the in-memory token means the final not-null check proves the launcher's
		// userinfo path stored a token again.
		UserDataUtil.getInstance().setUserToken(null);
		SplashActivity s = splash();
		Jobs.next(s, MainActivity.class);
		// The nickname comes from the stub server's userinfo reply, which the launcher writes into
		// UserDataUtil before opening the main screen.
		assertEquals("小易", UserDataUtil.getInstance().getUserBean().nickname);
		assertNotNull(UserDataUtil.getInstance().getUserToken());
	}

	/** J01 with the server down: the error is shown and the start screen opens, not a splash that stays. */
	@Test
	public void serverDownLeadsToStartScreen() {
		Jobs.signIn();
		seenGuide();
		// The server goes down after sign-in, so a stored user exists but its check fails.
		Jobs.down();
		Jobs.next(splash(), StartActivity.class);
	}

	/** J01 + J06: a token the server no longer knows gets the log-in-expired dialog, whose log-in button opens LoginActivity. */
	@Test
	public void staleTokenLeadsBackToLogin() {
		Jobs.signIn();
		seenGuide();
		Jobs.server(); // the seed again: the stored token is unknown
		SplashActivity s = splash();
		// The dialog appears only after the server refuses the token, so its showing state is
		// polled rather than read once.
		Jobs.until("the expired dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The first line of the dialog's visible texts is its message.
		assertEquals("登录失效，请重新登录", Jobs.visibleTexts(d.getWindow().getDecorView()).split("\n")[0]);
		// The dialog cannot be cancelled, so back cannot dismiss it and only its buttons leave it.
		assertFalse(shadowOf(d).isCancelable());
		d.findViewById(R.id.btn_pos).performClick();
		Jobs.next(s, LoginActivity.class);
		assertTrue(s.isFinishing());
	}

	/** J02: an uncaught exception is written to error.log and reported; the next start shows the report once. */
	@Test
	public void crashIsReportedAtNextStart() throws Exception {
		// The thread has no handler of its own, so the exception reaches the default
		// uncaught-exception handler; the asserts below show that handler kills the process,
		// starts an activity tagged "uehandler" and writes error.log.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		t.start();
		// join() ensures the handler has finished before anything is checked.
		t.join();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// This intent is kept to build the uehandler-launched report again at the end.
		Intent now = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("uehandler", now.getStringExtra("by"));
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "error.log");
		assertTrue(log.exists());

		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ExceptionReportActivity report = Jobs.next(s, ExceptionReportActivity.class);
		// The splash deletes error.log once read, which is what makes the report appear only once.
		assertFalse(log.exists());
		assertTrue(Jobs.text(report, R.id.editErrorContent).contains("IllegalStateException: boom"));
		Jobs.click(report, R.id.btnReport);
		Intent mail = shadowOf(report).getNextStartedActivity();
		// The started intent wraps the mail intent in EXTRA_INTENT, so the ACTION_SEND intent and
		// its text are read from inside it.
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		assertTrue(report.isFinishing());
		assertFalse("error.log report must not ask to exit", JPMApplication.getInstance().need2Exit());

		// the uehandler report: closing it marks the app to exit; such a report shown again closes at once
		ExceptionReportActivity ue = Robolectric.buildActivity(ExceptionReportActivity.class, now).setup().get();
		Jobs.click(ue, R.id.btnCancel);
		assertTrue(JPMApplication.getInstance().need2Exit());
		// A report built from the same uehandler intent finishes during setup, because need2Exit
		// is now set.
		assertTrue(Robolectric.buildActivity(ExceptionReportActivity.class, now).setup().get().isFinishing());
	}

	/** J06 on the main screen (AbsFragmentAct): a tab's request refused as token-expired brings the dialog; log in opens LoginActivity. */
	@Test
	public void expiredLoginOnMainScreen() {
		MainActivity main = Jobs.signIn();
		Jobs.server(); // the seed again: the signed-in token is unknown
		Jobs.click(main, R.id.nav_task);
		Jobs.until("the expired dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Jobs.visibleTexts(d.getWindow().getDecorView()).contains("登录失效，请重新登录"));
		d.findViewById(R.id.btn_pos).performClick();
		Jobs.next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}

	/** BaseNetData's routing of a reply: 0 completes, -1 naming the token expires the log-in, any other code or no body is an error. */
	@Test
	public void resultCodeRouting() {
		StringBuilder calls = new StringBuilder();
		DCommonData d = new DCommonData();
		d.setOnNetSoapImplListener(new OnNetSoapImplListener() {
			public void onImplCompletionListener(Class<?> cls, BaseNetData result, String... keys) {
				calls.append("done ").append(((DCommonData) result).getBean().result.msg).append(';');
			}

			public void onImplCancelledListener(Class<?> cls, String... keys) {
			}

			public void onImplErrorListener(Class<?> cls, int code, String state, String... keys) {
				calls.append("error ").append(code).append(' ').append(state).append(';');
			}

			public void onImplTokenExpiredListener(Class<?> cls, int code, String state, String... keys) {
				calls.append("expired ").append(state).append(';');
			}
		});
		// setBaseResultStr routes each body at once, as the single joined string shows. The two -1
		// bodies are told apart by msg: "token已经过期" goes to expired, "busy" goes to error -1.
		for (String body : new String[] { "{\"result\":{\"resultCode\":0,\"msg\":\"ok\"}}",
				"{\"result\":{\"resultCode\":-1,\"msg\":\"token已经过期\"}}", "{\"result\":{\"resultCode\":-1,\"msg\":\"busy\"}}",
				"{\"result\":{\"resultCode\":1,\"msg\":\"用户名或密码错误\"}}", null }) {
			d.setBaseResultStr(body);
		}
		// The null body reaches the error listener with code -99 and state "null result".
		assertEquals("done ok;expired token已经过期;error -1 busy;error 1 用户名或密码错误;error -99 null result;", calls.toString());
	}

	private static void seenGuide() {
		// Stores the flag that sends the next launch past the guide, as the first test's second
		// start relies on.
		com.calsano.yibi.utils.SharedPreferencesUtil.SaveData(RuntimeEnvironment.getApplication(), true);
	}
}
