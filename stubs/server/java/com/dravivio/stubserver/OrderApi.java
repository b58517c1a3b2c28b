/*
 * Part of the backend stand-in (see StubServer): controller "orderProtect" — cart, orders from the
 * catalogue's prices and spec stock (one order per store), payment from the wallet (Alipay and WeChat
 * can't run here: their orders stay unpaid), logistics, comments and after-sale refunds.
 * Also holds the helpers the other trade controllers share (wallet payment, bills, points, dates).
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class OrderApi {

	static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
	static final long DAY = 24L * 3600;
	static final long YEAR = 365L * DAY;
	/** days the seller has to answer a refund request, and the buyer to send a return */
	static final long REFUND_DAYS = 7;

	static void register(StubServer s) {
		final Store st = s.store;

		// ---- cart ----

		s.on("orderProtect", "addCart", req -> {
			JsonObject m = req.member();
			int num = req.i("num", 0);
			if (num < 1) {
				throw new ApiError("40307");
			}
			Line l = line(st, req.p("gid"), req.p("gsnid"), num, req.p("is_micro"), req.p("storeId"));
			JsonObject c = null;
			for (JsonObject r : st.where("cart", "member_id", id(m))) {
				if (Store.s(r, "goods_id").equals(l.goodsId()) && Store.s(r, "gsnid").equals(l.gsnid())
						&& Store.s(r, "micro_id").equals(l.microId)) {
					c = r;
				}
			}
			if (c == null) {
				c = new JsonObject();
				c.addProperty("member_id", id(m));
				c.addProperty("store_id", l.storeId);
				c.addProperty("store_name", Store.s(l.store, "store_name"));
				c.addProperty("is_micro", l.microId.isEmpty() ? "0" : "1");
				c.addProperty("micro_id", l.microId);
				c.addProperty("goods_id", l.goodsId());
				c.addProperty("gsnid", l.gsnid());
				c.addProperty("goods_num", "0");
				c.addProperty("type", req.p("type"));
				c.addProperty("add_time", Store.now());
				st.insert("cart", "cart_id", c);
			}
			int total = Integer.parseInt(Store.s(c, "goods_num")) + num;
			if (total > l.stock()) {
				throw new ApiError("40302");
			}
			c.addProperty("goods_num", String.valueOf(total));
			return "";
		});

		s.on("orderProtect", "listCart", req -> {
			JsonObject m = req.member();
			String grade = microGrade(st, id(m));
			Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
			List<JsonObject> rows = new ArrayList<JsonObject>(st.where("cart", "member_id", id(m)));
			Collections.reverse(rows);
			for (JsonObject c : rows) {
				JsonObject g = st.find("goods", "goods_id", Store.s(c, "goods_id"));
				if (g == null) {
					continue;
				}
				JsonObject sp = spec(st, Store.s(g, "goods_id"), Store.s(c, "gsnid"));
				JsonObject ms = Store.s(c, "micro_id").isEmpty() ? null : st.find("microshop", "id", Store.s(c, "micro_id"));
				String key = ms != null ? "m" + Store.s(ms, "id") : Store.s(g, "store_id");
				double unit = unitPrice(g, sp);
				boolean valid = "1".equals(Store.s(g, "goods_state")) && sp != null
						&& Integer.parseInt(Store.s(sp, "num")) >= Integer.parseInt(Store.s(c, "goods_num"))
						&& !("3".equals(Store.s(g, "type")) && flashOver(g));
				JsonObject o = new JsonObject();
				o.addProperty("cart_id", Store.s(c, "cart_id"));
				o.addProperty("goods_id", Store.s(g, "goods_id"));
				o.addProperty("goods_name", Store.s(g, "goods_name"));
				o.addProperty("goods_image", Store.s(g, "goods_image"));
				o.addProperty("goods_num", Store.s(c, "goods_num"));
				o.addProperty("goods_price", isPoints(g) ? "0.00" : Store.money(unit));
				o.addProperty("goods_gsv", sp == null ? "" : Store.s(sp, "sp_value"));
				o.addProperty("store_id", ms != null ? Store.s(ms, "id") : Store.s(g, "store_id"));
				o.addProperty("store_name", ms != null ? Store.s(ms, "shop_name") : storeName(st, Store.s(g, "store_id")));
				o.addProperty("is_micro", ms != null ? "1" : "0");
				o.addProperty("micro_grade", grade);
				// per piece here: the cart multiplies by the count itself
				o.addProperty("discount", Store.money(isPoints(g) ? 0 : unit * Store.d(g, "cps") / 100));
				o.addProperty("vip_discount", Store.money(isPoints(g) ? 0 : unit * Store.d(g, "vip_cps") / 100));
				o.addProperty("status", valid ? "1" : "0");
				if (!groups.containsKey(key)) {
					groups.put(key, new JsonArray());
				}
				groups.get(key).add(o);
			}
			List<String> keys = Store.page(new ArrayList<String>(groups.keySet()), req.i("page", 1), req.i("pageCount", 10));
			JsonObject data = new JsonObject();
			for (String k : keys) {
				data.add(k, groups.get(k));
			}
			return data;
		});

		s.on("orderProtect", "saveCart", req -> {
			JsonObject c = cart(st, req.member(), req.p("cartId"));
			int num = req.i("num", 0);
			if (num < 1) {
				throw new ApiError("40307");
			}
			JsonObject sp = spec(st, Store.s(c, "goods_id"), Store.s(c, "gsnid"));
			if (sp == null) {
				throw new ApiError("40301");
			}
			if (num > Integer.parseInt(Store.s(sp, "num"))) {
				throw new ApiError("40302");
			}
			c.addProperty("goods_num", String.valueOf(num));
			return "";
		});

		s.on("orderProtect", "delCart", req -> {
			JsonObject m = req.member();
			for (String cid : req.p("cartId").split(",")) {
				if (!cid.trim().isEmpty()) {
					st.table("cart").remove(cart(st, m, cid.trim()));
				}
			}
			return "";
		});

		// ---- checkout ----

		s.on("orderProtect", "addOrderStep1ByGoods", req -> {
			JsonObject m = req.member();
			int num = req.i("num", 0);
			if (num < 1) {
				throw new ApiError("40307");
			}
			List<Line> lines = new ArrayList<Line>();
			lines.add(line(st, req.p("gid"), req.p("gsnid"), num, req.p("is_micro"), req.p("store_id")));
			return confirm(st, m, lines);
		});

		s.on("orderProtect", "addOrderStep1ByCarts", req -> {
			JsonObject m = req.member();
			List<Line> lines = new ArrayList<Line>();
			for (String cid : req.p("cartIds").split(",")) {
				if (cid.trim().isEmpty()) {
					continue;
				}
				JsonObject c = cart(st, m, cid.trim());
				Line l = line(st, Store.s(c, "goods_id"), Store.s(c, "gsnid"), Integer.parseInt(Store.s(c, "goods_num")),
						Store.s(c, "is_micro"), Store.s(c, "micro_id"));
				l.cartId = Store.s(c, "cart_id");
				lines.add(l);
			}
			if (lines.isEmpty()) {
				throw new ApiError("40307");
			}
			return confirm(st, m, lines);
		});

		s.on("orderProtect", "addOrderStep2", req -> {
			JsonObject m = req.member();
			JsonObject addr = st.find("address", "address_id", req.p("addressId"));
			if (addr == null || !Store.s(addr, "member_id").equals(id(m))) {
				throw new ApiError("40307");
			}
			// goodsAll: store_id|goods_id|gsnid|num|is_micro, comma-joined
			List<Line> lines = new ArrayList<Line>();
			for (String part : req.p("goodsAll").split(",")) {
				String[] f = part.split("\\|", -1);
				if (f.length < 5) {
					continue;
				}
				int num;
				try {
					num = Integer.parseInt(f[3].trim());
				} catch (NumberFormatException e) {
					throw new ApiError("40307");
				}
				if (num < 1) {
					throw new ApiError("40307");
				}
				lines.add(line(st, f[1], f[2], num, f[4], f[0]));
			}
			if (lines.isEmpty()) {
				throw new ApiError("40307");
			}
			Map<String, String> messages = messages(req.p("orderMsg"), req.p("addressId"));
			Map<String, List<Line>> groups = group(lines);
			String grade = microGrade(st, id(m));
			// check everything first, so that nothing is taken when one line fails
			Map<String, Integer> wanted = new LinkedHashMap<String, Integer>();
			int points = 0;
			for (Line l : lines) {
				String k = l.goodsId() + "|" + l.gsnid();
				wanted.put(k, (wanted.containsKey(k) ? wanted.get(k) : 0) + l.num);
				if (wanted.get(k) > l.stock()) {
					throw new ApiError("3".equals(Store.s(l.goods, "type")) ? "40327" : "40302");
				}
				if (l.points) {
					points += (int) Math.round(l.unit) * l.num;
				}
			}
			if (points > (int) Store.d(m, "member_points")) {
				throw new ApiError("40325");
			}
			String first = "";
			for (Map.Entry<String, List<Line>> e : groups.entrySet()) {
				List<Line> ls = e.getValue();
				Line l0 = ls.get(0);
				double goodsAmount = 0, freight = 0, disc = 0, vdisc = 0, cash = 0;
				for (Line l : ls) {
					goodsAmount += l.unit * l.num;
					freight += Store.d(l.goods, "goods_freight");
					disc += l.discount(false);
					vdisc += l.discount(true);
					cash += Store.d(l.goods, "cash_withdrawal") * l.num;
				}
				double off = "1".equals(grade) ? disc : "2".equals(grade) ? vdisc : 0;
				JsonObject o = new JsonObject();
				o.addProperty("member_id", id(m));
				o.addProperty("store_id", l0.storeId);
				o.addProperty("store_name", Store.s(l0.store, "store_name"));
				o.addProperty("is_micro", l0.microId.isEmpty() ? "0" : "1");
				o.addProperty("micro_id", l0.microId);
				o.addProperty("micro_grade", grade);
				o.addProperty("order_state", "10");
				o.addProperty("state_before_refund", "");
				o.addProperty("order_type", l0.points ? "1" : "0");
				o.addProperty("is_integral", l0.points ? "1" : "0");
				o.addProperty("points_amount", l0.points ? String.valueOf((int) Math.round(goodsAmount)) : "0");
				o.addProperty("goods_amount", Store.money(goodsAmount));
				o.addProperty("shipping_fee", Store.money(freight));
				o.addProperty("discount_amount", Store.money("1".equals(grade) ? disc : 0));
				o.addProperty("vip_discount_amount", Store.money("2".equals(grade) ? vdisc : 0));
				o.addProperty("order_amount", Store.money(l0.points ? freight : goodsAmount + freight - off));
				o.addProperty("cash_withdrawal", Store.money(cash));
				o.addProperty("payment_code", "");
				o.addProperty("add_time", Store.now());
				o.addProperty("payment_time", "0");
				o.addProperty("shipping_time", "0");
				o.addProperty("finnshed_time", "0");
				o.addProperty("evaluation_state", "0");
				o.addProperty("order_message", messages.containsKey(e.getValue().get(0).tag) ? messages.get(e.getValue().get(0).tag) : "");
				o.addProperty("reciver_name", Store.s(addr, "true_name"));
				o.addProperty("reciver_mobile", Store.s(addr, "phone"));
				o.addProperty("reciver_province_name", Store.s(addr, "province_name"));
				o.addProperty("reciver_city_name", Store.s(addr, "city_name"));
				o.addProperty("reciver_area_name", Store.s(addr, "area_name"));
				o.addProperty("reciver_area_info", Store.s(addr, "area_info"));
				o.addProperty("shipping_code", "");
				o.addProperty("shipping_company", "");
				o.addProperty("delete_state", "0");
				o.addProperty("refund_state", "0");
				st.insert("orders", "order_id", o);
				o.addProperty("order_sn", sn(Store.s(o, "order_id")));
				if (first.isEmpty()) {
					first = Store.s(o, "order_id");
				}
				for (Line l : ls) {
					double lineOff = "1".equals(grade) ? l.discount(false) : "2".equals(grade) ? l.discount(true) : 0;
					JsonObject r = new JsonObject();
					r.addProperty("order_id", Store.s(o, "order_id"));
					r.addProperty("member_id", id(m));
					r.addProperty("store_id", l.storeId);
					r.addProperty("micro_id", l.microId);
					r.addProperty("is_micro", l.microId.isEmpty() ? "0" : "1");
					r.addProperty("goods_id", l.goodsId());
					r.addProperty("goods_name", Store.s(l.goods, "goods_name"));
					r.addProperty("goods_image", Store.s(l.goods, "goods_image"));
					r.addProperty("goods_num", String.valueOf(l.num));
					r.addProperty("goods_price", Store.money(l.points ? 0 : l.unit));
					r.addProperty("goods_pay_price", Store.money(l.points ? 0 : l.unit * l.num - lineOff));
					r.addProperty("gsnid", l.gsnid());
					r.addProperty("gsnid_value", Store.s(l.spec, "sp_value"));
					r.addProperty("type", Store.s(l.goods, "type"));
					r.addProperty("exchange_num", l.points ? String.valueOf((int) Math.round(l.unit)) : "0");
					r.addProperty("flash_money", "3".equals(Store.s(l.goods, "type")) ? Store.money(l.unit) : "0.00");
					r.addProperty("discount", Store.money(l.discount(false)));
					r.addProperty("vip_discount", Store.money(l.discount(true)));
					r.addProperty("cps", Store.s(l.goods, "cps"));
					r.addProperty("vip_cps", Store.s(l.goods, "vip_cps"));
					r.addProperty("refund_status", "0");
					r.addProperty("del_micro", "0");
					st.insert("order_goods", "rec_id", r);
					stock(l.goods, l.spec, -l.num);
				}
			}
			// the goods ordered leave the cart
			if (req.has("cartIds")) {
				for (String cid : req.p("cartIds").split(",")) {
					JsonObject c = st.find("cart", "cart_id", cid.trim());
					if (c != null && Store.s(c, "member_id").equals(id(m))) {
						st.table("cart").remove(c);
					}
				}
			}
			JsonObject info = new JsonObject();
			info.addProperty("order_id", first);
			info.addProperty("store_count", String.valueOf(groups.size()));
			JsonObject data = new JsonObject();
			data.add("order_info", info);
			return data;
		});

		s.on("orderProtect", "addOrderStep3ByBalance", req -> {
			JsonObject m = req.member();
			JsonObject o = order(st, m, req.p("orderId"));
			if (!"10".equals(Store.s(o, "order_state"))) {
				throw new ApiError("40307");
			}
			int points = Integer.parseInt(Store.s(o, "points_amount").isEmpty() ? "0" : Store.s(o, "points_amount"));
			checkPayPwd(m, req.p("payPwd"));
			if (points > (int) Store.d(m, "member_points")) {
				throw new ApiError("40325");
			}
			payFromWallet(st, m, Store.d(o, "order_amount"), req.p("payPwd"), "order", "订单支付 " + Store.s(o, "order_sn"),
					Store.s(o, "order_sn"));
			if (points > 0) {
				points(st, m, -points, "积分兑换 订单" + Store.s(o, "order_sn"));
			}
			o.addProperty("order_state", "20");
			o.addProperty("payment_code", "predeposit");
			o.addProperty("payment_time", Store.now());
			return "";
		});

		s.on("orderProtect", "addOrderStep3ByAliPay", req -> {
			JsonObject o = order(st, req.member(), req.p("orderId"));
			if (!"10".equals(Store.s(o, "order_state"))) {
				throw new ApiError("40307");
			}
			return payTask("alipay", Store.s(o, "order_sn"), Store.d(o, "order_amount"), "订单 " + Store.s(o, "order_sn"));
		});

		s.on("orderProtect", "addOrderStep3ByWxPay", req -> {
			JsonObject o = order(st, req.member(), req.p("orderId"));
			if (!"10".equals(Store.s(o, "order_state"))) {
				throw new ApiError("40307");
			}
			return payTask("wxpay", Store.s(o, "order_sn"), Store.d(o, "order_amount"), "订单 " + Store.s(o, "order_sn"));
		});

		s.on("orderProtect", "matching_pwd", req -> {
			checkPayPwd(req.member(), req.p("payPwd"));
			return "";
		});

		// ---- orders ----

		s.on("orderProtect", "listOrder", req -> {
			JsonObject m = req.member();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : st.where("orders", "member_id", id(m))) {
				if (!"1".equals(Store.s(o, "delete_state")) && inState(o, req.p("state"))) {
					list.add(o);
				}
			}
			return orderPage(st, list, req.i("page", 1), req.i("pageCount", 5));
		});

		s.on("orderProtect", "getOrderCount", req -> {
			JsonObject m = req.member();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : st.where("orders", "member_id", id(m))) {
				if (!"1".equals(Store.s(o, "delete_state"))) {
					list.add(o);
				}
			}
			return orderCount(list);
		});

		s.on("orderProtect", "infoOrder", req -> {
			JsonObject m = req.member();
			JsonObject o = order(st, m, req.p("orderId"));
			JsonObject store = st.find("store", "store_id", Store.s(o, "store_id"));
			long now = Long.parseLong(Store.now());
			JsonObject d = new JsonObject();
			for (String k : new String[] {"order_id", "order_sn", "order_state", "add_time", "payment_time", "shipping_time",
					"finnshed_time", "order_amount", "goods_amount", "shipping_fee", "discount_amount", "vip_discount_amount",
					"cash_withdrawal", "evaluation_state", "is_integral", "micro_grade", "micro_id", "order_message", "store_name"}) {
				d.addProperty(k, Store.s(o, k));
			}
			d.addProperty("add_times", String.valueOf(now - Long.parseLong(Store.s(o, "add_time"))));
			long ship = Long.parseLong(Store.s(o, "shipping_time").isEmpty() ? "0" : Store.s(o, "shipping_time"));
			d.addProperty("shipping_times", ship > 0 ? String.valueOf(now - ship) : "0");
			d.addProperty("store_phone", Store.s(store, "store_phone"));
			d.addProperty("store_qq", Store.s(store, "store_qq"));
			JsonObject a = new JsonObject();
			for (String k : new String[] {"reciver_name", "reciver_mobile", "reciver_province_name", "reciver_city_name",
					"reciver_area_name", "reciver_area_info"}) {
				a.addProperty(k, Store.s(o, k));
			}
			d.add("order_address", a);
			JsonArray goods = new JsonArray();
			for (JsonObject r : st.where("order_goods", "order_id", Store.s(o, "order_id"))) {
				JsonObject g = new JsonObject();
				for (String k : new String[] {"rec_id", "goods_id", "goods_name", "goods_image", "goods_num", "goods_price",
						"goods_pay_price", "gsnid_value", "is_micro", "type", "exchange_num", "flash_money", "refund_status"}) {
					g.addProperty(k, Store.s(r, k));
				}
				goods.add(g);
			}
			d.add("order_goods", goods);
			return d;
		});

		s.on("orderProtect", "saveOrderStatus", req -> {
			JsonObject m = req.member();
			JsonObject o = order(st, m, req.p("orderId"));
			String state = Store.s(o, "order_state");
			switch (req.p("status")) {
			case "0": // cancel an unpaid order: the goods go back on stock
				if (!"10".equals(state)) {
					throw new ApiError("40307");
				}
				for (JsonObject r : st.where("order_goods", "order_id", Store.s(o, "order_id"))) {
					JsonObject g = st.find("goods", "goods_id", Store.s(r, "goods_id"));
					if (g != null) {
						stock(g, spec(st, Store.s(g, "goods_id"), Store.s(r, "gsnid")), Integer.parseInt(Store.s(r, "goods_num")));
					}
				}
				o.addProperty("order_state", "0");
				o.addProperty("finnshed_time", Store.now());
				break;
			case "40": // confirm receipt
				if ("55".equals(state)) {
					throw new ApiError("40320");
				}
				if (!"30".equals(state)) {
					throw new ApiError("40307");
				}
				o.addProperty("order_state", "40");
				o.addProperty("finnshed_time", Store.now());
				int earned = (int) Math.floor(Store.d(o, "order_amount") * rulePoints(st, "order"));
				if (earned > 0) {
					points(st, m, earned, "购物获得积分 订单" + Store.s(o, "order_sn"));
				}
				break;
			case "66": // delete a closed order from the list
				if (!"0".equals(state) && !"40".equals(state) && !"60".equals(state)) {
					throw new ApiError("40307");
				}
				o.addProperty("delete_state", "1");
				break;
			default:
				throw new ApiError("40307");
			}
			return "";
		});

		s.on("orderProtect", "getLogisticsInfo", req -> {
			JsonObject m = req.member();
			JsonObject o = null;
			for (JsonObject r : st.where("orders", "order_sn", req.p("OrderSn"))) {
				if (Store.s(r, "member_id").equals(id(m))) {
					o = r;
				}
			}
			if (o == null) {
				throw new ApiError("40307");
			}
			return trace(st, Store.s(o, "shipping_code"), Store.s(o, "shipping_company"));
		});

		// ---- comments ----

		s.on("orderProtect", "Review_goods", req -> {
			JsonObject o = order(st, req.member(), req.p("order_id"));
			JsonArray list = new JsonArray();
			for (JsonObject r : st.where("order_goods", "order_id", Store.s(o, "order_id"))) {
				JsonObject g = new JsonObject();
				g.addProperty("goods_id", Store.s(r, "goods_id"));
				g.addProperty("goods_name", Store.s(r, "goods_name"));
				g.addProperty("goods_image", Store.s(r, "goods_image"));
				g.addProperty("gsnid", Store.s(r, "gsnid"));
				list.add(g);
			}
			return list;
		});

		s.on("orderProtect", "addComment", req -> {
			JsonObject m = req.member();
			JsonObject o = order(st, m, req.p("orderId"));
			if (!"40".equals(Store.s(o, "order_state")) || !"0".equals(Store.s(o, "evaluation_state"))) {
				throw new ApiError("40307");
			}
			String[] gids = req.p("gid").split(",");
			String[] gsnids = req.p("gsnid").split(",", -1);
			// texts and stars are joined with "{<first goods_id>}"
			String sep = "{" + gids[0].trim() + "}";
			String[] texts = req.p("content").split(java.util.regex.Pattern.quote(sep), -1);
			String[] stars = req.p("start").split(java.util.regex.Pattern.quote(sep), -1);
			List<JsonObject> recs = st.where("order_goods", "order_id", Store.s(o, "order_id"));
			for (int i = 0; i < gids.length; i++) {
				String gid = gids[i].trim();
				String gsnid = i < gsnids.length ? gsnids[i].trim() : "";
				JsonObject rec = null;
				for (JsonObject r : recs) {
					if (Store.s(r, "goods_id").equals(gid) && (gsnid.isEmpty() || Store.s(r, "gsnid").equals(gsnid))) {
						rec = r;
					}
				}
				if (rec == null) {
					throw new ApiError("40308");
				}
				JsonArray imgs = new JsonArray();
				for (Req.Upload u : req.uploads) {
					if (u.field.startsWith(Store.s(rec, "gsnid") + "img") && u.bytes.length > 0) {
						imgs.add(st.putFile(u.bytes, u.filename));
					}
				}
				int star;
				try {
					star = Integer.parseInt(i < stars.length ? stars[i].trim() : "5");
				} catch (NumberFormatException e) {
					star = 5;
				}
				JsonObject c = new JsonObject();
				c.addProperty("comment_gid", gid);
				c.addProperty("comment_gsnid", Store.s(rec, "gsnid"));
				c.addProperty("order_id", Store.s(o, "order_id"));
				c.addProperty("member_id", id(m));
				c.addProperty("member_name", Store.s(m, "member_name"));
				c.addProperty("member_avatar", Store.s(m, "member_avatar"));
				c.addProperty("comment_start", String.valueOf(Math.max(1, Math.min(5, star))));
				c.addProperty("comment_content", i < texts.length ? texts[i] : "");
				c.add("comment_img", imgs);
				c.addProperty("comment_gsnid_value", Store.s(rec, "gsnid_value"));
				c.addProperty("comment_store_notify", "");
				c.addProperty("comment_addtime", Store.now());
				c.addProperty("comment_more_content", "");
				c.add("comment_more_img", new JsonArray());
				c.addProperty("comment_more_addtime", "");
				c.addProperty("comment_more_store_notify", "");
				st.insert("comment", "comment_id", c);
			}
			o.addProperty("evaluation_state", "1");
			int earned = (int) rulePoints(st, "comment");
			if (earned > 0) {
				points(st, m, earned, "评价获得积分 订单" + Store.s(o, "order_sn"));
			}
			return "";
		});

		s.on("orderProtect", "additional_comments", req -> {
			JsonObject m = req.member();
			JsonObject o = order(st, m, req.p("order_id"));
			if (!"1".equals(Store.s(o, "evaluation_state"))) {
				throw new ApiError("40308");
			}
			String[] gids = req.p("shop_id").split(",");
			String[] texts = req.p("content").split(java.util.regex.Pattern.quote("*;*"), -1);
			for (int i = 0; i < gids.length; i++) {
				String gid = gids[i].trim();
				JsonObject c = null;
				for (JsonObject r : st.where("comment", "order_id", Store.s(o, "order_id"))) {
					if (Store.s(r, "comment_gid").equals(gid) && Store.s(r, "member_id").equals(id(m))) {
						c = r;
					}
				}
				if (c == null) {
					throw new ApiError("40308");
				}
				JsonArray imgs = new JsonArray();
				for (Req.Upload u : req.uploads) {
					if (u.field.startsWith(gid + "img") && u.bytes.length > 0) {
						imgs.add(st.putFile(u.bytes, u.filename));
					}
				}
				c.addProperty("comment_more_content", i < texts.length ? texts[i] : "");
				c.add("comment_more_img", imgs);
				c.addProperty("comment_more_addtime", Store.now());
			}
			o.addProperty("evaluation_state", "2");
			return "";
		});

		// ---- paying for a member's own model picture (OnlineProtect/getMyImgList's my_img, status "1" = awaiting payment) ----

		s.on("orderProtect", "myHeadPortrait", req -> {
			JsonObject m = req.member();
			JsonObject t = st.find("my_img", "id", req.p("myid"));
			if (t == null || !Store.s(t, "member_id").equals(id(m))) {
				throw new ApiError("40307");
			}
			if (!"1".equals(Store.s(t, "status"))) {
				throw new ApiError("40605");
			}
			// the price of a model picture is the store's setting (trade_config.mytop_price)
			double price = Store.d(config(st), "mytop_price");
			String sn = "MY" + Store.s(t, "id") + Store.now();
			String code = req.p("paymentCode");
			if (!"predeposit".equals(code)) {
				return payTask(code, sn, price, "我的模特形象");
			}
			payFromWallet(st, m, price, req.p("payPwd"), "mytop", "我的模特形象", sn);
			t.addProperty("status", "0");
			return "";
		});

		// ---- after-sale ----

		s.on("orderProtect", "addRefund", req -> saveRefund(st, req));
		s.on("orderProtect", "UpdateRefund", req -> saveRefund(st, req));

		s.on("orderProtect", "refundInfo", req -> {
			JsonObject m = req.member();
			JsonObject rf = refund(st, m, req.p("rec_id"), "");
			JsonObject o = st.find("orders", "order_id", Store.s(rf, "order_id"));
			JsonObject store = st.find("store", "store_id", Store.s(o, "store_id"));
			JsonObject seller = store == null ? null : st.find("member", "member_id", Store.s(store, "member_id"));
			JsonObject d = new JsonObject();
			for (String k : new String[] {"order_id", "rec_id", "orid", "status", "type", "reason", "amount",
					"is_complete", "is_intervention"}) {
				d.addProperty(k, Store.s(rf, k));
			}
			// the screen shows apply_time as the time left of the current step (REFUND_DAYS from the application), in seconds
			long left = Long.parseLong(Store.s(rf, "apply_time")) + REFUND_DAYS * DAY - Long.parseLong(Store.now());
			d.addProperty("apply_time", String.valueOf(Math.max(0, left)));
			d.addProperty("store_name", Store.s(store, "store_name"));
			d.addProperty("seller_nike", seller == null ? Store.s(store, "seller_name") : Store.s(seller, "member_name"));
			d.addProperty("seller_phone", Store.s(store, "store_phone"));
			d.addProperty("seller_qq", Store.s(store, "store_qq"));
			d.addProperty("return_address", Store.s(rf, "return_address").isEmpty() ? Store.s(store, "store_address")
					: Store.s(rf, "return_address"));
			return d;
		});

		s.on("orderProtect", "delRefund", req -> {
			JsonObject m = req.member();
			JsonObject rf = refund(st, m, req.p("rec_id"), req.p("orid"));
			if ("200".equals(Store.s(rf, "is_complete"))) {
				throw new ApiError("40315");
			}
			rf.addProperty("cancelled", "1");
			endRefund(st, rf, false);
			return "";
		});

		s.on("orderProtect", "sureComplete", req -> {
			JsonObject m = req.member();
			JsonObject rf = refund(st, m, req.p("rec_id"), req.p("orid"));
			if ("200".equals(Store.s(rf, "is_complete"))) {
				throw new ApiError("40317");
			}
			if (!"3".equals(Store.s(rf, "is_complete"))) {
				throw new ApiError("40307");
			}
			// the buyer accepts the seller's refusal: the request is closed without a refund
			rf.addProperty("is_complete", "200");
			rf.addProperty("status", "2");
			endRefund(st, rf, false);
			return "";
		});

		s.on("orderProtect", "intervention", req -> {
			JsonObject m = req.member();
			JsonObject rf = refund(st, m, req.p("rec_id"), req.p("orid"));
			if ("200".equals(Store.s(rf, "is_complete"))) {
				throw new ApiError("40317");
			}
			if ("1".equals(Store.s(rf, "is_intervention"))) {
				throw new ApiError("40319");
			}
			rf.addProperty("is_intervention", "1");
			return "";
		});

		s.on("orderProtect", "addRefundMsg", req -> {
			JsonObject m = req.member();
			JsonObject rf = refundById(st, m, req.p("orid"));
			StringBuilder imgs = new StringBuilder();
			for (Req.Upload u : req.uploads) {
				if (u.field.startsWith("message") && u.bytes.length > 0) {
					imgs.append(imgs.length() > 0 ? "," : "").append(st.putFile(u.bytes, u.filename));
				}
			}
			if (req.p("content").isEmpty() && imgs.length() == 0) {
				throw new ApiError("40001");
			}
			JsonObject r = new JsonObject();
			r.addProperty("orid", Store.s(rf, "orid"));
			r.addProperty("member_id", id(m));
			r.addProperty("content", req.p("content"));
			r.addProperty("content_img", imgs.toString());
			r.addProperty("addtime", Store.now());
			st.insert("refund_msg", "id", r);
			return "";
		});

		s.on("orderProtect", "selMsg", req -> {
			JsonObject rf = refundById(st, req.member(), req.p("orid"));
			List<JsonObject> list = new ArrayList<JsonObject>(st.where("refund_msg", "orid", Store.s(rf, "orid")));
			if (!"ASC".equalsIgnoreCase(req.p("order"))) {
				Collections.reverse(list);
			}
			JsonArray out = new JsonArray();
			for (JsonObject r : Store.page(list, req.i("page", 1), req.i("page_count", 5))) {
				JsonObject who = st.find("member", "member_id", Store.s(r, "member_id"));
				JsonObject o = new JsonObject();
				o.addProperty("member_name", Store.s(who, "member_name"));
				o.addProperty("member_avatar", Store.s(who, "member_avatar"));
				o.addProperty("content", Store.s(r, "content"));
				o.addProperty("content_img", Store.s(r, "content_img"));
				o.addProperty("addtime", Store.s(r, "addtime"));
				out.add(o);
			}
			return out;
		});

		s.on("orderProtect", "addRefundLogistics", req -> {
			JsonObject m = req.member();
			JsonObject rf = refund(st, m, req.p("rec_id"), "");
			if (!"1".equals(Store.s(rf, "is_complete"))) {
				throw new ApiError("40307");
			}
			if (req.p("shipping_code").trim().isEmpty()) {
				throw new ApiError("40001");
			}
			JsonObject company = st.find("logistics_company", "id", req.p("logistics_company_id"));
			rf.addProperty("logistics_company_id", req.p("logistics_company_id"));
			rf.addProperty("logistics_company", company == null ? "" : Store.s(company, "logistics_company"));
			rf.addProperty("shipping_code", req.p("shipping_code").trim());
			rf.addProperty("buyer_refund_text", req.p("buyer_refund_text"));
			rf.addProperty("is_complete", "2");
			return "";
		});

		s.on("orderProtect", "getRefundLogisticsInfo", req -> {
			JsonObject rf = refund(st, req.member(), req.p("rec_id"), "");
			return trace(st, Store.s(rf, "shipping_code"), Store.s(rf, "logistics_company"));
		});
	}

	// ---------------------------------------------------------------- lines and orders

	/** One line of an order, priced from the catalogue. */
	static final class Line {
		JsonObject goods;
		JsonObject spec;
		JsonObject store;
		int num;
		String storeId;
		String microId = "";
		/** the group the line is ordered in: store, or micro-shop, and points apart from money */
		String key;
		/** the store id the app shows for the line (the micro-shop's id for micro-shop goods) */
		String tag;
		boolean points;
		/** money per piece, or points per piece for points goods */
		double unit;
		String cartId;

		String goodsId() {
			return Store.s(goods, "goods_id");
		}

		String gsnid() {
			return Store.s(spec, "gsnid");
		}

		int stock() {
			return Integer.parseInt(Store.s(spec, "num").isEmpty() ? "0" : Store.s(spec, "num"));
		}

		/** the line's micro-shop owner discount (commission rate of the goods), whole line */
		double discount(boolean vip) {
			return points ? 0 : unit * num * Store.d(goods, vip ? "vip_cps" : "cps") / 100;
		}
	}

	static Line line(Store st, String gid, String gsnid, int num, String isMicro, String shopId) {
		JsonObject g = st.find("goods", "goods_id", gid.trim());
		if (g == null) {
			throw new ApiError("40301");
		}
		if (!"1".equals(Store.s(g, "goods_state"))) {
			throw new ApiError("40304");
		}
		JsonObject sp = spec(st, gid.trim(), gsnid.trim());
		if (sp == null) {
			throw new ApiError("40301");
		}
		if ("3".equals(Store.s(g, "type")) && flashOver(g)) {
			throw new ApiError("40326");
		}
		if ("2".equals(Store.s(g, "type")) && !Store.s(g, "exchange_end").isEmpty() && !"0".equals(Store.s(g, "exchange_end"))
				&& Long.parseLong(Store.s(g, "exchange_end")) < Long.parseLong(Store.now())) {
			throw new ApiError("40326");
		}
		if (Integer.parseInt(Store.s(sp, "num")) < num) {
			throw new ApiError("3".equals(Store.s(g, "type")) ? "40327" : "40302");
		}
		JsonObject store = st.find("store", "store_id", Store.s(g, "store_id"));
		if (store == null) {
			throw new ApiError("40305");
		}
		Line l = new Line();
		l.goods = g;
		l.spec = sp;
		l.store = store;
		l.num = num;
		l.storeId = Store.s(g, "store_id");
		l.points = isPoints(g);
		l.unit = unitPrice(g, sp);
		// bought in a micro-shop: the shop (open, with these goods on its shelf) earns the commission
		if ("1".equals(isMicro.trim())) {
			JsonObject ms = st.find("microshop", "id", shopId.trim());
			if (ms != null && "3".equals(Store.s(ms, "shop_state")) && MicroShopApi.shelf(st, Store.s(ms, "id"), gid.trim()) != null) {
				l.microId = Store.s(ms, "id");
			}
		}
		l.tag = l.microId.isEmpty() ? l.storeId : l.microId;
		l.key = (l.microId.isEmpty() ? l.storeId : "m" + l.microId) + (l.points ? "p" : "");
		return l;
	}

	static Map<String, List<Line>> group(List<Line> lines) {
		Map<String, List<Line>> groups = new LinkedHashMap<String, List<Line>>();
		for (Line l : lines) {
			if (!groups.containsKey(l.key)) {
				groups.put(l.key, new ArrayList<Line>());
			}
			groups.get(l.key).add(l);
		}
		return groups;
	}

	/** The confirm screen's data (addOrderStep1*): address, totals and the lines by store. */
	static JsonObject confirm(Store st, JsonObject m, List<Line> lines) {
		String grade = microGrade(st, id(m));
		int pieces = 0, points = 0;
		double money = 0;
		boolean allPoints = true;
		JsonObject groups = new JsonObject();
		for (Map.Entry<String, List<Line>> e : group(lines).entrySet()) {
			JsonArray arr = new JsonArray();
			for (Line l : e.getValue()) {
				pieces += l.num;
				money += Store.d(l.goods, "goods_freight");
				if (l.points) {
					points += (int) Math.round(l.unit) * l.num;
				} else {
					allPoints = false;
					money += l.unit * l.num - ("1".equals(grade) ? l.discount(false) : "2".equals(grade) ? l.discount(true) : 0);
				}
				JsonObject ms = l.microId.isEmpty() ? null : st.find("microshop", "id", l.microId);
				JsonObject o = new JsonObject();
				if (l.cartId != null) {
					o.addProperty("cart_id", l.cartId);
				}
				o.addProperty("goods_id", l.goodsId());
				o.addProperty("goods_name", Store.s(l.goods, "goods_name"));
				o.addProperty("goods_image", Store.s(l.goods, "goods_image"));
				o.addProperty("goods_num", String.valueOf(l.num));
				o.addProperty("goods_price", Store.money(l.points ? 0 : l.unit));
				o.addProperty("goods_freight", Store.money(Store.d(l.goods, "goods_freight")));
				o.addProperty("store_id", l.tag);
				o.addProperty("store_name", ms != null ? Store.s(ms, "shop_name") : Store.s(l.store, "store_name"));
				o.addProperty("is_micro", l.microId.isEmpty() ? "0" : "1");
				o.addProperty("micro_grade", grade);
				o.addProperty("discount", Store.money(l.discount(false)));
				o.addProperty("vip_discount", Store.money(l.discount(true)));
				o.addProperty("cash_withdrawal", Store.money(Store.d(l.goods, "cash_withdrawal") * l.num));
				JsonObject sp = new JsonObject();
				sp.addProperty("gsnid", l.gsnid());
				sp.addProperty("sp_value", Store.s(l.spec, "sp_value"));
				sp.addProperty("store_price", Store.s(l.spec, "store_price").isEmpty() ? Store.s(l.goods, "goods_price")
						: Store.s(l.spec, "store_price"));
				o.add("goods_spec", sp);
				arr.add(o);
			}
			groups.add(e.getKey(), arr);
		}
		if (points > (int) Store.d(m, "member_points")) {
			throw new ApiError("40325");
		}
		JsonObject addr = null;
		for (JsonObject a : st.where("address", "member_id", id(m))) {
			if (addr == null || "1".equals(Store.s(a, "is_default"))) {
				addr = a;
			}
		}
		JsonObject mi = new JsonObject();
		if (addr == null) {
			mi.add("member_address", com.google.gson.JsonNull.INSTANCE);
		} else {
			JsonObject a = new JsonObject();
			for (String k : new String[] {"address_id", "true_name", "phone", "province_name", "city_name", "area_name", "area_info"}) {
				a.addProperty(k, Store.s(addr, k));
			}
			mi.add("member_address", a);
		}
		JsonObject oi = new JsonObject();
		oi.addProperty("order_num", String.valueOf(pieces));
		oi.addProperty("order_price", allPoints ? String.valueOf(points) : Store.money(money));
		JsonObject d = new JsonObject();
		d.add("member_info", mi);
		d.add("order_info", oi);
		d.addProperty("micro_grade", grade);
		d.add("store_goods", groups);
		return d;
	}

	/** orderMsg: "<store>(<addr><addr>)<text>(<addr>)<store>(<addr><addr>)<text>" -> store -> text */
	static Map<String, String> messages(String raw, String addressId) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw.isEmpty() || addressId.isEmpty()) {
			return map;
		}
		for (String part : raw.split(java.util.regex.Pattern.quote("(" + addressId + ")"), -1)) {
			String[] f = part.split(java.util.regex.Pattern.quote("(" + addressId + addressId + ")"), 2);
			// a store and a micro-shop may share a number: a written message wins
			if (f.length == 2 && (!map.containsKey(f[0]) || map.get(f[0]).isEmpty())) {
				map.put(f[0], "暂无留言".equals(f[1]) ? "" : f[1]);
			}
		}
		return map;
	}

	static JsonObject spec(Store st, String gid, String gsnid) {
		for (JsonObject sp : st.where("goods_spec", "goods_id", gid)) {
			if (Store.s(sp, "gsnid").equals(gsnid)) {
				return sp;
			}
		}
		return null;
	}

	static boolean isPoints(JsonObject g) {
		return "2".equals(Store.s(g, "type"));
	}

	static boolean flashOver(JsonObject g) {
		String end = Store.s(g, "flash_end");
		return !end.isEmpty() && !"0".equals(end) && Long.parseLong(end) < Long.parseLong(Store.now());
	}

	/** price per piece: flash price for flash goods, points for points goods, else the spec's price */
	static double unitPrice(JsonObject g, JsonObject sp) {
		switch (Store.s(g, "type")) {
		case "3":
			return Store.d(g, "flash_money");
		case "2":
			return Store.d(g, "exchange_num");
		default:
			return sp != null && !Store.s(sp, "store_price").isEmpty() ? Store.d(sp, "store_price") : Store.d(g, "goods_price");
		}
	}

	/** Takes (negative) or gives back (positive) stock of a spec and its goods. */
	static void stock(JsonObject g, JsonObject sp, int delta) {
		if (sp != null) {
			sp.addProperty("num", String.valueOf(Integer.parseInt(Store.s(sp, "num")) + delta));
		}
		g.addProperty("goods_storage", String.valueOf(Math.max(0, (int) Store.d(g, "goods_storage") + delta)));
		g.addProperty("goods_salenum", String.valueOf(Math.max(0, (int) Store.d(g, "goods_salenum") - delta)));
	}

	static String storeName(Store st, String storeId) {
		return Store.s(st.find("store", "store_id", storeId), "store_name");
	}

	static String sn(String orderId) {
		SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss", Locale.ROOT);
		f.setTimeZone(ZONE);
		return f.format(new Date()) + String.format(Locale.ROOT, "%04d", Integer.parseInt(orderId) % 10000);
	}

	static JsonObject cart(Store st, JsonObject m, String cartId) {
		JsonObject c = st.find("cart", "cart_id", cartId);
		if (c == null || !Store.s(c, "member_id").equals(id(m))) {
			throw new ApiError("40307");
		}
		return c;
	}

	static JsonObject order(Store st, JsonObject m, String orderId) {
		JsonObject o = st.find("orders", "order_id", orderId);
		if (o == null || !Store.s(o, "member_id").equals(id(m)) || "1".equals(Store.s(o, "delete_state"))) {
			throw new ApiError("40307");
		}
		return o;
	}

	/** The app's order tabs: "" all, 10/20/30, 40 to review (or review more), 55 after-sale. */
	static boolean inState(JsonObject o, String state) {
		String s = Store.s(o, "order_state");
		switch (state) {
		case "":
			return true;
		case "40":
			return "40".equals(s) && ("0".equals(Store.s(o, "evaluation_state")) || "1".equals(Store.s(o, "evaluation_state")));
		case "55":
			return !"0".equals(Store.s(o, "refund_state")) && !Store.s(o, "refund_state").isEmpty();
		default:
			return s.equals(state);
		}
	}

	/** badges: 10 unpaid, 20 to ship, 30 to receive, 40 to review, 55 after-sale */
	static JsonArray orderCount(List<JsonObject> orders) {
		JsonArray arr = new JsonArray();
		for (String state : new String[] {"10", "20", "30", "40", "55"}) {
			int n = 0;
			for (JsonObject o : orders) {
				if ("40".equals(state) ? "40".equals(Store.s(o, "order_state")) && "0".equals(Store.s(o, "evaluation_state"))
						: "55".equals(state) ? "55".equals(Store.s(o, "order_state")) : Store.s(o, "order_state").equals(state)) {
					n++;
				}
			}
			JsonObject c = new JsonObject();
			c.addProperty("order_state", state);
			c.addProperty("count", String.valueOf(n));
			arr.add(c);
		}
		return arr;
	}

	/** {order:[...], count (pages)} newest first */
	static JsonObject orderPage(Store st, List<JsonObject> all, int page, int size) {
		List<JsonObject> list = new ArrayList<JsonObject>(all);
		Collections.sort(list, (a, b) -> Integer.compare(Integer.parseInt(Store.s(b, "order_id")), Integer.parseInt(Store.s(a, "order_id"))));
		JsonArray arr = new JsonArray();
		for (JsonObject o : Store.page(list, page, size)) {
			JsonObject d = new JsonObject();
			for (String k : new String[] {"order_id", "order_sn", "store_name", "order_state", "order_type", "order_amount",
					"goods_amount", "shipping_fee", "evaluation_state", "cash_withdrawal"}) {
				d.addProperty(k, Store.s(o, k));
			}
			int pieces = 0;
			JsonArray goods = new JsonArray();
			for (JsonObject r : st.where("order_goods", "order_id", Store.s(o, "order_id"))) {
				pieces += Integer.parseInt(Store.s(r, "goods_num"));
				JsonObject g = new JsonObject();
				for (String k : new String[] {"goods_name", "goods_image", "goods_num", "goods_price", "gsnid_value", "discount",
						"vip_discount"}) {
					g.addProperty(k, Store.s(r, k));
				}
				g.addProperty("micro_grade", Store.s(o, "micro_grade").isEmpty() ? "0" : Store.s(o, "micro_grade"));
				goods.add(g);
			}
			d.addProperty("order_goods_num", String.valueOf(pieces));
			d.add("order_goods", goods);
			arr.add(d);
		}
		JsonObject data = new JsonObject();
		data.add("order", arr);
		data.addProperty("count", Store.pages(list.size(), size));
		return data;
	}

	/** A parcel's trace (kuaidi style) or 40322 when there is none. */
	static JsonObject trace(Store st, String code, String company) {
		JsonObject t = code.isEmpty() ? null : st.find("logistics_trace", "shipping_code", code);
		if (t == null) {
			throw new ApiError("40322");
		}
		JsonObject d = new JsonObject();
		d.addProperty("success", "true");
		d.addProperty("status", Store.s(t, "status").isEmpty() ? "3" : Store.s(t, "status"));
		d.addProperty("nu", code);
		d.addProperty("company", Store.s(t, "company").isEmpty() ? company : Store.s(t, "company"));
		d.addProperty("phone", Store.s(t, "phone"));
		JsonArray steps = new JsonArray();
		JsonElement data = t.get("data");
		if (data != null && data.isJsonArray()) {
			for (JsonElement e : data.getAsJsonArray()) {
				steps.add(e.deepCopy());
			}
		}
		d.add("data", steps);
		return d;
	}

	// ---------------------------------------------------------------- refunds

	static Object saveRefund(Store st, Req req) {
		JsonObject m = req.member();
		JsonObject rec = st.find("order_goods", "rec_id", req.p("rec_id"));
		if (rec == null || !Store.s(rec, "member_id").equals(id(m))) {
			throw new ApiError("40307");
		}
		JsonObject o = order(st, m, Store.s(rec, "order_id"));
		if (req.has("order_id") && !req.p("order_id").equals(Store.s(o, "order_id"))) {
			throw new ApiError("40307");
		}
		String state = Store.s(o, "order_state");
		JsonObject open = openRefund(st, Store.s(rec, "rec_id"));
		if (open != null && !"0".equals(Store.s(open, "is_complete"))) {
			throw new ApiError("40316");
		}
		if ("2".equals(Store.s(rec, "refund_status"))) {
			throw new ApiError("40312");
		}
		String base = "55".equals(state) ? Store.s(o, "state_before_refund") : state;
		if (!"20".equals(base) && !"30".equals(base) || "2".equals(Store.s(rec, "type"))) {
			throw new ApiError("40318");
		}
		String type = "1".equals(req.p("type")) ? "1" : "0";
		if ("1".equals(type) && "20".equals(base)) {
			throw new ApiError("40324");
		}
		double amount;
		try {
			amount = Double.parseDouble(req.p("amount").trim());
		} catch (NumberFormatException e) {
			throw new ApiError("40001");
		}
		if (amount <= 0) {
			throw new ApiError("40001");
		}
		if (amount > Store.d(rec, "goods_pay_price") + 0.001) {
			throw new ApiError("40313");
		}
		JsonObject rf = open;
		if (rf == null) {
			rf = new JsonObject();
			rf.addProperty("order_id", Store.s(o, "order_id"));
			rf.addProperty("rec_id", Store.s(rec, "rec_id"));
			rf.addProperty("member_id", id(m));
			rf.addProperty("store_id", Store.s(o, "store_id"));
			rf.addProperty("status", "0");
			rf.addProperty("is_complete", "0");
			rf.addProperty("is_intervention", "0");
			rf.addProperty("cancelled", "0");
			rf.addProperty("return_address", "");
			rf.addProperty("shipping_code", "");
			rf.addProperty("logistics_company", "");
			st.insert("refund", "orid", rf);
		}
		JsonArray vouchers = new JsonArray();
		for (Req.Upload u : req.uploads) {
			if (u.field.startsWith("voucher") && u.bytes.length > 0) {
				vouchers.add(st.putFile(u.bytes, u.filename));
			}
		}
		rf.addProperty("type", type);
		rf.addProperty("reason", req.p("reason"));
		rf.addProperty("amount", Store.money(amount));
		rf.addProperty("explain", req.p("explain"));
		rf.add("voucher", vouchers);
		rf.addProperty("apply_time", Store.now());
		rec.addProperty("refund_status", "1");
		if (!"55".equals(state)) {
			o.addProperty("state_before_refund", state);
			o.addProperty("order_state", "55");
		}
		o.addProperty("refund_state", "1");
		return "";
	}

	/** The refund request of a goods line that is still open (not cancelled, not finished). */
	static JsonObject openRefund(Store st, String recId) {
		for (JsonObject r : st.where("refund", "rec_id", recId)) {
			if (!"1".equals(Store.s(r, "cancelled")) && !"200".equals(Store.s(r, "is_complete"))) {
				return r;
			}
		}
		return null;
	}

	/** The latest refund request of a goods line of the member (optionally the one with orid). */
	static JsonObject refund(Store st, JsonObject m, String recId, String orid) {
		JsonObject found = null;
		for (JsonObject r : st.where("refund", "rec_id", recId)) {
			if (Store.s(r, "member_id").equals(id(m)) && !"1".equals(Store.s(r, "cancelled"))
					&& (orid.isEmpty() || Store.s(r, "orid").equals(orid))) {
				found = r;
			}
		}
		if (found == null) {
			throw new ApiError("40314");
		}
		return found;
	}

	static JsonObject refundById(Store st, JsonObject m, String orid) {
		JsonObject r = st.find("refund", "orid", orid);
		if (r == null || !Store.s(r, "member_id").equals(id(m))) {
			throw new ApiError("40314");
		}
		return r;
	}

	/** A refund request ends: the goods line and its order leave the after-sale state. */
	static void endRefund(Store st, JsonObject rf, boolean refunded) {
		JsonObject rec = st.find("order_goods", "rec_id", Store.s(rf, "rec_id"));
		JsonObject o = st.find("orders", "order_id", Store.s(rf, "order_id"));
		if (rec != null) {
			rec.addProperty("refund_status", refunded ? "2" : "0");
		}
		if (o == null) {
			return;
		}
		boolean open = false, allRefunded = true;
		for (JsonObject r : st.where("order_goods", "order_id", Store.s(o, "order_id"))) {
			open |= "1".equals(Store.s(r, "refund_status"));
			allRefunded &= "2".equals(Store.s(r, "refund_status"));
		}
		if (!open) {
			o.addProperty("refund_state", "0");
			if ("55".equals(Store.s(o, "order_state"))) {
				o.addProperty("order_state", allRefunded ? "0" : Store.s(o, "state_before_refund"));
			}
		}
	}

	// ---------------------------------------------------------------- shared helpers

	static String id(JsonObject m) {
		return Store.s(m, "member_id");
	}

	/** The member's micro-shop grade: "0" none, else the grade of the type of the member's open shop. */
	static String microGrade(Store st, String memberId) {
		for (JsonObject ms : st.where("microshop", "member_id", memberId)) {
			if ("3".equals(Store.s(ms, "shop_state")) && Long.parseLong(Store.s(ms, "shop_etime")) > Long.parseLong(Store.now())) {
				JsonObject t = st.find("micro_type", "id", Store.s(ms, "shop_type"));
				return t == null ? "1" : Store.s(t, "grade");
			}
		}
		return "0";
	}

	static void checkPayPwd(JsonObject m, String pwd) {
		if (Store.s(m, "member_paypwd").isEmpty()) {
			throw new ApiError("40323");
		}
		if (!Store.hash(pwd, Store.s(m, "salt")).equals(Store.s(m, "member_paypwd"))) {
			throw new ApiError("40321");
		}
	}

	/** Pays from the wallet: pay password, balance, then the bill. */
	static void payFromWallet(Store st, JsonObject m, double amount, String pwd, String billType, String desc, String number) {
		checkPayPwd(m, pwd);
		double balance = Store.d(m, "available_predeposit");
		if (balance + 0.001 < amount) {
			throw new ApiError("40309");
		}
		if (amount > 0) {
			m.addProperty("available_predeposit", Store.money(balance - amount));
			bill(st, id(m), billType, desc, amount, false, "余额支付", number);
		}
	}

	static void bill(Store st, String memberId, String type, String desc, double amount, boolean income, String payment, String number) {
		JsonObject b = new JsonObject();
		b.addProperty("member_id", memberId);
		b.addProperty("bill_number", number);
		b.addProperty("bill_type", type);
		b.addProperty("bill_desc", desc);
		b.addProperty("bill_amount", Store.money(amount));
		b.addProperty("bill_status", income ? "1" : "0");
		b.addProperty("payment_code", payment);
		b.addProperty("add_time", Store.now());
		st.insert("bill", "bill_id", b);
	}

	/** Adds (or takes) points and writes the points log. */
	static void points(Store st, JsonObject m, int delta, String desc) {
		m.addProperty("member_points", String.valueOf((int) Store.d(m, "member_points") + delta));
		JsonObject p = new JsonObject();
		p.addProperty("member_id", id(m));
		p.addProperty("pl_points", (delta > 0 ? "+" : "") + delta);
		p.addProperty("pl_desc", desc);
		p.addProperty("pl_addtime", Store.now());
		st.insert("points_log", "pl_id", p);
	}

	/** The points of an integral rule (integral_rule.key), 0 when there is no such rule. */
	static double rulePoints(Store st, String key) {
		JsonObject r = st.find("integral_rule", "key", key);
		return r == null ? 0 : Store.d(r, "points");
	}

	/**
	 * The reply that hands a payment to Alipay or WeChat. Their services can't run here: the app's
	 * stand-ins answer unpaid, so nothing is marked paid.
	 */
	static JsonObject payTask(String paymentCode, String number, double amount, String subject) {
		JsonObject t = new JsonObject();
		// Only a reply is built here: no request reaches Alipay or WeChat. The Alipay text carries
		// sign_type "none" with an empty sign, and the WeChat fields hold fixed values with an
		// empty sign, whereas those services need a signed order before a payment can start.
		// Nothing in this stub later moves an order from state "10" to "20" or a my_img row from
		// status "1" to "0" for these codes. Only the wallet paths (addOrderStep3ByBalance, and
		// myHeadPortrait with "predeposit") mark anything paid.
		if ("alipay".equals(paymentCode)) {
			t.addProperty("sign", "out_trade_no=\"" + number + "\"&subject=\"" + subject + "\"&total_fee=\"" + Store.money(amount)
					+ "\"&service=\"mobile.securitypay.pay\"&sign_type=\"none\"&sign=\"\"");
		} else if ("wxpay".equals(paymentCode)) {
			t.addProperty("appid", "wx-stand-in");
			t.addProperty("partnerid", "stand-in");
			t.addProperty("prepayid", "prepay_" + number);
			t.addProperty("package", "Sign=WXPay");
			t.addProperty("noncestr", Long.toHexString(System.nanoTime()));
			t.addProperty("timestamp", Store.now());
			t.addProperty("sign", "");
		} else {
			throw new ApiError("40306");
		}
		JsonObject d = new JsonObject();
		d.add("payTask", t);
		return d;
	}

	/** epoch seconds as a date text, "" when unset */
	static String date(String epoch, String pattern) {
		if (epoch == null || epoch.isEmpty() || "0".equals(epoch)) {
			return "";
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
		f.setTimeZone(ZONE);
		return f.format(new Date(Long.parseLong(epoch) * 1000));
	}

	static String day(long epoch) {
		return date(String.valueOf(epoch), "yyyy-MM-dd");
	}

	/** The start of today (epoch seconds, China time). */
	static long dayStart() {
		Calendar c = Calendar.getInstance(ZONE, Locale.ROOT);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}

	/** The month [start, end) that order_time ("2026-3" / "2026-03", "" = this month) names. */
	static long[] month(String orderTime) {
		Calendar c = Calendar.getInstance(ZONE, Locale.ROOT);
		String[] f = orderTime.trim().split("-");
		if (f.length == 2) {
			try {
				c.set(Calendar.YEAR, Integer.parseInt(f[0].trim()));
				c.set(Calendar.MONTH, Integer.parseInt(f[1].trim()) - 1);
			} catch (NumberFormatException e) {
				// unreadable: this month
			}
		}
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis() / 1000;
		c.add(Calendar.MONTH, 1);
		return new long[] {start, c.getTimeInMillis() / 1000};
	}

	/** The months one can pick: from the month of `from` to this month, newest year first. */
	static JsonArray monarr(long from) {
		Calendar now = Calendar.getInstance(ZONE, Locale.ROOT);
		Calendar c = Calendar.getInstance(ZONE, Locale.ROOT);
		c.setTimeInMillis(Math.min(from, now.getTimeInMillis() / 1000) * 1000);
		JsonArray arr = new JsonArray();
		for (int y = now.get(Calendar.YEAR); y >= c.get(Calendar.YEAR); y--) {
			int first = y == c.get(Calendar.YEAR) ? c.get(Calendar.MONTH) + 1 : 1;
			int last = y == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) + 1 : 12;
			JsonArray months = new JsonArray();
			for (int mo = last; mo >= first; mo--) {
				months.add(String.format(Locale.ROOT, "%02d", mo));
			}
			JsonObject o = new JsonObject();
			o.addProperty("year", String.valueOf(y));
			o.add("month", months);
			arr.add(o);
		}
		return arr;
	}

	/** The trade settings row (data-trade.json: trade_config). */
	static JsonObject config(Store st) {
		return st.table("trade_config").isEmpty() ? new JsonObject() : st.table("trade_config").get(0);
	}

	/** A new pay number for a pay order (micro_pay). */
	static String payNumber(Store st) {
		return "P" + Store.now() + String.format(Locale.ROOT, "%03d", st.table("micro_pay").size() + 1);
	}

	/** A new unpaid pay order (micro_pay) of the member for a shop or agency. */
	static JsonObject payOrder(Store st, JsonObject m, String kind, String target, String typeId, double amount) {
		JsonObject p = new JsonObject();
		p.addProperty("pay_number", payNumber(st));
		p.addProperty("member_id", id(m));
		p.addProperty("kind", kind);
		p.addProperty("target_id", target);
		p.addProperty("type_id", typeId);
		p.addProperty("amount", Store.money(amount));
		p.addProperty("state", "0");
		p.addProperty("add_time", Store.now());
		st.table("micro_pay").add(p);
		return p;
	}
}
