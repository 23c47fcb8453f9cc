/*
 * Drives the account screens under Robolectric the way a user would, against the seeded
 * StubServer. It checks the toasts, dialogs, started screens and stored user that each step leaves
 * behind. Every test starts from Jobs.server() or Jobs.signIn(), which reset the server, so a
 * password changed in one test is back at its seeded value in the next. Replies arrive on other
 * threads, so checks of their effects wait in Jobs.until, which keeps idling the main looper;
 * toast() and dialog() wrap that wait. The SMS helpers read the code the server issued for a phone
 * and type it back, as the receiving user would.
 */
package com.calsano.yibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;

import com.calsano.yibi.hx.UserDao;
import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.stub.server.StubServer;
import com.calsano.yibi.ui.event.MyAccountEvent;
import com.calsano.yibi.utils.CookieUtils;
import com.calsano.yibi.utils.UserDataUtil;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Objects;

/** J07-J15: log in, register, the passwords, bind a phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Waits for the latest toast to read exactly expected, then clears the toast record. Without
	 * the reset, a second call with the same text would match the old toast, as after the two taps
	 * that both give toast_hint_4.
	 */
	private static void toast(String expected) {
		Jobs.until("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * Resolves the resource through the activity, so the comparison uses the text exactly as the
	 * app shows it.
	 */
	private static void toast(Activity a, int res) {
		toast(a.getString(res));
	}

	/** Taps a button of the dialog showing now. */
	private static void dialog(String text, int button) {
		// The dialog must be showing and must contain text among its visible texts, so a dismissed
		// or different dialog does not match. The button is then clicked and the looper idled so
		// the click handler's posted work runs.
		Jobs.until("dialog " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Jobs.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the phone, asks for an SMS code and types the code the stand-in sent. */
	private static void smsCode(StubServer srv, Activity a, String phone) {
		Jobs.type(a, R.id.register_input_phont_num_et, phone);
		// The session is read before the tap, so sent() can tell when the reply to this request
		// has been handled rather than an earlier one.
		String session = CookieUtils.getInstance().getSessionid();
		Jobs.click(a, R.id.register_autn_code_btn);
		Jobs.type(a, R.id.register_input_auth_code_et, sent(srv, phone, session));
	}

	/** The code sent to the phone, once the app holds the new SMS session that came with it. */
	private static String sent(StubServer srv, String phone, String oldSession) {
		// A code alone is not enough. On a repeat request for the same phone, as in register(),
		// srv.smsCode may already return an earlier code; the changed session id shows that this
		// reply reached the app.
		Jobs.until("SMS code", () -> srv.smsCode(phone) != null && !Objects.equals(oldSession, CookieUtils.getInstance().getSessionid()));
		// Read again after the wait, so the code returned is the one current when the app's
		// session changed.
		return srv.smsCode(phone);
	}

	/**
	 * Both password fields are overwritten each time, so an empty string clears whatever an
	 * earlier call typed.
	 */
	private static void fill(Activity a, String pwd1, String pwd2) {
		Jobs.type(a, R.id.register_input_pwd_et, pwd1);
		Jobs.type(a, R.id.register_input_pwd2_et, pwd2);
		Jobs.click(a, R.id.register_btn);
	}

	/** J07: the form's checks, a refused password, then the log-in stores the user and the chat contacts. */
	@Test
	public void logIn() {
		// Resets the server to its seeded users, where demo's password is 123456.
		Jobs.server();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Jobs.click(start, R.id.start_login_btn);
		LoginActivity login = Jobs.next(start, LoginActivity.class);
		// Each tap adds one field, so the toasts show the form's checks in order: nothing typed,
		// then a user name with no password.
		Jobs.click(login, R.id.login_btn);
		toast(login, R.string.toast_hint_1);
		Jobs.type(login, R.id.login_input_user_et, "demo");
		Jobs.click(login, R.id.login_btn);
		toast(login, R.string.toast_hint_2);
		Jobs.type(login, R.id.login_input_password_et, "wrong");
		Jobs.click(login, R.id.login_btn);
		// A wrong password reaches the server. Its refusal text is shown as is, and no screen
		// starts.
		toast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());

		Jobs.type(login, R.id.login_input_password_et, "123456");
		Jobs.click(login, R.id.login_btn);
		Jobs.next(login, MainActivity.class);
		// The log-in screen finishes once MainActivity is started.
		assertTrue(login.isFinishing());
		toast("登录成功");
		// the stored row comes back whole, user name (column UserName) included
		UserDataUtil.getInstance().setUserToken(null);
		// The cached token was cleared first, so the assertion below passes only if getUserData
		// puts the stored row's token back into UserDataUtil.
		UserBean stored = User.getInstance().getUserData(login);
		assertEquals("demo", stored.username);
		assertEquals("13800000000", stored.mobile);
		assertEquals(stored.user_token, UserDataUtil.getInstance().getUserToken());
		// chat log-in: three contact entries in the app's database
		try (Cursor c = login.getContentResolver().query(UserDao.CONTENT_URI, null, null, null, null)) {
			// The chat contacts are read through the app's content provider. Try-with-resources
			// closes the cursor even if the count assertion fails.
			assertEquals(3, c.getCount());
		}
		// A dir MIME type marks the URI as a set of rows rather than a single row.
		assertTrue(login.getContentResolver().getType(UserDao.CONTENT_URI).startsWith("vnd.android.cursor.dir/"));
		// back leads to the start screen
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A fresh log-in screen is built because the first one has finished.
		Jobs.click(again, R.id.btn_left_ll);
		Jobs.next(again, StartActivity.class);
	}

	/** J08: checks in order, SMS code with countdown, terms box, then auto log-in and the "registered" dialog. */
	@Test
	public void register() {
		StubServer srv = Jobs.server();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Jobs.click(start, R.id.start_register_btn);
		RegisterActivity reg = Jobs.next(start, RegisterActivity.class);
		// With no phone typed, both asking for a code and submitting stop at the phone check. With
		// a phone but no code, the next check fires.
		Jobs.click(reg, R.id.register_autn_code_btn);
		toast(reg, R.string.toast_hint_4);
		Jobs.click(reg, R.id.register_btn);
		toast(reg, R.string.toast_hint_4);
		Jobs.type(reg, R.id.register_input_phont_num_et, "13900000001");
		Jobs.click(reg, R.id.register_btn);
		toast(reg, R.string.toast_hint_5);
		smsCode(srv, reg, "13900000001");
		// After a code is sent, the button shows a countdown in place of its label.
		assertTrue(Jobs.text(reg, R.id.register_autn_code_btn).endsWith("秒后再发送"));
		// Each fill supplies one more correct field, so the hints come in the form's check order:
		// no password, no confirmation, a mismatch, and finally the unchecked terms box.
		fill(reg, "", "");
		toast(reg, R.string.toast_hint_6);
		fill(reg, "abc123", "");
		toast(reg, R.string.toast_hint_7);
		fill(reg, "abc123", "abc124");
		toast(reg, R.string.toast_hint_8);
		fill(reg, "abc123", "abc123");
		toast(reg, R.string.toast_hint_9);
		// The local checks must not leave the loading dialog open.
		assertFalse("loading dialog left up", ShadowDialog.getLatestDialog().isShowing());
		// Advancing the looper clock by 61 seconds runs the countdown out, and the button then
		// offers a new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新验证", Jobs.text(reg, R.id.register_autn_code_btn));

		// The phone, code and passwords typed above are still in the form, so only the invite code
		// and the terms box are new.
		Jobs.type(reg, R.id.et_register_invite_code, "INV01");
		((CheckBox) reg.findViewById(R.id.register_statement_checkBox)).setChecked(true);
		Jobs.click(reg, R.id.register_btn);
		// Registration signs the user in: the dialog's positive button leads to MainActivity, and
		// the stored user carries the new number.
		dialog("注册成功", R.id.btn_pos);
		Jobs.next(reg, MainActivity.class);
		assertTrue(reg.isFinishing());
		assertEquals("13900000001", User.getInstance().getUserData(reg).mobile);

		// the same number again is refused with the server's message
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// A new form asks a fresh code for the already registered number. The server's refusal is
		// shown and the screen stays open.
		smsCode(srv, again, "13900000001");
		((CheckBox) again.findViewById(R.id.register_statement_checkBox)).setChecked(true);
		fill(again, "abc123", "abc123");
		toast("该手机号已注册");
		assertFalse(again.isFinishing());
		// another number: the dialog's other way leads to the identity check (type 3)
		smsCode(srv, again, "13900000002");
		// The terms box stays checked from the refused attempt, so only the phone, code and
		// passwords are typed again.
		fill(again, "abc123", "abc123");
		// The dialog's negative button opens the identity check with type 3 instead of the main
		// screen, and closes the form.
		dialog("去身份认证", R.id.btn_neg);
		Intent verify = shadowOf(again).getNextStartedActivity();
		assertEquals(UserVerifyActivity.class.getName(), verify.getComponent().getClassName());
		assertEquals(3, verify.getIntExtra("type", -1));
		assertTrue(again.isFinishing());
	}

	/** J09: reset the login password from the log-in screen with an SMS code; the new one logs in. */
	@Test
	public void resetLoginPassword() {
		StubServer srv = Jobs.server();
		// The controller is kept so the log-in screen can be paused and resumed, like a screen
		// left behind and later returned to.
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = lc.get();
		// The forgot-password link opens RegisterActivity. Its title, checked below, is what marks
		// the reset mode.
		Jobs.click(login, R.id.login_forget_password_ll);
		lc.pause();
		RegisterActivity reg = Jobs.next(login, RegisterActivity.class);
		assertEquals(reg.getString(R.string.actionbar_forget_pwd), Jobs.text(reg, R.id.title_tv));
		// a number typed with spaces reaches the server as typed, and its refusal is shown
		Jobs.type(reg, R.id.register_input_phont_num_et, "138 0000 0000");
		Jobs.click(reg, R.id.register_autn_code_btn);
		toast("手机号格式不正确");
		// smsCode retypes the phone without spaces and types the real code, which the next line
		// overwrites with a wrong one.
		smsCode(srv, reg, "13800000000");
		Jobs.type(reg, R.id.register_input_auth_code_et, "000000x");
		fill(reg, "newpass", "newpass");
		toast("验证码错误");
		// The real code is read straight from the server, because the earlier sent() wait has
		// already seen this session arrive.
		Jobs.type(reg, R.id.register_input_auth_code_et, srv.smsCode("13800000000"));
		fill(reg, "newpass", "newpass");
		toast("登录密码已重置，请使用新密码登录");
		// The reset screen closes itself. Resuming the log-in screen returns to it as a user
		// would, and the new password then signs in.
		assertTrue(reg.isFinishing());
		lc.resume();
		Jobs.type(login, R.id.login_input_user_et, "demo");
		Jobs.type(login, R.id.login_input_password_et, "newpass");
		Jobs.click(login, R.id.login_btn);
		Jobs.next(login, MainActivity.class);
	}

	/** J10 + J06: change the login password; checks in order, an expired login's dialog, the server's refusal, success. */
	@Test
	public void changeLoginPassword() {
		// Signs demo in and opens the settings screen from the user tab.
		MySettingAct set = Jobs.settings(Jobs.signIn());
		Jobs.click(set, R.id.my_setting_chang_login_pwd_rl);
		ChangePwdAct ch = Jobs.next(set, ChangePwdAct.class);
		assertEquals(ch.getString(R.string.my_setting_chang_login_pwd), Jobs.text(ch, R.id.title_tv));
		// Row i is typed as old, new and confirmation, and must give hints[i]. Each row fixes the
		// previous gap; the fourth makes the new password equal to the old, and the fifth has a
		// confirmation that differs by one digit.
		String[][] steps = { { "", "", "" }, { "123456", "", "" }, { "123456", "654321", "" }, { "123456", "123456", "123456" },
				{ "123456", "654321", "654322" } };
		int[] hints = { R.string.changepwd_toast_hint_1, R.string.changepwd_toast_hint_2, R.string.changepwd_toast_hint_3,
				R.string.changepwd_toast_hint_4, R.string.changepwd_toast_hint_5 };
		for (int i = 0; i < hints.length; i++) {
			changePwd(ch, steps[i][0], steps[i][1], steps[i][2]);
			toast(ch, hints[i]);
		}
		// A wrong old password passes the local checks and is refused by the server. The screen
		// stays open for another try.
		changePwd(ch, "000000", "654321", "654321");
		toast("原密码错误");
		assertFalse(ch.isFinishing());

		// The real token is kept so it can be put back. The unknown token makes the next request
		// come back as an expired log-in.
		String token = UserDataUtil.getInstance().getUserToken();
		UserDataUtil.getInstance().setUserToken("stale");
		changePwd(ch, "123456", "654321", "654321");
		// The dialog's negative button leaves the user on this screen, and no log-in screen
		// starts.
		dialog("登录失效，请重新登录", R.id.btn_neg);
		assertFalse(ch.isFinishing());
		assertNull(shadowOf(ch).getNextStartedActivity());

		// With the real token back, the same request succeeds and the screen closes. Logging in
		// with 654321 afterwards confirms the server stored the change.
		UserDataUtil.getInstance().setUserToken(token);
		changePwd(ch, "123456", "654321", "654321");
		toast(ch, R.string.changepwd_toast_hint_6);
		assertTrue(ch.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Jobs.type(login, R.id.login_input_user_et, "demo");
		Jobs.type(login, R.id.login_input_password_et, "654321");
		Jobs.click(login, R.id.login_btn);
		Jobs.next(login, MainActivity.class);
	}

	private static void changePwd(Activity a, String old, String new1, String new2) {
		Jobs.type(a, R.id.changepwd_input_phone_num_et, old);
		Jobs.type(a, R.id.changepwd_input_pwd_et, new1);
		Jobs.type(a, R.id.changepwd_input_pwd2_et, new2);
		Jobs.click(a, R.id.changepwd_submit_btn);
	}

	/** J11: a user without a payment password is sent from the settings to create one (6 digits); MyAccountEvent(1) follows. */
	@Test
	public void createPaymentPassword() {
		StubServer srv = Jobs.server();
		// writer has no payment password, so tapping the row shows a dialog instead of opening
		// ChangePwdAct.
		MySettingAct set = Jobs.settings(Jobs.signIn("writer"));
		Jobs.click(set, R.id.my_setting_chang_pay_pwd_rl);
		dialog("你还没有设置支付密码，无法修改", R.id.btn_pos);
		RegisterActivity reg = Jobs.next(set, RegisterActivity.class);
		assertEquals(reg.getString(R.string.myaccount_title), Jobs.text(reg, R.id.title_tv));
		// The subscriber is registered before the form is used, so the event posted on success is
		// not missed. It is unregistered in finally even when an assertion fails.
		Events subscriber = new Events();
		EventBus.getDefault().register(subscriber);
		try {
			smsCode(srv, reg, "13900000002");
			// A five-digit password is refused, and the loading dialog must not stay up
			// afterwards.
			fill(reg, "12345", "12345");
			toast("支付密码为6位数字");
			assertFalse("loading dialog left up", ShadowDialog.getLatestDialog().isShowing());
			fill(reg, "112233", "112233");
			toast("支付密码设置成功");
			assertTrue(reg.isFinishing());
			// Events.type starts at 0, so this waits specifically for the event carrying type 1.
			Jobs.until("MyAccountEvent", () -> subscriber.type == 1);
		} finally {
			EventBus.getDefault().unregister(subscriber);
		}
	}

	/**
	 * The bus finds the handler by its method name and parameter type and calls it on the main
	 * thread, which Jobs.until keeps idling. type holds the last event's type.
	 */
	public static class Events {
		int type;

		public void onEventMainThread(MyAccountEvent e) {
			type = e.type;
		}
	}

	/** J12 + J13: change the payment password (6 digits, the old one checked), reset it by SMS from its "forgot" link, change it again. */
	@Test
	public void changeAndResetPaymentPassword() {
		StubServer srv = Jobs.server();
		MySettingAct set = Jobs.settings(Jobs.signIn());
		Jobs.click(set, R.id.my_setting_chang_pay_pwd_rl);
		ChangePwdAct ch = Jobs.next(set, ChangePwdAct.class);
		assertEquals(ch.getString(R.string.my_setting_chang_pay_pwd), Jobs.text(ch, R.id.title_tv));
		// demo's seeded payment password is 123456. First a short new password is refused, then a
		// wrong old one, and then the change succeeds.
		changePwd(ch, "123456", "65432", "65432");
		toast("支付密码为6位数字");
		changePwd(ch, "111111", "654321", "654321");
		toast("原支付密码错误");
		changePwd(ch, "123456", "654321", "654321");
		toast(ch, R.string.changepwd_toast_hint_6);
		assertTrue(ch.isFinishing());

		// The settings screen is still alive, so the same row opens a second ChangePwdAct.
		Jobs.click(set, R.id.my_setting_chang_pay_pwd_rl);
		ChangePwdAct ch2 = Jobs.next(set, ChangePwdAct.class);
		Jobs.click(ch2, R.id.changepwd_forget_pwd_ll);
		RegisterActivity reg = Jobs.next(ch2, RegisterActivity.class);
		// ch2 is paused directly, as the system would pause it while the reset form covers it.
		Instrumentation inst = new Instrumentation();
		inst.callActivityOnPause(ch2);
		smsCode(srv, reg, "13800000000");
		// The reset sets 777777, which the later change on ch2 uses as the old password.
		fill(reg, "777777", "777777");
		toast("支付密码已重置");
		assertTrue(reg.isFinishing());
		// back on the change screen, its replies come to it again
		inst.callActivityOnResume(ch2);
		changePwd(ch2, "777777", "888888", "888888");
		toast(ch2, R.string.changepwd_toast_hint_6);
		assertTrue(ch2.isFinishing());
	}

	/** J14: a user without a phone binds one in two pages; the profile then shows it bound. */
	@Test
	public void bindPhone() {
		StubServer srv = Jobs.server();
		// writer has no phone, so the profile row reads as unbound once the profile has loaded.
		UserSettingAct us = Jobs.fromUserTab(Jobs.signIn("writer"), R.id.user_photo_rl, UserSettingAct.class);
		Jobs.until("profile", () -> "未绑定".equals(Jobs.text(us, R.id.setting_user_mobile_tv)));
		Jobs.click(us, R.id.setting_user_mobile_rl);
		// The start intent is taken here rather than through Jobs.next, because it is needed again
		// at the end to deliver the result to us.
		Intent bindIntent = shadowOf(us).getNextStartedActivity();
		BindMobleAct bind = Robolectric.buildActivity(BindMobleAct.class, bindIntent).setup().get();
		// Five digits fail the phone check before any request is made.
		Jobs.type(bind, R.id.bindmoble1_photo_num_et, "12345");
		Jobs.click(bind, R.id.title_right_tv);
		toast(bind, R.string.toast_hint_4);
		Jobs.type(bind, R.id.bindmoble1_photo_num_et, "13900000003");
		// The session is captured before the request, so sent() waits for the reply to this
		// particular code request.
		String session = CookieUtils.getInstance().getSessionid();
		Jobs.click(bind, R.id.title_right_tv);
		// Page 2 exists once its code field is in the layout, and its hint repeats the number.
		Jobs.until("page 2", () -> bind.findViewById(R.id.bindmoble_auth_code_et) != null);
		assertTrue(Jobs.text(bind, R.id.bindmoble_hint_tv).contains("13900000003"));
		// Continuing without a code stops at the code check.
		Jobs.click(bind, R.id.title_right_tv);
		toast(bind, R.string.toast_hint_5);
		Jobs.type(bind, R.id.bindmoble_auth_code_et, sent(srv, "13900000003", session));
		Jobs.click(bind, R.id.title_right_tv);
		Jobs.until("bound", bind::isFinishing);
		toast("获取成功");
		// The result carries type 1, and the new number is stored locally.
		assertEquals(1, shadowOf(bind).getResultIntent().getIntExtra("type", -1));
		assertEquals("13900000003", User.getInstance().getUserData(bind).mobile);
		// Hands bind's result back to us as the system would on return, which makes the profile
		// show the number as bound.
		shadowOf(us).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		Jobs.until("bound shown", () -> "已绑定".equals(Jobs.text(us, R.id.setting_user_mobile_tv)));
	}

	/** J15: log out asks first; confirming deletes the stored user and opens the start screen, as does the next start. */
	@Test
	public void logOut() {
		MySettingAct set = Jobs.settings(Jobs.signIn());
		Jobs.click(set, R.id.my_setting_exit_yibi_rl);
		// The negative button cancels the log-out, so the settings screen stays.
		dialog("是否退出登录？", R.id.btn_neg);
		assertFalse(set.isFinishing());
		Jobs.click(set, R.id.my_setting_exit_yibi_rl);
		// Confirming opens the start screen and clears the stored token.
		dialog("是否退出登录？", R.id.btn_pos);
		Jobs.next(set, StartActivity.class);
		assertTrue(set.isFinishing());
		assertNull(User.getInstance().getUserData(set).user_token);
		com.calsano.yibi.utils.SharedPreferencesUtil.SaveData(set, true);
		// The next launch goes through SplashActivity with no stored token.
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moving the looper clock forward runs the work that SplashActivity delayed, which must
		// open the start screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Jobs.next(s, StartActivity.class);
	}
}
