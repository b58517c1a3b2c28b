/*
 * End-to-end Robolectric tests of the wallet screens against the server object inherited from
 * AppTestBase. Each test logs in, starts activities, types into their fields and taps their
 * buttons. It then checks what the screen shows (texts, toasts, the next started activity)
 * together with the rows that changed in the server's store. The helpers at the top read the
 * seeded member's balance and the newest rows of a table. Balance is read before and after each
 * flow, so each test can show whether the flow moved it.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.activity.IntegralRuleActivity;
import com.dravivio.activity.Recharge1Activity;
import com.dravivio.activity.Recharge2Activity;
import com.dravivio.activity.WalletActivity;
import com.dravivio.activity.WithdrawDetailActivity;
import com.dravivio.activity.WithdrawalsVerificationActivity;
import com.dravivio.activity.WithdreawalActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Wallet balance, bills and points; recharge; withdrawal with verification; records. */
public class WalletJobTest extends AppTestBase {

	private static JsonObject member() {
		return server.store.find("member", "member_mobile", PHONE);
	}

	/**
	 * The member's available_predeposit as a double; tests compare it before and after with a
	 * 0.001 tolerance.
	 */
	private static double balance() {
		return Store.d(member(), "available_predeposit");
	}

	/** The newest row of a server table for the seeded member. */
	private static JsonObject newest(String table) {
		// With no matching rows get(-1) throws, so callers need at least one row for member_id 1.
		List<JsonObject> rows = server.store.where(table, "member_id", "1");
		return rows.get(rows.size() - 1);
	}

	/**
	 * All texts under the decor view, so a check can find a label anywhere on the screen.
	 */
	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** A click past the guard against double clicks. */
	private static void tap(View v) {
		settle(600);
		v.performClick();
	}

