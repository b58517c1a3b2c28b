/*
 * Drives the cart, checkout and payment screens against the server's in-memory store, whose rows
 * are read and changed from the test thread to set up data and check results. Each test logs in
 * first and fills the cart through the app's own add-to-cart call. It then clicks through the
 * activities, waiting on store rows, toasts or view text, because replies arrive asynchronously.
 * Order ids travel from the confirm screen to the pay screen in the started intent's extras. The
 * @Before hook empties member 1's cart so the counts and totals asserted here start from nothing.
 */
package com.dravivio;

import static com.dravivio.GoodsDetailJobTest.find;
import static com.dravivio.GoodsDetailJobTest.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivio.activity.AddressAdministrationActivity;
import com.dravivio.activity.ConfirmActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.activity.OrderActivity;
import com.dravivio.activity.PaySelectActivity;
import com.dravivio.activity.ShopcartActivity;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.fragment.Main_CartFragment;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart by store (select, count, delete), checkout with an address, and the pay choice. */
public class CartJobTest extends AppTestBase {

	/**
	 * Goods names used to find rows in the cart list by substring; the tee belongs to the first
	 * store and the shirt to the second.
	 */
	private static final String TEE = "织语 纯棉圆领女士T恤", SHIRT = "锋尚 纯色圆领T恤";

	/**
	 * Removes only member 1's cart rows, so the rows each test adds are the only ones the cart
	 * screens load.
	 */
	@Before
	public void emptyCart() {
		synchronized (server.store) {
			server.store.table("cart").removeIf(c -> "1".equals(Store.s(c, "member_id")));
		}
	}

	/**
	 * Locks the store because the app's requests are served while the test thread reads it.
	 * Returns the first row whose field equals value, or null.
	 */
	private static JsonObject row(String table, String field, String value) {
		synchronized (server.store) {
			return server.store.find(table, field, value);
		}
	}

	/**
	 * Returns null when no row matches, so balance() and other callers that parse the result fail
	 * when the row is missing.
	 */
	private static String field(String table, String field, String value, String wanted) {
		JsonObject r = row(table, field, value);
		synchronized (server.store) {
			return r == null ? null : Store.s(r, wanted);
		}
	}

	/**
	 * Member 1's wallet balance, compared with a 0.001 tolerance wherever it is checked.
	 */
	private static double balance() {
		return Double.parseDouble(field("member", "member_id", "1", "available_predeposit"));
	}

	/** Puts goods in the member's cart through the app's call; returns the cart id. */
	private String add(String storeId, String gid, String gsnid, int num) {
		// Adds through the app's HTTP helper with the login's tokens. The wait ends once any cart
		// row with this gsnid exists, so each call in a test uses a distinct gsnid.
		new HttpTools(RuntimeEnvironment.getApplication()).ShopCartAdd(app.getApitoken(), app.getUser_2().getUserToken(),
				"", storeId, "0", "", gid, gsnid, num + "", "0", new Handler(), 1, "at");
		waitFor(() -> row("cart", "gsnid", gsnid) != null);
		return field("cart", "gsnid", gsnid, "cart_id");
	}

