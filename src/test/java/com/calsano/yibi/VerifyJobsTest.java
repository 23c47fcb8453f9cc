/*
 * Drives the real-name and identity verification screens through Robolectric. Each test signs in,
 * walks from the profile or task tab into the form, fills it one field at a time, and after each
 * tap asserts the toast, dialog, started activity or stored user data. The private helpers cover
 * the moves that recur: tap and read the toast, confirm the latest dialog, pick a row in the
 * shared ProvinceActivity list, and edit one field through EditInfoActivity. Tests that need a
 * failed request call Jobs.down() just before the tap that should fail.
 */
package com.calsano.yibi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsano.yibi.modle.User;
import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.utils.UserDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J19 real-name check, J20 identity check with its pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VerifyJobsTest {

	/**
	 * Only the most recent toast is read, so each call checks the message raised by its own tap,
	 * and the calls must run in form order.
	 */
	private static void toast(String expected, Activity a, int button) {
		Jobs.click(a, button);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** Taps the button of the latest dialog. */
	private static void dialogOk(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Idling the main looper runs the work the dialog button posted, such as starting or
		// finishing an activity, before the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the row showing text in the picker's list, then taps it. */
	private static void pick(ProvinceActivity p, String text) {
		ListView list = p.findViewById(R.id.xlv_province);
		ArrayList<View> rows = new ArrayList<>();
		// The picker fills its list from a request, so the rows are polled until one holds the
		// text; findViewsWithText matches on contained text, and the first match wins when several
		// rows contain it.
		Jobs.until(text + " in the list", () -> {
			list.findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
			return !rows.isEmpty();
		});
		View row = rows.get(0);
		// The match can be a TextView inside a row, so the loop climbs to the list's direct child;
		// getPositionForView and performItemClick need that row view itself.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens EditInfoActivity from the given row, types the value and taps the title bar's right
	 * button; the editor finishing shows that the save tap was accepted.
	 */
	private static void editInfo(UserVerifyActivity v, int row, String text) {
		Jobs.click(v, row);
		EditInfoActivity e = Jobs.next(v, EditInfoActivity.class);
		Jobs.type(e, R.id.et_info, text);
		Jobs.click(e, R.id.title_right_tv);
		assertTrue(e.isFinishing());
	}

	@Test
	public void realNameVerification() {
		// The writer account starts unverified, so the row reads as not verified and opens the
		// editable form.
		UserSettingAct s = ProfileJobsTest.openProfile(Jobs.signIn("writer"));
		assertEquals("未认证", Jobs.text(s, R.id.setting_user_real_tv));
		Jobs.click(s, R.id.setting_user_real_rl);
		RealVerifyAct r = Jobs.next(s, RealVerifyAct.class);
		assertTrue(r.findViewById(R.id.real_verifying_ll).isShown());
		toast("真实姓名为空", r, R.id.real_verify_btn);
		Jobs.type(r, R.id.real_name_name_et, "李四");
		Jobs.type(r, R.id.real_name_id_number_et, "110105194912310021"); // wrong check digit
		toast("身份证号为空或输入不正确", r, R.id.real_verify_btn);
		Jobs.type(r, R.id.real_name_id_number_et, "11010519491231002X");
		Jobs.click(r, R.id.real_verify_btn);
		// Waits for the screen to finish, which happens only after the submit and user-info
		// requests named in the label have both returned.
		Jobs.until("/User/updaterealverify, /User/userinfo", r::isFinishing);
		assertTrue(shadowOf(r).getResultIntent().getBooleanExtra("realverify", false));
		ProfileJobsTest.back(s, r);
		assertEquals("审核中", Jobs.text(s, R.id.setting_user_real_tv));
		assertFalse(s.findViewById(R.id.setting_user_real_rl).isClickable());
		UserBean stored = User.getInstance().getUserData(s);
		assertEquals("李四", stored.realname);
		assertEquals("11010519491231002X", stored.idcard);
		// The server's realVerify writes "-2" to verify_truename; the profile shows that as under
		// review and locks the row, as the two assertions above check.
		assertEquals("-2", stored.verify_truename);

		s = ProfileJobsTest.openProfile(Jobs.signIn()); // a verified user sees what is stored, read-only
		Jobs.click(s, R.id.setting_user_real_rl);
		r = Jobs.next(s, RealVerifyAct.class);
		assertFalse(r.findViewById(R.id.real_verifying_ll).isShown());
		assertEquals("张三", Jobs.text(r, R.id.real_verify_name_tv));
		assertEquals("110101199001011234", Jobs.text(r, R.id.real_verify_num_tv));

		s = ProfileJobsTest.openProfile(Jobs.signIn("writer")); // the server down: the form stays, with the reason
		Jobs.click(s, R.id.setting_user_real_rl);
		RealVerifyAct form = Jobs.next(s, RealVerifyAct.class);
		Jobs.type(form, R.id.real_name_name_et, "李四");
		Jobs.type(form, R.id.real_name_id_number_et, "11010519491231002X");
		// The server goes down only after the form is filled, so only the submit request fails.
		Jobs.down();
		Jobs.click(form, R.id.real_verify_btn);
		// The latest dialog being dismissed marks the end of the request; the toast then carries
		// the I/O failure reason.
		Jobs.until("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("I/O异常,网络上行传输流可能已中断", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	/** From the task tab's verify button (type 2): the unbound-phone dialog, then the checks in order as the form fills. */
	@Test
	public void identityVerification() throws Exception {
		// The writer has no bound phone, so opening the verify screen first raises the
		// unbound-phone dialog.
		MainActivity main = Jobs.signIn("writer");
		Jobs.click(main, R.id.nav_task);
		Jobs.click(main, R.id.bt_verify);
		UserVerifyActivity v = Jobs.next(main, UserVerifyActivity.class);
		assertEquals("没有绑定手机号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_tv)).getText().toString());
		dialogOk(R.id.dialog_ok_btn);
		// From the task tab the dialog's OK starts BindMobleAct but leaves the verify screen open,
		// unlike the profile and splash paths in identityRules.
		assertEquals(BindMobleAct.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		assertFalse(v.isFinishing());

		// Every submit from here on expects the toast for the first empty field, in the order
		// photo, name, identity, city, industry, company, job, and then fills that field.
		toast("照片不能为空", v, R.id.user_verify_btn);
		Jobs.click(v, R.id.rl_picture);
		ProfileJobsTest.photograph(v, Color.GREEN);
		Jobs.click(v, R.id.rl_picture);
		ProfileJobsTest.sheet("拍照");
		// Cancelling the second photo with no data starts nothing new, and the next toast asks for
		// the name, so the first photo still counts.
		shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivity(), Activity.RESULT_CANCELED, null); // left without a photo
		assertEquals(null, shadowOf(v).getNextStartedActivity());
		toast("姓名不能为空", v, R.id.user_verify_btn);
		editInfo(v, R.id.rl_name, "王五");
		toast("身份不能为空", v, R.id.user_verify_btn);
		Jobs.click(v, R.id.rl_identity);
		pick(Jobs.next(v, ProvinceActivity.class), "作者");
		toast("所在城市不能为空", v, R.id.user_verify_btn);
		Jobs.click(v, R.id.rl_city);
		// The city picker has two levels: picking a province opens a second ProvinceActivity from
		// the first, which lists that province's districts.
		ProvinceActivity p = Jobs.next(v, ProvinceActivity.class);
		pick(p, "上海");
		pick(Jobs.next(p, ProvinceActivity.class), "浦东新区");
		toast("报道行业不能为空", v, R.id.user_verify_btn);
		Jobs.click(v, R.id.rl_industry);
		pick(Jobs.next(v, ProvinceActivity.class), "财经");
		toast("所在公司不能为空", v, R.id.user_verify_btn);
		editInfo(v, R.id.rl_company, "科技周刊");
		toast("职务不能为空", v, R.id.user_verify_btn);
		editInfo(v, R.id.rl_job, "主笔");
		// The city is shown as province and district joined by one space.
		assertEquals("上海 浦东新区", Jobs.text(v, R.id.tv_city));

		Jobs.click(v, R.id.user_verify_btn);
		// Waits until the cached user's verify_truejob becomes "-2", the value the server's
		// identityVerify writes and the following user-info reply brings back.
		Jobs.until("/User/updateuserverify, /User/userinfo", () -> "-2".equals(UserDataUtil.getInstance().getUserBean().verify_truejob));
		UserBean stored = UserDataUtil.getInstance().getUserBean(); // (the SQLite table has no industry or visitcard)
		assertEquals("-2", User.getInstance().getUserData(v).verify_truejob);
		// The identity picked as 作者 is stored as groupid 1.
		assertEquals("王五 1 上海 浦东新区 财经 科技周刊 主笔", stored.realname + " " + stored.groupid + " " + stored.city + " "
				+ stored.industry + " " + stored.company + " " + stored.occupation);
		// The server stores the card photo under /upload/visitcard_ followed by the user's uid and
		// an id, so this checks the file was uploaded under uid 1002.
		assertTrue(stored.visitcard, stored.visitcard.contains("/upload/visitcard_1002_"));
		assertEquals(v.getString(R.string.submit_succeed),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_tv)).getText().toString());
		dialogOk(R.id.dialog_ok_btn);
		// The success dialog's OK closes the form, and the profile then shows the identity row as
		// under review and not clickable.
		assertTrue(v.isFinishing());
		UserSettingAct s = ProfileJobsTest.openProfile(main);
		assertEquals("审核中", Jobs.text(s, R.id.setting_user_identity_tv));
		assertFalse(s.findViewById(R.id.setting_user_identity_rl).isClickable());
	}

	/** The unbound-phone dialog's other two ways, and a verified user's form (demo), whose picker's pull ends when the server is down. */
	@Test
	public void identityRules() {
		UserSettingAct s = ProfileJobsTest.openProfile(Jobs.signIn("writer"));
		Jobs.click(s, R.id.setting_user_identity_rl); // type 1: the dialog hands back an empty result
		UserVerifyActivity v = Jobs.next(s, UserVerifyActivity.class);
		dialogOk(R.id.dialog_ok_btn);
		// Opened from the profile (type 1), the dialog's OK sets an empty jobverify result and
		// closes the form.
		assertEquals("", shadowOf(v).getResultIntent().getStringExtra("jobverify"));
		assertTrue(v.isFinishing());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Jobs.click(splash, R.id.button1); // no type: the dialog goes to the main screen
		v = Jobs.next(splash, UserVerifyActivity.class);
		dialogOk(R.id.dialog_ok_btn);
		assertEquals(MainActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
		assertTrue(v.isFinishing());

		// The default sign-in is an already verified user, whose stored identity fills the form.
		s = ProfileJobsTest.openProfile(Jobs.signIn());
		Jobs.click(s, R.id.setting_user_identity_rl);
		v = Jobs.next(s, UserVerifyActivity.class);
		assertEquals("张三 记者 北京 东城区 科技 都市晚报 记者", Jobs.text(v, R.id.tv_name) + " " + Jobs.text(v, R.id.tv_identity) + " "
				+ Jobs.text(v, R.id.tv_city) + " " + Jobs.text(v, R.id.tv_industry) + " " + Jobs.text(v, R.id.tv_company) + " "
				+ Jobs.text(v, R.id.tv_jop));
		assertFalse(v.findViewById(R.id.rl_name).isClickable()); // the real name is verified
		Jobs.click(v, R.id.rl_industry); // the server down: the picker's pull ends, its rows stay
		ProvinceActivity p = Jobs.next(v, ProvinceActivity.class);
		ListView list = p.findViewById(R.id.xlv_province);
		// More than two rows means the industries have arrived from the server, so the row count
		// is taken from a loaded list before the failure.
		Jobs.until("the industries", () -> list.getCount() > 2);
		int rows = list.getCount();
		Jobs.down();
		Jobs.pull(list);
		// The header hint returning to its normal text shows the pull-to-refresh has ended; the
		// failed request leaves the row count as it was.
		Jobs.until("the pull to end", () -> Jobs.text(p, R.id.xlistview_header_hint_textview).equals(p.getString(R.string.xlistview_header_hint_normal)));
		assertEquals(rows, list.getCount());
		editInfo(v, R.id.rl_company, "科技周刊");
		// Changing the company of a verified identity requires a new photo, so the submit is
		// refused with this toast.
		toast("修改所在公司信息，需重新上传头像", v, R.id.user_verify_btn);
		editInfo(v, R.id.rl_company, "都市晚报");
		// Putting the original company back makes the form the same as what is stored; the submit
		// then shows the same-verify tip and closes the screen.
		toast(v.getString(R.string.same_verify_tip), v, R.id.user_verify_btn);
		assertTrue(v.isFinishing());
	}
}
