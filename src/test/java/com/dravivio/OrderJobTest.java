/*
 * Tests the buyer's order flows through the app's order screens and HttpTools calls against the
 * stub server's store. newOrder places a fresh unpaid order for the member logged in by login(),
 * and setState plays the seller's part by writing the order row directly. Each test then opens an
 * order-list tab, the detail, logistics or evaluation screen, reads list rows straight from the
 * adapter, and checks store fields such as order_state, stock and points. The helpers are static
 * so another test class can reuse them.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.activity.EvaluateActivity;
import com.dravivio.activity.LogisticsActivity;
import com.dravivio.activity.MyEvaluateActivity;
import com.dravivio.activity.OrderActivity;
import com.dravivio.activity.OrderDetailActivity;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order lists by state, detail, cancel, confirm receipt, logistics, evaluation, my evaluations. */
public class OrderJobTest extends AppTestBase {

	// ---- shared with AfterSaleJobTest ----

	/** Places an unpaid order of one black L T-shirt (goods 7, spec 25, 69.00) through the app's checkout call. */
	static String newOrder() {
		MyApplication app = MyApplication.getApplication();
		// A one-element array lets the handler lambda store the order id.
		final String[] id = {null};
		Handler h = new Handler(Looper.getMainLooper(), m -> {
			// Only a what of 1 carries the new order id in obj; any other message leaves null, so
			// the wait below keeps polling.
			id[0] = m.what == 1 ? (String) m.obj : null;
			return true;
		});
		new HttpTools(RuntimeEnvironment.getApplication()).Uporder_step2(app.getApitoken(), app.getUser_2().getUserToken(), "",
				"2|7|25|1|0", "2", "1", "", "", "0", h, 1, "step2");
		waitFor(() -> id[0] != null);
		return id[0];
	}

	static JsonObject order(String id) {
		return server.store.find("orders", "order_id", id);
	}

	static String state(String id) {
		return Store.s(order(id), "order_state");
	}

	/** The seller's side, which has no screen in the app: the order is paid ("20") or paid and shipped ("30"). */
	static void setState(String id, String state) {
		JsonObject o = order(id);
		// The payment time is always set; shipping fields are added only for state "30", and the
		// state is written last.
		o.addProperty("payment_time", Store.now());
		if ("30".equals(state)) {
			o.addProperty("shipping_time", Store.now());
			o.addProperty("shipping_code", "SF1000000001");
			o.addProperty("shipping_company", "顺丰速运");
		}
		o.addProperty("order_state", state);
	}

	static String recId(String id) {
		// newOrder buys a single item, so the order has one goods row and its rec_id is the one to
		// use.
		return Store.s(server.store.where("order_goods", "order_id", id).get(0), "rec_id");
	}

	static int points() {
		// Points are stored as a number and cut to an int here.
		return (int) Store.d(server.store.find("member", "member_mobile", PHONE), "member_points");
	}

	static int stock() {
		// Scans the specs of goods 7 for spec 25 and throws if the seed lacks it.
		for (JsonObject sp : server.store.where("goods_spec", "goods_id", "7")) {
			if ("25".equals(Store.s(sp, "gsnid"))) {
				return Integer.parseInt(Store.s(sp, "num"));
			}
		}
		throw new AssertionError("no spec 25");
	}

	/** The order detail screen once the order is shown. */
	static OrderDetailActivity detail(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderid", id);
		OrderDetailActivity d = start(OrderDetailActivity.class, it);
		// The order number label carries a prefix, so endsWith on the stored order_sn shows the
		// detail has loaded.
		waitFor(() -> ((TextView) d.findViewById(R.id.order_detail_txt_sn)).getText().toString().endsWith(Store.s(order(id), "order_sn")));
		return d;
	}

	/** Clicks the confirming button of the latest dialog (calldialog_view). */
	static void confirmDialog() {
		// Clicks at once with no idle, unlike the other test class's tap.
		ShadowDialog.getLatestDialog().findViewById(R.id.call_call).performClick();
	}

