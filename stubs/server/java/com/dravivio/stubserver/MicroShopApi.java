/*
 * Part of the backend stand-in (see StubServer): controller "MicroshopProtect" — a member's micro-shop:
 * the application (approved at once: nobody reviews here) and its payment, then the shop itself:
 * name, logo, background, contact, classes, goods on its shelf, recommendations, collected goods,
 * adverts, orders and statistics counted from the store's orders, renewal and upgrade.
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicroShopApi {

	static void register(StubServer s) {
		final Store st = s.store;

		s.on("MicroshopProtect", "regulations", req -> {
			req.member();
			return rules(st, "micro_rule");
		});

		s.on("MicroshopProtect", "Opening_situation", req -> {
			JsonObject m = req.member();
			JsonObject row = myShop(st, m);
			JsonObject d = new JsonObject();
			JsonObject t = row == null ? null : st.find("micro_type", "id", Store.s(row, "shop_type"));
			String[] st2 = row == null ? new String[] {"4", "", ""} : situation(Store.s(row, "shop_state"), Store.s(row, "shop_etime"));
			d.addProperty("state", st2[0]);
			d.addProperty("shenhe_comment", Store.s(row, "shenhe_comment"));
			d.addProperty("opening_amount", Store.s(t, "opening_amount"));
			d.addProperty("type", Store.s(t, "type"));
			d.addProperty("type_id", Store.s(row, "shop_type"));
			d.addProperty("img", Store.s(t, "img"));
			d.addProperty("shop_etime", st2[2]);
			d.addProperty("xtime", st2[1]);
			d.addProperty("buyer_id", OrderApi.id(m));
			return d;
		});

		s.on("MicroshopProtect", "Application_opening", req -> {
			req.member();
			JsonArray types = new JsonArray();
			for (JsonObject t : st.table("micro_type")) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "type", "opening_amount", "img", "upper_limit", "explain"}) {
					o.addProperty(k, Store.s(t, k));
				}
				types.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("type", types);
			return d;
		});

		s.on("MicroshopProtect", "micor_info", req -> {
			JsonObject row = myShop(st, req.member());
			if (row == null) {
				throw new ApiError("40604");
			}
			JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
			JsonObject d = new JsonObject();
			d.addProperty("shop_atime", OrderApi.date(Store.s(row, "shop_atime"), "yyyy.MM.dd"));
			d.addProperty("shop_etime", OrderApi.date(Store.s(row, "shop_etime"), "yyyy.MM.dd"));
			// the shop's type, as the pay and success screens show it ("您的已升级为" + shop_name)
			d.addProperty("shop_name", Store.s(t, "type"));
			d.addProperty("shop_img", Store.s(t, "img"));
			d.addProperty("shop_countnum", Store.s(t, "upper_limit"));
			d.addProperty("shop_price", Store.s(t, "opening_amount"));
			d.addProperty("shop_dizhi", Store.s(row, "shop_dizhi"));
			return d;
		});

		s.on("MicroshopProtect", "Submit_application", req -> {
			JsonObject m = req.member();
			JsonObject t = st.find("micro_type", "id", req.p("type_id"));
			if (t == null || req.p("address").trim().isEmpty()) {
				throw new ApiError("40001");
			}
			checkCode(st, req.p("phone"), req.p("code"));
			JsonObject row = myShop(st, m);
			if (row != null && !"1".equals(Store.s(row, "shop_state"))) {
				// already applied (or open): one shop per member
				throw new ApiError("40001");
			}
			if (row == null) {
				row = new JsonObject();
				row.addProperty("member_id", OrderApi.id(m));
				row.addProperty("shop_name", Store.s(m, "member_name") + "的微店");
				row.addProperty("shop_letter", letter(Store.s(m, "member_name")));
				row.addProperty("shop_logo", Store.s(m, "member_avatar"));
				row.addProperty("shop_big", "");
				row.addProperty("shop_qq", "");
				row.addProperty("shop_atime", "0");
				row.addProperty("shop_etime", "0");
				st.insert("microshop", "id", row);
			}
			JsonArray files = new JsonArray();
			for (Req.Upload u : req.uploads) {
				if (u.bytes.length > 0) {
					files.add(st.putFile(u.bytes, u.filename));
				}
			}
			row.addProperty("shop_type", Store.s(t, "id"));
			row.addProperty("shop_dizhi", req.p("address").trim());
			row.addProperty("area_id", RegionApi.areaOf(st, req.p("address")));
			row.addProperty("shop_mebile", req.p("phone").trim());
			row.add("files", files);
			// no one reviews applications here: a complete application is approved at once
			row.addProperty("shop_state", "2");
			row.addProperty("shenhe_comment", "");
			row.addProperty("add_time", Store.now());
			return "";
		});

		// open (approved application) or upgrade (open shop, type_id of a higher type)
		s.on("MicroshopProtect", "store_payment_a", req -> {
			JsonObject m = req.member();
			JsonObject row = myShop(st, m);
			String code = req.p("paymentCode");
			if (row != null && "2".equals(Store.s(row, "shop_state"))) {
				JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
				double price = Store.d(t, "opening_amount");
				String number = "MS" + Store.s(row, "id") + "-" + Store.now();
				if (!"predeposit".equals(code)) {
					return OrderApi.payTask(code, number, price, "开通微店 " + Store.s(t, "type"));
				}
				OrderApi.payFromWallet(st, m, price, req.p("pwd"), "micro", "开通微店 " + Store.s(t, "type"), number);
				long now = Long.parseLong(Store.now());
				row.addProperty("shop_state", "3");
				row.addProperty("shop_atime", String.valueOf(now));
				row.addProperty("shop_etime", String.valueOf(now + OrderApi.YEAR));
				return "";
			}
			if (row == null || !"3".equals(Store.s(row, "shop_state"))) {
				throw new ApiError("40604");
			}
			JsonObject to = higherType(st, row, req.p("type_id"));
			double price = upgradePrice(st, row, to);
			String number = "MU" + Store.s(row, "id") + "-" + Store.now();
			if (!"predeposit".equals(code)) {
				return OrderApi.payTask(code, number, price, "升级微店 " + Store.s(to, "type"));
			}
			OrderApi.payFromWallet(st, m, price, req.p("pwd"), "micro", "升级微店 " + Store.s(to, "type"), number);
			row.addProperty("shop_type", Store.s(to, "id"));
			for (JsonObject p : st.where("micro_pay", "target_id", Store.s(row, "id"))) {
				if ("micro_upgrade".equals(Store.s(p, "kind")) && "0".equals(Store.s(p, "state"))
						&& Store.s(p, "type_id").equals(Store.s(to, "id"))) {
					p.addProperty("state", "1");
				}
			}
			return "";
		});

		// renewal, by the pay number from add_shop_renewal
		s.on("MicroshopProtect", "store_payment_b", req -> {
			JsonObject m = req.member();
			JsonObject p = st.find("micro_pay", "pay_number", req.p("pay_number"));
			if (p == null || !Store.s(p, "member_id").equals(OrderApi.id(m)) || !"micro_renew".equals(Store.s(p, "kind"))) {
				throw new ApiError("40307");
			}
			if ("1".equals(Store.s(p, "state"))) {
				throw new ApiError("40605");
			}
			JsonObject row = st.find("microshop", "id", Store.s(p, "target_id"));
			if (row == null || !"3".equals(Store.s(row, "shop_state"))) {
				throw new ApiError("40604");
			}
			String code = req.p("paymentCode");
			if (!"predeposit".equals(code)) {
				return OrderApi.payTask(code, Store.s(p, "pay_number"), Store.d(p, "amount"), "微店续费");
			}
			OrderApi.payFromWallet(st, m, Store.d(p, "amount"), req.p("pwd"), "micro", "微店续费", Store.s(p, "pay_number"));
			long from = Math.max(Long.parseLong(Store.s(row, "shop_etime")), Long.parseLong(Store.now()));
			row.addProperty("shop_etime", String.valueOf(from + OrderApi.YEAR));
			p.addProperty("state", "1");
			return "";
		});

		s.on("MicroshopProtect", "newpay", req -> {
			JsonObject m = req.member();
			JsonObject row = ownShop(st, m, req.p("micro_id"));
			JsonObject to = higherType(st, row, req.p("type_id"));
			OrderApi.payOrder(st, m, "micro_upgrade", Store.s(row, "id"), Store.s(to, "id"), upgradePrice(st, row, to));
			return "";
		});

		s.on("MicroshopProtect", "micro_index", req -> {
			JsonObject m = req.member();
			JsonObject row = ownShop(st, m, "");
			JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
			JsonObject d = new JsonObject();
			d.addProperty("id", Store.s(row, "id"));
			d.addProperty("shop_name", Store.s(row, "shop_name"));
			d.addProperty("shop_logo", Store.s(row, "shop_logo"));
			d.addProperty("shop_img", Store.s(t, "img"));
			d.addProperty("shop_type", Store.s(t, "type"));
			d.addProperty("member_name", Store.s(m, "member_name"));
			d.addProperty("shop_atime", OrderApi.date(Store.s(row, "shop_atime"), "yyyy.MM.dd"));
			d.addProperty("shop_etime", OrderApi.date(Store.s(row, "shop_etime"), "yyyy.MM.dd"));
			d.addProperty("shop_countnum", Store.s(t, "upper_limit"));
			d.addProperty("shop_dizhi", Store.s(row, "shop_dizhi"));
			d.addProperty("shop_price", Store.s(t, "opening_amount"));
			return d;
		});

		// ---- the shop's orders and statistics ----

		s.on("MicroshopProtect", "getOrderCount", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			return OrderApi.orderCount(st.where("orders", "micro_id", Store.s(row, "id")));
		});

		s.on("MicroshopProtect", "order_list", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : st.where("orders", "micro_id", Store.s(row, "id"))) {
				if (OrderApi.inState(o, req.p("state"))) {
					list.add(o);
				}
			}
			return OrderApi.orderPage(st, list, req.i("page", 1), req.i("pageCount", 5));
		});

		s.on("MicroshopProtect", "del_order_goods", req -> {
			JsonObject m = req.member();
			JsonObject r = st.find("order_goods", "rec_id", req.p("rec_id"));
			JsonObject row = r == null ? null : st.find("microshop", "id", Store.s(r, "micro_id"));
			if (row == null || !Store.s(row, "member_id").equals(OrderApi.id(m))) {
				throw new ApiError("40307");
			}
			r.addProperty("del_micro", "1");
			return "";
		});

		s.on("MicroshopProtect", "data_statistics", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			String grade = grade(st, row);
			long[] month = OrderApi.month(req.p("order_time"));
			int count = 0, monthCount = 0;
			double amount = 0, cps = 0, monthCps = 0;
			List<JsonObject> recs = new ArrayList<JsonObject>();
			for (JsonObject o : paidOrders(st, "micro_id", Store.s(row, "id"))) {
				long paid = Long.parseLong(Store.s(o, "payment_time"));
				boolean in = paid >= month[0] && paid < month[1];
				count++;
				amount += Store.d(o, "order_amount");
				if (in) {
					monthCount++;
				}
				for (JsonObject r : st.where("order_goods", "order_id", Store.s(o, "order_id"))) {
					double c = commission(r, grade);
					cps += c;
					if (in) {
						monthCps += c;
						if (!"1".equals(Store.s(r, "del_micro"))) {
							recs.add(r);
						}
					}
				}
			}
			Collections.reverse(recs);
			JsonArray list = new JsonArray();
			for (JsonObject r : Store.page(recs, req.i("page", 1), req.i("pagecount", 10))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"order_id", "rec_id", "goods_name", "goods_image", "goods_num", "goods_pay_price"}) {
					o.addProperty(k, Store.s(r, k));
				}
				o.addProperty("cps", Store.money(commission(r, "1")));
				o.addProperty("vip_cps", Store.money(commission(r, "2")));
				o.addProperty("micro_grade", grade);
				list.add(o);
			}
			JsonObject info = new JsonObject();
			info.addProperty("ordercount", String.valueOf(count));
			info.addProperty("ordercount_price", Store.money(amount));
			info.addProperty("order_price", Store.money(cps));
			info.addProperty("month_count_order", String.valueOf(monthCount));
			info.addProperty("month_cps_price", Store.money(monthCps));
			info.addProperty("time", String.valueOf(month[0]));
			JsonObject d = new JsonObject();
			d.add("info", info);
			d.add("monarr", OrderApi.monarr(Long.parseLong(Store.s(row, "shop_atime"))));
			d.add("order_goods", list);
			// the neighbouring statistics beans read their rows under "list"
			d.add("list", list.deepCopy());
			return d;
		});

		// ---- the shop's face ----

		s.on("MicroshopProtect", "update_microshop_name", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("id"));
			String name = req.p("name").trim();
			if (name.isEmpty()) {
				throw new ApiError("40109");
			}
			row.addProperty("shop_name", name);
			row.addProperty("shop_letter", letter(name));
			return "";
		});

		s.on("MicroshopProtect", "update_microshop_logo", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("id"));
			Req.Upload u = MemberAccountApi.firstFile(req);
			if (u == null) {
				throw new ApiError("40110");
			}
			row.addProperty("shop_logo", st.putFile(u.bytes, u.filename));
			return "";
		});

		s.on("MicroshopProtect", "update_microshop_bg", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("id"));
			Req.Upload u = MemberAccountApi.firstFile(req);
			if (u == null) {
				throw new ApiError("40110");
			}
			row.addProperty("shop_big", st.putFile(u.bytes, u.filename));
			return "";
		});

		s.on("MicroshopProtect", "contact", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject d = new JsonObject();
			d.addProperty("shop_qq", Store.s(row, "shop_qq"));
			d.addProperty("shop_mebile", Store.s(row, "shop_mebile"));
			return d;
		});

		s.on("MicroshopProtect", "up_contact", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			if (!req.has("qq") && !req.has("mobile")) {
				throw new ApiError("40109");
			}
			if (req.has("qq")) {
				row.addProperty("shop_qq", req.p("qq").trim());
			}
			if (req.has("mobile")) {
				row.addProperty("shop_mebile", req.p("mobile").trim());
			}
			return "";
		});

		// ---- classes ----

		s.on("MicroshopProtect", "microshop_class", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("id"));
			JsonArray arr = new JsonArray();
			for (JsonObject c : classes(st, Store.s(row, "id"))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "shop_id", "class_name", "is_del"}) {
					o.addProperty(k, Store.s(c, k));
				}
				arr.add(o);
			}
			return arr;
		});

		s.on("MicroshopProtect", "microshop_class_add", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("id"));
			String name = req.p("name").trim();
			if (name.isEmpty()) {
				throw new ApiError("40109");
			}
			JsonObject c = new JsonObject();
			c.addProperty("shop_id", Store.s(row, "id"));
			c.addProperty("class_name", name);
			c.addProperty("is_del", "0");
			st.insert("micro_class", "id", c);
			return "";
		});

		s.on("MicroshopProtect", "microshop_class_del", req -> {
			JsonObject m = req.member();
			JsonObject c = st.find("micro_class", "id", req.p("class_id"));
			JsonObject row = c == null ? null : st.find("microshop", "id", Store.s(c, "shop_id"));
			if (row == null || !Store.s(row, "member_id").equals(OrderApi.id(m))) {
				throw new ApiError("40307");
			}
			c.addProperty("is_del", "1");
			// its goods stay on the shelf, without a class
			for (JsonObject g : st.where("micro_goods", "micro_id", Store.s(row, "id"))) {
				if (Store.s(g, "class_id").equals(Store.s(c, "id"))) {
					g.addProperty("class_id", "");
				}
			}
			return "";
		});

		// ---- goods ----

		// the catalogue, to pick goods for the shop
		s.on("MicroshopProtect", "goods", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			String grade = grade(st, row);
			String name = req.p("goods_name").trim();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : st.table("goods")) {
				if (!"1".equals(Store.s(g, "goods_state")) || OrderApi.isPoints(g)) {
					continue;
				}
				if (!name.isEmpty() && !Store.s(g, "goods_name").contains(name)) {
					continue;
				}
				if (req.has("class_id") && !inClass(g, req.p("class_id"))) {
					continue;
				}
				if (req.has("brand_id") && !req.p("brand_id").equals(Store.s(g, "brand_id"))) {
					continue;
				}
				list.add(g);
			}
			JsonArray arr = new JsonArray();
			for (JsonObject g : Store.page(list, req.i("page", 1), req.i("page_count", 10))) {
				JsonObject o = goodsItem(st, g, grade);
				o.addProperty("is_add", shelf(st, Store.s(row, "id"), Store.s(g, "goods_id")) != null ? "1" : "0");
				o.addProperty("is_shouc", collect(st, Store.s(row, "id"), Store.s(g, "goods_id")) != null ? "1" : "0");
				arr.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("goods", arr);
			d.addProperty("count", Store.pages(list.size(), req.i("page_count", 10)));
			return d;
		});

		// the goods on the shop's shelf
		s.on("MicroshopProtect", "goods_list", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			String grade = grade(st, row);
			JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
			List<JsonObject> all = st.where("micro_goods", "micro_id", Store.s(row, "id"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject mg : all) {
				if (!req.has("class_id") || req.p("class_id").equals(Store.s(mg, "class_id"))) {
					list.add(mg);
				}
			}
			Collections.reverse(list);
			JsonArray arr = new JsonArray();
			for (JsonObject mg : Store.page(list, req.i("page", 1), req.i("page_count", 10))) {
				JsonObject g = st.find("goods", "goods_id", Store.s(mg, "goods_id"));
				if (g == null) {
					continue;
				}
				JsonObject o = goodsItem(st, g, grade);
				o.addProperty("is_recommend", "1".equals(Store.s(mg, "is_recommend")) ? "1" : "0");
				arr.add(o);
			}
			JsonObject store = new JsonObject();
			store.addProperty("type_name", Store.s(t, "type"));
			store.addProperty("img", Store.s(t, "img"));
			store.addProperty("shop_num", String.valueOf(all.size()));
			store.addProperty("shop_countnum", Store.s(t, "upper_limit"));
			JsonObject d = new JsonObject();
			d.add("goods", arr);
			d.add("store", store);
			return d;
		});

		s.on("MicroshopProtect", "add_goods", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			putOnShelf(st, row, req.p("goods_id"), req.p("class_id"));
			return "";
		});

		s.on("MicroshopProtect", "del_goods", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject mg = shelf(st, Store.s(row, "id"), req.p("goods_id"));
			if (mg == null) {
				throw new ApiError("40301");
			}
			st.table("micro_goods").remove(mg);
			return "";
		});

		s.on("MicroshopProtect", "recommend", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject mg = shelf(st, Store.s(row, "id"), req.p("goods_id"));
			if (mg == null) {
				throw new ApiError("40301");
			}
			mg.addProperty("is_recommend", "1");
			return "";
		});

		s.on("MicroshopProtect", "del_recommend", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject mg = shelf(st, Store.s(row, "id"), req.p("goods_id"));
			if (mg == null) {
				throw new ApiError("40301");
			}
			mg.addProperty("is_recommend", "0");
			return "";
		});

		// ---- goods the owner collected for the shop ----

		s.on("MicroshopProtect", "collection_list", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			String grade = grade(st, row);
			List<JsonObject> list = new ArrayList<JsonObject>(st.where("micro_collect", "micro_id", Store.s(row, "id")));
			Collections.reverse(list);
			JsonArray arr = new JsonArray();
			for (JsonObject c : Store.page(list, req.i("page", 1), req.i("page_count", 10))) {
				JsonObject g = st.find("goods", "goods_id", Store.s(c, "goods_id"));
				if (g == null) {
					continue;
				}
				JsonObject o = goodsItem(st, g, grade);
				o.addProperty("is_balk", shelf(st, Store.s(row, "id"), Store.s(g, "goods_id")) != null ? "1" : "0");
				arr.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("goods", arr);
			return d;
		});

		s.on("MicroshopProtect", "collection_add_goods", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			putOnShelf(st, row, req.p("goods_id"), req.p("class_id"));
			return "";
		});

		s.on("MicroshopProtect", "shouc_goods", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject g = st.find("goods", "goods_id", req.p("goods_id"));
			if (g == null) {
				throw new ApiError("40301");
			}
			if (collect(st, Store.s(row, "id"), req.p("goods_id")) != null) {
				throw new ApiError("40603");
			}
			JsonObject c = new JsonObject();
			c.addProperty("micro_id", Store.s(row, "id"));
			c.addProperty("goods_id", req.p("goods_id"));
			c.addProperty("add_time", Store.now());
			st.insert("micro_collect", "id", c);
			return "";
		});

		s.on("MicroshopProtect", "del_shouc", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject c = collect(st, Store.s(row, "id"), req.p("goods_id"));
			if (c == null) {
				throw new ApiError("40301");
			}
			st.table("micro_collect").remove(c);
			return "";
		});

		// ---- adverts ----

		s.on("MicroshopProtect", "advertisement_list", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonArray arr = new JsonArray();
			for (JsonObject a : st.where("micro_adv", "micro_id", Store.s(row, "id"))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.s(a, "id"));
				o.addProperty("img", Store.s(a, "img"));
				o.addProperty("imgs", Store.s(a, "img"));
				arr.add(o);
			}
			return arr;
		});

		// imgs: the adverts kept ("url;url;"), img0..imgN: new pictures; the others go
		s.on("MicroshopProtect", "update_microshop_advertisement", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("id"));
			List<String> keep = new ArrayList<String>();
			for (String u : req.p("imgs").split(";")) {
				if (!u.trim().isEmpty()) {
					keep.add(u.trim().startsWith(st.host) ? "@/" + u.trim().substring(st.host.length()) : u.trim());
				}
			}
			for (JsonObject a : new ArrayList<JsonObject>(st.where("micro_adv", "micro_id", Store.s(row, "id")))) {
				if (!keep.contains(Store.s(a, "img"))) {
					st.table("micro_adv").remove(a);
				}
			}
			for (Req.Upload u : req.uploads) {
				if (u.field.startsWith("img") && u.bytes.length > 0) {
					JsonObject a = new JsonObject();
					a.addProperty("micro_id", Store.s(row, "id"));
					a.addProperty("img", st.putFile(u.bytes, u.filename));
					st.insert("micro_adv", "id", a);
				}
			}
			return "";
		});

		s.on("MicroshopProtect", "update_advertisement", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject a = st.find("micro_adv", "id", req.p("img_id"));
			if (a == null || !Store.s(a, "micro_id").equals(Store.s(row, "id"))) {
				throw new ApiError("40307");
			}
			st.table("micro_adv").remove(a);
			return "";
		});

		// ---- renewal and upgrade ----

		s.on("MicroshopProtect", "shop_renewal", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
			long from = Math.max(Long.parseLong(Store.s(row, "shop_etime")), Long.parseLong(Store.now()));
			JsonObject d = new JsonObject();
			d.addProperty("id", Store.s(row, "id"));
			d.addProperty("opening_amount", Store.s(t, "opening_amount"));
			d.addProperty("upper_limit", Store.s(t, "upper_limit"));
			d.addProperty("type", Store.s(t, "type"));
			d.addProperty("explain", Store.s(t, "explain"));
			d.addProperty("img", Store.s(t, "img"));
			d.addProperty("atime", OrderApi.date(String.valueOf(from), "yyyy.MM.dd"));
			d.addProperty("etime", OrderApi.date(String.valueOf(from + OrderApi.YEAR), "yyyy.MM.dd"));
			return d;
		});

		s.on("MicroshopProtect", "add_shop_renewal", req -> {
			JsonObject m = req.member();
			JsonObject row = ownShop(st, m, req.p("micro_id"));
			JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
			// a year at the type's price, whatever the app sends
			JsonObject p = OrderApi.payOrder(st, m, "micro_renew", Store.s(row, "id"), Store.s(row, "shop_type"),
					Store.d(t, "opening_amount"));
			JsonObject d = new JsonObject();
			d.addProperty("pay_number", Store.s(p, "pay_number"));
			return d;
		});

		s.on("MicroshopProtect", "Micro_upgrade", req -> {
			JsonObject row = ownShop(st, req.member(), req.p("micro_id"));
			JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
			JsonObject cur = new JsonObject();
			cur.addProperty("shop_atime", OrderApi.date(Store.s(row, "shop_atime"), "yyyy.MM.dd"));
			cur.addProperty("shop_etime", OrderApi.date(Store.s(row, "shop_etime"), "yyyy.MM.dd"));
			cur.addProperty("shop_type", Store.s(row, "shop_type"));
			cur.addProperty("id", Store.s(row, "id"));
			cur.addProperty("type_name", Store.s(t, "type"));
			cur.addProperty("opening_amount", Store.s(t, "opening_amount"));
			JsonArray shops = new JsonArray();
			shops.add(cur);
			JsonArray higher = new JsonArray();
			for (JsonObject to : st.table("micro_type")) {
				if (Store.d(to, "opening_amount") <= Store.d(t, "opening_amount")) {
					continue;
				}
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "opening_amount", "upper_limit", "type", "explain", "img"}) {
					o.addProperty(k, Store.s(to, k));
				}
				o.addProperty("newopening_amount", Store.money(upgradePrice(st, row, to)));
				o.addProperty("new_atime", OrderApi.date(Store.now(), "yyyy.MM.dd"));
				o.addProperty("new_etime", OrderApi.date(Store.s(row, "shop_etime"), "yyyy.MM.dd"));
				higher.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("micro_shop", shops);
			d.add("shop_type", higher);
			return d;
		});
	}

	// ---------------------------------------------------------------- helpers

	/** The member's micro-shop row (application or shop), or null. */
	static JsonObject myShop(Store st, JsonObject m) {
		List<JsonObject> rows = st.where("microshop", "member_id", OrderApi.id(m));
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	/** The member's open shop (the one named by id when given); 40604 when there is none. */
	static JsonObject ownShop(Store st, JsonObject m, String id) {
		JsonObject row = id.trim().isEmpty() ? myShop(st, m) : st.find("microshop", "id", id.trim());
		if (row == null || !Store.s(row, "member_id").equals(OrderApi.id(m)) || !"3".equals(Store.s(row, "shop_state"))) {
			throw new ApiError("40604");
		}
		return row;
	}

	/** [state, days expired, end date]: open shops show 5 when expired, 6 within 30 days of the end. */
	static String[] situation(String state, String etime) {
		if (!"3".equals(state)) {
			return new String[] {state, "", ""};
		}
		long end = Long.parseLong(etime.isEmpty() ? "0" : etime);
		long now = Long.parseLong(Store.now());
		String date = OrderApi.date(etime, "yyyy-MM-dd");
		if (end < now) {
			return new String[] {"5", String.valueOf((now - end + OrderApi.DAY - 1) / OrderApi.DAY), date};
		}
		if (end - now < 30 * OrderApi.DAY) {
			return new String[] {"6", "", date};
		}
		return new String[] {"3", "", date};
	}

	static String grade(Store st, JsonObject row) {
		JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
		return t == null || Store.s(t, "grade").isEmpty() ? "1" : Store.s(t, "grade");
	}

	/** The commission a goods line of an order brings its micro-shop at a grade. */
	static double commission(JsonObject rec, String grade) {
		return Store.d(rec, "goods_pay_price") * Store.d(rec, "2".equals(grade) ? "vip_cps" : "cps") / 100;
	}

	/** Paid (and not cancelled) orders whose field has the value, oldest first. */
	static List<JsonObject> paidOrders(Store st, String field, String value) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : st.where("orders", field, value)) {
			String s = Store.s(o, "order_state");
			if (!"0".equals(s) && !"10".equals(s) && !Store.s(o, "payment_time").isEmpty() && !"0".equals(Store.s(o, "payment_time"))) {
				list.add(o);
			}
		}
		return list;
	}

	static JsonObject shelf(Store st, String microId, String goodsId) {
		for (JsonObject mg : st.where("micro_goods", "micro_id", microId)) {
			if (Store.s(mg, "goods_id").equals(goodsId)) {
				return mg;
			}
		}
		return null;
	}

	static JsonObject collect(Store st, String microId, String goodsId) {
		for (JsonObject c : st.where("micro_collect", "micro_id", microId)) {
			if (Store.s(c, "goods_id").equals(goodsId)) {
				return c;
			}
		}
		return null;
	}

	static List<JsonObject> classes(Store st, String microId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : st.where("micro_class", "shop_id", microId)) {
			if (!"1".equals(Store.s(c, "is_del"))) {
				list.add(c);
			}
		}
		return list;
	}

	static void putOnShelf(Store st, JsonObject row, String goodsId, String classId) {
		JsonObject g = st.find("goods", "goods_id", goodsId);
		if (g == null) {
			throw new ApiError("40301");
		}
		if (!"1".equals(Store.s(g, "goods_state"))) {
			throw new ApiError("40304");
		}
		if (shelf(st, Store.s(row, "id"), goodsId) != null) {
			throw new ApiError("40602");
		}
		JsonObject t = st.find("micro_type", "id", Store.s(row, "shop_type"));
		if (st.where("micro_goods", "micro_id", Store.s(row, "id")).size() >= (int) Store.d(t, "upper_limit")) {
			throw new ApiError("40601");
		}
		String cls = "";
		for (JsonObject c : classes(st, Store.s(row, "id"))) {
			if (Store.s(c, "id").equals(classId)) {
				cls = classId;
			}
		}
		JsonObject mg = new JsonObject();
		mg.addProperty("micro_id", Store.s(row, "id"));
		mg.addProperty("goods_id", goodsId);
		mg.addProperty("class_id", cls);
		mg.addProperty("is_recommend", "0");
		mg.addProperty("add_time", Store.now());
		st.insert("micro_goods", "id", mg);
	}

	static boolean inClass(JsonObject g, String classId) {
		return classId.equals(Store.s(g, "gc_id")) || classId.equals(Store.s(g, "gc_id_1")) || classId.equals(Store.s(g, "gc_id_2"))
				|| classId.equals(Store.s(g, "gc_id_3"));
	}

	/** A catalogue goods as the micro-shop lists show it, with the owner's discount at each grade. */
	static JsonObject goodsItem(Store st, JsonObject g, String grade) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"goods_id", "goods_name", "goods_image", "goods_price", "goods_market_price", "goods_salenum",
				"store_id", "cps", "vip_cps"}) {
			o.addProperty(k, Store.s(g, k));
		}
		double price = Store.d(g, "goods_price");
		o.addProperty("store_name", OrderApi.storeName(st, Store.s(g, "store_id")));
		o.addProperty("commission", Store.money(price * Store.d(g, "cps") / 100));
		o.addProperty("commissions", Store.money(price * Store.d(g, "vip_cps") / 100));
		o.addProperty("is_micro", grade);
		return o;
	}

	/** A type dearer than the shop's own, for an upgrade; 40307 otherwise. */
	static JsonObject higherType(Store st, JsonObject row, String typeId) {
		JsonObject to = st.find("micro_type", "id", typeId);
		JsonObject cur = st.find("micro_type", "id", Store.s(row, "shop_type"));
		if (to == null || Store.d(to, "opening_amount") <= Store.d(cur, "opening_amount")) {
			throw new ApiError("40307");
		}
		return to;
	}

	/** The price difference of the two types for the time the shop has left (at least a day). */
	static double upgradePrice(Store st, JsonObject row, JsonObject to) {
		JsonObject cur = st.find("micro_type", "id", Store.s(row, "shop_type"));
		long left = Math.max(OrderApi.DAY, Long.parseLong(Store.s(row, "shop_etime")) - Long.parseLong(Store.now()));
		double price = (Store.d(to, "opening_amount") - Store.d(cur, "opening_amount")) * left / OrderApi.YEAR;
		return Math.max(0.01, Math.round(price * 100) / 100.0);
	}

	/** An application's phone must carry the SMS code sent to it (system/getMobileCode). */
	static void checkCode(Store st, String phone, String code) {
		if (phone.trim().isEmpty()) {
			throw new ApiError("40115");
		}
		SystemApi.useCode(st, phone.trim(), code);
	}

	/** The section letter of a shop's name in an agent's customer list ("#" when not a Latin letter). */
	static String letter(String name) {
		char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	/** Rule texts: [{content}] */
	static JsonArray rules(Store st, String table) {
		JsonArray arr = new JsonArray();
		for (JsonObject r : st.table(table)) {
			JsonObject o = new JsonObject();
			o.addProperty("content", Store.s(r, "content"));
			arr.add(o);
		}
		return arr;
	}
}
