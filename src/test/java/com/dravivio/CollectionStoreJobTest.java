/*
 * Drives the app's collection screens and store pages under Robolectric against a stub server,
 * checking both what each screen shows and what the server's tables hold for member 1. Each test
 * starts activities from intents, waits for their asynchronous replies with the base class's
 * waitFor and settle, clicks views, and then reads back the next started intent, the latest toast
 * or the server rows. collected turns "collection" rows into "value/is_micro" keys. row and
 * deleteRows find and remove collection rows by their visible text, and toastOf clicks once the
 * clock has passed the guard against double clicks. Where the order of steps matters, a test notes
 * it, such as letting the goods tab load before switching to stores.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravivio.activity.CollectionActivity;
import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.activity.GuangjieAllStoreActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.MainActivity;
import com.dravivio.activity.StoreGoodsActivity;
import com.dravivio.activity.StoreInfoActivity;
import com.dravivio.bean.StoreInfoBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.stubserver.Store;
import com.dravivio.tools.HttpTools;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Collections of goods and stores; store home, store goods, all stores and micro-stores. */
public class CollectionStoreJobTest extends AppTestBase {

	/** What the seeded member has collected of a type on the server, as "value/is_micro". */
	private static Set<String> collected(String type) {
		Set<String> set = new HashSet<String>();
		// Only rows of the given type are kept, so goods 11 collected plainly reads "11/0" and
		// goods 2 collected through micro-shop 1 reads "2/1".
		for (JsonObject c : server.store.where("collection", "member_id", "1")) {
			if (type.equals(Store.s(c, "type"))) {
				set.add(Store.s(c, "value") + "/" + Store.s(c, "is_micro"));
			}
		}
		return set;
	}