	/** Types the pay password into the latest password dialog. */
	static void typePayPassword(String pwd) {
		// The six-box password keeps its typing in the first EditText of its first child.
		ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_inputbalancepass);
		((EditText) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).setText(pwd);
	}

	static ListAdapter rows(Activity a, int listId) {
		ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static View row(Activity a, int listId, int position) {
		// Rows are built fresh from the unwrapped adapter, so positions ignore header views.
		return rows(a, listId).getView(position, null, (ViewGroup) a.findViewById(listId));
	}

	static OrderActivity orders(String type) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("type", type);
		OrderActivity a = start(OrderActivity.class, it);
		// The main view becomes visible once the list has loaded.
		waitFor(() -> a.findViewById(R.id.order_layout_mainview).getVisibility() == View.VISIBLE);
		return a;
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The order a tap on the list's first goods row opens in the detail screen. */
	static String firstOrder(OrderActivity list) {
		// Each order takes three rows (head, goods, foot), so position 1 is the first order's
		// goods row, and clicking it starts the detail with an orderid extra.
		row(list, R.id.id_orderlist_xlistview, 1).performClick();
		return next(list).getStringExtra("orderid");
	}

	// ---- the job ----

	@Test
	public void unpaidTabCancelsAnOrderAndTheStockComesBack() {
		login();
		int stock = stock();
		String id = newOrder();
		// Placing the order takes one from the spec's stock, and cancelling gives it back.
		assertEquals(stock - 1, stock());

		// newest first: head, goods, foot of the new order
		OrderActivity list = orders("dfk");
		assertEquals("北岸男装店\n待付款\n", texts(row(list, R.id.id_orderlist_xlistview, 0)));
		assertEquals(id, firstOrder(list));
		View foot = row(list, R.id.id_orderlist_xlistview, 2);
		assertTrue(texts(foot).contains("合计: ¥  69.00"));
		assertEquals(View.VISIBLE, foot.findViewById(R.id.order_btn_payment).getVisibility());

		foot.findViewById(R.id.order_btn_cancel).performClick();
		confirmDialog();
		waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", state(id));
		assertEquals(stock, stock());
		// the unpaid tab reloads without it
		waitFor(() -> list.findViewById(R.id.id_order_nulllayout).getVisibility() == View.VISIBLE || !id.equals(firstOrder(list)));

		// the whole list shows it cancelled, with only delete left
		OrderActivity all = orders("all");
		assertTrue(texts(row(all, R.id.id_orderlist_xlistview, 0)).contains("已取消"));
		View cancelled = row(all, R.id.id_orderlist_xlistview, 2);
		assertEquals(View.VISIBLE, cancelled.findViewById(R.id.order_btn_delete).getVisibility());
		assertEquals(View.GONE, cancelled.findViewById(R.id.order_btn_payment).getVisibility());
		// The cancelled order's detail screen shows the cancelled status.
		assertTrue(texts(detail(id).getWindow().getDecorView()).contains("交易已取消"));
	}

	@Test
	public void shippedOrderShowsLogisticsAndConfirmingReceiptEarnsPoints() {
		login();
		String id = newOrder();
		setState(id, "30");
		OrderDetailActivity d = detail(id);
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.contains("等待买家收货") && shown.contains("收货人:林小雨") && shown.contains("自动确认"));

		d.findViewById(R.id.order_detail_btn_see).performClick();
		// The tap only queues an intent, so the logistics screen is started from it by hand.
		LogisticsActivity lg = start(LogisticsActivity.class, next(d));
		waitFor(() -> lg.findViewById(R.id.layout_logistics_view).getVisibility() == View.VISIBLE);
		String trace = texts(lg.getWindow().getDecorView());
		assertTrue(trace, trace.contains("在途") && trace.contains("运单号: SF1000000001") && trace.contains("顺丰速运已收取快件")
				&& trace.contains("1 件商品"));

		int before = points();
		// Confirming receipt needs the confirm dialog and then the pay password.
		d.findViewById(R.id.order_detail_btn_confirm).performClick();
		confirmDialog();
		typePayPassword(PASSWORD);
		waitFor(d::isFinishing);
		assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
		assertEquals("40", state(id));
		// The points rise by 69, the order's total of 69.00.
		assertEquals(before + 69, points());
	}

	@Test
	public void evaluationFromTheToReviewTabShowsInMyEvaluations() {
		login();
		String id = newOrder();
		setState(id, "30");
		// received, through the app's own call
		final boolean[] done = {false};
		// State "40" marks the order received, and the handler sets the flag on whatever message
		// comes back.
		new HttpTools(RuntimeEnvironment.getApplication()).OrderUpdate(app.getApitoken(), app.getUser_2().getUserToken(), "", id, "40",
				new Handler(Looper.getMainLooper(), m -> done[0] = true), 1, "upd");
		waitFor(() -> done[0]);

		OrderActivity list = orders("dpj");
		assertEquals(id, firstOrder(list));
		// Position 2 is the foot row holding the evaluate button.
		row(list, R.id.id_orderlist_xlistview, 2).findViewById(R.id.order_btn_evaluate).performClick();
		EvaluateActivity ev = start(EvaluateActivity.class, next(list));
		waitFor(() -> ev.findViewById(R.id.id_evaluate_mainview).getVisibility() == View.VISIBLE);
		String words = "颜色正，面料舒服 " + id;
		((EditText) ev.findViewById(R.id.layout_evaluate_exit)).setText(words);
		// Tally 4 is stored as comment_start "4", checked below.
		ev.findViewById(R.id.layout_evaluate_tally_4).performClick();
		ev.findViewById(R.id.layout_evaluate_evaluate).performClick();
		confirmDialog();
		waitFor(ev::isFinishing);
		assertEquals("评价完成", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Store.s(order(id), "evaluation_state"));

		MyEvaluateActivity mine = start(MyEvaluateActivity.class);
		waitFor(() -> mine.findViewById(R.id.id_myevaluate_evaluatelist).getVisibility() == View.VISIBLE);
		// Position 0 is the newest evaluation, which is this order's.
		String first = texts(row(mine, R.id.id_myevaluate_evaluatelist, 0));
		assertTrue(first, first.contains(words) && first.contains("锋尚 纯色圆领T恤"));
		JsonObject c = server.store.where("comment", "order_id", id).get(0);
		assertEquals("4", Store.s(c, "comment_start"));

		// the order now offers a follow-up evaluation instead
		OrderDetailActivity again = detail(id);
		assertEquals(View.VISIBLE, again.findViewById(R.id.order_detail_btn_evaluatemore).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.order_detail_btn_evaluate).getVisibility());
	}

	// ---- rules ----

	@Test
	public void receiptNeedsThePayPasswordAndNoOpenRefund() {
		login();
		String id = newOrder();
		setState(id, "30");
		int before = points();
		OrderDetailActivity d = detail(id);
		d.findViewById(R.id.order_detail_btn_confirm).performClick();
		confirmDialog();
		// A wrong password is refused: the screen stays open and the state stays "30".
		typePayPassword("654321");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
		assertEquals("30", state(id));

		// an order under refund is locked: the screen still offers the button, the server refuses
		AfterSaleJobTest.refund(id, "20", "0");
		assertEquals("55", state(id));
		OrderDetailActivity locked = detail(id);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.order_detail_btn_confirm).getVisibility());
		locked.findViewById(R.id.order_detail_btn_confirm).performClick();
		confirmDialog();
		typePayPassword(PASSWORD);
		waitFor(() -> "订单锁定!请先撤销退款再操作".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("55", state(id));
		// Neither attempt to confirm receipt added points.
		assertEquals(before, points());
	}

	@Test
	public void parcelWithoutTraceShowsNoLogistics() {
		login();
		String id = newOrder();
		setState(id, "30");
		// A shipping code of this form has no trace in the logistics lookup, so the screen shows
		// the no-logistics status.
		order(id).addProperty("shipping_code", "VIRTUAL-" + id);
		OrderDetailActivity d = detail(id);
		d.findViewById(R.id.order_detail_btn_see).performClick();
		LogisticsActivity lg = start(LogisticsActivity.class, next(d));
		waitFor(() -> lg.findViewById(R.id.layout_logistics_view).getVisibility() == View.VISIBLE);
		assertEquals("无需物流", ((TextView) lg.findViewById(R.id.layout_logistics_status)).getText().toString());
		assertEquals(View.VISIBLE, lg.findViewById(R.id.id_logistics_rel).getVisibility());
	}
}
