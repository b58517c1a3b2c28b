/*
 * Exercises the after-sale side of an order under Robolectric: applying for a refund or a return
 * from the order detail, the refund detail's status texts, submitting the return parcel's number
 * and reading its trace, cancelling, and asking the platform to intervene. Orders come from
 * OrderJobTest's helpers, which create an order, set its state and open its detail. The server's
 * store is read to check results, such as the order state and the open refund row. It is also
 * edited to act for the seller, who has no screen in the app. The state codes used are 20
 * (unshipped), 30, and 55 while a refund is open.
 */
package com.dravivio;

import static com.dravivio.OrderJobTest.confirmDialog;
import static com.dravivio.OrderJobTest.detail;
import static com.dravivio.OrderJobTest.newOrder;
import static com.dravivio.OrderJobTest.next;
import static com.dravivio.OrderJobTest.recId;
import static com.dravivio.OrderJobTest.setState;
import static com.dravivio.OrderJobTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravivio.activity.LogisticsActivity;
import com.dravivio.activity.OrderDetailActivity;
import com.dravivio.activity.RefundApplyActivity;
import com.dravivio.activity.RefundDetailActivity;
import com.dravivio.activity.SubmitRefundLogisticsActivity;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Refund apply, detail, return logistics, cancel, intervention. */
public class AfterSaleJobTest extends AppTestBase {

	/** Asks for a refund of the order's goods line through the app's call (type "0" refund only, "1" return); waits for the answer. */
	static void refund(String id, String amount, String type) {
		MyApplication app = MyApplication.getApplication();
		// done is a one-element array so the handler's lambda can set it; any message the handler
		// receives counts as the answer.
		final boolean[] done = {false};
		// A refusal shows as a toast rather than a message, so the wait below ends on either a
		// message or a toast count above this one.
		final int toasts = ShadowToast.shownToastCount();
		Handler h = new Handler(Looper.getMainLooper(), m -> {
			done[0] = true;
			return true;
		});
		// Empty File and String arrays send the request with no pictures.
		new HttpTools(RuntimeEnvironment.getApplication()).RefundAdd(app.getApitoken(), app.getUser_2().getUserToken(), "", id, "2",
				amount, type, recId(id), "", new java.io.File[0], new String[0], h, 1, "refund");
		waitFor(() -> done[0] || ShadowToast.shownToastCount() > toasts);
	}

	static JsonObject openRefund(String id) {
		// This keeps the last refund row of the order whose cancelled field is not "1". It returns
		// null once the only request has been cancelled, and with several open rows the later one
		// in the store's order is returned.
		JsonObject found = null;
		for (JsonObject r : server.store.where("refund", "order_id", id)) {
			if (!"1".equals(Store.s(r, "cancelled"))) {
				found = r;
			}
		}
		return found;
	}

