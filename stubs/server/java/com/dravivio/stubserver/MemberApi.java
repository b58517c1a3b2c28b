/*
 * Part of the backend stand-in (see StubServer): controller "member" — register, log in (password,
 * third party, store), forgotten password. Passwords are kept as salted hashes (Store.hash).
 */
package com.dravivio.stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

public class MemberApi {

	static void register(StubServer s) {
		final Store store = s.store;

		// after the SMS check (getMobileCode type 1, verifyMobileCode): mobile, account (= mobile), pwd
		s.on("member", "memberRegister", req -> {
			String mobile = req.p("mobile").trim();
			String account = req.has("account") ? req.p("account").trim() : mobile;
			String pwd = req.p("pwd");
			if (!mobile.matches("1\\d{10}")) {
				throw new ApiError("40102");
			}
			if (pwd.isEmpty()) {
				throw new ApiError("40001");
			}
			if (store.find("member", "member_mobile", mobile) != null || store.find("member", "member_name", account) != null) {
				throw new ApiError("40104");
			}
			// the phone must have had a code (checked by verifyMobileCode just before); it is used up here
			if (store.smsCodes.remove(mobile) == null) {
				throw new ApiError("40115");
			}
			String salt = salt();
			JsonObject m = GoodsApi.obj("member_name", account, "member_mobile", mobile, "member_mobile_bind", "1",
					"member_passwd", Store.hash(pwd, salt), "salt", salt, "member_paypwd", "",
					"member_avatar", "@/img/avatar_default.png", "member_sex", "2", "member_truename", "",
					"member_birthday", "", "available_predeposit", "0.00", "member_points", "0", "openid", "",
					"member_state", "1", "member_time", Store.now());
			store.insert("member", "member_id", m);
			return "";
		});

		// account = member name or mobile
		s.on("member", "memberLogin", req -> {
			String account = req.p("account").trim();
			if (account.isEmpty()) {
				throw new ApiError("40102");
			}
			JsonObject m = store.find("member", "member_mobile", account);
			if (m == null) {
				m = store.find("member", "member_name", account);
			}
			if (m == null) {
				throw new ApiError("40105");
			}
			if (Store.s(m, "member_passwd").isEmpty()
					|| !Store.hash(req.p("pwd"), Store.s(m, "salt")).equals(Store.s(m, "member_passwd"))) {
				throw new ApiError("40103");
			}
			return login(store, m);
		});

		// QQ / WeChat: the openid finds the member, or a new one is made from name, avatar and sex
		s.on("member", "memberThird", req -> {
			String openid = req.p("openid").trim();
			if (openid.isEmpty()) {
				throw new ApiError("40001");
			}
			JsonObject m = store.find("member", "openid", openid);
			if (m == null) {
				String name = req.p("name").trim();
				if (name.isEmpty() || store.find("member", "member_name", name) != null) {
					name = name + "_" + openid.substring(0, Math.min(6, openid.length()));
				}
				m = GoodsApi.obj("member_name", name, "member_mobile", "", "member_mobile_bind", "0",
						"member_passwd", "", "salt", salt(), "member_paypwd", "",
						"member_avatar", req.has("avatar") ? req.p("avatar") : "@/img/avatar_default.png",
						"member_sex", "1".equals(req.p("sex")) ? "1" : "2", "member_truename", "", "member_birthday", "",
						"available_predeposit", "0.00", "member_points", "0", "openid", openid,
						"member_state", "1", "member_time", Store.now());
				store.insert("member", "member_id", m);
			}
			return login(store, m);
		});

		// seller login: {userToken, id = store id}; the token acts as the store owner's member
		s.on("member", "shangjiaLogin", req -> {
			JsonObject seller = store.find("seller", "seller_name", req.p("account").trim());
			if (seller == null) {
				throw new ApiError(req.p("account").trim().isEmpty() ? "40102" : "40105");
			}
			if (!Store.hash(req.p("pwd"), Store.s(seller, "salt")).equals(Store.s(seller, "seller_passwd"))) {
				throw new ApiError("40103");
			}
			String token = token();
			store.userTokens.put(token, Store.s(seller, "member_id"));
			return GoodsApi.obj("userToken", token, "id", Store.s(seller, "store_id"));
		});

		// phone, code (issued by getMobileCode type 3), password
		s.on("member", "forgetPassword", req -> {
			String phone = req.p("phone").trim();
			String pwd = req.p("password");
			if (phone.isEmpty() || pwd.isEmpty()) {
				throw new ApiError("40001");
			}
			JsonObject m = store.find("member", "member_mobile", phone);
			if (m == null) {
				throw new ApiError("40105");
			}
			SystemApi.useCode(store, phone, req.p("code"));
			m.addProperty("member_passwd", Store.hash(pwd, Store.s(m, "salt")));
			return "";
		});
	}

	/** A new userToken for the member, and the User the app keeps. */
	private static JsonObject login(Store store, JsonObject m) {
		if ("0".equals(Store.s(m, "member_state"))) {
			throw new ApiError("40107");
		}
		String token = token();
		store.userTokens.put(token, Store.s(m, "member_id"));
		return GoodsApi.obj("userToken", token, "member_id", Store.s(m, "member_id"), "member_name", Store.s(m, "member_name"),
				"member_avatar", Store.s(m, "member_avatar"), "member_mobile", Store.s(m, "member_mobile"),
				"member_sex", Store.s(m, "member_sex"));
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String salt() {
		return UUID.randomUUID().toString().substring(0, 8);
	}
}
