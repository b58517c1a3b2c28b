package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.activity.GuangjieGoodsListActivity;
import com.dravivio.activity.GuangjieJfActivity;
import com.dravivio.activity.GuangjieNewActivity;
import com.dravivio.activity.GuangjieNewDetailsActivity;
import com.dravivio.activity.GuangjieShowTimeActivity;
import com.dravivio.activity.IntegralRuleActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The street home (逛街 tab) and the screens its side menu opens. */
public class StreetJobTest extends AppTestBase {

	private MainActivity main;

	@Before
	public void freshStreet() {
		// a new process: no cached home (AppTestBase drops the tabs' fragments)
		MyApplication.setGuangjie(null);
	}

	/** Opens the 逛街 tab and waits until the home's modules are shown. */
	private ListView openStreet() {
		main = start(MainActivity.class);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		main.findViewById(R.id.main_menu_btn_guangjie).performClick();
		settle(200);
		final ListView home = (ListView) main.findViewById(R.id.id_guangjie_xlistview);
		waitFor(() -> home.getAdapter() != null && main.findViewById(R.id.guangjie_include).getVisibility() == View.VISIBLE);
		return home;
	}

	/** One row of the home as the list builds it, laid out at the screen's width. */
	private static ViewGroup row(ListView home, int position) {
		View v = home.getAdapter().getView(position, null, home);
		v.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return (ViewGroup) v;
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static void tap(View v, float downX, float upX) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, 10, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, 10, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
	}