	private static String toastOf(View v) {
		// Clearing first keeps a toast from an earlier step from being read as this tap's answer;
		// the wait then holds until a new toast appears.
		ShadowToast.reset();
		tap(v);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String started(Activity a) {
		// getNextStartedActivity removes what it returns, so each start is read once; null means
		// nothing was started since the last read.
		Intent it = shadowOf(a).getNextStartedActivity();
		return it == null ? null : it.getComponent().getClassName();
	}

	private static String firstRow(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Items whose getItem is null are skipped; the first real row's view is built fresh and
		// flattened to text, and an adapter with no real row gives "".
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) != null) {
				return texts(a.getView(i, null, lv));
			}
		}
		return "";
	}

	/** Types the pay password into the withdrawal's password dialog. */
	private static void payPassword(String pwd) {
		// The dialog must already be open, which is why tests tap submit before calling this.
		Dialog dlg = ShadowDialog.getLatestDialog();
		ViewGroup box = (ViewGroup) dlg.findViewById(R.id.id_dialog_inputbalancepass);
		EditText input = (EditText) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
		// Setting the whole password sends it; tests wait for the outcome right after with no
		// further tap.
		input.setText(pwd);
	}

	private static WithdreawalActivity withdrawal(Intent it, String amount) {
		// The intent is passed on so the form gets whatever the verification step put in it.
		WithdreawalActivity w = start(WithdreawalActivity.class, it);
		((EditText) w.findViewById(R.id.id_withdreawal_zfb)).setText("xiaoyu@example.com");
		((EditText) w.findViewById(R.id.id_withdreawal_name)).setText("林小雨");
		((EditText) w.findViewById(R.id.id_withdreawal_money)).setText(amount);
		return w;
	}

	@Test
	public void walletShowsBalancePointsAndBillsAndLeadsOn() {
		login();
		WalletActivity w = start(WalletActivity.class);
		ListView lv = (ListView) w.findViewById(R.id.wallet_listview);
		// The balance label and the list adapter both arrive later, so the wait covers both.
		waitFor(() -> screen(w).contains("余额:") && lv.getAdapter() != null);
		assertTrue(screen(w).contains("余额:" + Store.money(balance()) + "元"));
		assertTrue(screen(w).contains("积分:" + Store.s(member(), "member_points") + "分"));
		assertTrue(firstRow(lv).contains(Store.s(newest("bill"), "bill_desc")));
		w.findViewById(R.id.wallet_balancelayout_billinfo_detail).performClick();
		assertEquals(WithdrawDetailActivity.class.getName(), started(w));

		// Switching to points reloads the same list and changes what the detail button opens:
		// bills lead to WithdrawDetailActivity, points to IntegralRuleActivity.
		w.findViewById(R.id.wallet_fraction).performClick();
		waitFor(() -> screen(w).contains("积分明细"));
		assertTrue(firstRow(lv).contains(Store.s(newest("points_log"), "pl_desc")));
		w.findViewById(R.id.wallet_balancelayout_billinfo_detail).performClick();
		assertEquals(IntegralRuleActivity.class.getName(), started(w));

		w.findViewById(R.id.wallet_prepaid).performClick();
		assertEquals(Recharge1Activity.class.getName(), started(w));
		w.findViewById(R.id.wallet_withdrawals).performClick();
		// Withdrawing first opens the verification screen, not the form.
		assertEquals(WithdrawalsVerificationActivity.class.getName(), started(w));
	}

	@Test
	public void rechargeMakesAnOrderThatAnUnpaidAlipayLeavesUnpaid() {
		login();
		double before = balance();
		Recharge1Activity r1 = start(Recharge1Activity.class);
		((EditText) r1.findViewById(R.id.id_recharge1_amount)).setText("50");
		tap(r1.findViewById(R.id.id_recharge1_next));
		// peekNextStartedActivity leaves the intent in place for getNextStartedActivity to read
		// next.
		waitFor(() -> shadowOf(r1).peekNextStartedActivity() != null);
		Intent it = shadowOf(r1).getNextStartedActivity();
		assertEquals(Recharge2Activity.class.getName(), it.getComponent().getClassName());
		// The orderid extra is the new recharge row's pdr_id; the server stores the amount with
		// two decimals, so 50 becomes 50.00.
		JsonObject order = server.store.find("recharge", "pdr_id", it.getStringExtra("orderid"));
		assertEquals("50.00", Store.s(order, "pdr_amount"));

		Recharge2Activity r2 = start(Recharge2Activity.class, it);
		r2.findViewById(R.id.id_recharge2_zfb).performClick();
		assertEquals(View.VISIBLE, r2.findViewById(R.id.id_recharge2_zfb_s).getVisibility());
		// The Alipay payment does not go through here, so submit toasts a failure, the screen
		// stays, the order stays unpaid and the balance is unchanged.
		assertEquals("支付失败", toastOf(r2.findViewById(R.id.id_recharge2_submit)));
		assertFalse(r2.isFinishing());
		assertEquals("0", Store.s(order, "payment_state"));
		assertEquals(before, balance(), 0.001);
	}

	@Test
	public void verifiedWithdrawalLowersTheBalanceAndShowsInTheRecords() throws Exception {
		login();
		double before = balance();
		WithdrawalsVerificationActivity v = start(WithdrawalsVerificationActivity.class);
		waitFor(() -> screen(v).contains("您绑定的手机号码为" + PHONE));
		// Dropping any old code makes the code read below the one this tap asked for.
		server.store.smsCodes.remove(PHONE);
		tap(v.findViewById(R.id.id_wv_getbtn));
		TextView getv = (TextView) v.findViewById(R.id.id_wv_getbtn);
		// The countdown text shows that the code request was answered.
		waitFor(() -> getv.getText().toString().contains("s后重试"));
		((EditText) v.findViewById(R.id.id_wv_edit)).setText(server.store.smsCodes.get(PHONE));
		tap(v.findViewById(R.id.id_wv_submit));
		// The verification screen closes once the code is accepted and starts the withdrawal form.
		waitFor(v::isFinishing);
		// the resend countdown's thread outlives the screen and would tick into later tests: run it out
		Field count = WithdrawalsVerificationActivity.class.getDeclaredField("timecount");
		count.setAccessible(true);
		count.setInt(v, 0);
		waitFor(() -> "获取验证码".contentEquals(getv.getText()));
		Intent it = shadowOf(v).getNextStartedActivity();
		assertEquals(WithdreawalActivity.class.getName(), it.getComponent().getClassName());

		WithdreawalActivity w = withdrawal(it, "100");
		// Cleared before submit, so the success toast read below belongs to this withdrawal.
		ShadowToast.reset();
		tap(w.findViewById(R.id.id_withdreawal_submit));
		payPassword(PASSWORD);
		waitFor(w::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		// The balance falls by exactly the 100 asked, and a cash row of 100.00 is added.
		assertEquals(before - 100, balance(), 0.001);
		assertEquals("100.00", Store.s(newest("cash"), "pdc_amount"));

		WithdrawDetailActivity d = start(WithdrawDetailActivity.class);
		ListView lv = (ListView) d.findViewById(R.id.id_withdetail_list);
		waitFor(() -> lv.getAdapter() != null);
		String row = firstRow(lv);
		assertTrue(row.contains("支付宝(xiaoyu@example.com)"));
		assertTrue(row.contains("¥  100.00"));
		// the time it was made, not yet a time it was paid
		assertTrue(row, row.matches("(?s).*\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\n.*"));
		// Equal indexes mean the start label appears at most once in the row.
		assertEquals(row.indexOf("余额提现发起"), row.lastIndexOf("余额提现发起"));
		// the seeded paid one, last: the time it was made and the time it was paid
		int last = lv.getAdapter().getCount() - 1;
		// Steps back over null items to the last real row.
		while (lv.getAdapter().getItem(last) == null) {
			last--;
		}
		String paid = texts(lv.getAdapter().getView(last, null, lv));
		assertTrue(paid, paid.contains("C1790000000") && paid.contains("余额提现到账"));
		// Two date lines in a row: when the withdrawal was made and when it was paid.
		assertTrue(paid, paid.matches("(?s).*\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(\\n.*)?"));
	}

	@Test
	public void amountRulesWrongCodesAndPasswordsChangeNothing() {
		login();
		double before = balance();
		// recharge: an amount is needed, above 0
		Recharge1Activity r1 = start(Recharge1Activity.class);
		assertEquals("请输入充值金额", toastOf(r1.findViewById(R.id.id_recharge1_next)));
		((EditText) r1.findViewById(R.id.id_recharge1_amount)).setText("0");
		assertEquals("充值金额必须大于0", toastOf(r1.findViewById(R.id.id_recharge1_next)));
		// An empty amount and 0 are each refused before any request, so no next screen starts.
		assertNull(started(r1));

		// withdrawal: the screen asks for whole hundreds before the password
		Intent blank = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WithdreawalActivity.class);
		// whole amounts only: the screen reads the amount as an integer
		EditText money = (EditText) start(WithdreawalActivity.class).findViewById(R.id.id_withdreawal_money);
		assertEquals(0, money.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// 50 is under 100, 250 is not a multiple of 100, and 10000000000 is a multiple of 100 but
		// above Integer.MAX_VALUE, 2147483647; each is refused before any password dialog.
		for (String amount : new String[] { "50", "250", "10000000000" }) {
			WithdreawalActivity w = withdrawal(blank, amount);
			ShadowDialog.reset();
			assertEquals("请输入整百金额", toastOf(w.findViewById(R.id.id_withdreawal_submit)));
			assertNull(ShadowDialog.getLatestDialog());
		}
		// the server's own rule on the same call: 40116 under 100, 40117 not a multiple of 100
		String user = app.getUser_2().getUserToken();
		HttpTools ht = new HttpTools(org.robolectric.RuntimeEnvironment.getApplication());
		String[][] cases = { { "50", "提现金额必须大于100" }, { "250", "提现金额必须为100的倍数" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			// Calling the HTTP method directly bypasses the screen's own check, so the toasts come
			// from the server's answer.
			ht.Deposit_withdrawals(app.getApitoken(), user, "", "林小雨", "xiaoyu@example.com", c[0], PASSWORD,
					new Handler(), 1, "");
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// a wrong pay password: the server's 40321, the screen stays
		WithdreawalActivity w = withdrawal(blank, "100");
		tap(w.findViewById(R.id.id_withdreawal_submit));
		// Cleared after the tap that opens the dialog, so only the answer to the password counts.
		ShadowToast.reset();
		payPassword("000000");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing());
		// Neither the refused amounts nor the wrong password changed the balance.
		assertEquals(before, balance(), 0.001);

		// a code that was never sent does not open the withdrawal
		server.store.smsCodes.remove(PHONE);
		WithdrawalsVerificationActivity v = start(WithdrawalsVerificationActivity.class);
		((EditText) v.findViewById(R.id.id_wv_edit)).setText("123456");
		// No code is stored for the phone, so the typed code is refused and the screen neither
		// closes nor starts the form.
		assertEquals("验证码已经失效或者手机号码不匹配该验证码", toastOf(v.findViewById(R.id.id_wv_submit)));
		assertFalse(v.isFinishing());
		assertNull(started(v));
	}
}
