/*
 * Part of the backend stand-in (see StubServer): controller "goods" — classes, goods lists (by class,
 * keyword, store, wardrobe), goods details with specs, comments, flash sales and points exchange.
 * Also holds the small helpers the other helper-A controllers share (list rows, sorting, dates).
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Registers the handlers of the "goods" controller on the stub server and builds their JSON
 * replies from the in-memory Store tables. Each handler reads its parameters through req.p and
 * req.i, filters rows (most lists start from onShelf, the goods whose goods_state is "1"), orders
 * them with sorted, pages them with Store.page and shapes each row with obj or a row helper such
 * as listRow or detail. Before any handler is set, register rewrites the "+seconds" seed times
 * once into absolute times, which secondsLeft and the flash and exchange filters compare with
 * Store.now(). All handlers share the same store rows, and getGoodsInfo writes back to them.
 * Failures leave as ApiError codes.
 */
public class GoodsApi {

	static void register(StubServer s) {
		// Every handler lambda captures this one store, so they all read the same rows, and a
		// change made by one handler is seen by the others.
		final Store store = s.store;
		// seed times written "+<seconds>" count from the server's start (sales and contests still running)
		fromStart(store, "goods", "flash_end");
		fromStart(store, "goods", "exchange_end");
		fromStart(store, "talent_active", "end_time");

		// 全部分类: level 1 -> level 2 (with its brands) -> level 3
		s.on("goods", "getGoodsClass", req -> {
			// With no gc_id the tree starts at the classes whose gc_parent_id is "0". Given a
			// gc_id, the reply lists that class's children and two levels below them, but not the
			// class itself.
			String root = req.has("gc_id") ? req.p("gc_id") : "0";
			JsonArray data = new JsonArray();
			for (JsonObject c1 : children(store, root)) {
				JsonObject o1 = classRow(c1);
				JsonArray l2 = new JsonArray();
				// children sorts by gc_sort ascending. The tree stops at three levels, so any
				// deeper class does not appear.
				for (JsonObject c2 : children(store, Store.s(c1, "gc_id"))) {
					JsonObject o2 = classRow(c2);
					JsonArray l3 = new JsonArray();
					for (JsonObject c3 : children(store, Store.s(c2, "gc_id"))) {
						l3.add(classRow(c3));
					}
					o2.add("children", l3);
					JsonArray brands = new JsonArray();
					// Brands hang only on level-2 classes: a brand is picked when its gc_id equals
					// the level-2 id, and brands are ordered by brand_sort ascending.
					for (JsonObject b : sorted(store.where("brand", "gc_id", Store.s(c2, "gc_id")), "brand_sort", "ASC")) {
						brands.add(obj("brand_id", Store.s(b, "brand_id"), "brand_name", Store.s(b, "brand_name"),
								"brand_pic", Store.s(b, "brand_pic")));
					}
					o2.add("goods_brand", brands);
					l2.add(o2);
				}
				o1.add("children", l2);
				data.add(o1);
			}
			return data;
		});

		// goods of a class (any level) and/or a brand
		s.on("goods", "getClassGoodsList", req -> {
			// An empty class_id or brand_id turns that filter off. Given both, a goods must pass
			// both.
			String classId = req.p("class_id");
			String brandId = req.p("brand_id");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : onShelf(store)) {
				// inClass matches gc_id or any of gc_id_1, gc_id_2 and gc_id_3, so a level-1 id
				// also finds the goods filed under its subclasses when those columns are filled.
				if (!classId.isEmpty() && !inClass(g, classId)) {
					continue;
				}
				if (!brandId.isEmpty() && !Store.s(g, "brand_id").equals(brandId)) {
					continue;
				}
				list.add(g);
			}
			// The order comes from order_cell and order. An empty order_cell keeps table order.
			// Defaults are page 1 with 10 rows.
			return goodsPage(store, sorted(list, req.p("order_cell"), req.p("order")), req.i("page", 1), req.i("page_count", 10), "goods");
		});

