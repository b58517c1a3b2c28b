/*
 * Part of the backend stand-in (see StubServer): controllers "system" and "systemProtect" — version
 * check, the street home's modules, news, logistics companies, SMS codes and feedback.
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

public class SystemApi {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(StubServer s) {
		final Store store = s.store;

		s.on("system", "getVersion", req -> {
			String type = req.has("type") ? req.p("type") : "android";
			JsonObject v = store.find("app_version", "type", type);
			if (v == null) {
				throw new ApiError("40001");
			}
			return GoodsApi.obj("client_version", Store.s(v, "client_version"), "down_url", Store.s(v, "down_url"),
					"update_install", Store.s(v, "update_install"));
		});

		// street home: modules in their order; 商品模板 lists its goods as they are now
		s.on("system", "getIndexList", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject module : store.table("index_module")) {
				JsonObject content = module.getAsJsonObject("module_content").deepCopy();
				if (content.has("goods_ids")) {
					JsonArray goods = new JsonArray();
					for (JsonElement id : content.remove("goods_ids").getAsJsonArray()) {
						JsonObject g = store.find("goods", "goods_id", id.getAsString());
						if (g != null && "1".equals(Store.s(g, "goods_state"))) {
							goods.add(GoodsApi.obj("goods_id", Store.s(g, "goods_id"), "goods_name", Store.s(g, "goods_name"),
									"goods_promotion_price", Store.s(g, "goods_promotion_price"),
									"goods_image", Store.s(g, "goods_image"), "goods_price", Store.s(g, "goods_price")));
						}
					}
					content.add("content", goods);
				}
				JsonObject row = new JsonObject();
				row.addProperty("module_name", Store.s(module, "module_name"));
				row.add("module_content", content);
				data.add(row);
			}
			return data;
		});

		// news, newest first
		s.on("system", "getArticleList", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject a : GoodsApi.sorted(store.table("article"), "article_publish_time", "DESC")) {
				data.add(GoodsApi.obj("article_id", Store.s(a, "article_id"), "article_title", Store.s(a, "article_title"),
						"article_publish_time", GoodsApi.date(Store.s(a, "article_publish_time"), "yyyy-MM-dd")));
			}
			return data;
		});

		s.on("system", "getArticleInfo", req -> {
			JsonObject a = store.find("article", "article_id", req.p("articleId"));
			if (a == null) {
				throw new ApiError("40001");
			}
			return GoodsApi.obj("article_id", Store.s(a, "article_id"), "article_title", Store.s(a, "article_title"),
					"article_content", Store.s(a, "article_content"),
					"article_publish_time", GoodsApi.date(Store.s(a, "article_publish_time"), "yyyy-MM-dd"));
		});

		s.on("system", "getLogisticsCompany", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject c : store.table("logistics_company")) {
				data.add(GoodsApi.obj("id", Store.s(c, "id"), "logistics_company", Store.s(c, "logistics_company")));
			}
			return data;
		});

		// type "1": register / a new phone (must be free), "2": the member's bound phone (mobile may be ""),
		// "3": forgotten password (must be registered). The code goes back in data.mobileCode.
		s.on("system", "getMobileCode", req -> {
			String mobile = mobile(store, req);
			String type = req.p("type");
			if ("1".equals(type) && store.find("member", "member_mobile", mobile) != null) {
				throw new ApiError("40104");
			}
			if ("3".equals(type) && store.find("member", "member_mobile", mobile) == null) {
				throw new ApiError("40105");
			}
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.smsCodes.put(mobile, code);
			return GoodsApi.obj("mobileCode", code);
		});

		// checks a code without using it up (the next step — register, forgetPassword, saveBindMobile — does)
		s.on("system", "verifyMobileCode", req -> {
			String mobile = mobile(store, req);
			String code = store.smsCodes.get(mobile);
			if (code == null) {
				throw new ApiError("40115");
			}
			if (!code.equals(req.p("code").trim())) {
				throw new ApiError("40108");
			}
			return "";
		});

		s.on("systemProtect", "addFeedback", req -> {
			JsonObject m = req.member();
			String content = req.p("feedback_content").trim();
			if (content.isEmpty()) {
				throw new ApiError("40001");
			}
			JsonObject row = GoodsApi.obj("member_id", Store.s(m, "member_id"), "feedback_content", content,
					"feedback_type", req.has("feedback_type") ? req.p("feedback_type") : "1", "add_time", Store.now());
			store.insert("feedback", "feedback_id", row);
			return "";
		});
	}

	/** The phone a code is for: the mobile sent, or (when empty) the bound phone of the userToken's member. */
	private static String mobile(Store store, Req req) {
		String mobile = req.p("mobile").trim();
		if (mobile.isEmpty()) {
			JsonObject m = GoodsApi.member(store, req.p("userToken"));
			if (m == null) {
				throw new ApiError(req.has("userToken") ? "40101" : "40001");
			}
			mobile = Store.s(m, "member_mobile");
			if (mobile.isEmpty()) {
				throw new ApiError("40105");
			}
		}
		return mobile;
	}

	/** Uses up the code issued to the phone; 40115 when none was issued, 40108 when it differs. */
	static void useCode(Store store, String mobile, String code) {
		Map<String, String> codes = store.smsCodes;
		String issued = codes.get(mobile);
		if (issued == null) {
			throw new ApiError("40115");
		}
		if (!issued.equals(code.trim())) {
			throw new ApiError("40108");
		}
		codes.remove(mobile);
	}
}