	/** A finger dragged up from the bottom of the view: a pull-up once the list shows its end. */
	private static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, y - 40 * i, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y - 400, 0));
	}

	private Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertOpens(Intent it, Class<?> cls) {
		assertEquals(cls.getName(), it.getComponent().getClassName());
	}

	@Test
	public void streetHomeShowsModulesAndItsGoodsOpenTheirDetail() {
		ListView home = openStreet();
		// the eight modules in the server's order; 商品模板 rows show their goods
		assertEquals(8, home.getAdapter().getCount());
		assertEquals("模板banners", MyApplication.getGuangjie().get(0).getModule_name());
		ViewGroup hot = row(home, 3);
		String shown = texts(hot);
		assertTrue(shown, shown.contains("织语 碎花雪纺连衣裙") && shown.contains("步履 轻量跑步鞋"));
		assertTrue(texts(row(home, 7)).contains("行者 城市通勤双肩包"));

		// a goods of the template opens its detail
		GridView grid = find(hot, GridView.class);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent it = next(main);
		assertOpens(it, GoodsDetailsActivity.class);
		assertEquals("6", it.getStringExtra("goods_id"));
	}

	@Test
	public void sideMenuOpensNewsFlashSalePointsMallAndRules() {
		openStreet();
		// 我的代理 asks a guest to log in
		main.findViewById(R.id.main_guangjie_agent).performClick();
		assertOpens(next(main), LoginActivity.class);

		// news, newest first; a title opens the article
		main.findViewById(R.id.main_guangjie_new).performClick();
		GuangjieNewActivity news = start(GuangjieNewActivity.class, next(main));
		GridView list = (GridView) news.findViewById(R.id.layout_guangjie_new_gridview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		settle(100);
		String titles = texts(list);
		assertTrue(titles, titles.indexOf("都市衣橱春季上新") < titles.indexOf("达人秀第二期开赛啦"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		GuangjieNewDetailsActivity article = start(GuangjieNewDetailsActivity.class, next(news));
		waitFor(() -> article.findViewById(R.id.layout_guangjie_newdetails_layout).getVisibility() == View.VISIBLE);
		String html = shadowOf((android.webkit.WebView) article.findViewById(R.id.layout_guangjie_newdetails_context))
				.getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("全场满199减20"));

		// flash sales still running, ten a page: twelve, so a pull-up brings the last two
		JsonObject running = server.store.find("goods", "goods_name", "森屿 法式收腰连衣裙");
		List<JsonObject> more = new ArrayList<JsonObject>();
		for (int i = 0; i < 10; i++) {
			more.add(server.store.insert("goods", "goods_id", running.deepCopy()));
		}
		try {
			main.findViewById(R.id.main_guangjie_showtime).performClick();
			GuangjieShowTimeActivity sale = start(GuangjieShowTimeActivity.class, next(main));
			PullToRefreshGridView sales = (PullToRefreshGridView) sale.findViewById(R.id.layout_guangjie_sale_showview);
			// a running sale offers to buy once its countdown has ticked
			waitFor(() -> texts(sales).contains("立即抢购"));
			assertTrue(texts(sales).contains("森屿 法式收腰连衣裙"));
			GridView grid = sales.getRefreshableView();
			assertEquals(10, grid.getCount());
			grid.setSelection(9);
			settle(100);
			pullUp(sales);
			waitFor(() -> grid.getCount() == 12);
			grid.setSelection(11);
			settle(1200);
			assertTrue(texts(sales).contains("立即抢购"));
		} finally {
			server.store.table("goods").removeAll(more);
		}

		// the points mall: goods and the points they cost
		main.findViewById(R.id.main_guangjie_jf).performClick();
		GuangjieJfActivity jf = start(GuangjieJfActivity.class, next(main));
		PullToRefreshGridView gifts = (PullToRefreshGridView) jf.findViewById(R.id.layout_guangjie_jf_cashing_show);
		waitFor(() -> gifts.getVisibility() == View.VISIBLE);
		settle(100);
		String giftText = texts(gifts);
		assertTrue(giftText, giftText.contains("织语 针织开衫") && giftText.contains("1200积分"));

		// the integral rules (a member's screen)
		login();
		IntegralRuleActivity rules = start(IntegralRuleActivity.class);
		final ViewGroup lines = (ViewGroup) rules.findViewById(R.id.id_integralrule_linearlayout);
		waitFor(() -> texts(lines).contains("●    确认收货后"));
	}

	@Test
	public void bannerAndModuleTapsOpenTheListByClassOrByKeyword() {
		ListView home = openStreet();
		// banner page 0 is GoodsClass 1655: the list by class
		ViewFlipper banner = find(row(home, 0), ViewFlipper.class);
		tap(banner, 100, 100);
		Intent it = next(main);
		assertOpens(it, GuangjieGoodsListActivity.class);
		assertEquals(1, it.getIntExtra("type", -1));
		assertEquals("1655", it.getStringExtra("text"));
		// a swipe turns the page and opens nothing; page 1 is the keyword T恤
		tap(banner, 200, 20);
		assertNull(next(main));
		assertEquals(1, banner.getDisplayedChild());
		tap(banner, 100, 100);
		it = next(main);
		assertEquals(0, it.getIntExtra("type", -1));
		assertEquals("T恤", it.getStringExtra("text"));

		// 模板A titled "100" is a plain strip; the other 模板A (GoodsClass 1656) opens its class
		tap(find(row(home, 1), ImageView.class), 100, 100);
		assertNull(next(main));
		tap(find(row(home, 4), ImageView.class), 100, 100);
		it = next(main);
		assertEquals(1, it.getIntExtra("type", -1));
		assertEquals("1656", it.getStringExtra("text"));
		// 模板C's fourth picture is the keyword 背包
		ViewGroup c = (ViewGroup) row(home, 5).findViewById(R.id.id_guangjieadapter);
		tap(((ViewGroup) c.getChildAt(1)).getChildAt(1), 10, 10);
		it = next(main);
		assertEquals(0, it.getIntExtra("type", -1));
		assertEquals("背包", it.getStringExtra("text"));
	}

	@Test
	public void anExpiredApiTokenIsRenewedAndTheRequestRepeated() {
		main = start(MainActivity.class);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		// a token the server no longer knows: the home gets a new one and asks again
		app.setApitoken("expired");
		main.findViewById(R.id.main_menu_btn_guangjie).performClick();
		waitFor(() -> main.findViewById(R.id.guangjie_include) != null
				&& main.findViewById(R.id.guangjie_include).getVisibility() == View.VISIBLE);
		assertNotEquals("expired", app.getApitoken());

		// so does the news list
		app.setApitoken("expired");
		GuangjieNewActivity news = start(GuangjieNewActivity.class);
		waitFor(() -> news.findViewById(R.id.layout_guangjie_new_gridview).getVisibility() == View.VISIBLE);
		assertNotEquals("expired", app.getApitoken());
	}
}