	/** The child of the list that shows the text (a store header, a goods row, an address). */
	private static View entry(ViewGroup list, String text) {
		// Returns the first child whose visible text contains the text, so a store name also
		// matches that store's header row. Returns null when nothing matches, and callers then
		// fail on the null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Depth-first search that returns the first CheckBox, the view itself included. Views that are
	 * not groups end the loop at once and give null.
	 */
	private static CheckBox checkBox(View v) {
		if (v instanceof CheckBox) {
			return (CheckBox) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox c = checkBox(((ViewGroup) v).getChildAt(i));
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Same depth-first search as checkBox, for the first EditText, such as the field inside the
	 * pay-password view.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void cartTabListsByStoreSelectsChangesCountDeletesAndSettles() throws Exception {
		login();
		// The tee (1 × 79.00) goes to store 1 and the shirt (2 × 69.00) to store 2, which the
		// totals below follow.
		add("1", "2", "7", 1);
		String shirtCart = add("2", "7", "22", 2);
		// as after an order was placed: the tab loads the cart afresh
		Variable.Refresh_shopcart = true;
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.main_menu_btn_xiaoxi).performClick();
		settle(300);
		ViewGroup cart = (ViewGroup) main.findViewById(R.id.shopcart_cartview);
		// Waits for both goods rows, since the tab loads the cart from the server after the click.
		waitFor(() -> texts(cart).contains(SHIRT) && texts(cart).contains(TEE));
		assertTrue(texts(cart).contains("都市衣橱旗舰店"));
		assertTrue(texts(cart).contains("北岸男装店"));

		// select one, then all
		entry(cart, TEE).findViewById(R.id.view_public_check).performClick();
		assertEquals("¥ 79.00", text(main, R.id.shopcart_view_allprice));
		assertEquals("结算(1)", text(main, R.id.shopcart_settlement));
		main.findViewById(R.id.shopcart_selectall).performClick();
		// Select all: 79.00 + 2 × 69.00 = 217.00 over two rows.
		assertEquals("¥ 217.00", text(main, R.id.shopcart_view_allprice));
		assertEquals("结算(2)", text(main, R.id.shopcart_settlement));

		// change the count in the store's edit mode: the server's cart follows
		View store2 = entry(cart, "北岸男装店"), shirt = entry(cart, SHIRT), tee = entry(cart, TEE);
		find(store2, "编辑").performClick();
		shirt.findViewById(R.id.view_public_add).performClick();
		// Waits on the store row, because the count change reaches the server by request.
		waitFor(() -> "3".equals(field("cart", "cart_id", shirtCart, "goods_num")));
		find(store2, "完成").performClick();
		// The shirt now counts 3, so the total is 79 + 3 × 69 = 286.00.
		assertEquals("¥ 286.00", text(main, R.id.shopcart_view_allprice));

		// delete the first store's only goods: row and store header go
		find(entry(cart, "都市衣橱旗舰店"), "编辑").performClick();
		tee.findViewById(R.id.view_public_delete).performClick();
		// The delete asks for confirmation in a dialog, and this tap accepts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.call_call).performClick();
		waitFor(() -> row("cart", "gsnid", "7") == null);
		settle(200);
		assertFalse(texts(cart).contains(TEE));
		assertFalse(texts(cart).contains("都市衣橱旗舰店"));
		// Only the three shirts stay checked: 3 × 69 = 207.00.
		assertEquals("¥ 207.00", text(main, R.id.shopcart_view_allprice));
		assertEquals("结算(1)", text(main, R.id.shopcart_settlement));

		// settle what is still checked
		main.findViewById(R.id.shopcart_settlement).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ConfirmActivity.class.getName(), next.getComponent().getClassName());
		// The ids of the checked rows go to the confirm screen as the cartIds extra; with only the
		// shirt left, that is just its cart id.
		assertEquals(shirtCart, next.getStringExtra("cartIds"));
	}

	@Test
	public void cartScreenSelectsAStoreAndLowersACount() {
		login();
		// The tee goes in with count 2; lowering it by one should leave the store row at 1.
		String teeCart = add("1", "2", "8", 2);
		add("2", "7", "25", 1);
		ShopcartActivity a = start(ShopcartActivity.class);
		ViewGroup cart = (ViewGroup) a.findViewById(R.id.shopcart_cartview);
		waitFor(() -> texts(cart).contains(SHIRT) && texts(cart).contains(TEE));

		View tee = entry(cart, TEE);
		find(entry(cart, "都市衣橱旗舰店"), "编辑").performClick();
		tee.findViewById(R.id.view_public_remove).performClick();
		waitFor(() -> "1".equals(field("cart", "cart_id", teeCart, "goods_num")));
		find(entry(cart, "都市衣橱旗舰店"), "完成").performClick();

		// Ticking the store header selects all of its goods, here the single tee now at one unit,
		// which gives 79.00.
		checkBox(entry(cart, "都市衣橱旗舰店")).performClick();
		assertEquals("¥ 79.00", text(a, R.id.shopcart_view_allprice));
		a.findViewById(R.id.shopcart_settlement).performClick();
		assertEquals(teeCart, shadowOf(a).getNextStartedActivity().getStringExtra("cartIds"));
	}

	@Test
	public void checkoutWithAChosenAddressThenWalletPays() {
		login();
		String cartId = add("2", "7", "23", 1);
		// A second, non-default address for member 1, so choosing it visibly changes the confirm
		// screen away from the default receiver.
		JsonObject other = new JsonObject();
		for (String[] kv : new String[][] {{"member_id", "1"}, {"true_name", "王小明"}, {"phone", "13900000000"},
				{"province_id", "440000"}, {"city_id", "440100"}, {"area_id", "440106"}, {"province_name", "广东省"},
				{"city_name", "广州市"}, {"area_name", "天河区"}, {"area_info", "天河路1号"}, {"is_default", "0"}}) {
			other.addProperty(kv[0], kv[1]);
		}
		synchronized (server.store) {
			server.store.insert("address", "address_id", other);
		}
		try {
			Intent it = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class);
			it.putExtra("cartIds", cartId);
			it.putExtra("gid", "");
			ActivityController<ConfirmActivity> c = Robolectric.buildActivity(ConfirmActivity.class, it).setup();
			ConfirmActivity confirm = c.get();
			// The confirm screen shows its main view only after its data arrives; the price is
			// matched by pattern, not by value.
			waitFor(() -> shown(confirm, R.id.id_confirm_mainview));
			assertTrue(text(confirm, R.id.id_confirm_countprice).matches("¥ \\d+\\.\\d\\d"));
			assertEquals("收货人:林小雨", text(confirm, R.id.confirm_addressname));
			assertTrue(texts(confirm.findViewById(R.id.confirm_showview)).contains(SHIRT));

			// the address list opened for choosing: a tap takes that address
			confirm.findViewById(R.id.confirm_addressinfo).performClick();
			Intent pick = shadowOf(confirm).getNextStartedActivity();
			assertEquals("true", pick.getStringExtra("select"));
			// Starts the address list with the intent the confirm screen sent, so it runs in
			// select mode.
			AddressAdministrationActivity list = start(AddressAdministrationActivity.class, pick);
			ViewGroup rows = (ViewGroup) list.findViewById(R.id.layout_address_list);
			waitFor(() -> texts(rows).contains("王小明"));
			entry(rows, "王小明").performClick();
			waitFor(list::isFinishing);
			// Drives the confirm screen back to the front, as after the list finishes. The name is
			// then awaited, since it may change only after a reply.
			c.pause().stop().restart().resume();
			waitFor(() -> "收货人:王小明".equals(text(confirm, R.id.confirm_addressname)));

			// place the order: the pay choice opens for it, and a second tap meanwhile is refused
			confirm.findViewById(R.id.confirm_plcae).performClick();
			// The place button is disabled right after the tap, which refuses a second order while
			// the first is pending.
			assertFalse(confirm.findViewById(R.id.confirm_plcae).isEnabled());
			waitFor(confirm::isFinishing);
			Intent pay = shadowOf(confirm).getNextStartedActivity();
			String orderId = pay.getStringExtra("orderid");
			assertEquals("10", field("orders", "order_id", orderId, "order_state"));
			assertEquals("王小明", field("orders", "order_id", orderId, "reciver_name"));
			// Placing the order created it in state 10 with the chosen receiver and removed its
			// cart row.
			assertNull(row("cart", "cart_id", cartId));

			// wallet with the pay password: paid, the balance drops by the order amount
			double before = balance();
			double amount = Double.parseDouble(field("orders", "order_id", orderId, "order_amount"));
			PaySelectActivity ps = openPay(pay);
			assertEquals("王小明", text(ps, R.id.uproder_step3_addressname));
			payByWallet(ps, "123456");
			waitFor(() -> "20".equals(field("orders", "order_id", orderId, "order_state")));
			waitFor(ps::isFinishing);
			// The balance falls by exactly the order amount, within double rounding.
			assertEquals(before - amount, balance(), 0.001);
			Intent orders = shadowOf(ps).getNextStartedActivity();
			assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
			assertEquals("dfh", orders.getStringExtra("type"));
		} finally {
			// Removes the added address and marks address 1 as default again, so later tests see
			// the seeded default whatever the checkout changed.
			synchronized (server.store) {
				server.store.table("address").remove(other);
				server.store.find("address", "address_id", "1").addProperty("is_default", "1");
			}
		}
	}

