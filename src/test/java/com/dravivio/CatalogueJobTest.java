/*
 * Checks the classes tab and the goods list screen against the server's seeded catalogue. The
 * classes tab shows three levels of classes plus brands, and tapping a third-level class or a
 * brand starts the goods list with intent extras naming what to list. The goods list loads by
 * class, brand or keyword, fifteen rows a page, with more loaded from its footer. Helpers open the
 * screens and wait for their main views, then read goods names from the list's adapter and tap
 * visible rows by their text.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.activity.GuangjieGoodsListActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.activity.StoreInfoActivity;
import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.XListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The 分类 tab's classes and brands; the goods list by class, brand and keyword, sorted and paged. */
public class CatalogueJobTest extends AppTestBase {

	/**
	 * Clears the class tree kept in the application, so each test loads it from the server again.
	 */
	@Before
	public void freshCatalogue() {
		// a new process: no cached class tree (AppTestBase drops the tabs' fragments)
		MyApplication.setAllclass(null);
	}

	/**
	 * Waits for the API token that MainActivity obtains without a login. It then switches tab and
	 * waits for the class view, with short settles so pending replies can fill the lists.
	 */
	private MainActivity openClasses() {
		MainActivity main = start(MainActivity.class);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		main.findViewById(R.id.main_menu_btn_darenxiou).performClick();
		settle(200);
		waitFor(() -> main.findViewById(R.id.layout_guangjie_allclass_mainview).getVisibility() == View.VISIBLE);
		settle(200);
		return main;
	}

	/** Opens the goods list the intent names and waits for its first page. */
	private static GuangjieGoodsListActivity openList(Intent it) {
		// The list view becomes visible only once the first page has loaded.
		GuangjieGoodsListActivity list = start(GuangjieGoodsListActivity.class, it);
		waitFor(() -> list.findViewById(R.id.layout_goods_list_mainview).getVisibility() == View.VISIBLE);
		settle(200);
		return list;
	}

	private static XListView rows(GuangjieGoodsListActivity list) {
		return (XListView) list.findViewById(R.id.layout_goods_list_listview);
	}

	/** The goods names of the list, in order (the list's header and footer left out). */
	private static List<String> names(XListView xview) {
		// Reads the adapter, not the views, so off-screen rows count too. With one header, one
		// footer and 15 goods, the count is 17, so i runs from 1 to 15.
		List<String> names = new ArrayList<String>();
		ListAdapter a = xview.getAdapter();
		for (int i = xview.getHeaderViewsCount(); i < a.getCount() - xview.getFooterViewsCount(); i++) {
			names.add(((GuangjieGoodsBean) a.getItem(i)).getGoods_name());
		}
		return names;
	}

	/**
	 * Only views on screen are searched. The position is the first visible position plus the child
	 * index, and it is passed as both position and id.
	 */
	private static void click(AdapterView<?> v, String text) {
		for (int i = 0; i < v.getChildCount(); i++) {
			if (texts(v.getChildAt(i)).contains(text)) {
				int pos = v.getFirstVisiblePosition() + i;
				v.performItemClick(v.getChildAt(i), pos, pos);
				return;
			}
		}
		// The failure lists the visible texts to show what was on screen instead.
		throw new AssertionError(text + " not shown in\n" + texts(v));
	}

