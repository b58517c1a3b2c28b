/*
 * Takes a member through becoming a regional agent and through the agency's own screens under
 * Robolectric. It reuses MicroShopJobTest's helpers to log in, tap, follow to the next started
 * activity, read screen text, pay from the wallet and set the wallet balance. situation enters
 * through the business page's online-apply button, which opens a different screen depending on the
 * member's agency record, so several tests assert where it leads. The server's store supplies the
 * expected figures and is edited to set up a refused application or an expired agency. Those edits
 * are undone in finally blocks, because the store outlives a single test.
 */
package com.dravivio;

import static com.dravivio.MicroShopJobTest.follow;
import static com.dravivio.MicroShopJobTest.loginAs;
import static com.dravivio.MicroShopJobTest.payFromWallet;
import static com.dravivio.MicroShopJobTest.pickPicture;
import static com.dravivio.MicroShopJobTest.screen;
import static com.dravivio.MicroShopJobTest.smsCode;
import static com.dravivio.MicroShopJobTest.tap;
import static com.dravivio.MicroShopJobTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dravivio.activity.AgentAlreadyAddressActivity;
import com.dravivio.activity.AgentIndexActivity;
import com.dravivio.activity.AgentRankActivity;
import com.dravivio.activity.AgentRenewActivity;
import com.dravivio.activity.AgentSettingActivity;
import com.dravivio.activity.AgentStatisticsActivity;
import com.dravivio.activity.AgentStoreInfoActivity;
import com.dravivio.activity.CustomerActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.activity.ApplyAgentStep1Activity;
import com.dravivio.activity.ApplyAgentStep2Activity;
import com.dravivio.activity.ApplyAgentStep3Activity;
import com.dravivio.activity.ApplyAgentStep4NActivity;
import com.dravivio.activity.ApplyAgentStep4YActivity;
import com.dravivio.activity.ApplyAgentStep5Activity;
import com.dravivio.activity.GuangjieBusinessActivity;
import com.dravivio.activity.PaySelectActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Becoming a regional agent, and the agency's own screens. */
public class AgentJobTest extends AppTestBase {

	/** The business page's "apply online" leads where the member's agency stands. */
	static <T extends Activity> T situation(Class<T> next) {
		GuangjieBusinessActivity business = start(GuangjieBusinessActivity.class);
		tap(business, R.id.id_online_apply);
		// follow fails unless the button started an activity of the given class, which is how the
		// tests assert where the member's agency stands.
		return follow(business, next);
	}

