/*
 * Part of the backend stand-in (see StubServer): controller "store" — store home, store list,
 * and the micro-shops' home, goods and list (micro-shop tables are helper B's, see MicroShopApi).
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class StoreApi {

	static void register(StubServer s) {
		final Store store = s.store;

		s.on("store", "StoreHome", req -> {
			JsonObject st = store.find("store", "store_id", req.p("storeID"));
			if (st == null || !"1".equals(Store.s(st, "store_state"))) {
				throw new ApiError("40305");
			}
			String id = Store.s(st, "store_id");
			JsonObject info = GoodsApi.obj("store_id", id, "store_name", Store.s(st, "store_name"),
					"store_avatar", Store.s(st, "store_avatar"), "store_banner", Store.s(st, "store_banner"),
					"store_address", Store.s(st, "store_address"), "store_keywords", Store.s(st, "store_keywords"),
					"store_qq", Store.s(st, "store_qq"), "store_phone", Store.s(st, "store_phone"),
					"store_logo", Store.s(st, "store_logo"));
			JsonArray slide = new JsonArray();
			if (st.has("store_slide") && st.get("store_slide").isJsonArray()) {
				slide = st.getAsJsonArray("store_slide").deepCopy();
			}
			JsonArray classes = new JsonArray();
			for (JsonObject c : store.where("store_class", "store_id", id)) {
				classes.add(GoodsApi.obj("gc_id", Store.s(c, "stc_id"), "gc_name", Store.s(c, "stc_name")));
			}
			List<JsonObject> goods = new ArrayList<JsonObject>();
			List<JsonObject> commend = new ArrayList<JsonObject>();
			for (JsonObject g : GoodsApi.onShelf(store)) {
				if (Store.s(g, "store_id").equals(id)) {
					goods.add(g);
					if ("1".equals(Store.s(g, "goods_commend"))) {
						commend.add(g);
					}
				}
			}
			if (commend.isEmpty()) {
				commend = GoodsApi.sorted(goods, "goods_salenum", "DESC");
			}
			JsonObject data = new JsonObject();
			data.add("storeInfo", info);
			data.add("storeSlide", slide);
			data.add("storeGoodsClassList", classes);
			data.add("newGoodsList", rows(store, Store.page(GoodsApi.sorted(goods, "goods_addtime", "DESC"), 1, 6)));
			data.add("recommendGoodsList", rows(store, Store.page(commend, 1, 6)));
			return data;
		});

		// all stores; type = store category, address = part of the store's address
		s.on("store", "getStoreList", req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject st : store.table("store")) {
				if (!"1".equals(Store.s(st, "store_state"))) {
					continue;
				}
				if (req.has("type") && !Store.s(st, "sc_id").equals(req.p("type"))) {
					continue;
				}
				if (req.has("address") && !Store.s(st, "store_address").contains(req.p("address"))) {
					continue;
				}
				list.add(st);
			}
			int size = req.i("pageCount", 10);
			JsonArray rows = new JsonArray();
			for (JsonObject st : Store.page(list, req.i("page", 1), size)) {
				rows.add(GoodsApi.storeRow(st));
			}
			JsonObject data = new JsonObject();
			data.add("stores", rows);
			data.addProperty("count", Store.pages(list.size(), size));
			return data;
		});

		// a micro-shop's goods, optionally of one of its classes
		s.on("store", "goods_class", req -> {
			JsonObject shop = openShop(store, req.p("micro_id"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject mg : GoodsApi.sorted(store.where("micro_goods", "micro_id", Store.s(shop, "id")), "add_time", "DESC")) {
				if (req.has("class_id") && !"all".equals(req.p("class_id")) && !Store.s(mg, "class_id").equals(req.p("class_id"))) {
					continue;
				}
				JsonObject g = store.find("goods", "goods_id", Store.s(mg, "goods_id"));
				if (g != null && "1".equals(Store.s(g, "goods_state"))) {
					list.add(g);
				}
			}
			int size = req.i("page_count", 9);
			JsonArray rows = new JsonArray();
			for (JsonObject g : Store.page(list, req.i("page", 1), size)) {
				rows.add(microRow(store, shop, g));
			}
			JsonObject data = new JsonObject();
			data.add("goods", rows);
			data.addProperty("count", Store.pages(list.size(), size));
			return data;
		});

		// §S-MSI: a micro-shop's home
		s.on("store", "micro_shop_index", req -> {
			JsonObject shop = openShop(store, req.p("storeID"));
			String id = Store.s(shop, "id");
			JsonObject type = store.find("micro_type", "id", Store.s(shop, "shop_type"));
			JsonArray adverts = new JsonArray();
			for (JsonObject a : GoodsApi.sorted(store.where("micro_adv", "micro_id", id), "id", "ASC")) {
				adverts.add(Store.s(a, "img"));
			}
			JsonObject info = GoodsApi.obj("id", id, "shop_name", Store.s(shop, "shop_name"), "dizhi", Store.s(shop, "shop_dizhi"),
					"shop_advertisement", adverts, "shop_logo", Store.s(shop, "shop_logo"), "shop_big", Store.s(shop, "shop_big"),
					"shop_qq", Store.s(shop, "shop_qq"), "shop_mebile", Store.s(shop, "shop_mebile"),
					"type_name", Store.s(type, "type"), "type_img", Store.s(type, "img"));
			JsonArray classes = new JsonArray();
			for (JsonObject c : store.where("micro_class", "shop_id", id)) {
				if (!"1".equals(Store.s(c, "is_del"))) {
					classes.add(GoodsApi.obj("id", Store.s(c, "id"), "class_name", Store.s(c, "class_name"), "shop_id", id));
				}
			}
			JsonArray fresh = new JsonArray();
			JsonArray recommend = new JsonArray();
			for (JsonObject mg : GoodsApi.sorted(store.where("micro_goods", "micro_id", id), "add_time", "DESC")) {
				JsonObject g = store.find("goods", "goods_id", Store.s(mg, "goods_id"));
				if (g == null || !"1".equals(Store.s(g, "goods_state"))) {
					continue;
				}
				if (fresh.size() < 6) {
					fresh.add(homeRow(store, g));
				}
				if ("1".equals(Store.s(mg, "is_recommend")) && recommend.size() < 6) {
					recommend.add(homeRow(store, g));
				}
			}
			JsonObject data = new JsonObject();
			data.add("newGoodsList", fresh);
			data.add("recommendGoodsList", recommend);
			data.add("storeGoodsClassList", classes);
			data.add("storeInfo", info);
			return data;
		});

		// open micro-shops, newest first
		s.on("store", "store_list_micro", req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject shop : store.table("microshop")) {
				if ("3".equals(Store.s(shop, "shop_state"))) {
					list.add(shop);
				}
			}
			list = GoodsApi.sorted(list, "shop_atime", "DESC");
			int size = req.i("pageCount", 10);
			JsonArray rows = new JsonArray();
			for (JsonObject shop : Store.page(list, req.i("page", 1), size)) {
				rows.add(GoodsApi.obj("id", Store.s(shop, "id"), "shop_name", Store.s(shop, "shop_name"),
						"shop_logo", Store.s(shop, "shop_logo"), "store_address", Store.s(shop, "shop_dizhi")));
			}
			JsonObject data = new JsonObject();
			data.add("stores", rows);
			data.addProperty("count", Store.pages(list.size(), size));
			return data;
		});
	}

	/** An open micro-shop: 40501 when there is none, 40604 when it is not open. */
	private static JsonObject openShop(Store store, String id) {
		JsonObject shop = store.find("microshop", "id", id);
		if (shop == null) {
			throw new ApiError("40501");
		}
		if (!"3".equals(Store.s(shop, "shop_state"))) {
			throw new ApiError("40604");
		}
		return shop;
	}

	private static JsonArray rows(Store store, List<JsonObject> goods) {
		JsonArray a = new JsonArray();
		for (JsonObject g : goods) {
			a.add(GoodsApi.listRow(store, g));
		}
		return a;
	}

	/** A goods sold through a micro-shop: the shop's id and name, with the micro-shop discounts. */
	private static JsonObject microRow(Store store, JsonObject shop, JsonObject g) {
		JsonObject row = GoodsApi.listRow(store, g);
		double price = Store.d(g, "goods_price");
		row.addProperty("store_id", Store.s(shop, "id"));
		row.addProperty("store_name", Store.s(shop, "shop_name"));
		row.addProperty("is_micro", "2");
		row.addProperty("micro_price", Store.money(price * Store.d(g, "cps") / 100));
		row.addProperty("micro_vip_price", Store.money(price * Store.d(g, "vip_cps") / 100));
		return row;
	}

	/** MicroStoreInfoBean.Goods_list */
	private static JsonObject homeRow(Store store, JsonObject g) {
		JsonObject st = store.find("store", "store_id", Store.s(g, "store_id"));
		JsonObject cls = store.find("goods_class", "gc_id", Store.s(g, "gc_id"));
		JsonObject row = new JsonObject();
		for (String k : new String[] {"goods_id", "goods_name", "goods_image", "goods_price", "goods_market_price",
				"goods_promotion_price", "goods_click", "goods_salenum", "goods_collect", "evaluation_good_star",
				"store_id", "goods_addtime", "goods_commend", "have_gift", "gc_id"}) {
			row.addProperty(k, Store.s(g, k));
		}
		row.addProperty("store_name", Store.s(st, "store_name"));
		row.addProperty("gc_name", Store.s(cls, "gc_name"));
		return row;
	}
}
