/*
 * Part of the backend stand-in (see StubServer): controller "RegionProtect" — regional agents: the
 * application for an area (approved at once: nobody reviews here; an area already held by an agent
 * can't be applied for) and its payment, then the agency: its micro-shops (customers), their turnover
 * and the agent's commission counted from the store's orders, ranking, contact and renewal.
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers "RegionProtect" handlers that move a member's agent row through states.
 * Submit_application creates the row, or reuses one in state "1", and sets state "2".
 * store_payment_a then charges deposit plus annual_fee, sets state "3" and puts end_time one
 * OrderApi.YEAR after now. add_shop_renewal followed by store_payment_b extends end_time by a year
 * from the later of end_time and now. With any payment code other than "predeposit", both payment
 * handlers return OrderApi.payTask and change no state. Only state "3" passes activeAgent, which
 * guards the figures, contact and renewal handlers. A row in state "1" neither holds its area nor
 * blocks a new application. An agency's shops are the microshop rows with shop_state "3" whose
 * area_id is the agent's address_id, or an area whose city_id is that id. Its commission is
 * order_amount times agent_type.proportion / 100. Month windows come from
 * OrderApi.month(order_time) and are compared as [start, end) against payment_time in seconds.
 */
public class RegionApi {

	static void register(StubServer s) {
		final Store st = s.store;

		s.on("RegionProtect", "regulations", req -> {
			req.member();
			return MicroShopApi.rules(st, "agent_rule");
		});

		s.on("RegionProtect", "Opening_situation", req -> {
			JsonObject m = req.member();
			JsonObject a = myAgent(st, m);
			JsonObject t = a == null ? null : st.find("agent_type", "id", Store.s(a, "type_id"));
			String[] state = a == null ? new String[] {"4", "", ""} : MicroShopApi.situation(Store.s(a, "state"), Store.s(a, "end_time"));
			JsonObject d = new JsonObject();
			d.addProperty("state", state[0]);
			d.addProperty("shenhe_comment", Store.s(a, "shenhe_comment"));
			d.addProperty("deposit", Store.s(t, "deposit"));
			d.addProperty("annual_fee", Store.s(t, "annual_fee"));
			d.addProperty("name", Store.s(t, "name"));
			d.addProperty("id", Store.s(a, "id"));
			d.addProperty("buyer_id", OrderApi.id(m));
			d.addProperty("avi", Store.s(t, "avi"));
			d.addProperty("end_time", state[2]);
			d.addProperty("xtime", state[1]);
			return d;
		});

		s.on("RegionProtect", "Application_opening", req -> {
			JsonObject m = req.member();
			JsonArray types = new JsonArray();
			for (JsonObject t : st.table("agent_type")) {
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "name", "type_id", "deposit", "annual_fee", "avi", "explain", "proportion",
						"micro_proportion"}) {
					o.addProperty(k, Store.s(t, k));
				}
				types.add(o);
			}
			JsonArray choice = new JsonArray();
			for (JsonObject ar : st.table("agent_area")) {
				if (holder(st, Store.s(ar, "id")) == null) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Store.s(ar, "id"));
					o.addProperty("number_of", Store.s(ar, "number_of"));
					choice.add(o);
				}
			}
			JsonObject d = new JsonObject();
			d.add("type", types);
			d.add("choice", choice);
			d.addProperty("mobile", Store.s(m, "member_mobile"));
			d.addProperty("mobiles", Store.s(OrderApi.config(st), "service_mobile"));
			return d;
		});

		s.on("RegionProtect", "Submit_application", req -> {
			JsonObject m = req.member();
			JsonObject t = st.find("agent_type", "id", req.p("type_id"));
			JsonObject area = st.find("agent_area", "id", req.p("address").trim());
			if (t == null || area == null) {
				throw new ApiError("40001");
			}
			JsonObject held = holder(st, Store.s(area, "id"));
			if (held != null && !Store.s(held, "userid").equals(OrderApi.id(m))) {
				throw new ApiError("40701");
			}
			MicroShopApi.checkCode(st, req.p("phone"), req.p("code"));
			JsonObject a = myAgent(st, m);
			if (a != null && !"1".equals(Store.s(a, "state"))) {
				// one agency per member
				throw new ApiError("40001");
			}
			if (a == null) {
				a = new JsonObject();
				a.addProperty("userid", OrderApi.id(m));
				a.addProperty("open_time", "0");
				a.addProperty("end_time", "0");
				a.addProperty("qq", "");
				a.addProperty("wechat", "");
				a.addProperty("region_address", "");
				a.addProperty("region_text", "");
				st.insert("agent", "id", a);
			}
			JsonArray files = new JsonArray();
			for (Req.Upload u : req.uploads) {
				if (u.bytes.length > 0) {
					files.add(st.putFile(u.bytes, u.filename));
				}
			}
			a.addProperty("type_id", Store.s(t, "id"));
			a.addProperty("address_id", Store.s(area, "id"));
			a.addProperty("mobile", req.p("phone").trim());
			a.addProperty("code", req.p("code").trim());
			a.addProperty("advantage", req.p("advantage"));
			a.addProperty("team_id", req.p("team_id"));
			a.addProperty("is_store", req.p("is_store"));
			a.add("files", files);
			// no one reviews applications here: a complete application is approved at once
			a.addProperty("state", "2");
			a.addProperty("shenhe_comment", "");
			a.addProperty("add_time", Store.now());
			return "";
		});

		s.on("RegionProtect", "region_exist", req -> {
			req.member();
			JsonArray city = new JsonArray();
			JsonArray area = new JsonArray();
			for (JsonObject ar : st.table("agent_area")) {
				if (holder(st, Store.s(ar, "id")) != null) {
					("city".equals(Store.s(ar, "level")) ? city : area).add(Store.s(ar, "number_of"));
				}
			}
			JsonObject d = new JsonObject();
			d.add("city", city);
			d.add("area", area);
			return d;
		});

		// the agency's fees: deposit and a year's fee
		s.on("RegionProtect", "store_payment_a", req -> {
			JsonObject m = req.member();
			JsonObject a = myAgent(st, m);
			if (a == null || !"2".equals(Store.s(a, "state"))) {
				throw new ApiError("40307");
			}
			JsonObject t = st.find("agent_type", "id", Store.s(a, "type_id"));
			double price = Store.d(t, "deposit") + Store.d(t, "annual_fee");
			String number = "AG" + Store.s(a, "id") + "-" + Store.now();
			String code = req.p("paymentCode");
			if (!"predeposit".equals(code)) {
				return OrderApi.payTask(code, number, price, "开通代理 " + Store.s(t, "name"));
			}
			OrderApi.payFromWallet(st, m, price, req.p("pwd"), "agent", "开通代理 " + Store.s(t, "name"), number);
			long now = Long.parseLong(Store.now());
			a.addProperty("state", "3");
			a.addProperty("open_time", String.valueOf(now));
			a.addProperty("end_time", String.valueOf(now + OrderApi.YEAR));
			return "";
		});

		s.on("RegionProtect", "store_payment_b", req -> {
			JsonObject m = req.member();
			JsonObject p = st.find("micro_pay", "pay_number", req.p("pay_number"));
			if (p == null || !Store.s(p, "member_id").equals(OrderApi.id(m)) || !"agent_renew".equals(Store.s(p, "kind"))) {
				throw new ApiError("40307");
			}
			if ("1".equals(Store.s(p, "state"))) {
				throw new ApiError("40605");
			}
			JsonObject a = st.find("agent", "id", Store.s(p, "target_id"));
			String code = req.p("paymentCode");
			if (!"predeposit".equals(code)) {
				return OrderApi.payTask(code, Store.s(p, "pay_number"), Store.d(p, "amount"), "代理续费");
			}
			OrderApi.payFromWallet(st, m, Store.d(p, "amount"), req.p("pwd"), "agent", "代理续费", Store.s(p, "pay_number"));
			long from = Math.max(Long.parseLong(Store.s(a, "end_time")), Long.parseLong(Store.now()));
			a.addProperty("end_time", String.valueOf(from + OrderApi.YEAR));
			p.addProperty("state", "1");
			return "";
		});

		s.on("RegionProtect", "micro_index", req -> {
			JsonObject m = req.member();
			JsonObject a = myAgent(st, m);
			if (a == null || "1".equals(Store.s(a, "state"))) {
				throw new ApiError("40001");
			}
			JsonObject t = st.find("agent_type", "id", Store.s(a, "type_id"));
			JsonObject d = new JsonObject();
			for (String k : new String[] {"id", "userid", "type_id", "address_id", "mobile", "qq", "wechat", "region_address",
					"region_text"}) {
				d.addProperty(k, Store.s(a, k));
			}
			d.addProperty("open_time", OrderApi.date(Store.s(a, "open_time"), "yyyy.MM.dd"));
			d.addProperty("end_time", OrderApi.date(Store.s(a, "end_time"), "yyyy.MM.dd"));
			d.addProperty("type_name", Store.s(t, "name"));
			d.addProperty("type_avi", Store.s(t, "avi"));
			d.addProperty("annual_fee", Store.s(t, "annual_fee"));
			d.addProperty("area", Store.s(st.find("agent_area", "id", Store.s(a, "address_id")), "number_of"));
			return d;
		});

		s.on("RegionProtect", "up_contact", req -> {
			JsonObject a = activeAgent(st, req.member());
			// the settings screen sends every field and fills only the one it changes: "" keeps a field
			for (String k : new String[] {"qq", "mobile", "wechat", "region_address", "region_text"}) {
				if (!req.p(k).trim().isEmpty()) {
					a.addProperty(k, req.p(k).trim());
				}
			}
			return "";
		});

		// ---- the agency's figures ----

		s.on("RegionProtect", "index_statistics", req -> {
			JsonObject a = activeAgent(st, req.member());
			double rate = rate(st, a);
			long[] month = OrderApi.month(req.p("order_time"));
			long[] year = year(month[0]);
			double sum = 0, yearSum = 0, monthSum = 0;
			for (JsonObject o : orders(st, a)) {
				long paid = Long.parseLong(Store.s(o, "payment_time"));
				double amount = Store.d(o, "order_amount");
				sum += amount;
				if (paid >= year[0] && paid < year[1]) {
					yearSum += amount;
				}
				if (paid >= month[0] && paid < month[1]) {
					monthSum += amount;
				}
			}
			JsonObject info = new JsonObject();
			info.addProperty("sum", Store.money(sum));
			info.addProperty("year_proportion", Store.money(yearSum * rate));
			info.addProperty("month_proportion", Store.money(monthSum * rate));
			info.addProperty("month_sum", Store.money(monthSum));
			info.addProperty("time", String.valueOf(month[0]));
			JsonObject d = new JsonObject();
			d.add("info", info);
			d.add("monarr", OrderApi.monarr(Long.parseLong(Store.s(a, "open_time"))));
			return d;
		});

		s.on("RegionProtect", "order_statistics", req -> {
			JsonObject a = activeAgent(st, req.member());
			return statistics(st, a, orders(st, a), req);
		});

		s.on("RegionProtect", "micro_statistics", req -> {
			JsonObject a = activeAgent(st, req.member());
			JsonObject ms = st.find("microshop", "id", req.p("micro_id"));
			if (ms == null || !covers(st, a, ms)) {
				throw new ApiError("40604");
			}
			JsonObject d = statistics(st, a, MicroShopApi.paidOrders(st, "micro_id", Store.s(ms, "id")), req);
			JsonObject t = st.find("micro_type", "id", Store.s(ms, "shop_type"));
			JsonObject info = new JsonObject();
			info.addProperty("id", Store.s(ms, "id"));
			info.addProperty("shop_name", Store.s(ms, "shop_name"));
			info.addProperty("shop_logo", Store.s(ms, "shop_logo"));
			info.addProperty("shop_type", Store.s(t, "type"));
			info.addProperty("shop_img", Store.s(t, "img"));
			info.addProperty("member_name", Store.s(st.find("member", "member_id", Store.s(ms, "member_id")), "member_name"));
			info.addProperty("shop_big", Store.s(ms, "shop_big"));
			d.add("micro_info", info);
			return d;
		});

		// the agency's shops by the month's turnover
		s.on("RegionProtect", "ranking_list", req -> {
			JsonObject a = activeAgent(st, req.member());
			long[] month = OrderApi.month(req.p("order_time"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject ms : shops(st, a)) {
				double sum = 0;
				int n = 0;
				for (JsonObject o : MicroShopApi.paidOrders(st, "micro_id", Store.s(ms, "id"))) {
					long paid = Long.parseLong(Store.s(o, "payment_time"));
					if (paid >= month[0] && paid < month[1]) {
						sum += Store.d(o, "order_amount");
						n++;
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("micro_id", Store.s(ms, "id"));
				o.addProperty("sumprice", Store.money(sum));
				o.addProperty("sunnumber", String.valueOf(n));
				o.addProperty("shop_name", Store.s(ms, "shop_name"));
				o.addProperty("shop_logo", Store.s(ms, "shop_logo"));
				rows.add(o);
			}
			Collections.sort(rows, (x, y) -> Double.compare(Store.d(y, "sumprice"), Store.d(x, "sumprice")));
			JsonArray list = new JsonArray();
			for (JsonObject o : Store.page(rows, req.i("page", 1), req.i("page_count", 10))) {
				list.add(o);
			}
			JsonObject d = new JsonObject();
			d.add("list", list);
			d.addProperty("info", String.valueOf(month[0]));
			d.add("monarr", OrderApi.monarr(Long.parseLong(Store.s(a, "open_time"))));
			return d;
		});

		// the agency's customers: its area's micro-shops by letter
		s.on("RegionProtect", "my_custom", req -> {
			JsonObject a = activeAgent(st, req.member());
			Map<String, JsonArray> groups = new TreeMap<String, JsonArray>((x, y) -> "#".equals(x) ? ("#".equals(y) ? 0 : 1)
					: "#".equals(y) ? -1 : x.compareTo(y));
			for (JsonObject ms : shops(st, a)) {
				String letter = Store.s(ms, "shop_letter").isEmpty() ? MicroShopApi.letter(Store.s(ms, "shop_name")) : Store.s(ms, "shop_letter");
				if (!groups.containsKey(letter)) {
					groups.put(letter, new JsonArray());
				}
				JsonObject b = new JsonObject();
				b.addProperty("id", Store.s(ms, "id"));
				b.addProperty("shop_name", Store.s(ms, "shop_name"));
				b.addProperty("shop_logo", Store.s(ms, "shop_logo"));
				groups.get(letter).add(b);
			}
			JsonArray list = new JsonArray();
			for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
				JsonObject l = new JsonObject();
				l.addProperty("letter", e.getKey());
				l.add("brand", e.getValue());
				list.add(l);
			}
			JsonObject d = new JsonObject();
			d.addProperty("area_name", Store.s(st.find("agent_area", "id", Store.s(a, "address_id")), "number_of"));
			d.add("list", list);
			return d;
		});

		// ---- renewal ----

		s.on("RegionProtect", "shop_renewal", req -> {
			JsonObject a = activeAgent(st, req.member());
			JsonObject t = st.find("agent_type", "id", Store.s(a, "type_id"));
			long from = Math.max(Long.parseLong(Store.s(a, "end_time")), Long.parseLong(Store.now()));
			JsonObject d = new JsonObject();
			d.addProperty("type_id", Store.s(t, "id"));
			for (String k : new String[] {"name", "annual_fee", "deposit", "explain", "avi"}) {
				d.addProperty(k, Store.s(t, k));
			}
			d.addProperty("atime", OrderApi.date(String.valueOf(from), "yyyy.MM.dd"));
			d.addProperty("etime", OrderApi.date(String.valueOf(from + OrderApi.YEAR), "yyyy.MM.dd"));
			return d;
		});

		s.on("RegionProtect", "add_shop_renewal", req -> {
			JsonObject m = req.member();
			JsonObject a = activeAgent(st, m);
			JsonObject t = st.find("agent_type", "id", Store.s(a, "type_id"));
			// a year's fee of the agency's type, whatever the app sends
			JsonObject p = OrderApi.payOrder(st, m, "agent_renew", Store.s(a, "id"), Store.s(a, "type_id"),
					Store.d(t, "annual_fee"));
			JsonObject d = new JsonObject();
			d.addProperty("pay_number", Store.s(p, "pay_number"));
			return d;
		});
	}

	// ---------------------------------------------------------------- helpers

	/** The member's agent row (application or agency), or null. */
	static JsonObject myAgent(Store st, JsonObject m) {
		List<JsonObject> rows = st.where("agent", "userid", OrderApi.id(m));
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	static JsonObject activeAgent(Store st, JsonObject m) {
		JsonObject a = myAgent(st, m);
		if (a == null || !"3".equals(Store.s(a, "state"))) {
			throw new ApiError("40001");
		}
		return a;
	}

	/** The agent holding an area (applied, approved or active), or null. */
	static JsonObject holder(Store st, String areaId) {
		for (JsonObject a : st.where("agent", "address_id", areaId)) {
			if (!"1".equals(Store.s(a, "state"))) {
				return a;
			}
		}
		return null;
	}

	/** The area (agent_area id) an address text lies in: the finest area whose names it all contains. */
	static String areaOf(Store st, String address) {
		String text = address.replace(" ", "");
		String found = "";
		int best = 0;
		for (JsonObject ar : st.table("agent_area")) {
			String[] parts = Store.s(ar, "number_of").split(" ");
			boolean all = true;
			for (String p : parts) {
				all &= !p.isEmpty() && text.contains(p);
			}
			if (all && parts.length > best) {
				best = parts.length;
				found = Store.s(ar, "id");
			}
		}
		return found;
	}

	/** An agency covers the open micro-shops of its area (a city agency: of the city's areas too). */
	static boolean covers(Store st, JsonObject agent, JsonObject shop) {
		String area = Store.s(shop, "area_id");
		if (area.isEmpty() || !"3".equals(Store.s(shop, "shop_state"))) {
			return false;
		}
		if (area.equals(Store.s(agent, "address_id"))) {
			return true;
		}
		JsonObject ar = st.find("agent_area", "id", area);
		return ar != null && Store.s(ar, "city_id").equals(Store.s(agent, "address_id"));
	}

	static List<JsonObject> shops(Store st, JsonObject agent) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject ms : st.table("microshop")) {
			if (covers(st, agent, ms)) {
				list.add(ms);
			}
		}
		return list;
	}

	/** The paid orders placed in the agency's micro-shops. */
	static List<JsonObject> orders(Store st, JsonObject agent) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject ms : shops(st, agent)) {
			list.addAll(MicroShopApi.paidOrders(st, "micro_id", Store.s(ms, "id")));
		}
		Collections.sort(list, (x, y) -> Integer.compare(Integer.parseInt(Store.s(x, "order_id")), Integer.parseInt(Store.s(y, "order_id"))));
		return list;
	}

	/** The agent's commission rate (agent_type.proportion percent). */
	static double rate(Store st, JsonObject agent) {
		return Store.d(st.find("agent_type", "id", Store.s(agent, "type_id")), "proportion") / 100;
	}

	static long[] year(long monthStart) {
		Calendar c = Calendar.getInstance(OrderApi.ZONE, Locale.ROOT);
		c.setTimeInMillis(monthStart * 1000);
		c.set(Calendar.MONTH, 0);
		long start = c.getTimeInMillis() / 1000;
		c.add(Calendar.YEAR, 1);
		return new long[] {start, c.getTimeInMillis() / 1000};
	}

	/** {list: the month's orders, info: totals, monarr} over some paid orders. */
	static JsonObject statistics(Store st, JsonObject agent, List<JsonObject> orders, Req req) {
		double rate = rate(st, agent);
		long[] month = OrderApi.month(req.p("order_time"));
		double sum = 0, monthSum = 0;
		int monthCount = 0;
		List<JsonObject> inMonth = new ArrayList<JsonObject>();
		for (JsonObject o : orders) {
			long paid = Long.parseLong(Store.s(o, "payment_time"));
			sum += Store.d(o, "order_amount");
			if (paid >= month[0] && paid < month[1]) {
				monthSum += Store.d(o, "order_amount");
				monthCount++;
				inMonth.add(o);
			}
		}
		Collections.reverse(inMonth);
		JsonArray list = new JsonArray();
		for (JsonObject o : Store.page(inMonth, req.i("page", 1), req.i("page_count", 10))) {
			List<JsonObject> recs = st.where("order_goods", "order_id", Store.s(o, "order_id"));
			JsonObject r = new JsonObject();
			r.addProperty("order_id", Store.s(o, "order_id"));
			r.addProperty("proportion", Store.money(Store.d(o, "order_amount") * rate));
			r.addProperty("order_amount", Store.s(o, "order_amount"));
			r.addProperty("order_sn", Store.s(o, "order_sn"));
			r.addProperty("goods_image", recs.isEmpty() ? "" : Store.s(recs.get(0), "goods_image"));
			list.add(r);
		}
		JsonObject info = new JsonObject();
		info.addProperty("sum", Store.money(sum));
		info.addProperty("sum_count", String.valueOf(orders.size()));
		info.addProperty("sum_proportion", Store.money(sum * rate));
		info.addProperty("month_proportion", Store.money(monthSum * rate));
		info.addProperty("month_count", String.valueOf(monthCount));
		info.addProperty("time", String.valueOf(month[0]));
		JsonObject d = new JsonObject();
		d.add("list", list);
		d.add("info", info);
		d.add("monarr", OrderApi.monarr(Long.parseLong(Store.s(agent, "open_time"))));
		return d;
	}
}