	/**
	 * The type extra is "0" for an ordinary store and "1" for a micro-shop, as the tests pass it,
	 * and store_id is the id within that kind.
	 */
	private static Intent storeIntent(String type, String id) {
		return new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class)
				.putExtra("type", type).putExtra("store_id", id);
	}

	private static String screen(Activity a) {
		// Flattens every text under the window's decor view, so asserts can search for any label
		// on the screen.
		return texts(a.getWindow().getDecorView());
	}

	/** The toast a click (past the guard against double clicks) leads to. */
	private static String toastOf(View v) {
		// Clearing the toast first means the wait only ends on a toast raised by this click, not
		// on one left by an earlier step.
		ShadowToast.reset();
		settle(600);
		v.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The collection row showing the text. */
	private static View row(CollectionActivity a, String text) {
		// Only direct children of the collection list are searched, and the first whose text
		// contains the string wins. A missing row fails the test at once instead of returning
		// null.
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.collection_showview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Edit mode, select the rows, delete and confirm. */
	private static void deleteRows(CollectionActivity a, String... texts) {
		// Edit mode is switched on first, because outside it a click on a row opens its goods or
		// store, as the first test shows.
		a.findViewById(R.id.collection_layout_edit).performClick();
		for (String t : texts) {
			row(a, t).performClick();
		}
		a.findViewById(R.id.collection_delelte).performClick();
		// The delete button raises a confirm dialog, and clicking its call_call view confirms.
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.call_call).performClick();
	}

	private static List<String> goodsIds(GridView grid) {
		List<String> ids = new ArrayList<String>();
		// Ids are read from the adapter's items, not from rendered views, so the grid must be
		// backed by StoreInfoBean.Goods_list items.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((StoreInfoBean.Goods_list) grid.getAdapter().getItem(i)).getGoods_id());
		}
		return ids;
	}

	@Test
	public void collectedGoodsShowOpenTheirDetailAndGoWhenDeleted() {
		login();
		String user = app.getUser_2().getUserToken();
		HttpTools ht = new HttpTools(RuntimeEnvironment.getApplication());
		// as the goods page collects: an ordinary goods, and a goods through micro-shop 1
		ht.CollectionGoodsAdd(app.getApitoken(), user, "", "goods", "11", "0", "", new Handler(), "");
		ht.CollectionGoodsAdd(app.getApitoken(), user, "", "goods", "2", "1", "1", new Handler(), "");
		// The adds reply asynchronously, so the test waits on the server rows before opening the
		// list.
		waitFor(() -> collected("goods").contains("11/0") && collected("goods").contains("2/1"));

		CollectionActivity coll = start(CollectionActivity.class);
		// The list fills only after the server replies, so the row's name is awaited before its
		// price is checked.
		waitFor(() -> screen(coll).contains("步履 经典商务皮鞋"));
		assertTrue(texts(row(coll, "步履 经典商务皮鞋")).contains("¥ 399.00"));

		// a micro-shop's goods opens its detail with the micro-shop
		row(coll, "织语 纯棉圆领女士T恤").performClick();
		// The micro-shop row passes on exactly what was collected for it: goods 2, flag 1 and
		// micro-shop 1.
		Intent detail = shadowOf(coll).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("goods_id"));
		assertEquals("1", detail.getStringExtra("is_micro"));
		assertEquals("1", detail.getStringExtra("store_id"));

		deleteRows(coll, "步履 经典商务皮鞋", "织语 纯棉圆领女士T恤");
		// Both rows go in one confirm, so once one name has left the screen the other name and
		// both server rows are checked straight away.
		waitFor(() -> !screen(coll).contains("步履 经典商务皮鞋"));
		assertFalse(screen(coll).contains("织语 纯棉圆领女士T恤"));
		assertFalse(collected("goods").contains("11/0"));
		assertFalse(collected("goods").contains("2/1"));
	}

	@Test
	public void storeHomesCollectOnceAndCollectedStoresOpenTheirHome() {
		login();
		// The micro-shop's name is read from the server rather than written into the test.
		String shop = Store.s(server.store.find("microshop", "id", "1"), "shop_name");
		StoreInfoActivity st = start(StoreInfoActivity.class, storeIntent("0", "3"));
		TextView name = (TextView) st.findViewById(R.id.layout_storeinfo_storename);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("步履鞋包馆", name.getText().toString());
		// The store name must have loaded before the collect button is pressed.
		assertEquals("收藏成功", toastOf(st.findViewById(R.id.layout_storeinfo_coll)));
		// collecting twice: the server's 40113
		assertEquals("亲!您已经收藏过啦", toastOf(st.findViewById(R.id.layout_storeinfo_coll)));

		StoreInfoActivity micro = start(StoreInfoActivity.class, storeIntent("1", "1"));
		TextView mname = (TextView) micro.findViewById(R.id.layout_storeinfo_storename);
		waitFor(() -> mname.getText().length() > 0);
		assertEquals(shop, mname.getText().toString());
		assertEquals("收藏成功", toastOf(micro.findViewById(R.id.layout_storeinfo_coll)));
		// The ordinary store 3 is stored as "3/0" and micro-shop 1 as "1/1", so the two kinds are
		// told apart by the micro flag.
		assertTrue(collected("store").contains("3/0"));
		assertTrue(collected("store").contains("1/1"));

		CollectionActivity coll = start(CollectionActivity.class);
		settle(1000); // the goods tab's own load lands before the stores are asked for
		// Switches the collection screen to its stores tab.
		coll.findViewById(R.id.Collection_btn_mystore).performClick();
		waitFor(() -> screen(coll).contains("步履鞋包馆") && screen(coll).contains(shop));
		row(coll, shop).performClick();
		Intent home = shadowOf(coll).getNextStartedActivity();
		assertEquals(StoreInfoActivity.class.getName(), home.getComponent().getClassName());
		// The collected micro-shop reopens its home with the same type and id that
		// storeIntent("1", "1") used above.
		assertEquals("1", home.getStringExtra("type"));
		assertEquals("1", home.getStringExtra("store_id"));

		deleteRows(coll, "步履鞋包馆", shop);
		// Waits on the server rows first and on the screen last.
		waitFor(() -> !collected("store").contains("3/0"));
		assertFalse(collected("store").contains("1/1"));
		waitFor(() -> !screen(coll).contains("步履鞋包馆"));
	}

	@Test
	public void storeHomeAndMicroStoreHomeLeadToTheirGoods() {
		// Runs without logging in, so viewing a store home needs no login.
		StoreInfoActivity home = start(StoreInfoActivity.class, storeIntent("0", "1"));
		TextView name = (TextView) home.findViewById(R.id.layout_storeinfo_storename);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("都市衣橱旗舰店", name.getText().toString());
		assertTrue(screen(home).contains("地址:广东省 广州市 天河区 体育西路88号"));
		assertTrue(((GridView) home.findViewById(R.id.layout_storeinfo_newgoods)).getAdapter().getCount() > 0);
		// the class label opens that class of the store's goods
		ViewGroup classes = (ViewGroup) home.findViewById(R.id.layout_storeinfo_classtype);
		for (int i = 0; i < classes.getChildCount(); i++) {
			// Each label whose text is the class name is clicked. getNextStartedActivity then
			// takes the first intent started.
			if ("上衣".contentEquals(((TextView) classes.getChildAt(i)).getText())) {
				classes.getChildAt(i).performClick();
			}
		}
		Intent next = shadowOf(home).getNextStartedActivity();
		// The label carries its class id into the goods screen, whose grid must then hold just
		// goods 2 and 5, compared as sets because their order is not checked.
		assertEquals("2", next.getStringExtra("stc_id"));
		StoreGoodsActivity goods = start(StoreGoodsActivity.class, next);
		GridView grid = ((PullToRefreshGridView) goods.findViewById(R.id.layout_storegoods_gridview)).getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		assertEquals(new HashSet<String>(java.util.Arrays.asList("2", "5")), new HashSet<String>(goodsIds(grid)));
		// the list view's pull-down reloads, also once the street's goods list has closed (it drops its list)
		MyApplication.setGjgoods(null);
		goods.findViewById(R.id.mytitle_layout_right).performClick();
		goods.onRefresh();
		// The adapter still counts the old items, so the wait below would pass at once on them.
		// The 2.5 s settle lets the reload land first.
		settle(2500);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals(new HashSet<String>(java.util.Arrays.asList("2", "5")), new HashSet<String>(goodsIds(grid)));

		// the micro-shop's home: its goods are those it sells
		Set<String> sold = new HashSet<String>();
		// The micro-shop's goods are taken from its micro_goods rows on the server.
		for (JsonObject mg : server.store.where("micro_goods", "micro_id", "1")) {
			sold.add(Store.s(mg, "goods_id"));
		}
		StoreInfoActivity micro = start(StoreInfoActivity.class, storeIntent("1", "1"));
		TextView mname = (TextView) micro.findViewById(R.id.layout_storeinfo_storename);
		waitFor(() -> mname.getText().length() > 0);
		assertEquals(Store.s(server.store.find("microshop", "id", "1"), "shop_name"), mname.getText().toString());
		micro.findViewById(R.id.layout_storeinfo_new).performClick();
		Intent mnext = shadowOf(micro).getNextStartedActivity();
		// The goods screen is opened with storetype "1", the micro-shop kind.
		assertEquals("1", mnext.getStringExtra("storetype"));
		StoreGoodsActivity mgoods = start(StoreGoodsActivity.class, mnext);
		GridView mgrid = ((PullToRefreshGridView) mgoods.findViewById(R.id.layout_storegoods_gridview)).getRefreshableView();
		waitFor(() -> mgrid.getAdapter() != null && mgrid.getAdapter().getCount() > 0);
		// This only checks that nothing outside the micro-shop's range is shown, not that every
		// sold goods appears.
		assertTrue(sold.containsAll(goodsIds(mgrid)));
		// in the list view (the title's button) a row opens its goods; row 0 is the pull-down header
		mgoods.findViewById(R.id.mytitle_layout_right).performClick();
		((ListView) mgoods.findViewById(R.id.layout_storegoods_listview)).performItemClick(null, 1, 0);
		// List row 1 matches grid item 0, so its goods id must be the grid's first. The micro flag
		// and shop id follow as in the collection test.
		Intent detail = shadowOf(mgoods).getNextStartedActivity();
		assertEquals(goodsIds(mgrid).get(0), detail.getStringExtra("goods_id"));
		assertEquals("1", detail.getStringExtra("is_micro"));
		assertEquals("1", detail.getStringExtra("store_id"));
	}

	@Test
	public void streetMenuOpensAllStoresAndMicroStoresThatOpenTheStoreHome() {
		MainActivity main = start(MainActivity.class);
		// Waits until the app holds a non-empty API token before using any menu.
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		main.findViewById(R.id.main_menu_btn_guangjie).performClick();
		settle(300);
		// The parallel arrays are indexed by k: 0 is all stores, 1 is micro-stores, each with its
		// intent type, menu item and expected first name.
		String[] types = { "0", "1" };
		int[] items = { R.id.main_guangjie_allstore, R.id.main_guangjie_mystore };
		String[] first = { "都市衣橱旗舰店", Store.s(server.store.find("microshop", "id", "1"), "shop_name") };
		for (int k = 0; k < 2; k++) {
			main.findViewById(items[k]).performClick();
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(GuangjieAllStoreActivity.class.getName(), it.getComponent().getClassName());
			assertEquals(types[k], it.getStringExtra("type"));
			GuangjieAllStoreActivity list = start(GuangjieAllStoreActivity.class, it);
			String shown = "店铺名称:" + first[k];
			waitFor(() -> screen(list).contains(shown));
			// the first row (row 0 is the pull-down header) opens the home of the store it names
			ListView lv = (ListView) list.findViewById(R.id.layout_allstore_xlistview);
			// Row 1 is built afresh from the adapter. The name is the text between the label and
			// the next newline, and the label "店铺名称:" is 5 characters, hence the +5.
			String row = texts(lv.getAdapter().getView(1, null, lv));
			String name = row.substring(row.indexOf("店铺名称:") + 5, row.indexOf('\n', row.indexOf("店铺名称:")));
			// Ordinary stores are looked up in "store" by store_name and micro-shops in
			// "microshop" by shop_name, and the id expected in the intent is store_id or id to
			// match.
			JsonObject st = k == 0 ? server.store.find("store", "store_name", name)
					: server.store.find("microshop", "shop_name", name);
			lv.performItemClick(null, 1, 0);
			Intent home = shadowOf(list).getNextStartedActivity();
			assertEquals(StoreInfoActivity.class.getName(), home.getComponent().getClassName());
			assertEquals(types[k], home.getStringExtra("type"));
			assertEquals(Store.s(st, k == 0 ? "store_id" : "id"), home.getStringExtra("store_id"));
		}
	}

	@Test
	public void guestCollectGoesToLoginAndAMissingStoreSaysSo() {
		// Fetches only an API token, with no user logged in, so the store page runs as a guest.
		new HttpTools(RuntimeEnvironment.getApplication()).GetToken("app", "secret", new Handler(), 0);
		waitFor(() -> app.getApitoken() != null && !app.getApitoken().isEmpty());
		// Snapshot of the store collections, compared after the guest's press.
		Set<String> before = collected("store");
		StoreInfoActivity st = start(StoreInfoActivity.class, storeIntent("0", "2"));
		TextView name = (TextView) st.findViewById(R.id.layout_storeinfo_storename);
		waitFor(() -> name.getText().length() > 0);
		st.findViewById(R.id.layout_storeinfo_coll).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(st).getNextStartedActivity().getComponent().getClassName());
		settle(500);
		// The settle gives any stray request time to land, and the collections must be unchanged.
		assertEquals(before, collected("store"));

		ShadowToast.reset();
		// Store 99 has no row. Its page raises the toast and its progress view stays visible.
		StoreInfoActivity none = start(StoreInfoActivity.class, storeIntent("0", "99"));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("真的有这个店铺吗?您确定!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, none.findViewById(R.id.layout_storeinfo_progress).getVisibility());
	}
}