	/** Buys now as the goods page does; returns the intent of the pay choice. */
	private static Intent buyNow(String gid, String gsnid, int num) {
		// Sets the extras of an immediate purchase: goods and spec ids, count as a string, and an
		// empty cartIds.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class);
		it.putExtra("gid", gid);
		it.putExtra("gsnid", gsnid);
		it.putExtra("num", num + "");
		it.putExtra("type", "0");
		it.putExtra("cartIds", "");
		it.putExtra("is_micro", "0");
		it.putExtra("store_id", "");
		// Waits until the confirm screen's main view shows, taps place, then waits for the screen
		// to finish. The intent it started carries the new order's orderid extra.
		ConfirmActivity confirm = start(ConfirmActivity.class, it);
		waitFor(() -> shown(confirm, R.id.id_confirm_mainview));
		confirm.findViewById(R.id.confirm_plcae).performClick();
		waitFor(confirm::isFinishing);
		return shadowOf(confirm).getNextStartedActivity();
	}

	/**
	 * Waits until the pay choice's view is shown before returning the screen.
	 */
	private static PaySelectActivity openPay(Intent pay) {
		PaySelectActivity ps = start(PaySelectActivity.class, pay);
		waitFor(() -> shown(ps, R.id.layout_uproder_step3_view));
		return ps;
	}