	static RefundDetailActivity refundDetail(String id) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), RefundDetailActivity.class).putExtra("order_id", id)
				.putExtra("rec_id", recId(id));
		return shown(start(RefundDetailActivity.class, it));
	}

	static RefundDetailActivity shown(RefundDetailActivity rd) {
		// The screen fills in asynchronously, and the amount line gains 元 only once the refund has
		// loaded.
		waitFor(() -> text(rd, R.id.layout_refunddet_refundmoney).contains("元"));
		return rd;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The refund apply screen, reached from the order detail's refund button of the goods line. */
	static RefundApplyActivity apply(OrderDetailActivity d) {
		// The button is looked up inside the goods line's item view, so the refund button of that
		// row is the one clicked.
		Button b = (Button) d.findViewById(R.id.order_detail_layout_itemview).findViewById(R.id.order_detail_btn_refund);
		assertEquals("退款", b.getText().toString());
		b.performClick();
		RefundApplyActivity ap = start(RefundApplyActivity.class, next(d));
		settle(300);
		return ap;
	}

	@Test
	public void returnRequestShowsItsDetailAndCancellingRestoresTheOrder() {
		login();
		String id = newOrder();
		setState(id, "30");
		RefundApplyActivity ap = apply(detail(id));
		// The order from newOrder was paid 69.0, the ceiling the apply screen shows.
		assertTrue(text(ap, R.id.layout_refund_moneyinfo).contains("69.0"));
		// layout_apply_selth selects the return-with-goods type, the one the unshipped-order test
		// sees refused.
		ap.findViewById(R.id.layout_apply_selth).performClick();
		((EditText) ap.findViewById(R.id.layout_refund_moneyedit)).setText("50");
		ap.findViewById(R.id.layout_apply_submit).performClick();
		waitFor(ap::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// An open refund puts the order in state 55; cancelling returns it to 30, as checked
		// below.
		assertEquals("55", state(id));

		RefundDetailActivity rd = shown(start(RefundDetailActivity.class, next(ap)));
		assertTrue(text(rd, R.id.layout_refunddet_refundmoney).contains("50.00"));
		assertEquals("退款类型:  退款退货", text(rd, R.id.layout_refunddet_refundtype));
		assertEquals("退款状态:  退货申请等待卖家确认中", text(rd, R.id.layout_refunddet_refundstatus));
		assertEquals("店铺名称:  北岸男装店", text(rd, R.id.layout_refunddet_storename));
		// the seller's time left, counted from the application just made
		String left = text(rd, R.id.layout_refunddet_txt1);
		// Seven days run from the application, and the screen is read a moment later. It shows
		// 6天23小时 plus minutes, or exactly 7天0小时0分 if read within the same minute.
		assertTrue(left, left.matches("卖家必须在(6天23小时\\d+分|7天0小时0分)内处理.*"));

		rd.findViewById(R.id.layout_refunddet_b).performClick();
		// This accepts the confirmation dialog that cancelling opens.
		confirmDialog();
		waitFor(rd::isFinishing);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("30", state(id));
		assertNull(openRefund(id));
		OrderDetailActivity again = detail(id);
		assertEquals("退款", ((Button) again.findViewById(R.id.order_detail_btn_refund)).getText().toString());
	}

	@Test
	public void agreedReturnTakesTheParcelNumberAndShowsItsTrace() {
		login();
		String id = newOrder();
		setState(id, "30");
		refund(id, "69", "1");
		// the seller agrees to the return (no screen in the app)
		openRefund(id).addProperty("is_complete", "1");
		openRefund(id).addProperty("return_address", "广州市 海珠区 退货仓");

		OrderDetailActivity d = detail(id);
		Button b = (Button) d.findViewById(R.id.order_detail_btn_refund);
		assertEquals("退款中", b.getText().toString());
		b.performClick();
		// The activity is built with a controller rather than start, so the test can later take it
		// through stop and restart.
		ActivityController<RefundDetailActivity> c = Robolectric.buildActivity(RefundDetailActivity.class, next(d)).setup();
		RefundDetailActivity rd = shown(c.get());
		assertEquals("退款状态:  退货申请等待买家退货", text(rd, R.id.layout_refunddet_refundstatus));
		assertEquals("广州市 海珠区 退货仓", text(rd, R.id.layout_refunddet_txt2));

		rd.findViewById(R.id.layout_refunddet_a).performClick();
		SubmitRefundLogisticsActivity sl = start(SubmitRefundLogisticsActivity.class, next(rd));
		Spinner companies = (Spinner) sl.findViewById(R.id.layout_refund_logspinner);
		waitFor(() -> companies.getAdapter() != null);
		// Position 1 of the loaded company list is the one the server records as 圆通速递.
		companies.setSelection(1);
		settle(300);
		((EditText) sl.findViewById(R.id.layout_refund_lognum)).setText("YT2000000002");
		sl.findViewById(R.id.layout_refund_logsubmit).performClick();
		waitFor(sl::isFinishing);
		JsonObject rf = openRefund(id);
		assertEquals("2", Store.s(rf, "is_complete"));
		assertEquals("圆通速递", Store.s(rf, "logistics_company"));
		assertEquals("YT2000000002", Store.s(rf, "shipping_code"));

		// back on the detail: waiting for the seller, with the parcel's trace
		c.pause().stop().restart().start().resume();
		waitFor(() -> text(rd, R.id.layout_refunddet_refundstatus).equals("退款状态:  退货申请等待卖家确认中"));
		Button see = (Button) rd.findViewById(R.id.layout_refunddet_c);
		assertEquals("查看物流信息", see.getText().toString());
		see.performClick();
		LogisticsActivity lg = start(LogisticsActivity.class, next(rd));
		// The logistics view is shown only once the trace has arrived, so the test waits for it
		// before reading the texts.
		waitFor(() -> lg.findViewById(R.id.layout_logistics_view).getVisibility() == View.VISIBLE);
		String trace = texts(lg.getWindow().getDecorView());
		assertTrue(trace, trace.contains("签收") && trace.contains("运单号: YT2000000002") && trace.contains("圆通速递已揽收"));
	}

	// ---- rules ----

	@Test
	public void refundAboveWhatWasPaidIsCappedOnScreenAndRefusedByTheServer() {
		login();
		String id = newOrder();
		setState(id, "30");
		RefundApplyActivity ap = apply(detail(id));
		EditText money = (EditText) ap.findViewById(R.id.layout_refund_moneyedit);
		money.setText("999");
		// The field itself caps the amount: typing 999 leaves the paid 69.0.
		assertEquals("69.0", money.getText().toString());

		// Sent around the screen, 69.01 reaches the server, whose refusal toast ends refund's
		// wait.
		refund(id, "69.01", "0");
		assertEquals("你想干嘛,不能大于实付金额!", ShadowToast.getTextOfLatestToast());
		assertEquals("30", state(id));
		assertNull(openRefund(id));
	}

	@Test
	public void unshippedOrderCanOnlyBeRefundedNotReturned() {
		login();
		String id = newOrder();
		setState(id, "20");
		RefundApplyActivity ap = apply(detail(id));
		ap.findViewById(R.id.layout_apply_selth).performClick();
		((EditText) ap.findViewById(R.id.layout_refund_moneyedit)).setText("69");
		ap.findViewById(R.id.layout_apply_submit).performClick();
		// The server refuses a return for state 20 with this toast, and no refund row is made.
		waitFor(() -> "商家没有发货不能选择退货退款，只能选择仅退款".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("20", state(id));
		assertNull(openRefund(id));

		settle(600);
		// Choosing layout_apply_seltk keeps the 69 already typed and resubmits; the new row has
		// type "0", refund only.
		ap.findViewById(R.id.layout_apply_seltk).performClick();
		ap.findViewById(R.id.layout_apply_submit).performClick();
		waitFor(ap::isFinishing);
		assertEquals("55", state(id));
		assertEquals("0", Store.s(openRefund(id), "type"));
	}

	@Test
	public void interventionIsAskedForOnlyOnce() {
		login();
		String id = newOrder();
		setState(id, "30");
		refund(id, "30", "0");
		RefundDetailActivity first = refundDetail(id);
		// The second screen is opened before the intervention, so it still offers the link after
		// the first has used it.
		RefundDetailActivity stale = refundDetail(id);
		assertEquals("退款状态:  退款申请等待卖家确认中", text(first, R.id.layout_refunddet_refundstatus));

		clickSpan((TextView) first.findViewById(R.id.layout_refunddet_txt2));
		// The first link's request moves the refund to intervention, and that screen reloads to
		// show the new status.
		waitFor(() -> text(first, R.id.layout_refunddet_refundstatus).equals("退款状态:  平台客服介入中"));
		assertEquals("1", Store.s(openRefund(id), "is_intervention"));

		clickSpan((TextView) stale.findViewById(R.id.layout_refunddet_txt2));
		// The stale screen's link still sends a request, and the server answers that intervention
		// was already asked for.
		waitFor(() -> "亲,别着急!你已经申请介入了,请耐心等待.".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void clickSpan(TextView tv) {
		Spanned s = (Spanned) tv.getText();
		// This clicks the first ClickableSpan in the text; it throws if the text has none.
		s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(tv);
	}
}
