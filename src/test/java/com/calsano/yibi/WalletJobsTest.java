/*
 * Exercises the wallet screens end to end through Robolectric: the account screen's balance, the
 * statement list and its entry screens, and the withdrawal form with its payment-password dialog.
 * account() and statement() open a screen and wait for its asynchronous content, so each test
 * asserts on loaded data. visibleTexts flattens a view tree into newline-separated text for regex
 * or substring checks. One test edits the signed-in UserBean before opening the account screen so
 * it can reach the payment-password and real-name gates.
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
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calsano.yibi.modle.bean.UserBean;
import com.calsano.yibi.ui.event.MyAccountEvent;
import com.calsano.yibi.utils.UserDataUtil;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallet jobs J41-J43: balance, statement and its entries, withdrawal with the payment password. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	/** User tab -> account row: the account screen once the balance has come. */
	private static MyAccountAct account(MainActivity main) {
		MyAccountAct acc = Jobs.fromUserTab(main, R.id.nav_user_account_rl, MyAccountAct.class);
		// The wait ends once the balance text holds the currency sign, which the test takes as the
		// reply having arrived.
		until("the balance", () -> text(acc, R.id.myaccount_money_tv).contains("￥"));
		return acc;
	}

	/** The statement rows as shown, and the list to tap. */
	private static ListView statement(MyAccountAct acc) {
		click(acc, R.id.myaccount_item_mx_rl);
		MyAccountListAct list = next(acc, MyAccountListAct.class);
		ListView lv = (ListView) list.findViewById(R.id.myaccount_lv);
		// A laid-out child row means the statement reply has been bound to the list.
		until("the statement", () -> lv.getChildCount() > 0);
		return lv;
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Asserting that the dialog is showing keeps a dismissed earlier dialog from being read by
		// mistake.
		assertTrue(d.isShowing());
		return visibleTexts(d.getWindow().getDecorView());
	}

	@Test
	public void balanceStatementAndIncomeEntry() {
		MyAccountAct acc = account(Jobs.signIn());
		// The demo user's balance equals the statement below: 250.75 + 300.00 - 200.00 = 350.75.
		assertEquals("余额（元）\n\n￥350.75", text(acc, R.id.myaccount_money_tv));
		click(acc, R.id.myaccount_item_hb_rl);
		assertEquals("红包功能暂未开放", ShadowToast.getTextOfLatestToast());

		ListView lv = statement(acc);
		String rows = visibleTexts(lv);
		// The server lists entries newest first, so the 200.00 withdrawal leads; (?s) lets each .*
		// run across the row breaks.
		assertTrue(rows, rows.matches("(?s)提现\n\\d{4}-\\d\\d-\\d\\d\n￥200.00\n稿费补发\n.*￥250.75\n.*￥300.00\n"));
		// Index 2 is the third row, the 300.00 entry, whose detail screen is loaded
		// asynchronously.
		shadowOf(lv).performItemClick(2);
		MyAccountDetailAct entry = next((Activity) lv.getContext(), MyAccountDetailAct.class);
		until("the entry", () -> text(entry, R.id.account_detail_money_tv).equals("￥300.00"));
		String shown = visibleTexts(entry.getWindow().getDecorView());
		assertTrue(shown, shown.contains("提现已到账"));
	}

	@Test
	public void withdrawLowersBalanceAndAddsEntry() {
		MainActivity main = Jobs.signIn();
		MyAccountAct acc = account(main);
		click(acc, R.id.bt_withdraw);
		WithdrawalsActivity w = next(acc, WithdrawalsActivity.class);
		// The tip carries the tax-free quota from /account/quota, 80000 fen shown as 800.00.
		until("the tax tip", () -> text(w, R.id.tv_withdrawals_tip).contains("800.00"));
		type(w, R.id.myaccount_tx_name_et, "张三");
		type(w, R.id.myaccount_tx_cardnum_et, "6222000011112222");
		type(w, R.id.et_bank_account_again, "6222000011112222");
		type(w, R.id.myaccount_tx_bank_et, "招商银行");
		// 120 passes both amount checks: it is at least the 100 minimum and no more than the
		// 350.75 balance.
		type(w, R.id.myaccount_tx_money_et, "120");
		click(w, R.id.myaccount_tx_btn);
		Dialog pwd = ShadowDialog.getLatestDialog();
		((TextView) pwd.findViewById(R.id.pwd_dialog_input_et)).setText("123456");
		pwd.findViewById(R.id.pwd_dialog_ok_btn).performClick();
		// The toast comes from the server's withdraw reply; the password dialog must already be
		// closed by then.
		until("the reply", () -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isShowing());
		assertTrue(dialogText().contains(w.getString(R.string.withdrawals_tip_2)));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertTrue(w.isFinishing());

		// Finishing the old account screen makes the next account() wait on a new screen with the
		// new balance.
		acc.finish();
		MyAccountAct again = account(main);
		// 35075 - 12000 fen leaves 23075, shown as 230.75.
		assertEquals("余额（元）\n\n￥230.75", text(again, R.id.myaccount_money_tv));
		// The pending amount is shown in whole yuan, because the server sends cash / 100 as an
		// integer.
		assertEquals("提现中：120元", text(again, R.id.tv_withdrawal_of));
		click(again, R.id.bt_withdraw);
		// While a withdrawal is pending, the withdraw button refuses with this toast.
		assertEquals("上一个提现完成后才可再次提现", ShadowToast.getTextOfLatestToast());

		ListView lv = statement(again);
		// The new withdrawal is the newest entry, so it heads the statement.
		assertTrue(visibleTexts(lv).startsWith("提现\n"));
		assertTrue(visibleTexts(lv).contains("￥120.00"));
		shadowOf(lv).performItemClick(0);
		WithdrawlsDetailActivity entry = next((Activity) lv.getContext(), WithdrawlsDetailActivity.class);
		until("the entry", () -> text(entry, R.id.account_detail_money_tv).equals("￥120.00"));
		assertEquals("招商银行", text(entry, R.id.account_detail_name_tv));
		// No tax is taken, because 120.00 is under the 800.00 tax-free quota.
		assertEquals("￥0.00", text(entry, R.id.tv_tax));
	}

	@Test
	public void withdrawGatesPaymentPasswordThenRealName() {
		MainActivity main = Jobs.signIn();
		// The signed-in bean is edited before the account screen opens: paymentcode "0" means no
		// payment password, and verify_truename "-1" means a rejected real name.
		UserBean user = UserDataUtil.getInstance().getUserBean();
		user.paymentcode = "0";
		user.verify_truename = "-1";
		MyAccountAct acc = account(main);

		click(acc, R.id.bt_withdraw);
		assertTrue(dialogText().contains("你还没有设置支付密码，不能提现"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent set = shadowOf(acc).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), set.getComponent().getClassName());
		// Type 2 tells RegisterActivity to set the payment password rather than register.
		assertEquals(2, set.getIntExtra("type", 0));

		EventBus.getDefault().post(new MyAccountEvent(1)); // as RegisterActivity posts once the password is set
		click(acc, R.id.bt_withdraw);
		// With the password gate passed, the rejected real name is the next gate checked.
		assertTrue(dialogText().contains("您的实名认证审核未通过，暂不能提现"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent verify = shadowOf(acc).getNextStartedActivity();
		assertEquals(RealVerifyAct.class.getName(), verify.getComponent().getClassName());
		// A realverify=true result from RealVerifyAct makes the screen treat the real name as
		// under review, which is a third state with no action button.
		shadowOf(acc).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("realverify", true));
		click(acc, R.id.bt_withdraw);
		assertTrue(dialogText().contains("您的实名认证审核中，暂不能提现"));
		// This time nothing is started, because the under-review dialog offers no way forward.
		assertNull(shadowOf(acc).getNextStartedActivity());
	}

	@Test
	public void withdrawFormChecksAndWrongPaymentPassword() {
		MyAccountAct acc = account(Jobs.signIn());
		click(acc, R.id.bt_withdraw);
		WithdrawalsActivity w = next(acc, WithdrawalsActivity.class);
		// Each step types one value into the matching entry of fields, taps submit and expects the
		// toast for the next unmet check. The fifth step makes the second card number differ, and
		// 99 and 351 fall just outside the 100 minimum and the 350.75 balance.
		String[][] steps = {
				{ "", "银行卡姓名不能为空" },
				{ "李四", "银行卡姓名与实名认证姓名不一致" },
				{ "张三", "银行卡号不能为空" },
				{ "6222000011112222", "两次输入银行卡号不一致" },
				{ "6222000011113333", "两次输入银行卡号不一致" },
				{ "6222000011112222", "所属银行不能为空" },
				{ "招商银行", "提现金额不能为空" },
				{ "99", "提现金额不能少于100元" },
				{ "351", "提现金额不能超过您的账户余额" } };
		int[] fields = { R.id.myaccount_tx_name_et, R.id.myaccount_tx_name_et, R.id.myaccount_tx_name_et,
				R.id.myaccount_tx_cardnum_et, R.id.et_bank_account_again, R.id.et_bank_account_again,
				R.id.myaccount_tx_bank_et, R.id.myaccount_tx_money_et, R.id.myaccount_tx_money_et };
		for (int i = 0; i < steps.length; i++) {
			type(w, fields[i], steps[i][0]);
			click(w, R.id.myaccount_tx_btn);
			assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
		}
		// 350 is within the 350.75 balance, so the form passes and opens the password dialog.
		type(w, R.id.myaccount_tx_money_et, "350");
		click(w, R.id.myaccount_tx_btn);
		Dialog pwd = ShadowDialog.getLatestDialog();
		TextView in = (TextView) pwd.findViewById(R.id.pwd_dialog_input_et);
		in.setText("12345");
		pwd.findViewById(R.id.pwd_dialog_ok_btn).performClick();
		// Five digits are refused in the dialog itself, and the dialog stays open for another try.
		assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.isShowing());
		in.setText("654321");
		pwd.findViewById(R.id.pwd_dialog_ok_btn).performClick();
		// Six digits that don't match are refused by the server, and the form stays open.
		until("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
	}
}