	/**
	 * Chooses the wallet, types the pay password into the EditText nested in its view, then taps
	 * pay.
	 */
	private static void payByWallet(PaySelectActivity ps, String password) {
		ps.findViewById(R.id.uproder_step3_select_avai).performClick();
		editText(ps.findViewById(R.id.uproder_step3_inputbalancepass)).setText(password);
		pause();
		ps.findViewById(R.id.uproder_step3_plcae).performClick();
	}

	@Test
	public void walletRefusesAWrongPasswordAndATooLowBalance() {
		login();
		// A one-unit purchase gives an unpaid order whose state and the balance are checked after
		// each refused attempt.
		Intent pay = buyNow("2", "10", 1);
		String orderId = pay.getStringExtra("orderid");
		double before = balance();
		PaySelectActivity ps = openPay(pay);

		// fewer than six digits: refused on the phone
		payByWallet(ps, "12345");
		// Five digits are refused without a request, so the toast is asserted at once rather than
		// awaited.
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		// a wrong password: the server refuses, nothing is paid
		payByWallet(ps, "654321");
		// This refusal comes from the server's reply, so the toast is awaited.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", field("orders", "order_id", orderId, "order_state"));
		assertEquals(before, balance(), 0.001);
		assertFalse(ps.isFinishing());

		// an order above the balance: its code, nothing is paid
		Intent big = buyNow("10", "32", 4);
		String bigId = big.getStringExtra("orderid");
		// Four units of goods 10 cost more than the member's balance, so the wallet payment must
		// be refused.
		assertTrue(Double.parseDouble(field("orders", "order_id", bigId, "order_amount")) > before);
		payByWallet(openPay(big), "123456");
		waitFor(() -> "呜呜......,不够啦!主人是不是忘记充值啦!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", field("orders", "order_id", bigId, "order_state"));
		assertEquals(before, balance(), 0.001);
	}

	@Test
	public void alipayAndWeChatLeaveTheOrderUnpaid() {
		login();
		Intent pay = buyNow("7", "24", 1);
		String orderId = pay.getStringExtra("orderid");
		double before = balance();
		PaySelectActivity ps = openPay(pay);

		// Alipay's stand-in answers unpaid
		ps.findViewById(R.id.uproder_step3_select_zfb).performClick();
		ps.findViewById(R.id.uproder_step3_plcae).performClick();
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ps.isFinishing());

		// WeChat: there is no WeChat app here to pay with
		pause();
		ps.findViewById(R.id.uproder_step3_select_wx).performClick();
		ps.findViewById(R.id.uproder_step3_plcae).performClick();
		// Nothing signals the end of the WeChat attempt, so the test lets the looper run for a
		// fixed second before checking that the order is still unpaid.
		settle(1000);
		assertFalse(ps.isFinishing());
		assertEquals("10", field("orders", "order_id", orderId, "order_state"));
		assertEquals(before, balance(), 0.001);
	}
}