	@Test
	public void classesTabShowsClassesAndBrandsAndOpensTheirGoods() {
		MainActivity main = openClasses();
		ViewGroup big = (ViewGroup) main.findViewById(R.id.layout_guangjie_allclass_bigclass);
		AdapterView<?> medium = (AdapterView<?>) main.findViewById(R.id.layout_guangjie_allclass_mediumclass);
		AdapterView<?> small = (AdapterView<?>) main.findViewById(R.id.layout_guangjie_allclass_smallclass);
		AdapterView<?> brands = (AdapterView<?>) main.findViewById(R.id.layout_guangjie_allclass_brand);
		// The first level has two classes, and the first one is selected when the tab opens.
		assertEquals("服装\n鞋包\n", texts(big));
		assertEquals("女装\n男装\n", texts(medium));
		assertTrue(texts(small).contains("连衣裙") && texts(brands).contains("森屿"));

		// another class of the first level shows its own second and third level and brands
		big.getChildAt(1).performClick();
		settle(200);
		assertEquals("鞋靴\n箱包\n", texts(medium));
		assertTrue(texts(small).contains("运动鞋") && !texts(small).contains("连衣裙"));
		click(medium, "箱包");
		settle(200);
		assertTrue(texts(small).contains("双肩包") && texts(brands).contains("行者"));

		// a third-level class lists its goods
		click(small, "双肩包");
		Intent it = shadowOf(main).getNextStartedActivity();
		// The class id goes to the list in the text extra.
		assertEquals("1731", it.getStringExtra("text"));
		assertTrue(names(rows(openList(it))).contains("行者 城市通勤双肩包"));

		// a brand lists its goods, newest first
		big.getChildAt(0).performClick();
		settle(200);
		click(medium, "男装");
		settle(200);
		click(brands, "锋尚");
		it = shadowOf(main).getNextStartedActivity();
		assertEquals("brand", it.getStringExtra("iscb"));
		GuangjieGoodsListActivity list = openList(it);
		// A brand's goods come newest first, so the print tee is listed before the plain tee.
		assertEquals("[锋尚 潮流印花T恤, 锋尚 纯色圆领T恤]", names(rows(list)).toString());
		assertTrue(texts(rows(list)).contains("锋尚 潮流印花T恤"));

		// after another tab, the classes tab starts again from its first class
		big.getChildAt(1).performClick();
		settle(200);
		// Leaves the tab after selecting the second class, then comes back to check that the
		// selection does not persist.
		main.findViewById(R.id.main_menu_btn_guangjie).performClick();
		settle(200);
		main.findViewById(R.id.main_menu_btn_darenxiou).performClick();
		// The views are looked up again after the tab switch, and a missing view counts as not
		// ready yet.
		waitFor(() -> main.findViewById(R.id.layout_guangjie_allclass_mainview) != null
				&& main.findViewById(R.id.layout_guangjie_allclass_mainview).getVisibility() == View.VISIBLE);
		settle(200);
		// 男装 is under the first first-level class, so finding it and the brand 锋尚 shows the tab
		// reset to its first class.
		click((AdapterView<?>) main.findViewById(R.id.layout_guangjie_allclass_mediumclass), "男装");
		settle(200);
		assertTrue(texts(main.findViewById(R.id.layout_guangjie_allclass_brand)).contains("锋尚"));
	}

