package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.ParameterActivity;
import com.dravivio.activity.ShopcartActivity;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Goods detail with specs, comments, collect, share (share points), add to cart; parameters. */
public class GoodsDetailJobTest extends AppTestBase {

	/** Opens the detail page as the goods lists do: with the goods id only. */
	private static GoodsDetailsActivity open(String goodsId) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
		it.putExtra("goods_id", goodsId);
		GoodsDetailsActivity a = start(GoodsDetailsActivity.class, it);
		waitFor(() -> a.findViewById(R.id.details_goodsdetailsview).getVisibility() == View.VISIBLE);
		settle(300);
		return a;
	}

	/** The first shown TextView whose text is exactly s, or null. */
	static TextView find(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Lets the click guard's interval pass. */
	static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the spec dialog through the button, picks the values and confirms. */
	private static View chooseAndConfirm(GoodsDetailsActivity a, int button, String... values) {
		a.findViewById(button).performClick();
		View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (String v : values) {
			find(dlg, v).performClick();
		}
		pause();
		dlg.findViewById(R.id.view_goods_specview_into).performClick();
		return dlg;
	}

	/** Pieces of the gsnid in the member's cart on the server. */
	static int inCart(String gsnid) {
		synchronized (server.store) {
			int n = 0;
			for (JsonObject c : server.store.where("cart", "member_id", "1")) {
				if (Store.s(c, "gsnid").equals(gsnid)) {
					n += Integer.parseInt(Store.s(c, "goods_num"));
				}
			}
			return n;
		}
	}

	private static int points() {
		synchronized (server.store) {
			return Integer.parseInt(Store.s(server.store.find("member", "member_id", "1"), "member_points"));
		}
	}

	@Test
	public void detailShowsGoodsCommentsAndSpecsThenAddsToCart() {
		login();
		GoodsDetailsActivity a = open("1");
		assertEquals("织语 碎花雪纺连衣裙", text(a, R.id.details_goodsname));
		assertEquals("¥199.00", text(a, R.id.details_priceto));
		int comments = 0, bad = 0;
		synchronized (server.store) {
			for (JsonObject c : server.store.where("comment", "comment_gid", "1")) {
				comments++;
				bad += Store.d(c, "comment_start") <= 2 ? 1 : 0;
			}
		}
		assertEquals("宝贝评价(" + comments + ")", text(a, R.id.details_pingluncount));
		// the sample review is the newest good one
		assertEquals(View.VISIBLE, a.findViewById(R.id.details_pinglun_layout).getVisibility());

		// reviews tab: all reviews (a page of five), then the bad ones only
		a.findViewById(R.id.details_evaluation).performClick();
		waitFor(() -> rows(a) > 0);
		assertEquals(Math.min(5, comments), rows(a));
		// a follow-up review without a shop reply shows no empty reply line
		ListView reviews = (ListView) a.findViewById(R.id.id_goodsdetails_evaluatelist);
		for (int i = 0; i < reviews.getAdapter().getCount(); i++) {
			assertFalse(texts(reviews.getAdapter().getView(i, null, reviews)).contains("商家回复: \n"));
		}
		a.findViewById(R.id.id_goodsdetails_evaluatebtnbad).performClick();
		int badOnes = bad;
		waitFor(() -> rows(a) == badOnes);
		assertFalse(texts(a.findViewById(R.id.id_goodsdetails_evaluatelist)).contains("面料很舒服"));
		a.findViewById(R.id.details_goods).performClick();

		// spec dialog, from the 选择规格 row: a combination gives its price and stock
		((View) a.findViewById(R.id.details_selectspec).getParent()).performClick();
		View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dlg, "蓝色").performClick();
		find(dlg, "M").performClick();
		assertEquals("当前已选中 “蓝色” “M”", text(dlg, R.id.view_goods_specview_state));
		assertEquals("¥ 199.00", text(dlg, R.id.view_goods_specview_price));
		assertTrue(text(dlg, R.id.view_goods_specview_storage).startsWith("库存: "));
		pause();
		dlg.findViewById(R.id.view_goods_specview_into).performClick();
		assertEquals("当前已选中 “蓝色” “M”", text(a, R.id.details_selectspec));

		// add to cart: the chosen combination reaches the server's cart
		int before = inCart("5");
		pause();
		chooseAndConfirm(a, R.id.details_addcart);
		waitFor(() -> inCart("5") == before + 1);
		settle(200);
		assertEquals("已添加到购物车", ShadowToast.getTextOfLatestToast());
	}

	/** Reviews in the list of the reviews tab. */
	private static int rows(GoodsDetailsActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.id_goodsdetails_evaluatelist);
		if (lv.getVisibility() != View.VISIBLE || lv.getAdapter() == null) {
			return 0;
		}
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void collectAndShareReachTheServer() {
		login();
		synchronized (server.store) {
			server.store.table("collection").removeIf(c -> Store.s(c, "member_id").equals("1")
					&& Store.s(c, "type").equals("goods") && Store.s(c, "value").equals("2"));
			// room under the day's share points limit
			server.store.table("points_log").removeIf(p -> Store.s(p, "member_id").equals("1")
					&& "share".equals(Store.s(p, "kind")));
		}
		GoodsDetailsActivity a = open("2");

		a.findViewById(R.id.details_collection).performClick();
		waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		synchronized (server.store) {
			assertNotNull(findCollection("2"));
		}
		// a second time the server says it is collected already
		pause();
		a.findViewById(R.id.details_collection).performClick();
		waitFor(() -> "亲!您已经收藏过啦".equals(ShadowToast.getTextOfLatestToast()));

		// share board → QQ: the share is done and the app asks for its share points
		int before = points();
		pause();
		a.findViewById(R.id.details_fx).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		waitFor(() -> points() == before + 5);
		assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	private static JsonObject findCollection(String goodsId) {
		for (JsonObject c : server.store.where("collection", "member_id", "1")) {
			if (Store.s(c, "type").equals("goods") && Store.s(c, "value").equals(goodsId)) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void parametersAddEveryGoodsOfTheOutfitToTheCart() {
		login();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ParameterActivity.class);
		it.putExtra("ModelShiyiActivity", true);
		it.putExtra("goods_ids", "2,7");
		it.putExtra("spec", "103,103,");
		ParameterActivity p = start(ParameterActivity.class, it);
		waitFor(() -> texts(p.findViewById(R.id.parameter_listview)).contains("库存"));
		int white2 = inCart("7"), white7 = inCart("22"), black7 = inCart("24");
		// the first card keeps its first values (白色 S); the second card picks 黑色 M
		View second = ((ViewGroup) p.findViewById(R.id.parameter_listview)).getChildAt(2);
		find(second, "黑色").performClick();
		find(second, "M").performClick();
		pause();
		p.findViewById(R.id.parameter_layout_settlement).performClick();
		waitFor(() -> p.isFinishing());
		assertEquals(white2 + 1, inCart("7"));
		assertEquals(white7, inCart("22"));
		assertEquals(black7 + 1, inCart("24"));
		assertEquals(ShopcartActivity.class.getName(),
				shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ShadowToast.showedToast("加入购物车失败 请重新加入"));
	}

	/** The parameters screen for the goods ids, once its cards are shown. */
	private static ParameterActivity parameters(String goodsIds) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ParameterActivity.class).putExtra("goods_ids", goodsIds);
		ParameterActivity p = start(ParameterActivity.class, it);
		waitFor(() -> texts(p.findViewById(R.id.parameter_listview)).contains("库存"));
		return p;
	}

	@Test
	public void parameterRules() {
		login();
		// no goods: a tap on add does nothing
		Intent none = new Intent(RuntimeEnvironment.getApplication(), ParameterActivity.class).putExtra("goods_ids", "");
		ParameterActivity empty = start(ParameterActivity.class, none);
		empty.findViewById(R.id.parameter_layout_settlement).performClick();
		assertFalse(empty.isFinishing());

		// only the colour picked, after the count went above that colour's stock: 黑色 M, one piece
		JsonObject spec;
		String stock;
		synchronized (server.store) {
			spec = server.store.find("goods_spec", "gsnid", "24");
			stock = Store.s(spec, "num");
			spec.addProperty("num", "2");
		}
		int whiteM = inCart("22"), blackM = inCart("24");
		try {
			ParameterActivity p = parameters("7");
			View card = ((ViewGroup) p.findViewById(R.id.parameter_listview)).getChildAt(1);
			card.findViewById(R.id.id_modelshiyi_numadd).performClick();
			card.findViewById(R.id.id_modelshiyi_numadd).performClick();
			find(card, "黑色").performClick();
			assertEquals("1", text(card, R.id.id_modelshiyi_numtxt));
			pause();
			p.findViewById(R.id.parameter_layout_settlement).performClick();
			waitFor(() -> p.isFinishing());
			assertEquals(whiteM, inCart("22"));
			assertEquals(blackM + 1, inCart("24"));
		} finally {
			synchronized (server.store) {
				spec.addProperty("num", stock);
			}
		}

		// an expired API token: each goods is sent once more, and only once
		int white2 = inCart("7"), white7 = inCart("22");
		ParameterActivity p = parameters("2,7");
		app.setApitoken("expired");
		pause();
		p.findViewById(R.id.parameter_layout_settlement).performClick();
		waitFor(() -> p.isFinishing());
		settle(500);
		assertEquals(white2 + 1, inCart("7"));
		assertEquals(white7 + 1, inCart("22"));
	}

	@Test
	public void specIdsMatchWhole() {
		// goods 3 gets a size 均码 (id 21, inside 211 and 212) with its own stock, listed first
		JsonObject size = new Gson().fromJson("{gsvid:'21',sp_id:'2',sp_name:'尺码',sp_value:'均码'}", JsonObject.class);
		JsonObject spec = new Gson().fromJson("{gsnid:'99',goods_id:'3',gsvid:'104,21',sp_value:'黑色 均码',num:'3',store_price:'139.00'}",
				JsonObject.class);
		synchronized (server.store) {
			server.store.table("spec_value").add(size);
			server.store.table("goods_spec").add(0, spec);
		}
		try {
			login();
			open("3").findViewById(R.id.details_addcart).performClick();
			View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			find(dlg, "黑色").performClick();
			find(dlg, "均码").performClick();
			assertEquals("库存: 3", text(dlg, R.id.view_goods_specview_storage));

			View card = ((ViewGroup) parameters("3").findViewById(R.id.parameter_listview)).getChildAt(1);
			find(card, "均码").performClick();
			assertEquals("库存3件", text(card, R.id.id_parameter_stock));
		} finally {
			synchronized (server.store) {
				server.store.table("spec_value").remove(size);
				server.store.table("goods_spec").remove(spec);
			}
		}
	}

	@Test
	public void specRules() {
		// a guest who collects is sent to log in
		GoodsDetailsActivity guest = open("3");
		guest.findViewById(R.id.details_collection).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		login();
		GoodsDetailsActivity a = open("3");
		// nothing chosen: no request, asked to choose
		int before = inCart("11");
		View dlg = chooseAndConfirm(a, R.id.details_addcart);
		assertEquals("请选择参数", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// a combination out of stock can't be added
		JsonObject spec;
		String stock;
		synchronized (server.store) {
			spec = server.store.find("goods_spec", "gsnid", "11");
			stock = Store.s(spec, "num");
			spec.addProperty("num", "0");
		}
		try {
			dlg = chooseAndConfirm(open("3"), R.id.details_addcart, "黑色", "S");
			assertEquals("库存: 0", text(dlg, R.id.view_goods_specview_storage));
			waitFor(() -> "卖光啦,请等待小二补货!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(before, inCart("11"));
		} finally {
			synchronized (server.store) {
				spec.addProperty("num", stock);
			}
		}

		// integral goods: after 立即购买, 积分兑换 still asks for points
		GoodsDetailsActivity exchange = open("5");
		exchange.findViewById(R.id.details_addcart).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		pause();
		exchange.findViewById(R.id.details_payment).performClick();
		assertEquals("1200积分", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.view_goods_specview_price));
	}
}