		// search goods or stores by keyword
		s.on("goods", "keyWord", req -> {
			// The keyword is trimmed and lower-cased once here, because contains lower-cases only
			// the field text. An empty keyword matches every row.
			String kw = req.p("keyword").trim().toLowerCase(Locale.ROOT);
			int page = req.i("page", 1);
			int size = req.i("page_count", 10);
			// Only type "store" searches stores. Any other type, or none, searches goods.
			if ("store".equals(req.p("type"))) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject st : store.table("store")) {
					// Only stores with store_state "1" are listed. The keyword is looked for in
					// the name, the keywords and the area text.
					if ("1".equals(Store.s(st, "store_state")) && (kw.isEmpty() || contains(st, kw, "store_name", "store_keywords", "area_info"))) {
						list.add(st);
					}
				}
				JsonArray rows = new JsonArray();
				for (JsonObject st : Store.page(list, page, size)) {
					rows.add(storeRow(st));
				}
				JsonObject data = new JsonObject();
				data.add("store", rows);
				// Unlike goodsPage, this count comes straight from Store.pages even when no store
				// matched.
				data.addProperty("count", Store.pages(list.size(), size));
				return data;
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : onShelf(store)) {
				JsonObject brand = store.find("brand", "brand_id", Store.s(g, "brand_id"));
				JsonObject cls = store.find("goods_class", "gc_id", Store.s(g, "gc_id"));
				// contains gives false for a null brand or class, so a goods without those rows
				// can still match by its own name or jingle.
				if (kw.isEmpty() || contains(g, kw, "goods_name", "goods_jingle") || contains(brand, kw, "brand_name")
						|| contains(cls, kw, "gc_name")) {
					list.add(g);
				}
			}
			// Keyword results are always ordered by goods_salenum, most sold first, whatever order
			// the request asks for.
			return goodsPage(store, sorted(list, "goods_salenum", "DESC"), page, size, "goods");
		});

		s.on("goods", "getGoodsInfo", req -> {
			JsonObject g = goods(store, req.p("goods_id"));
			// goods already threw 40301 for an unknown id. A goods that exists but is not on shelf
			// gives 40304.
			if (!"1".equals(Store.s(g, "goods_state"))) {
				throw new ApiError("40304");
			}
			// A missing or unknown token gives null, and the detail is then built without the
			// viewer's own micro-shop.
			JsonObject m = member(store, req.p("userToken"));
			// Each view raises the stored click count by one and writes it back as text, e.g. "41"
			// becomes "42". The int cast drops any fraction.
			g.addProperty("goods_click", String.valueOf((int) Store.d(g, "goods_click") + 1));
			// store_id here is looked up as the id column of the microshop table; see detail.
			return detail(store, g, m, req.p("store_id"));
		});

		// several goods at once (outfit detail, parameters); goods_str may end with ","
		s.on("goods", "getGoodsListInfo", req -> {
			JsonArray data = new JsonArray();
			// String.split drops trailing empty strings, so a closing "," adds no id. Ids with no
			// goods row are skipped without an error.
			for (String id : req.p("goods_str").split(",")) {
				JsonObject g = store.find("goods", "goods_id", id.trim());
				if (g != null) {
					// With no viewer and no micro-shop id, each entry gets is_micro "0".
					data.add(detail(store, g, null, ""));
				}
			}
			return data;
		});

		s.on("goods", "getGoodsComment", req -> {
			// This call reads pageCount (default 5), not page_count as the other lists do.
			int size = req.i("pageCount", 5);
			// start picks a star band as comments describes; any other value, or none, returns all
			// comments.
			List<JsonObject> list = comments(store, req.p("gid"), req.p("start"));
			JsonArray rows = new JsonArray();
			for (JsonObject c : Store.page(list, req.i("page", 1), size)) {
				rows.add(commentRow(store, c));
			}
			JsonObject data = new JsonObject();
			data.add("list", rows);
			data.addProperty("count", Store.pages(list.size(), size));
			return data;
		});

		s.on("goods", "getGoodsCommentCount", req -> {
			String gid = req.p("gid");
			// The four counts are text. For whole stars 1 to 5, good (4 and up), mid (exactly 3)
			// and bad (2 and below) add up to all.
			return obj("all", String.valueOf(comments(store, gid, "").size()),
					"good", String.valueOf(comments(store, gid, "4").size()),
					"mid", String.valueOf(comments(store, gid, "3").size()),
					"bad", String.valueOf(comments(store, gid, "2").size()));
		});

		// wardrobe tabs of one sex
		s.on("goods", "getOnlineClassList", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : store.table("online_class")) {
				// Without type every wardrobe class is returned; with it, only classes whose sex
				// equals type.
				if (!req.has("type") || Store.s(c, "sex").equals(req.p("type"))) {
					data.add(obj("gc_id", Store.s(c, "gc_id"), "gc_name", Store.s(c, "gc_name"), "gc_zindex", Store.s(c, "gc_zindex")));
				}
			}
			return data;
		});

		// A null store id turns the store filter off, so goods of every store are listed.
		s.on("goods", "getOnlineGoodsList", req -> onlineGoods(store, req, null));

		// the store-mode wardrobe: micro_id carries the seller's store id
		s.on("goods", "getOnlinemicroGoodsList", req -> onlineGoods(store, req, req.p("micro_id")));

		// goods gives 40301 for an unknown id. Unlike getGoodsInfo, goods_state is not checked,
		// and no click is counted.
		s.on("goods", "onlineGoodsInfo", req -> tryOn(store, goods(store, req.p("goods_id"))));

		// Builds the same reply as onlineGoodsInfo.
		s.on("goods", "microonlineGoodsInfo", req -> tryOn(store, goods(store, req.p("goods_id"))));

		// goods of one store, optionally of one of its own classes
		s.on("goods", "getStoreClassGoodsList", req -> {
			JsonObject st = store.find("store", "store_id", req.p("store_id"));
			if (st == null) {
				// An unknown store fails with 40305 before any goods are read.
				throw new ApiError("40305");
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : onShelf(store)) {
				// class_id absent or "all" lists every on-shelf goods of the store; otherwise
				// class_id must equal the goods' stc_id.
				if (Store.s(g, "store_id").equals(req.p("store_id"))
						&& (!req.has("class_id") || "all".equals(req.p("class_id")) || Store.s(g, "stc_id").equals(req.p("class_id")))) {
					list.add(g);
				}
			}
			return goodsPage(store, sorted(list, req.p("order_cell"), req.p("order")), req.i("page", 1), req.i("page_count", 10), "goods");
		});

		// flash sales still running; falsh_time (sic) = seconds left
		s.on("goods", "goods_flash", req -> {
			// Store.now() is parsed as a long, as fromStart and secondsLeft also parse it.
			long now = Long.parseLong(Store.now());
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : onShelf(store)) {
				// type "3" marks flash-sale goods. A sale whose end equals now is already left
				// out, since the test is strictly greater.
				if ("3".equals(Store.s(g, "type")) && (long) Store.d(g, "flash_end") > now) {
					list.add(g);
				}
			}
			JsonArray rows = new JsonArray();
			for (JsonObject g : Store.page(list, req.i("page", 1), req.i("page_count", 10))) {
				// falsh_time is the key the app reads. Its value comes from secondsLeft, e.g.
				// flash_end 1000 with now 400 gives "600".
				rows.add(obj("goods_id", Store.s(g, "goods_id"), "goods_name", Store.s(g, "goods_name"),
						"goods_image", Store.s(g, "goods_image"), "flash_money", Store.s(g, "flash_money"),
						"falsh_time", secondsLeft(g, "flash_end"), "goods_market_price", Store.s(g, "goods_market_price"),
						"goods_click", Store.s(g, "goods_click"), "goods_salenum", Store.s(g, "goods_salenum"),
						"goods_collect", Store.s(g, "goods_collect"), "evaluation_good_star", Store.s(g, "evaluation_good_star"),
						"store_id", Store.s(g, "store_id"), "have_gift", Store.s(g, "have_gift")));
			}
			JsonObject data = new JsonObject();
			data.add("goods", rows);
			return data;
		});

		// points exchange goods still open
		s.on("goods", "goods_exchange", req -> {
			long now = Long.parseLong(Store.now());
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : onShelf(store)) {
				// type "2" marks points-exchange goods, kept while exchange_end is still ahead of
				// now.
				if ("2".equals(Store.s(g, "type")) && (long) Store.d(g, "exchange_end") > now) {
					list.add(g);
				}
			}
			JsonArray rows = new JsonArray();
			for (JsonObject g : Store.page(list, req.i("page", 1), req.i("page_count", 10))) {
				rows.add(obj("goods_id", Store.s(g, "goods_id"), "goods_name", Store.s(g, "goods_name"),
						"goods_image", Store.s(g, "goods_image"), "goods_price", Store.s(g, "goods_price"),
						"exchange_num", Store.s(g, "exchange_num"), "exchange_time", secondsLeft(g, "exchange_end")));
			}
			// This reply has no count field, unlike most other lists here.
			JsonObject data = new JsonObject();
			data.add("goods", rows);
			return data;
		});
	}

	// ---------------------------------------------------------------- goods details

	/** §S-GD: one goods with its images, spec values (object keyed by spec name) and spec combinations. */
	static JsonObject detail(Store store, JsonObject g, JsonObject viewer, String storeId) {
		JsonObject st = store.find("store", "store_id", Store.s(g, "store_id"));
		JsonObject d = new JsonObject();
		// These fields are copied as text. goods_storage and store_id may be overwritten below.
		for (String k : new String[] {"goods_id", "goods_name", "goods_price", "goods_market_price", "goods_storage",
				"goods_salenum", "goods_image", "goods_desc", "goods_freight", "gc_id_2", "type", "exchange_num",
				"flash_money", "online_goods", "store_id", "cash_withdrawal"}) {
			d.addProperty(k, Store.s(g, k));
		}
		// Each countdown is filled only for its own sale type and is "0" for any other goods.
		d.addProperty("flash_time", "3".equals(Store.s(g, "type")) ? secondsLeft(g, "flash_end") : "0");
		d.addProperty("exchange_time", "2".equals(Store.s(g, "type")) ? secondsLeft(g, "exchange_end") : "0");
		d.addProperty("store_name", Store.s(st, "store_name"));
		d.addProperty("store_logo", Store.s(st, "store_logo"));
		d.addProperty("store_phone", Store.s(st, "store_phone"));
		d.addProperty("store_qq", Store.s(st, "store_qq"));
		d.addProperty("dizhi", Store.s(st, "area_info"));
		d.addProperty("store_num", String.valueOf(storeGoodsCount(store, Store.s(g, "store_id"))));
		// See storeFollowers: the seeded count plus the members who collected the store.
		d.addProperty("collection", String.valueOf(storeFollowers(store, st)));
		// micro-shop view: the goods seen in a micro-shop (store_id names it) or in the viewer's own one
		JsonObject shop = storeId.isEmpty() ? null : store.find("microshop", "id", storeId);
		JsonObject own = viewer == null ? null : ownMicroshop(store, Store.s(viewer, "member_id"));
		String isMicro = "0";
		JsonObject typeShop = null;
		// The asked micro-shop wins first: when it is open (shop_state "3") and carries the goods,
		// is_micro is "2" and the store fields show the shop. Otherwise the viewer's own open shop
		// carrying the goods gives "1" and keeps the store fields. Else is_micro stays "0".
		if (shop != null && "3".equals(Store.s(shop, "shop_state")) && carries(store, shop, Store.s(g, "goods_id"))) {
			isMicro = "2";
			typeShop = shop;
			d.addProperty("store_id", Store.s(shop, "id"));
			d.addProperty("store_name", Store.s(shop, "shop_name"));
			d.addProperty("store_logo", Store.s(shop, "shop_logo"));
			d.addProperty("store_phone", Store.s(shop, "shop_mebile"));
			d.addProperty("store_qq", Store.s(shop, "shop_qq"));
			d.addProperty("dizhi", Store.s(shop, "shop_dizhi"));
		} else if (own != null && carries(store, own, Store.s(g, "goods_id"))) {
			isMicro = "1";
			typeShop = own;
		}
		// mtype is the type row of whichever shop set is_micro, and null when is_micro is "0".
		JsonObject mtype = typeShop == null ? null : store.find("micro_type", "id", Store.s(typeShop, "shop_type"));
		double price = Store.d(g, "goods_price");
		d.addProperty("is_micro", isMicro);
		d.addProperty("is_cps", "0");
		// micros_id is the viewer's own shop id even when is_micro is "2" or "0".
		d.addProperty("micros_id", own == null ? "" : Store.s(own, "id"));
		d.addProperty("micro_img", Store.s(mtype, "img"));
		d.addProperty("type_name", Store.s(mtype, "type"));
		// The commission prices are percentages of goods_price, e.g. price 200 with cps 15 gives
		// 30, formatted by Store.money.
		d.addProperty("micro_price", Store.money(price * Store.d(g, "cps") / 100));
		d.addProperty("micro_vip_price", Store.money(price * Store.d(g, "vip_cps") / 100));
		JsonArray imgs = new JsonArray();
		JsonElement images = g.get("goods_images");
		if (images != null && images.isJsonArray()) {
			for (JsonElement e : images.getAsJsonArray()) {
				imgs.add(obj("goods_img", e.getAsString()));
			}
		}
		// When there are no images, the main image is used, so the gallery always has at least one
		// picture.
		if (imgs.size() == 0) {
			imgs.add(obj("goods_img", Store.s(g, "goods_image")));
		}
		d.add("goods_image_ary", imgs);
		JsonArray nums = new JsonArray();
		Map<String, JsonArray> values = new LinkedHashMap<String, JsonArray>();
		List<String> seen = new ArrayList<String>();
		int stock = 0;
		// Each goods_spec row is one combination: gsvid is a comma list of spec value ids, and num
		// is that combination's stock.
		for (JsonObject sp : store.where("goods_spec", "goods_id", Store.s(g, "goods_id"))) {
			nums.add(obj("gsnid", Store.s(sp, "gsnid"), "gsvid", Store.s(sp, "gsvid"), "num", Store.s(sp, "num"),
					"store_price", Store.s(sp, "store_price")));
			// Each num is cast to int before it is added, so any fraction is dropped.
			stock += (int) Store.d(sp, "num");
			for (String id : Store.s(sp, "gsvid").split(",")) {
				JsonObject v = store.find("spec_value", "gsvid", id);
				// seen keeps each value once across combinations, e.g. rows "1,5" and "2,5" add
				// value 5 only once. Ids with no spec_value row are skipped.
				if (v == null || seen.contains(id)) {
					continue;
				}
				seen.add(id);
				String name = Store.s(v, "sp_name");
				// LinkedHashMap keeps the spec names in first-seen order, so the reply object
				// lists them in that order.
				if (!values.containsKey(name)) {
					values.put(name, new JsonArray());
				}
				values.get(name).add(obj("sp_id", Store.s(v, "sp_id"), "gsvid", id, "sp_value", Store.s(v, "sp_value")));
			}
		}
		d.add("goods_spec_num_ary", nums);
		// When spec rows exist, goods_storage becomes the sum of their num and replaces the goods'
		// own figure; with none it stays as copied.
		if (nums.size() > 0) {
			d.addProperty("goods_storage", String.valueOf(stock));
		}
		JsonObject spec = new JsonObject();
		for (Map.Entry<String, JsonArray> e : values.entrySet()) {
			spec.add(e.getKey(), e.getValue());
		}
		d.add("goods_spec_value_ary", spec);
		return d;
	}

	/** §S-GSY: a try-on goods with its colours and every spec combination's layer pictures. */
	static JsonObject tryOn(Store store, JsonObject g) {
		JsonObject st = store.find("store", "store_id", Store.s(g, "store_id"));
		JsonObject d = new JsonObject();
		for (String k : new String[] {"goods_id", "goods_name", "goods_image", "goods_storage", "goods_market_price",
				"goods_price", "online_class_id", "store_id", "online_index"}) {
			d.addProperty(k, Store.s(g, k));
		}
		d.addProperty("store_name", Store.s(st, "store_name"));
		// syid repeats goods_id.
		d.addProperty("syid", Store.s(g, "goods_id"));
		JsonArray colours = new JsonArray();
		JsonArray sons = new JsonArray();
		List<String> seen = new ArrayList<String>();
		for (JsonObject sp : store.where("goods_spec", "goods_id", Store.s(g, "goods_id"))) {
			for (String id : Store.s(sp, "gsvid").split(",")) {
				JsonObject v = store.find("spec_value", "gsvid", id);
				// Only values with sp_id "1" count as colours, and each is listed once under the
				// key "颜色".
				if (v != null && "1".equals(Store.s(v, "sp_id")) && !seen.contains(id)) {
					seen.add(id);
					colours.add(obj("sp_value", Store.s(v, "sp_value"), "gsvid", id));
				}
			}
			// One son row is added for every spec row, whether or not it held a colour.
			sons.add(obj("gsvid", Store.s(sp, "gsvid"), "num", Store.s(sp, "num"), "store_price", Store.s(sp, "store_price"),
					"market_price", Store.s(sp, "market_price"), "gsnid", Store.s(sp, "gsnid"),
					"online_color", Store.s(sp, "online_color"), "cl_img", Store.s(sp, "cl_img"),
					"first_img", Store.s(sp, "first_img"), "color_icon", Store.s(sp, "color_icon")));
		}
		JsonObject spec = new JsonObject();
		spec.add("颜色", colours);
		d.add("spec_value", spec);
		d.add("son_goods", sons);
		return d;
	}

	private static Object onlineGoods(Store store, Req req, String storeId) {
		String classId = req.p("class_id");
		String sex = req.p("sex");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : onShelf(store)) {
			// Only goods with online_goods "1" appear in the wardrobe.
			if (!"1".equals(Store.s(g, "online_goods"))) {
				continue;
			}
			if (storeId != null && !Store.s(g, "store_id").equals(storeId)) {
				continue;
			}
			// An empty class_id or "new" turns the class filter off.
			if (!classId.isEmpty() && !"new".equals(classId) && !Store.s(g, "online_class_id").equals(classId)) {
				continue;
			}
			if (!sex.isEmpty() && !Store.s(g, "sex").equals(sex)) {
				continue;
			}
			list.add(g);
		}
		// The wardrobe pages 18 rows by default, not 10.
		int size = req.i("page_count", 18);
		JsonArray rows = new JsonArray();
		for (JsonObject g : Store.page(sorted(list, req.p("order_cell"), req.p("order")), req.i("page", 1), size)) {
			rows.add(obj("goods_id", Store.s(g, "goods_id"), "goods_name", Store.s(g, "goods_name"),
					"goods_image", Store.s(g, "goods_image"), "store_id", Store.s(g, "store_id")));
		}
		JsonObject data = new JsonObject();
		data.add("online_goods", rows);
		// The count comes from Store.pages even when nothing matched.
		data.addProperty("count", Store.pages(list.size(), size));
		return data;
	}

	// ---------------------------------------------------------------- comments

	/** Comments of a goods, newest first; start "4" good (4-5 stars), "3" mid, "2" bad (1-2), else all. */
	static List<JsonObject> comments(Store store, String gid, String start) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : store.where("comment", "comment_gid", gid)) {
			int star = (int) Store.d(c, "comment_start");
			// && binds tighter than ||, so each start value tests only its own band, e.g. start
			// "4" skips stars below 4. The int cast truncates, so 4.5 stars counts as 4.
			if ("4".equals(start) && star < 4 || "3".equals(start) && star != 3 || "2".equals(start) && star > 2) {
				continue;
			}
			list.add(c);
		}
		// Newest first; addtime values compare as numbers when both parse.
		return sorted(list, "comment_addtime", "DESC");
	}

	/** One comment as the app's comment beans read it. */
	static JsonObject commentRow(Store store, JsonObject c) {
		JsonObject m = store.find("member", "member_id", Store.s(c, "member_id"));
		JsonObject o = new JsonObject();
		o.addProperty("member_id", Store.s(c, "member_id"));
		// The member's current name and avatar win; when the member row is gone, the values saved
		// on the comment are used.
		o.addProperty("member_name", m != null ? Store.s(m, "member_name") : Store.s(c, "member_name"));
		o.addProperty("member_avatar", m != null ? Store.s(m, "member_avatar") : Store.s(c, "member_avatar"));
		o.addProperty("comment_content", Store.s(c, "comment_content"));
		o.add("comment_img", strings(c.get("comment_img")));
		o.addProperty("comment_gsnid_value", Store.s(c, "comment_gsnid_value"));
		o.addProperty("comment_store_notify", Store.s(c, "comment_store_notify"));
		o.addProperty("comment_addtime", date(Store.s(c, "comment_addtime"), "yyyy-MM-dd HH:mm"));
		o.addProperty("comment_more_content", Store.s(c, "comment_more_content"));
		o.add("comment_more_img", strings(c.get("comment_more_img")));
		String more = Store.s(c, "comment_more_addtime");
		// The follow-up time is shown as whole days after the first comment, e.g. 172800 seconds
		// later gives "2天". It is empty when there is no follow-up.
		o.addProperty("comment_more_addtime", more.isEmpty() ? ""
				: ((long) (Store.d(c, "comment_more_addtime") - Store.d(c, "comment_addtime")) / 86400) + "天");
		o.addProperty("comment_more_store_notify", Store.s(c, "comment_more_store_notify"));
		return o;
	}

	/**
	 * Accepts a JSON array or one comma-separated string. Null, an empty string or any other
	 * element gives an empty array.
	 */
	private static JsonArray strings(JsonElement e) {
		JsonArray a = new JsonArray();
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(x.getAsString());
			}
		} else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
			for (String x : e.getAsString().split(",")) {
				a.add(x);
			}
		}
		return a;
	}

	// ---------------------------------------------------------------- shared helpers

	private static void fromStart(Store store, String table, String field) {
		// Values starting with "+" become now plus that offset, e.g. "+3600" at now 1000000
		// becomes "1003600". Other values stay as they are.
		long now = Long.parseLong(Store.now());
		for (JsonObject row : store.table(table)) {
			String v = Store.s(row, field);
			if (v.startsWith("+")) {
				row.addProperty(field, String.valueOf(now + Long.parseLong(v.substring(1))));
			}
		}
	}

	/** A goods row or 40301. */
	static JsonObject goods(Store store, String id) {
		JsonObject g = store.find("goods", "goods_id", id);
		if (g == null) {
			throw new ApiError("40301");
		}
		return g;
	}

	/** The member of a userToken, or null (guests may call). */
	static JsonObject member(Store store, String userToken) {
		// userTokens maps a token to a member id. An unknown token, or an id with no member row,
		// gives null.
		String id = store.userTokens.get(userToken);
		return id == null ? null : store.find("member", "member_id", id);
	}

	static List<JsonObject> onShelf(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : store.table("goods")) {
			if ("1".equals(Store.s(g, "goods_state"))) {
				list.add(g);
			}
		}
		return list;
	}

	static boolean inClass(JsonObject g, String classId) {
		// A class id matches the goods' own gc_id or any of its three level columns.
		return classId.equals(Store.s(g, "gc_id")) || classId.equals(Store.s(g, "gc_id_1"))
				|| classId.equals(Store.s(g, "gc_id_2")) || classId.equals(Store.s(g, "gc_id_3"));
	}

	/** A list row of a goods (GuangjieGoodsBean / StoreInfoBean.Goods_list and kin). */
	static JsonObject listRow(Store store, JsonObject g) {
		JsonObject st = store.find("store", "store_id", Store.s(g, "store_id"));
		// List rows always carry is_micro "0" and micro prices "0.00", so no list shows micro-shop
		// pricing.
		return obj("goods_id", Store.s(g, "goods_id"), "goods_name", Store.s(g, "goods_name"),
				"goods_image", Store.s(g, "goods_image"), "goods_price", Store.s(g, "goods_price"),
				"goods_market_price", Store.s(g, "goods_market_price"), "goods_promotion_price", Store.s(g, "goods_promotion_price"),
				"goods_salenum", Store.s(g, "goods_salenum"), "store_id", Store.s(g, "store_id"),
				"store_name", Store.s(st, "store_name"), "is_micro", "0", "micro_price", "0.00", "micro_vip_price", "0.00");
	}

	/** {<key>: [list rows of one page], count: pages (0 when nothing matched: the list shows its empty state)}. */
	static JsonObject goodsPage(Store store, List<JsonObject> all, int page, int size, String key) {
		JsonArray rows = new JsonArray();
		for (JsonObject g : Store.page(all, page, size)) {
			rows.add(listRow(store, g));
		}
		JsonObject data = new JsonObject();
		data.add(key, rows);
		// An empty list gives "0", and any other list gives the page count from Store.pages.
		data.addProperty("count", all.isEmpty() ? "0" : Store.pages(all.size(), size));
		return data;
	}

	/** A store as ShopStoreBean reads it. */
	static JsonObject storeRow(JsonObject st) {
		return obj("store_id", Store.s(st, "store_id"), "store_name", Store.s(st, "store_name"),
				"store_logo", Store.s(st, "store_logo"), "store_address", Store.s(st, "store_address"));
	}

	static int storeGoodsCount(Store store, String storeId) {
		int n = 0;
		for (JsonObject g : onShelf(store)) {
			if (Store.s(g, "store_id").equals(storeId)) {
				n++;
			}
		}
		return n;
	}

	/** The seeded follower count plus the members who collected the store. */
	static int storeFollowers(Store store, JsonObject st) {
		// Collections of type "store" marked is_micro "1" are not counted here.
		int n = (int) Store.d(st, "store_collect");
		for (JsonObject c : store.where("collection", "type", "store")) {
			if (Store.s(c, "value").equals(Store.s(st, "store_id")) && !"1".equals(Store.s(c, "is_micro"))) {
				n++;
			}
		}
		return n;
	}

	/** The member's open micro-shop (helper B's table), or null. */
	static JsonObject ownMicroshop(Store store, String memberId) {
		// Returns the first open shop (shop_state "3") in table order. Shops in any other state
		// are passed over.
		for (JsonObject shop : store.where("microshop", "member_id", memberId)) {
			if ("3".equals(Store.s(shop, "shop_state"))) {
				return shop;
			}
		}
		return null;
	}

	static boolean carries(Store store, JsonObject shop, String goodsId) {
		// A micro_goods row links a shop's id to a goods id it carries.
		for (JsonObject mg : store.where("micro_goods", "micro_id", Store.s(shop, "id"))) {
			if (Store.s(mg, "goods_id").equals(goodsId)) {
				return true;
			}
		}
		return false;
	}

	static List<JsonObject> children(Store store, String parent) {
		return sorted(store.where("goods_class", "gc_parent_id", parent), "gc_sort", "ASC");
	}

	private static JsonObject classRow(JsonObject c) {
		return obj("gc_id", Store.s(c, "gc_id"), "gc_name", Store.s(c, "gc_name"), "gc_img", Store.s(c, "gc_img"));
	}

	/**
	 * kw must already be lower-case, since only the field text is lower-cased here. A null row
	 * gives false.
	 */
	static boolean contains(JsonObject row, String kw, String... fields) {
		if (row == null) {
			return false;
		}
		for (String f : fields) {
			if (Store.s(row, f).toLowerCase(Locale.ROOT).contains(kw)) {
				return true;
			}
		}
		return false;
	}

	/** A sorted copy: by the field (numerically when both values are numbers), "ASC" or else descending. */
	static List<JsonObject> sorted(List<JsonObject> list, final String field, String order) {
		// Sorting a copy leaves the caller's list and the store table in their own order. An empty
		// or null field returns the copy unsorted.
		List<JsonObject> copy = new ArrayList<JsonObject>(list);
		if (field == null || field.isEmpty()) {
			return copy;
		}
		// Any order other than "ASC", in any case and including empty, sorts descending.
		final boolean asc = "ASC".equalsIgnoreCase(order);
		Collections.sort(copy, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				String x = Store.s(a, field);
				String y = Store.s(b, field);
				int c;
				try {
					// Only when both values parse are they compared as numbers, e.g. "9" before
					// "10". Otherwise they are compared as text, where "10" comes before "9".
					c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					c = x.compareTo(y);
				}
				return asc ? c : -c;
			}
		});
		return copy;
	}

	/** Seconds from now to the epoch time in the field, "0" when past. */
	static String secondsLeft(JsonObject row, String field) {
		// A time already past gives "0", never a negative count.
		long left = (long) Store.d(row, field) - Long.parseLong(Store.now());
		return String.valueOf(Math.max(0, left));
	}

	/** Epoch seconds as text in the app's time zone (China), "" when empty. */
	static String date(String epoch, String pattern) {
		if (epoch == null || epoch.isEmpty()) {
			return "";
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
			// The zone is fixed at GMT+8 whatever the device uses. The epoch value is in seconds,
			// so it is multiplied by 1000 for Date. Text that is not a number is returned as it
			// is.
			f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			return f.format(new Date(Long.parseLong(epoch) * 1000));
		} catch (NumberFormatException e) {
			return epoch;
		}
	}

	/** A JsonObject of key, value pairs (values: String or JsonElement). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		// Keys and values alternate. A last key with no value is dropped, and a null value becomes
		// "".
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else {
				o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
			}
		}
		return o;
	}
}
