/*
 * Part of the backend stand-in (see StubServer): controller "memberProtect" — the member's profile and
 * security, addresses, collections, album, own comments, wallet (balance, bills, recharge, withdrawal)
 * and points.
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberAccountApi {

	/** Profile fields setMemberInfo may change. */
	static final Set<String> PROFILE = new HashSet<String>(Arrays.asList("member_name", "member_sex", "member_truename",
			"member_birthday", "member_avatar"));
	/** Request fields that are not profile data. */
	static final Set<String> TRANSPORT = new HashSet<String>(Arrays.asList("c", "a", "apiToken", "userToken", "sign"));

	static void register(StubServer s) {
		final Store st = s.store;

		// ---- profile and security ----

		s.on("memberProtect", "getMemberInfo", req -> {
			JsonObject m = req.member();
			JsonObject d = new JsonObject();
			for (String k : new String[] {"member_id", "member_name", "member_avatar", "member_sex", "member_truename",
					"member_birthday", "member_mobile", "member_mobile_bind", "available_predeposit", "member_points"}) {
				d.addProperty(k, Store.s(m, k));
			}
			return d;
		});

		s.on("memberProtect", "setMemberInfo", req -> {
			JsonObject m = req.member();
			boolean changed = false;
			for (String k : req.params.keySet()) {
				if (TRANSPORT.contains(k)) {
					continue;
				}
				if (!PROFILE.contains(k) || req.p(k).trim().isEmpty()) {
					throw new ApiError("40109");
				}
				m.addProperty(k, req.p(k).trim());
				changed = true;
			}
			if (!changed) {
				throw new ApiError("40109");
			}
			return "";
		});

		s.on("memberProtect", "setMemberAvatar", req -> {
			JsonObject m = req.member();
			Req.Upload u = firstFile(req);
			if (u == null) {
				throw new ApiError("40110");
			}
			m.addProperty("member_avatar", st.putFile(u.bytes, u.filename));
			return "";
		});

		s.on("memberProtect", "getSafeInfo", req -> {
			JsonObject m = req.member();
			JsonObject d = new JsonObject();
			d.addProperty("member_mobile_bind", Store.s(m, "member_mobile_bind").isEmpty() ? "0" : Store.s(m, "member_mobile_bind"));
			d.addProperty("member_mobile", Store.s(m, "member_mobile"));
			return d;
		});

		s.on("memberProtect", "setPwd", req -> {
			JsonObject m = req.member();
			if (req.p("pwd").isEmpty()) {
				throw new ApiError("40109");
			}
			String h = Store.hash(req.p("pwd"), Store.s(m, "salt"));
			if (h.equals(Store.s(m, "member_passwd"))) {
				throw new ApiError("40120");
			}
			m.addProperty("member_passwd", h);
			return "";
		});

		s.on("memberProtect", "setPayPwd", req -> {
			JsonObject m = req.member();
			if (req.p("pwd").isEmpty()) {
				throw new ApiError("40109");
			}
			m.addProperty("member_paypwd", Store.hash(req.p("pwd"), Store.s(m, "salt")));
			return "";
		});

		s.on("memberProtect", "saveBindMobile", req -> {
			JsonObject m = req.member();
			String mobile = req.p("mobile").trim();
			SystemApi.useCode(st, mobile, req.p("code"));
			JsonObject other = st.find("member", "member_mobile", mobile);
			if (other != null && other != m) {
				throw new ApiError("40104");
			}
			m.addProperty("member_mobile", mobile);
			m.addProperty("member_mobile_bind", "1");
			return "";
		});

		// ---- addresses ----

		s.on("memberProtect", "listAddress", req -> {
			JsonArray arr = new JsonArray();
			for (JsonObject a : st.where("address", "member_id", OrderApi.id(req.member()))) {
				arr.add(address(a));
			}
			return arr;
		});

		s.on("memberProtect", "addAddress", req -> {
			JsonObject m = req.member();
			JsonObject a = new JsonObject();
			a.addProperty("member_id", OrderApi.id(m));
			fillAddress(st, a, req);
			a.addProperty("is_default", st.where("address", "member_id", OrderApi.id(m)).isEmpty() ? "1" : "0");
			st.insert("address", "address_id", a);
			return "";
		});

		s.on("memberProtect", "editAddress", req -> {
			JsonObject a = ownAddress(st, req);
			fillAddress(st, a, req);
			return "";
		});

		s.on("memberProtect", "delAddress", req -> {
			JsonObject a = ownAddress(st, req);
			st.table("address").remove(a);
			List<JsonObject> rest = st.where("address", "member_id", Store.s(a, "member_id"));
			if ("1".equals(Store.s(a, "is_default")) && !rest.isEmpty()) {
				rest.get(0).addProperty("is_default", "1");
			}
			return "";
		});

		s.on("memberProtect", "defaultAddress", req -> {
			JsonObject a = ownAddress(st, req);
			for (JsonObject o : st.where("address", "member_id", Store.s(a, "member_id"))) {
				o.addProperty("is_default", o == a ? "1" : "0");
			}
			return "";
		});

		// ---- collections of goods and stores (micro-shops too) ----

		s.on("memberProtect", "collectionAdd", req -> {
			JsonObject m = req.member();
			String type = req.p("type");
			String value = req.p("value").trim();
			String isMicro = "1".equals(req.p("is_micro")) ? "1" : "0";
			String microId = "goods".equals(type) && "1".equals(isMicro) ? req.p("micro_id").trim() : "";
			if ("goods".equals(type)) {
				JsonObject g = st.find("goods", "goods_id", value);
				if (g == null) {
					throw new ApiError("40301");
				}
				if ("1".equals(isMicro) && st.find("microshop", "id", microId) == null) {
					throw new ApiError("40501");
				}
			} else if ("store".equals(type)) {
				if ("1".equals(isMicro) ? st.find("microshop", "id", value) == null : st.find("store", "store_id", value) == null) {
					throw new ApiError("40501");
				}
			} else {
				throw new ApiError("40001");
			}
			if (collected(st, OrderApi.id(m), type, value, isMicro) != null) {
				throw new ApiError("40113");
			}
			JsonObject c = new JsonObject();
			c.addProperty("member_id", OrderApi.id(m));
			c.addProperty("type", type);
			c.addProperty("value", value);
			c.addProperty("is_micro", isMicro);
			c.addProperty("micro_id", microId);
			c.addProperty("add_time", Store.now());
			st.insert("collection", "log_id", c);
			count(st, c, 1);
			return "";
		});

		s.on("memberProtect", "collectionDel", req -> {
			JsonObject m = req.member();
			String[] values = req.p("value").split(",");
			String[] micro = req.p("is_micro").split(",", -1);
			for (int i = 0; i < values.length; i++) {
				String isMicro = i < micro.length && "1".equals(micro[i].trim()) ? "1" : "0";
				JsonObject c = collected(st, OrderApi.id(m), req.p("type"), values[i].trim(), isMicro);
				if (c != null) {
					st.table("collection").remove(c);
					count(st, c, -1);
				}
			}
			return "";
		});

		s.on("memberProtect", "collectionList", req -> {
			JsonObject m = req.member();
			String type = "store".equals(req.p("type")) ? "store" : "goods";
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : st.where("collection", "member_id", OrderApi.id(m))) {
				if (type.equals(Store.s(c, "type"))) {
					rows.add(c);
				}
			}
			Collections.reverse(rows);
			JsonArray arr = new JsonArray();
			for (JsonObject c : Store.page(rows, req.i("page", 1), req.i("page_count", 10))) {
				JsonObject o = new JsonObject();
				if ("goods".equals(type)) {
					JsonObject g = st.find("goods", "goods_id", Store.s(c, "value"));
					JsonObject ms = "1".equals(Store.s(c, "is_micro")) ? st.find("microshop", "id", Store.s(c, "micro_id")) : null;
					o.addProperty("goods_id", Store.s(g, "goods_id"));
					o.addProperty("goods_name", Store.s(g, "goods_name"));
					o.addProperty("goods_image", Store.s(g, "goods_image"));
					o.addProperty("goods_price", Store.s(g, "goods_price"));
					o.addProperty("goods_salenum", Store.s(g, "goods_salenum"));
					o.addProperty("goods_collect", Store.s(g, "goods_collect"));
					o.addProperty("is_micro", ms != null ? "1" : "0");
					o.addProperty("store_id", ms != null ? Store.s(ms, "id") : Store.s(g, "store_id"));
					o.addProperty("store_name", ms != null ? Store.s(ms, "shop_name") : OrderApi.storeName(st, Store.s(g, "store_id")));
				} else if ("1".equals(Store.s(c, "is_micro"))) {
					JsonObject ms = st.find("microshop", "id", Store.s(c, "value"));
					o.addProperty("store_id", Store.s(c, "value"));
					o.addProperty("store_name", Store.s(ms, "shop_name"));
					o.addProperty("store_logo", Store.s(ms, "shop_logo"));
					o.addProperty("is_micro", "1");
				} else {
					JsonObject so = st.find("store", "store_id", Store.s(c, "value"));
					o.addProperty("store_id", Store.s(c, "value"));
					o.addProperty("store_name", Store.s(so, "store_name"));
					o.addProperty("store_logo", Store.s(so, "store_logo"));
					o.addProperty("is_micro", "0");
				}
				arr.add(o);
			}
			JsonObject d = new JsonObject();
			d.add(type, arr);
			return d;
		});

		// ---- album ----

		s.on("memberProtect", "albumList", req -> {
			JsonObject m = req.member();
			JsonArray arr = new JsonArray();
			for (JsonObject a : st.where("album", "member_id", OrderApi.id(m))) {
				JsonObject o = new JsonObject();
				o.addProperty("album_id", Store.s(a, "album_id"));
				o.addProperty("img_id", Store.s(a, "img_id"));
				o.addProperty("img_url", Store.s(a, "img_url"));
				arr.add(o);
			}
			return arr;
		});

		s.on("memberProtect", "albumAdd", req -> {
			JsonObject m = req.member();
			List<Req.Upload> files = new ArrayList<Req.Upload>();
			for (Req.Upload u : req.uploads) {
				if (u.bytes.length > 0) {
					files.add(u);
				}
			}
			if (files.isEmpty()) {
				throw new ApiError("40110");
			}
			for (Req.Upload u : files) {
				JsonObject a = new JsonObject();
				a.addProperty("member_id", OrderApi.id(m));
				// one album per member
				a.addProperty("album_id", OrderApi.id(m));
				a.addProperty("img_url", st.putFile(u.bytes, u.filename));
				a.addProperty("add_time", Store.now());
				st.insert("album", "img_id", a);
			}
			return "";
		});

		s.on("memberProtect", "albumDelete", req -> {
			JsonObject m = req.member();
			JsonObject a = st.find("album", "img_id", req.p("img_id"));
			if (a == null || !Store.s(a, "member_id").equals(OrderApi.id(m))
					|| req.has("album_id") && !req.p("album_id").equals(Store.s(a, "album_id"))) {
				throw new ApiError("40111");
			}
			st.table("album").remove(a);
			return "";
		});

		// ---- the member's own comments ----

		s.on("memberProtect", "getMemberComment", req -> {
			JsonObject m = req.member();
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject c : st.where("comment", "member_id", OrderApi.id(m))) {
				if (!"2".equals(req.p("type")) || hasItems(c, "comment_img")) {
					rows.add(c);
				}
			}
			Collections.reverse(rows);
			int size = req.i("pageCount", 5);
			JsonArray arr = new JsonArray();
			for (JsonObject c : Store.page(rows, req.i("page", 1), size)) {
				JsonObject g = st.find("goods", "goods_id", Store.s(c, "comment_gid"));
				// the goods page's comment row (GoodsApi), with the goods it is about
				JsonObject o = GoodsApi.commentRow(st, c);
				o.addProperty("comment_gid", Store.s(c, "comment_gid"));
				JsonObject gi = new JsonObject();
				gi.addProperty("goods_name", Store.s(g, "goods_name"));
				gi.addProperty("goods_image", Store.s(g, "goods_image"));
				o.add("goods_info", gi);
				arr.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("list", arr);
			d.addProperty("count", Store.pages(rows.size(), size));
			return d;
		});

		s.on("memberProtect", "getMemberCommentCount", req -> {
			JsonObject m = req.member();
			int all = 0, img = 0, orders = 0;
			for (JsonObject c : st.where("comment", "member_id", OrderApi.id(m))) {
				all++;
				if (hasItems(c, "comment_img")) {
					img++;
				}
			}
			for (JsonObject o : st.where("orders", "member_id", OrderApi.id(m))) {
				if (!"1".equals(Store.s(o, "delete_state"))) {
					orders++;
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("all", String.valueOf(all));
			d.addProperty("img", String.valueOf(img));
			d.addProperty("order", String.valueOf(orders));
			return d;
		});

		// ---- wallet ----

		s.on("memberProtect", "getPredeposit", req -> {
			JsonObject m = req.member();
			JsonObject d = new JsonObject();
			d.addProperty("available_predeposit", Store.money(Store.d(m, "available_predeposit")));
			d.addProperty("member_points", String.valueOf((int) Store.d(m, "member_points")));
			d.addProperty("coupon", "0");
			return d;
		});

		s.on("memberProtect", "getBillList", req -> {
			JsonObject m = req.member();
			List<JsonObject> rows = new ArrayList<JsonObject>(st.where("bill", "member_id", OrderApi.id(m)));
			Collections.reverse(rows);
			JsonArray arr = new JsonArray();
			for (JsonObject b : Store.page(rows, req.i("page", 1), req.i("pageCount", 20))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"bill_number", "bill_type", "bill_desc", "bill_amount", "bill_status", "payment_code"}) {
					o.addProperty(k, Store.s(b, k));
				}
				o.addProperty("add_time", OrderApi.date(Store.s(b, "add_time"), "yyyy-MM-dd HH:mm"));
				arr.add(o);
			}
			return arr;
		});

		s.on("memberProtect", "recharge", req -> {
			JsonObject m = req.member();
			double amount;
			try {
				amount = Double.parseDouble(req.p("pdr_amount").trim());
			} catch (NumberFormatException e) {
				throw new ApiError("40118");
			}
			if (amount <= 0) {
				throw new ApiError("40118");
			}
			JsonObject r = new JsonObject();
			r.addProperty("member_id", OrderApi.id(m));
			r.addProperty("pdr_amount", Store.money(amount));
			r.addProperty("payment_state", "0");
			r.addProperty("add_time", Store.now());
			st.insert("recharge", "pdr_id", r);
			r.addProperty("pdr_sn", "R" + Store.now() + Store.s(r, "pdr_id"));
			JsonObject info = new JsonObject();
			info.addProperty("order_id", Store.s(r, "pdr_id"));
			info.addProperty("pdr_sn", Store.s(r, "pdr_sn"));
			JsonObject d = new JsonObject();
			d.add("order_info", info);
			// the app reads order_info beside data
			return new Reply(d).top("order_info", info.deepCopy());
		});

		s.on("memberProtect", "rechargePay", req -> {
			JsonObject m = req.member();
			JsonObject r = st.find("recharge", "pdr_id", req.p("orderId"));
			if (r == null || !Store.s(r, "member_id").equals(OrderApi.id(m))) {
				throw new ApiError("40307");
			}
			if ("1".equals(Store.s(r, "payment_state"))) {
				throw new ApiError("40605");
			}
			if (!"alipay".equals(req.p("paymentCode")) && !"wxpay".equals(req.p("paymentCode"))) {
				throw new ApiError("40306");
			}
			return OrderApi.payTask(req.p("paymentCode"), Store.s(r, "pdr_sn"), Store.d(r, "pdr_amount"), "余额充值");
		});

		s.on("memberProtect", "cash", req -> {
			JsonObject m = req.member();
			double amount;
			try {
				amount = Double.parseDouble(req.p("pdc_amount").trim());
			} catch (NumberFormatException e) {
				throw new ApiError("40116");
			}
			if (amount < 100) {
				throw new ApiError("40116");
			}
			if (Math.abs(amount % 100) > 0.001) {
				throw new ApiError("40117");
			}
			if (req.p("pdc_alipay_no").trim().isEmpty() || req.p("pdc_alipay_name").trim().isEmpty()) {
				throw new ApiError("40119");
			}
			JsonObject c = new JsonObject();
			c.addProperty("member_id", OrderApi.id(m));
			c.addProperty("pdc_amount", Store.money(amount));
			c.addProperty("pdc_alipay_name", req.p("pdc_alipay_name").trim());
			c.addProperty("pdc_alipay_no", req.p("pdc_alipay_no").trim());
			c.addProperty("pdc_payment_state", "0");
			c.addProperty("add_time", Store.now());
			String sn = "C" + Store.now() + (st.table("cash").size() + 1);
			// the amount leaves the wallet at once; the transfer is then pending
			OrderApi.payFromWallet(st, m, amount, req.p("payPwd"), "cash", "余额提现 至支付宝 " + Store.s(c, "pdc_alipay_no"), sn);
			st.insert("cash", "pdc_id", c);
			c.addProperty("pdc_sn", sn);
			return "";
		});

		s.on("memberProtect", "Presentation_record", req -> {
			JsonObject m = req.member();
			List<JsonObject> rows = new ArrayList<JsonObject>(st.where("cash", "member_id", OrderApi.id(m)));
			Collections.reverse(rows);
			JsonArray arr = new JsonArray();
			for (JsonObject c : rows) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"pdc_sn", "pdc_amount", "pdc_alipay_no", "pdc_payment_state"}) {
					o.addProperty(k, Store.s(c, k));
				}
				// when it was made, and when it was paid ("" until it has been)
				o.addProperty("pdc_add_time", OrderApi.date(Store.s(c, "add_time"), "yyyy-MM-dd HH:mm"));
				o.addProperty("pdc_payment_time", OrderApi.date(Store.s(c, "pdc_payment_time"), "yyyy-MM-dd HH:mm"));
				arr.add(o);
			}
			return arr;
		});

		// ---- points ----

		s.on("memberProtect", "Integral_info", req -> {
			JsonObject m = req.member();
			List<JsonObject> rows = new ArrayList<JsonObject>(st.where("points_log", "member_id", OrderApi.id(m)));
			Collections.reverse(rows);
			JsonArray arr = new JsonArray();
			for (JsonObject p : rows) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"pl_desc", "pl_points", "pl_addtime"}) {
					o.addProperty(k, Store.s(p, k));
				}
				arr.add(o);
			}
			return arr;
		});

		s.on("memberProtect", "Integral_rule", req -> {
			JsonArray arr = new JsonArray();
			for (JsonObject r : st.table("integral_rule")) {
				JsonObject o = new JsonObject();
				o.addProperty("desc", Store.s(r, "desc"));
				arr.add(o);
			}
			return arr;
		});

		// a share earns the "share" rule's points, up to its daily most
		s.on("memberProtect", "Integral_share", req -> {
			JsonObject m = req.member();
			JsonObject rule = st.find("integral_rule", "key", "share");
			if (rule == null) {
				return "";
			}
			int each = (int) Store.d(rule, "points");
			int most = (int) Store.d(rule, "day_max");
			long today = OrderApi.dayStart();
			int got = 0;
			for (JsonObject p : st.where("points_log", "member_id", OrderApi.id(m))) {
				if ("share".equals(Store.s(p, "kind")) && Long.parseLong(Store.s(p, "pl_addtime")) >= today) {
					got += (int) Store.d(p, "pl_points");
				}
			}
			int add = most > 0 ? Math.min(each, most - got) : each;
			if (add > 0) {
				OrderApi.points(st, m, add, (req.p("type").isEmpty() ? "分享" : req.p("type")) + "获得积分");
				List<JsonObject> log = st.table("points_log");
				log.get(log.size() - 1).addProperty("kind", "share");
			}
			return "";
		});

		// the store-mode app's try-on recommendations: outfits of the member the store token acts as first
		s.on("memberProtect", "randRecommendeds", req -> {
			JsonObject m = req.member();
			List<JsonObject> own = new ArrayList<JsonObject>();
			List<JsonObject> rest = new ArrayList<JsonObject>();
			for (JsonObject c : st.table("collocation")) {
				(Store.s(c, "member_id").equals(OrderApi.id(m)) ? own : rest).add(c);
			}
			Collections.shuffle(own);
			Collections.shuffle(rest);
			own.addAll(rest);
			JsonArray arr = new JsonArray();
			for (JsonObject c : own.subList(0, Math.min(10, own.size()))) {
				JsonObject o = OnlineApi.collocationRow(st, c);
				arr.add(o);
			}
			return arr;
		});
	}

	static Req.Upload firstFile(Req req) {
		for (Req.Upload u : req.uploads) {
			if (u.bytes.length > 0) {
				return u;
			}
		}
		return null;
	}

	static JsonObject address(JsonObject a) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"address_id", "true_name", "phone", "province_id", "city_id", "area_id", "province_name",
				"city_name", "area_name", "area_info", "is_default"}) {
			o.addProperty(k, Store.s(a, k));
		}
		return o;
	}

	static JsonObject ownAddress(Store st, Req req) {
		JsonObject a = st.find("address", "address_id", req.p("addressId"));
		if (a == null || !Store.s(a, "member_id").equals(OrderApi.id(req.member()))) {
			throw new ApiError("40109");
		}
		return a;
	}

	/** The address fields of addAddress/editAddress; region names come from the region table. */
	static void fillAddress(Store st, JsonObject a, Req req) {
		String name = req.p("trueName").trim();
		String phone = req.p("phone").trim();
		if (name.isEmpty() || phone.isEmpty() || req.p("areaInfo").trim().isEmpty()) {
			throw new ApiError("40109");
		}
		a.addProperty("true_name", name);
		a.addProperty("phone", phone);
		a.addProperty("province_id", req.p("provinceId"));
		a.addProperty("city_id", req.p("cityId"));
		a.addProperty("area_id", req.p("areaId"));
		a.addProperty("province_name", regionName(st, req.p("provinceId")));
		a.addProperty("city_name", regionName(st, req.p("cityId")));
		a.addProperty("area_name", regionName(st, req.p("areaId")));
		a.addProperty("area_info", req.p("areaInfo").trim());
	}

	static String regionName(Store st, String id) {
		JsonObject r = st.find("region", "region_id", id);
		return r == null ? id : Store.s(r, "region_name");
	}

	static JsonObject collected(Store st, String memberId, String type, String value, String isMicro) {
		for (JsonObject c : st.where("collection", "member_id", memberId)) {
			if (Store.s(c, "type").equals(type) && Store.s(c, "value").equals(value)
					&& ("goods".equals(type) || Store.s(c, "is_micro").equals(isMicro))) {
				return c;
			}
		}
		return null;
	}

	/** Keeps the collected goods' count in step (stores' followers are counted from this table). */
	static void count(Store st, JsonObject c, int delta) {
		JsonObject g = "goods".equals(Store.s(c, "type")) ? st.find("goods", "goods_id", Store.s(c, "value")) : null;
		if (g != null) {
			g.addProperty("goods_collect", String.valueOf(Math.max(0, (int) Store.d(g, "goods_collect") + delta)));
		}
	}

	static boolean hasItems(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && (e.isJsonArray() ? e.getAsJsonArray().size() > 0 : !Store.s(o, key).isEmpty());
	}

	/** A field holding a list of URLs as an array (a comma text is split). */
	static JsonArray list(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e != null && e.isJsonArray()) {
			return e.getAsJsonArray().deepCopy();
		}
		JsonArray arr = new JsonArray();
		for (String u : Store.s(o, key).split(",")) {
			if (!u.trim().isEmpty()) {
				arr.add(u.trim());
			}
		}
		return arr;
	}
}