	@Test
	public void keywordSearchListsGoodsOrStoresAndRowsOpenThem() {
		MainActivity main = openClasses();
		View title = main.findViewById(R.id.id_goodsclass_soushuo);
		((EditText) title.findViewById(R.id.soushuo_nameEditext)).setText("T恤");
		// A keyword search starts the list with type 0.
		title.findViewById(R.id.soushuo_imgbtn).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertEquals(0, it.getIntExtra("type", -1));
		GuangjieGoodsListActivity list = openList(it);
		XListView xview = rows(list);
		// best sellers first; a class's name matches too (女士T恤's 针织开衫)
		List<String> names = names(xview);
		// Both checks read adapter data; a row's name matching is not enough, so a class name
		// match brings in goods without the keyword.
		assertEquals("锋尚 纯色圆领T恤", names.get(0));
		assertTrue(names.toString(), names.contains("织语 针织开衫") && !names.contains("织语 碎花雪纺连衣裙"));
		assertTrue(texts(xview).contains("锋尚 纯色圆领T恤"));
		// the list has a header row: the first goods row opens the first goods
		click(xview, "锋尚 纯色圆领T恤");
		it = shadowOf(list).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("7", it.getStringExtra("goods_id"));

		// the title's type switched to 店铺 searches stores
		View bar = list.findViewById(R.id.layout_goods_list_soushuo);
		// This tap switches the search bar's type to 店铺, so the next search lists stores, not
		// goods.
		bar.findViewById(R.id.id_soushuo_rel).performClick();
		((EditText) bar.findViewById(R.id.soushuo_nameEditext)).setText("鞋");
		bar.findViewById(R.id.soushuo_imgbtn).performClick();
		// Store rows show their name with a label, and tapping one opens that store by its id.
		waitFor(() -> texts(xview).contains("店铺名称:步履鞋包馆"));
		click(xview, "步履鞋包馆");
		it = shadowOf(list).getNextStartedActivity();
		assertEquals(StoreInfoActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("3", it.getStringExtra("store_id"));
	}

	@Test
	public void classListPagesFifteenAtATimeNewestFirst() {
		List<JsonObject> added = new ArrayList<JsonObject>();
		// Sixteen goods in class 1712, each with a later add time, so the newest, number 16, heads
		// page 1.
		for (int i = 1; i <= 16; i++) {
			JsonObject g = new JsonObject();
			g.addProperty("goods_name", "锋尚 分页T恤 " + i);
			g.addProperty("gc_id", "1712");
			g.addProperty("brand_id", "4");
			g.addProperty("store_id", "2");
			g.addProperty("goods_state", "1");
			g.addProperty("goods_price", "50.00");
			g.addProperty("goods_addtime", String.valueOf(1800000000 + i));
			// Keeps the inserted rows so the finally block removes exactly them.
			added.add(server.store.insert("goods", "goods_id", g));
		}
		try {
			Intent it = new Intent(RuntimeEnvironment.getApplication(), GuangjieGoodsListActivity.class);
			it.putExtra("text", "1712");
			it.putExtra("type", 1);
			GuangjieGoodsListActivity list = openList(it);
			XListView xview = rows(list);
			List<String> page1 = names(xview);
			// A page holds 15 goods: the 16 added plus the class's 2 seeded goods make 18 in all.
			assertEquals(15, page1.size());
			assertEquals("锋尚 分页T恤 16", page1.get(0));

			// the footer loads page 2 below page 1
			View footer = xview.getAdapter().getView(xview.getAdapter().getCount() - 1, null, xview);
			// The footer view is taken from the adapter's last position and clicked to load the
			// next page.
			footer.performClick();
			waitFor(() -> names(xview).size() == 18);
			assertEquals(page1, names(xview).subList(0, 15));
			// Page 2 holds the 16th added goods and the 2 seeded ones; the seeded plain tee is
			// oldest and comes last.
			assertEquals("锋尚 纯色圆领T恤", names(xview).get(17));

			// nothing after the last page
			footer.performClick();
			// No event marks the empty reply, so the test waits a fixed time and then checks the
			// toast and that the count stays 18.
			settle(1200);
			assertEquals("当前已加载所有数据", ShadowToast.getTextOfLatestToast());
			assertEquals(18, names(xview).size());
		} finally {
			// Removes the added goods so later tests see only the seeded catalogue.
			server.store.table("goods").removeAll(added);
		}
	}

	@Test
	public void aKeywordWithoutGoodsShowsTheEmptyState() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), GuangjieGoodsListActivity.class);
		// A keyword that matches no goods.
		it.putExtra("text", "无此商品");
		it.putExtra("type", 0);
		GuangjieGoodsListActivity list = openList(it);
		// The empty layout is shown, and the size check prints the names if any rows came back.
		assertEquals(View.VISIBLE, list.findViewById(R.id.id_goodslist_nulllayout).getVisibility());
		assertEquals(names(rows(list)).toString(), 0, names(rows(list)).size());

		// a keyword with goods hides it again
		View bar = list.findViewById(R.id.layout_goods_list_soushuo);
		((EditText) bar.findViewById(R.id.soushuo_nameEditext)).setText("双肩包");
		bar.findViewById(R.id.soushuo_imgbtn).performClick();
		// A new search from the list's own bar reloads it, and the empty layout goes away once
		// goods arrive.
		waitFor(() -> names(rows(list)).size() > 0);
		assertEquals(View.GONE, list.findViewById(R.id.id_goodslist_nulllayout).getVisibility());
	}
}
