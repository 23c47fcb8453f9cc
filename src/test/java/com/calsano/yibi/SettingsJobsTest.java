/*
 * Checks the FAQ web page, the feedback form, the about screen and the notification switch reached
 * from the account and settings screens. Feedback is checked against what the StubServer stored,
 * the switch against the "login" shared preferences.
 */
package com.calsano.yibi;

import static com.calsano.yibi.Jobs.click;
import static com.calsano.yibi.Jobs.next;
import static com.calsano.yibi.Jobs.text;
import static com.calsano.yibi.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.calsano.yibi.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** FAQ, feedback, about and message settings, J44-J47. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

	@Test
	public void readFaq() {
		// The expected FAQ address is built from the server's base URL.
		String base = Jobs.server().getBaseUrl();
		MyAccountAct acc = Jobs.fromUserTab(Jobs.signIn(), R.id.nav_user_account_rl, MyAccountAct.class);
		click(acc, R.id.tv_FAQ);
		FAQActivity faq = next(acc, FAQActivity.class);
		assertEquals("文章详情", text(faq, R.id.title_tv));
		WebView wv = (WebView) faq.findViewById(R.id.wv_article);
		assertEquals(base + "/Public/problem.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		// A link in the page opens in the same view.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://a.example/x.html"));
		assertEquals("http://a.example/x.html", shadowOf(wv).getLastLoadedUrl());
	}

	/** The 100-character limit; an empty text is sent too and refused with the server's message; a text is stored, then the screen closes. */
	@Test
	public void sendFeedback() {
		StubServer server = Jobs.server();
		MySettingAct set = Jobs.settings(Jobs.signIn());
		click(set, R.id.my_setting_feedback_rl);
		OpinionActivity op = next(set, OpinionActivity.class);
		assertEquals("意见反馈", text(op, R.id.title_tv));
		EditText et = (EditText) op.findViewById(R.id.et_opinion);
		// One hundred copies of one character, exactly the limit.
		String hundred = new String(new char[100]).replace('\0', '好');
		et.append(hundred); // typed: the text changes in place
		// The tip counts what is left: 100 typed leaves 0.
		assertEquals("0", text(op, R.id.tv_tip));
		et.append("!"); // the 101st character
		// The extra character is refused with a toast, and the text and tip stay unchanged.
		assertEquals("你输入的字数已经超过了字数限制！", ShadowToast.getTextOfLatestToast());
		assertEquals(hundred, et.getText().toString());
		assertEquals("0", text(op, R.id.tv_tip));
		et.append("夜间"); // a word of two characters past the limit
		assertEquals(hundred, et.getText().toString());
		// Two characters past the limit are cut as well, and the cursor stays at the end, position
		// 100.
		assertEquals(100, et.getSelectionStart());
		et.setText("");
		click(op, R.id.title_right_tv);
		until("the refusal", () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(op.isFinishing()); // the text can be mended and sent again

		// The refused screen is still open, so a new editor is started from the settings.
		click(set, R.id.my_setting_feedback_rl);
		OpinionActivity again = next(set, OpinionActivity.class);
		((EditText) again.findViewById(R.id.et_opinion)).append("希望增加夜间模式");
		// Eight characters typed leave 100 - 8 = 92.
		assertEquals("92", text(again, R.id.tv_tip));
		assertEquals("提交", text(again, R.id.title_right_tv));
		click(again, R.id.title_right_tv);
		until("the reply", again::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.stored("feedback").contains("\"content\":\"希望增加夜间模式\""));
	}

	@Test
	public void aboutAndMessageSettings() {
		MySettingAct set = Jobs.settings(Jobs.signIn());
		click(set, R.id.my_setting_about_rl);
		AboutActivity about = next(set, AboutActivity.class);
		assertEquals("关于", text(about, R.id.title_tv));
		// The version line shown on the about screen.
		assertEquals("当前版本：1.0", text(about, R.id.tv_version));

		click(set, R.id.my_setting_message_rl);
		ControlAct control = next(set, ControlAct.class);
		assertEquals("消息设置", text(control, R.id.title_tv));
		// The open icon shows notifications as on by default.
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_switch_open_notification).getVisibility());
		click(control, R.id.rl_switch_notification);
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_switch_close_notification).getVisibility());
		// One tap swaps the icons: close shown, open INVISIBLE.
		assertEquals(View.INVISIBLE, control.findViewById(R.id.iv_switch_open_notification).getVisibility());
		// The default true makes a missing key fail, so the tap must have written false under
		// notification.
		assertFalse(set.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("notification", true));
		// Opened again, the screen shows the kept state.
		click(set, R.id.my_setting_message_rl);
		ControlAct again = next(set, ControlAct.class);
		// A new screen reads the stored state rather than the default.
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_close_notification).getVisibility());
		click(again, R.id.rl_switch_notification);
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_switch_open_notification).getVisibility());
	}
}