	static void choose(Spinner s, String text) {
		for (int i = 0; i < s.getAdapter().getCount(); i++) {
			// A prefix match lets a short text such as 区级代理 select a longer label. The first match
			// wins, and a missing item fails the test.
			if (s.getAdapter().getItem(i).toString().startsWith(text)) {
				s.setSelection(i, false);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Fills in the application form for an area and sends it. */
	static void apply(ApplyAgentStep2Activity form, String phone, String type, String area) {
		// Type and area are chosen first, and the phone is typed before the code is asked for,
		// since the code belongs to the typed phone.
		choose((Spinner) form.findViewById(R.id.id_applyagentstep2_type), type);
		choose((Spinner) form.findViewById(R.id.id_applyagentstep2_area), area);
		((EditText) form.findViewById(R.id.id_applyagentstep2_phone)).setText(phone);
		String code = smsCode(form, R.id.id_applyagentstep2_getcode, phone);
		((EditText) form.findViewById(R.id.id_applyagentstep2_code)).setText(code);
		((EditText) form.findViewById(R.id.id_applyagentstep2_team)).setText("5");
		((EditText) form.findViewById(R.id.id_applyagentstep2_advantage)).setText("本地服装零售经验");
		tap(form, R.id.id_applyagentstep2_submit);
	}

	static ApplyAgentStep2Activity form() throws IOException {
		// pickPicture runs before the form starts.
		pickPicture();
		ApplyAgentStep2Activity form = start(ApplyAgentStep2Activity.class);
		// The area list loads asynchronously; choose would find no adapter before it does.
		waitFor(() -> ((Spinner) form.findViewById(R.id.id_applyagentstep2_area)).getAdapter() != null);
		return form;
	}

	/** Taps the list row that shows the text. */
	static void clickRow(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A fresh row view is built for each position from the adapter. The text check and
			// performItemClick both use that view, so the row does not need to be on screen.
			View v = lv.getAdapter().getView(i, null, lv);
			if (texts(v).contains(text)) {
				lv.performItemClick(v, i, lv.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void applyForAnAreaPayAndOpenTheAgentHome() throws IOException {
		loginAs(PHONE);
		ApplyAgentStep1Activity rules = situation(ApplyAgentStep1Activity.class);
		waitFor(() -> screen(rules).contains("已有代理的区域不能再申请"));
		// The checkbox is ticked before Next is tapped.
		tap(rules, R.id.id_applyshopstep1_checkbox);
		tap(rules, R.id.id_applyshopstep1_next);
		follow(rules, ApplyAgentStep2Activity.class);

		ApplyAgentStep2Activity form = form();
		// The form starts with the logged-in member's phone filled in.
		assertEquals(PHONE, ((EditText) form.findViewById(R.id.id_applyagentstep2_phone)).getText().toString());
		apply(form, PHONE, "区级代理", "上海市 徐汇区");
		follow(form, ApplyAgentStep3Activity.class);

		// approved at once: the business page now leads to paying deposit and fee
		ApplyAgentStep4YActivity approved = situation(ApplyAgentStep4YActivity.class);
		waitFor(() -> screen(approved).contains("区级代理"));
		assertTrue(screen(approved).contains("2000.00"));
		tap(approved, R.id.id_applyshopstep4_next);
		PaySelectActivity pay = follow(approved, PaySelectActivity.class);
		JsonObject me = server.store.find("member", "member_mobile", PHONE);
		double balance = Store.d(me, "available_predeposit");
		// The balance is below 2800, so the first wallet payment must be refused.
		assertTrue(balance < 2800);
		payFromWallet(pay);
		waitFor(() -> "呜呜......,不够啦!主人是不是忘记充值啦!".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, no activity has been started.
		assertEquals(null, shadowOf(pay).getNextStartedActivity());

		// Adding 2800 and paying makes the balance return to what it was (b + 2800 − 2800 = b),
		// which the check after payment shows to be the price charged.
		wallet(me, true, 2800);
		payFromWallet(pay);
		ApplyAgentStep5Activity done = follow(pay, ApplyAgentStep5Activity.class);
		waitFor(() -> screen(done).contains("您的区级代理已成功开通"));
		assertTrue(screen(done).contains("上海市 徐汇区"));
		assertEquals(balance, Store.d(me, "available_predeposit"), 0.001);

		tap(done, R.id.id_applyagentstep5_next);
		AgentIndexActivity home = follow(done, AgentIndexActivity.class);
		waitFor(() -> screen(home).contains("上海市 徐汇区"));
		assertTrue(screen(home).contains("区级代理"));
		// and the business page now leads to the agent home
		situation(AgentIndexActivity.class);
	}

	@Test
	public void anAreaTakenMeanwhileIsRefusedAndListedAsTaken() throws IOException {
		loginAs("13800000004");
		ApplyAgentStep2Activity late = form();
		// the area an agent holds is not offered
		Spinner areas = (Spinner) late.findViewById(R.id.id_applyagentstep2_area);
		for (int i = 0; i < areas.getAdapter().getCount(); i++) {
			assertNotEquals("广东省 广州市 天河区", areas.getAdapter().getItem(i));
		}

		// meanwhile another member applies for an area and gets it
		loginAs("13800000002");
		ApplyAgentStep2Activity first = form();
		// Another member takes 北京市 海淀区 while the late form still holds the area list loaded
		// earlier.
		apply(first, "13800000002", "区级代理", "北京市 海淀区");
		follow(first, ApplyAgentStep3Activity.class);

		loginAs("13800000004");
		apply(late, "13800000004", "区级代理", "北京市 海淀区");
		// showedToast matches any toast shown so far, not only the latest one.
		waitFor(() -> ShadowToast.showedToast("所选地区已存在代理"));
		assertEquals(null, shadowOf(late).getNextStartedActivity());

		tap(late, R.id.id_applyagentstep2_already);
		AgentAlreadyAddressActivity taken = follow(late, AgentAlreadyAddressActivity.class);
		ListView list = (ListView) taken.findViewById(R.id.id_already_list);
		waitFor(() -> list.getAdapter() != null);
		// Tapping the area heading fills the list with the taken areas, both the old one and the
		// one just taken.
		tap(taken, R.id.id_already_area);
		assertTrue(MicroShopJobTest.hasRow(list, "北京市 海淀区"));
		assertTrue(MicroShopJobTest.hasRow(list, "广东省 广州市 天河区"));
	}

	@Test
	public void aRefusedApplicationShowsWhyAndStartsAgainAtTheAgentRules() {
		loginAs("13800000004");
		JsonObject refused = new JsonObject();
		refused.addProperty("userid", "4");
		refused.addProperty("type_id", "2");
		refused.addProperty("address_id", "440304");
		refused.addProperty("state", "1");
		// A row with state "1" and a reason makes the business page open the refusal screen with
		// that reason.
		refused.addProperty("shenhe_comment", "证件照片不清晰");
		server.store.insert("agent", "id", refused);
		try {
			ApplyAgentStep4NActivity no = situation(ApplyAgentStep4NActivity.class);
			assertTrue(screen(no).contains("拒绝原因:证件照片不清晰"));
			tap(no, R.id.id_applyshopstep4n_next);
			follow(no, ApplyAgentStep1Activity.class);
		} finally {
			// The row is removed so that later tests of member 4 again reach the apply screens.
			server.store.table("agent").remove(refused);
		}
	}

	@Test
	public void theAgencysHomeCustomersStoreRankingAndStatistics() {
		loginAs("13800000003");
		// Expected figures come from the paid orders of microshop 1. For example, three paid
		// orders give 成交总量:\n\t\t3单, and the total is their order_amount summed and formatted by
		// Store.money.
		List<JsonObject> paid = MicroShopJobTest.paidOrders("1");
		double sum = 0;
		for (JsonObject o : paid) {
			sum += Store.d(o, "order_amount");
		}
		String total = "总营业额:\n\t\t" + Store.money(sum) + "元";
		String count = "成交总量:\n\t\t" + paid.size() + "单";
		String shop = Store.s(server.store.find("microshop", "id", "1"), "shop_name");

		AgentIndexActivity home = situation(AgentIndexActivity.class);
		// The home page shows the agency's area and its turnover.
		waitFor(() -> screen(home).contains("广东省 广州市 天河区") && screen(home).contains(total));

		tap(home, R.id.id_agentindex_customer);
		CustomerActivity customers = follow(home, CustomerActivity.class);
		ListView list = (ListView) customers.findViewById(R.id.id_agentcustomer_listview);
		waitFor(() -> MicroShopJobTest.hasRow(list, shop));
		// Opening the customer row must show the same order count that the statistics screen
		// shows.
		clickRow(list, shop);
		AgentStoreInfoActivity store = follow(customers, AgentStoreInfoActivity.class);
		waitFor(() -> screen(store).contains(shop) && screen(store).contains(count));
		assertTrue(screen(store).contains("一鸣"));

		tap(home, R.id.id_agentindex_rank);
		AgentRankActivity rank = follow(home, AgentRankActivity.class);
		waitFor(() -> MicroShopJobTest.hasRow((ListView) rank.findViewById(R.id.id_agentrank_xlistview), shop));

		tap(home, R.id.id_agentindex_order);
		AgentStatisticsActivity stats = follow(home, AgentStatisticsActivity.class);
		waitFor(() -> screen(stats).contains(count));
	}

	@Test
	public void agentSettingsChangeOneContactAndRenewalExtendsTheAgency() {
		loginAs("13800000003");
		JsonObject agent = server.store.find("agent", "userid", "3");
		// The QQ is kept so the test can show that changing the phone leaves the other contacts as
		// they were.
		String qq = Store.s(agent, "qq");
		AgentIndexActivity home = situation(AgentIndexActivity.class);
		waitFor(() -> screen(home).contains("天河区"));
		tap(home, R.id.id_agentindex_setting);
		AgentSettingActivity settings = follow(home, AgentSettingActivity.class);
		assertTrue(screen(settings).contains(qq));
		tap(settings, R.id.id_agentsetting_btn1);
		// This types the new phone into the edit dialog and confirms it.
		MicroShopJobTest.answerDialog(R.id.view_userinfo_updata_value, "13900000003", R.id.view_userinfo_updata_right);
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen(settings).contains("13900000003"));
		assertEquals("13900000003", Store.s(agent, "mobile"));
		assertEquals(qq, Store.s(agent, "qq"));

		JsonObject me = server.store.find("member", "member_id", "3");
		double balance = Store.d(me, "available_predeposit");
		// end_time is in seconds, so a renewal must add 365 × 86400 = 31,536,000.
		long end = Long.parseLong(Store.s(agent, "end_time"));
		tap(settings, R.id.id_agentsetting_btn6);
		AgentRenewActivity renew = follow(settings, AgentRenewActivity.class);
		waitFor(() -> screen(renew).contains("800.00"));
		// Adding exactly the 800.00 renewal price lets the balance check below show that the price
		// was charged.
		wallet(me, true, 800);
		tap(renew, R.id.id_agentrenew_add);
		PaySelectActivity pay = follow(renew, PaySelectActivity.class);
		payFromWallet(pay);
		ApplyAgentStep5Activity done = follow(pay, ApplyAgentStep5Activity.class);
		waitFor(() -> screen(done).contains("您的代理续费成功"));
		assertEquals(end + 365 * 86400L, Long.parseLong(Store.s(agent, "end_time")));
		assertEquals(balance, Store.d(me, "available_predeposit"), 0.001);
		wallet(me, false, 0);
	}

	@Test
	public void anExpiredAgencysHomeAsksForRenewalWithTheDaysPast() {
		loginAs("13800000003");
		JsonObject agent = server.store.find("agent", "userid", "3");
		String end = Store.s(agent, "end_time");
		// The end is set 3 days and 100 seconds ago (259,300 s before now), and the dialog counts
		// this as 4 days. The original value is restored in finally.
		agent.addProperty("end_time", String.valueOf(Long.parseLong(Store.now()) - 3 * 86400 - 100));
		try {
			MainActivity main = start(MainActivity.class);
			// the fitting room's and the street's own loads end before the test does
			waitFor(() -> app.getCollrd().size() > 0);
			tap(main, R.id.main_menu_btn_guangjie);
			// The street tab's list appears only after the tab has loaded, and its agent entry is
			// used once it has.
			waitFor(() -> main.findViewById(R.id.id_guangjie_xlistview) != null
					&& ((ListView) main.findViewById(R.id.id_guangjie_xlistview)).getAdapter() != null);
			tap(main, R.id.main_guangjie_agent);
			AgentIndexActivity home = follow(main, AgentIndexActivity.class);
			// The expiry notice is a dialog over the home page, which stays open.
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的代理已到期4天"));
			assertFalse(home.isFinishing());
		} finally {
			agent.addProperty("end_time", end);
		}
	}
}
