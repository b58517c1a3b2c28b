/*
 * Part of the backend stand-in (see StubServer): controllers "talentshow" and "talentshowProtect" —
 * contests (达人秀), entries with pictures, ranking by votes, votes (one a day per contest), likes,
 * follows and comments.
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TalentshowApi {

	static void register(StubServer s) {
		final Store store = s.store;

		// past and present contests; state "2" running, "1" ended, "0" not started
		s.on("talentshow", "getActiveList", req -> {
			List<JsonObject> list = req.has("order_cell")
					? GoodsApi.sorted(store.table("talent_active"), req.p("order_cell"), req.p("order"))
					: GoodsApi.sorted(store.table("talent_active"), "taid", "DESC");
			JsonArray data = new JsonArray();
			for (JsonObject a : Store.page(list, req.i("page", 1), req.i("page_count", 10))) {
				data.add(GoodsApi.obj("taid", Store.s(a, "taid"), "img", Store.s(a, "img"), "number", Store.s(a, "number"),
						"state", state(a), "start_time", Store.s(a, "start_time"), "end_time", Store.s(a, "end_time")));
			}
			return data;
		});

		// the contest's banner; no taid = the current contest
		s.on("talentshow", "getActiveImg", req -> {
			JsonObject a = contest(store, req.p("taid"));
			return GoodsApi.obj("img", Store.s(a, "img"), "taid", Store.s(a, "taid"), "title", Store.s(a, "title"));
		});

		s.on("talentshow", "activeUserRankList", req -> {
			List<JsonObject> ranking = ranking(store, Store.s(contest(store, req.p("taid")), "taid"));
			JsonArray data = new JsonArray();
			int size = req.i("page_count", 10);
			int from = (Math.max(1, req.i("page", 1)) - 1) * size;
			for (JsonObject e : Store.page(ranking, req.i("page", 1), size)) {
				data.add(rankRow(store, e, ++from));
			}
			return data;
		});

		// entrants of the contest whose name (or id) has the keyword
		s.on("talentshow", "selUserActive", req -> {
			List<JsonObject> ranking = ranking(store, Store.s(contest(store, req.p("taid")), "taid"));
			String kw = req.p("keyword").trim().toLowerCase(Locale.ROOT);
			JsonArray data = new JsonArray();
			for (int i = 0; i < ranking.size(); i++) {
				JsonObject e = ranking.get(i);
				JsonObject m = store.find("member", "member_id", Store.s(e, "member_id"));
				if (kw.isEmpty() || GoodsApi.contains(m, kw, "member_name") || Store.s(e, "member_id").equals(kw)
						|| Store.s(m, "member_mobile").equals(kw)) {
					data.add(rankRow(store, e, i + 1));
				}
			}
			return data;
		});

		// one entrant's pictures and counts
		s.on("talentshow", "getUserActiveInfo", req -> {
			JsonObject e = entry(store, req.p("taid"), req.p("uid"));
			JsonObject m = store.find("member", "member_id", Store.s(e, "member_id"));
			JsonObject d = GoodsApi.obj("member_name", Store.s(m, "member_name"), "member_avatar", Store.s(m, "member_avatar"),
					"comment_count", String.valueOf(comments(store, e).size()), "rank", rank(store, e),
					"start", String.valueOf(count(store, "talent_start", e, "start_uid")),
					"vote", String.valueOf(count(store, "talent_vote", e, "vote_uid")));
			d.add("userinfo", e.has("imgs") ? e.get("imgs").deepCopy() : new JsonArray());
			return d;
		});

		// the entrant (top-level userinfo) and a page of comments (data)
		s.on("talentshow", "getUserComment", req -> {
			JsonObject e = entry(store, req.p("taid"), req.p("puid"));
			JsonObject m = store.find("member", "member_id", Store.s(e, "member_id"));
			List<JsonObject> all = comments(store, e);
			JsonArray data = new JsonArray();
			for (JsonObject c : Store.page(all, req.i("page", 1), req.i("page_count", 5))) {
				JsonObject u = store.find("member", "member_id", Store.s(c, "uid"));
				data.add(GoodsApi.obj("taucid", Store.s(c, "taucid"), "ptaucid", Store.s(c, "ptaucid"), "uid", Store.s(c, "uid"),
						"content", Store.s(c, "content"), "puid", Store.s(c, "puid"), "send_time", Store.s(c, "send_time"),
						"uid_name", Store.s(u, "member_name"), "uid_avatar", Store.s(u, "member_avatar")));
			}
			JsonObject info = GoodsApi.obj("img", e.has("imgs") ? e.get("imgs").deepCopy() : new JsonArray(),
					"content", Store.s(e, "content"), "member_id", Store.s(e, "member_id"), "member_name", Store.s(m, "member_name"),
					"comment_count", String.valueOf(all.size()), "puid_avatar", Store.s(m, "member_avatar"), "rank", rank(store, e));
			return new Reply(data).top("userinfo", info);
		});

		// deletes one of the member's own comments
		s.on("talentshow", "del_pl", req -> {
			JsonObject m = req.member();
			JsonObject c = store.find("talent_comment", "taucid", req.p("taucid"));
			if (c == null || !Store.s(c, "uid").equals(Store.s(m, "member_id"))) {
				throw new ApiError("40001");
			}
			store.table("talent_comment").remove(c);
			return "";
		});

		// the avatars of the latest members who liked the entrant
		s.on("talentshow", "getStart", req -> {
			JsonObject e = entry(store, req.p("taid"), req.p("uid"));
			List<JsonObject> likes = GoodsApi.sorted(store.where("talent_start", "taid", Store.s(e, "taid")), "id", "DESC");
			JsonArray data = new JsonArray();
			int max = req.i("num", 5);
			for (JsonObject l : likes) {
				if (data.size() < max && Store.s(l, "start_uid").equals(Store.s(e, "member_id"))) {
					JsonObject u = store.find("member", "member_id", Store.s(l, "member_id"));
					data.add(GoodsApi.obj("member_avatar", Store.s(u, "member_avatar")));
				}
			}
			return data;
		});

		s.on("talentshow", "talent_active_list_key", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject r : store.table("talent_rule")) {
				data.add(GoodsApi.obj("content", Store.s(r, "content")));
			}
			return data;
		});

		s.on("talentshow", "talent_activity_content", req ->
				GoodsApi.obj("content", Store.s(contest(store, req.p("taid")), "content")));

		// pic0…picN + taid, dp_id (ids of the member's outfits), content (at least 6 characters)
		s.on("talentshowProtect", "UserCompetition", req -> {
			JsonObject m = req.member();
			JsonObject a = store.find("talent_active", "taid", req.p("taid"));
			if (a == null || !"2".equals(state(a))) {
				throw new ApiError("40001");
			}
			String uid = Store.s(m, "member_id");
			for (JsonObject e : store.where("talent_entry", "taid", Store.s(a, "taid"))) {
				if (Store.s(e, "member_id").equals(uid)) {
					throw new ApiError("40402");
				}
			}
			String content = req.p("content").trim();
			if (content.codePointCount(0, content.length()) < 6) {
				throw new ApiError("40401");
			}
			JsonArray imgs = new JsonArray();
			for (Req.Upload u : req.uploads) {
				if (u.field.startsWith("pic") && u.bytes.length > 0) {
					imgs.add(store.putFile(u.bytes, u.filename));
				}
			}
			for (String id : req.p("dp_id").split(",")) {
				JsonObject c = store.find("collocation", "id", id.trim());
				if (c != null && Store.s(c, "member_id").equals(uid)) {
					imgs.add(Store.s(c, "collocation_screenshot"));
				}
			}
			if (imgs.size() == 0) {
				throw new ApiError("40110");
			}
			JsonObject row = GoodsApi.obj("taid", Store.s(a, "taid"), "member_id", uid, "content", content,
					"dp_id", req.p("dp_id"), "imgs", imgs, "add_time", Store.now());
			store.insert("talent_entry", "id", row);
			return "";
		});

		s.on("talentshowProtect", "addComment", req -> {
			JsonObject m = req.member();
			JsonObject e = entry(store, req.p("taid"), req.p("puid"));
			String content = req.p("content").trim();
			if (content.isEmpty()) {
				throw new ApiError("40001");
			}
			JsonObject row = GoodsApi.obj("ptaucid", "0", "taid", Store.s(e, "taid"), "uid", Store.s(m, "member_id"),
					"puid", Store.s(e, "member_id"), "content", content, "send_time", Store.now());
			store.insert("talent_comment", "taucid", row);
			return "";
		});

		// aid = contest, voteUid = entrant; one vote a day per member and contest, only while it runs
		s.on("talentshowProtect", "addVote", req -> {
			JsonObject m = req.member();
			JsonObject e = entry(store, req.p("aid"), req.p("voteUid"));
			JsonObject a = store.find("talent_active", "taid", Store.s(e, "taid"));
			if (!"2".equals(state(a))) {
				throw new ApiError("40001");
			}
			String today = GoodsApi.date(Store.now(), "yyyy-MM-dd");
			for (JsonObject v : store.where("talent_vote", "taid", Store.s(a, "taid"))) {
				if (Store.s(v, "member_id").equals(Store.s(m, "member_id")) && today.equals(Store.s(v, "vote_date"))) {
					throw new ApiError("40403");
				}
			}
			store.insert("talent_vote", "id", GoodsApi.obj("taid", Store.s(a, "taid"), "member_id", Store.s(m, "member_id"),
					"vote_uid", Store.s(e, "member_id"), "vote_date", today));
			return "";
		});

		// toggles following; top-level status "0" = now following, "1" = no longer
		s.on("talentshowProtect", "follow", req -> {
			JsonObject m = req.member();
			String uid = req.p("followUid");
			if (store.find("member", "member_id", uid) == null) {
				throw new ApiError("40105");
			}
			JsonObject f = follow(store, Store.s(m, "member_id"), uid);
			if (f != null) {
				store.table("talent_follow").remove(f);
				return new Reply("").top("status", "1");
			}
			store.insert("talent_follow", "id", GoodsApi.obj("member_id", Store.s(m, "member_id"), "follow_uid", uid,
					"taid", req.p("aid")));
			return new Reply("").top("status", "0");
		});

		// top-level status "1" = following
		s.on("talentshowProtect", "follows", req -> {
			JsonObject m = req.member();
			return new Reply("").top("status", follow(store, Store.s(m, "member_id"), req.p("followUid")) != null ? "1" : "0");
		});

		// toggles a like of the entrant; top-level status "0" = liked, "1" = like withdrawn
		s.on("talentshowProtect", "start", req -> {
			JsonObject m = req.member();
			JsonObject e = entry(store, req.p("aid"), req.p("startUid"));
			for (JsonObject l : store.where("talent_start", "taid", Store.s(e, "taid"))) {
				if (Store.s(l, "member_id").equals(Store.s(m, "member_id")) && Store.s(l, "start_uid").equals(Store.s(e, "member_id"))) {
					store.table("talent_start").remove(l);
					return new Reply("").top("status", "1");
				}
			}
			store.insert("talent_start", "id", GoodsApi.obj("taid", Store.s(e, "taid"), "member_id", Store.s(m, "member_id"),
					"start_uid", Store.s(e, "member_id")));
			return new Reply("").top("status", "0");
		});
	}

	/** "0" not started, "2" running, "1" ended. */
	static String state(JsonObject a) {
		long now = Long.parseLong(Store.now());
		if (now < (long) Store.d(a, "start_time")) {
			return "0";
		}
		return now > (long) Store.d(a, "end_time") ? "1" : "2";
	}

	/** The contest of taid; without one, the running contest that started last (else the latest). */
	private static JsonObject contest(Store store, String taid) {
		if (!taid.isEmpty()) {
			JsonObject a = store.find("talent_active", "taid", taid);
			if (a == null) {
				throw new ApiError("40001");
			}
			return a;
		}
		JsonObject best = null;
		for (JsonObject a : GoodsApi.sorted(store.table("talent_active"), "start_time", "DESC")) {
			if (best == null) {
				best = a;
			}
			if ("2".equals(state(a))) {
				return a;
			}
		}
		if (best == null) {
			throw new ApiError("40001");
		}
		return best;
	}

	private static JsonObject entry(Store store, String taid, String uid) {
		for (JsonObject e : store.where("talent_entry", "taid", taid)) {
			if (Store.s(e, "member_id").equals(uid)) {
				return e;
			}
		}
		throw new ApiError("40001");
	}

	/** The contest's entries by votes (most first), earlier entries first on a tie. */
	private static List<JsonObject> ranking(final Store store, String taid) {
		List<JsonObject> list = new ArrayList<JsonObject>(store.where("talent_entry", "taid", taid));
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = Integer.compare(count(store, "talent_vote", b, "vote_uid"), count(store, "talent_vote", a, "vote_uid"));
				return c != 0 ? c : Double.compare(Store.d(a, "add_time"), Store.d(b, "add_time"));
			}
		});
		return list;
	}

	private static String rank(Store store, JsonObject e) {
		return String.valueOf(ranking(store, Store.s(e, "taid")).indexOf(e) + 1);
	}

	private static JsonObject rankRow(Store store, JsonObject e, int rank) {
		JsonObject m = store.find("member", "member_id", Store.s(e, "member_id"));
		JsonElement imgs = e.get("imgs");
		String first = imgs != null && imgs.isJsonArray() && imgs.getAsJsonArray().size() > 0
				? imgs.getAsJsonArray().get(0).getAsString() : Store.s(m, "member_avatar");
		return GoodsApi.obj("member_id", Store.s(e, "member_id"), "member_name", Store.s(m, "member_name"),
				"pic_first", first, "rank", String.valueOf(rank));
	}

	/** Rows of a votes/likes table for the entry. */
	private static int count(Store store, String table, JsonObject e, String uidField) {
		int n = 0;
		for (JsonObject r : store.where(table, "taid", Store.s(e, "taid"))) {
			if (Store.s(r, uidField).equals(Store.s(e, "member_id"))) {
				n++;
			}
		}
		return n;
	}

	/** The entry's comments, newest first. */
	private static List<JsonObject> comments(Store store, JsonObject e) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : store.where("talent_comment", "taid", Store.s(e, "taid"))) {
			if (Store.s(c, "puid").equals(Store.s(e, "member_id"))) {
				list.add(c);
			}
		}
		return GoodsApi.sorted(list, "send_time", "DESC");
	}

	private static JsonObject follow(Store store, String memberId, String uid) {
		for (JsonObject f : store.where("talent_follow", "member_id", memberId)) {
			if (Store.s(f, "follow_uid").equals(uid)) {
				return f;
			}
		}
		return null;
	}
}
