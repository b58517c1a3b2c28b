/*
 * Part of the backend stand-in (see StubServer): controllers "online" and "onlineProtect" — the
 * fitting room's models and scenes, outfits (collocations) and the member's own model pictures.
 */
package com.dravivio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Registers request handlers on the StubServer for the controllers "online" and "onlineProtect",
 * keeping all data in the shared Store tables model, scene, collocation, goods_spec and my_img.
 * Every "onlineProtect" handler first calls req.member(), and the two delete handlers answer 40001
 * unless the row's member_id matches that member. A saved outfit keeps only the gsnids found in
 * goods_spec and is stored with is_recommend "0", which randRecommended filters out. Uploaded
 * pictures go through store.putFile, and the value it returns is what the row stores.
 */
public class OnlineApi {

	private static final Random RANDOM = new Random();

	static void register(StubServer s) {
		final Store store = s.store;

		s.on("online", "getModelList", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject m : store.table("model")) {
				if (!req.has("sex") || Store.s(m, "sex").equals(req.p("sex"))) {
					data.add(GoodsApi.obj("title", Store.s(m, "title"), "sex", Store.s(m, "sex"),
							"img_100_100", Store.s(m, "img_100_100"), "img_500_1000", Store.s(m, "img_500_1000"),
							"around", Store.s(m, "around")));
				}
			}
			return data;
		});

		s.on("online", "getScene", req -> {
			JsonArray data = new JsonArray();
			for (JsonObject sc : store.table("scene")) {
				data.add(sceneRow(sc));
			}
			return data;
		});

		s.on("online", "getRandScene", req -> {
			List<JsonObject> scenes = store.table("scene");
			if (scenes.isEmpty()) {
				throw new ApiError("40001");
			}
			return sceneRow(scenes.get(RANDOM.nextInt(scenes.size())));
		});

		// recommended outfits of one sex, in random order
		s.on("online", "randRecommended", req -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : store.where("collocation", "is_recommend", "1")) {
				if (!req.has("sex") || Store.s(c, "sex").equals(req.p("sex"))) {
					list.add(c);
				}
			}
			Collections.shuffle(list, RANDOM);
			JsonArray data = new JsonArray();
			for (JsonObject c : list) {
				data.add(collocationRow(store, c));
			}
			return data;
		});

		// one outfit, with the scene picture and its "goods_id|gsnid" pairs
		s.on("online", "getCollocationInfo", req -> {
			JsonObject c = store.find("collocation", "id", req.p("id"));
			if (c == null) {
				throw new ApiError("40001");
			}
			JsonObject d = collocationRow(store, c);
			JsonObject sc = store.find("scene", "id", Store.s(c, "scene_id"));
			d.addProperty("scene_img_url", Store.s(sc, "img_url"));
			StringBuilder pairs = new StringBuilder();
			for (String gsnid : Store.s(c, "gsnid").split(",")) {
				JsonObject sp = store.find("goods_spec", "gsnid", gsnid.trim());
				if (sp != null) {
					pairs.append(pairs.length() > 0 ? "," : "").append(Store.s(sp, "goods_id")).append('|').append(gsnid.trim());
				}
			}
			d.addProperty("goods_id_gsnid", pairs.toString());
			return d;
		});

		// picture (screenshot) + sex, goods_ids (comma gsnids), scene_id, title
		s.on("onlineProtect", "saveCollocation", req -> {
			JsonObject m = req.member();
			List<Req.Upload> pics = req.files("picture");
			if (pics.isEmpty() || pics.get(0).bytes.length == 0) {
				throw new ApiError("40110");
			}
			List<String> gsnids = new ArrayList<String>();
			for (String gsnid : req.p("goods_ids").split(",")) {
				if (store.find("goods_spec", "gsnid", gsnid.trim()) != null) {
					gsnids.add(gsnid.trim());
				}
			}
			if (gsnids.isEmpty()) {
				throw new ApiError("40301");
			}
			String shot = store.putFile(pics.get(0).bytes, pics.get(0).filename);
			JsonObject row = GoodsApi.obj("member_id", Store.s(m, "member_id"), "title", req.p("title"),
					"sex", req.has("sex") ? req.p("sex") : Store.s(m, "member_sex"), "scene_id", req.p("scene_id"),
					"collocation_screenshot", shot, "gsnid", String.join(",", gsnids), "save_time", Store.now(),
					"is_recommend", "0");
			store.insert("collocation", "id", row);
			return "";
		});

		s.on("onlineProtect", "getCollocationList", req -> {
			JsonObject m = req.member();
			JsonArray data = new JsonArray();
			for (JsonObject c : GoodsApi.sorted(store.where("collocation", "member_id", Store.s(m, "member_id")), "save_time", "DESC")) {
				data.add(collocationRow(store, c));
			}
			return data;
		});

		s.on("onlineProtect", "DelCollocation", req -> {
			JsonObject m = req.member();
			JsonObject c = store.find("collocation", "id", req.p("id"));
			if (c == null || !Store.s(c, "member_id").equals(Store.s(m, "member_id"))) {
				throw new ApiError("40001");
			}
			store.table("collocation").remove(c);
			return "";
		});

		// FileData + sex: a new model picture of the member, awaiting payment (status "1"; the app then shows that tab)
		s.on("onlineProtect", "addMyImg", req -> {
			JsonObject m = req.member();
			List<Req.Upload> files = req.files("FileData");
			if (files.isEmpty() || files.get(0).bytes.length == 0) {
				throw new ApiError("40110");
			}
			String img = store.putFile(files.get(0).bytes, files.get(0).filename);
			JsonObject row = GoodsApi.obj("member_id", Store.s(m, "member_id"),
					"member_sex", req.has("sex") ? req.p("sex") : Store.s(m, "member_sex"), "original_img", img,
					"process_img_100_100", img, "process_img_500_1000", img, "desc", "", "around", "0", "status", "1",
					"add_time", Store.now());
			store.insert("my_img", "id", row);
			return "";
		});

		// status "0" approved, "1" awaiting payment, "2" in review; sex optional
		s.on("onlineProtect", "getMyImgList", req -> {
			JsonObject m = req.member();
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : store.where("my_img", "member_id", Store.s(m, "member_id"))) {
				if (req.has("status") && !Store.s(r, "status").equals(req.p("status"))) {
					continue;
				}
				if (req.has("sex") && !Store.s(r, "member_sex").equals(req.p("sex"))) {
					continue;
				}
				list.add(r);
			}
			JsonArray data = new JsonArray();
			for (JsonObject r : Store.page(GoodsApi.sorted(list, "add_time", "DESC"), req.i("page", 1), req.i("pageCount", 10))) {
				data.add(GoodsApi.obj("id", Store.s(r, "id"), "member_sex", Store.s(r, "member_sex"),
						"original_img", Store.s(r, "original_img"), "process_img_100_100", Store.s(r, "process_img_100_100"),
						"process_img_500_1000", Store.s(r, "process_img_500_1000"), "desc", Store.s(r, "desc"),
						"around", Store.s(r, "around"), "status", Store.s(r, "status")));
			}
			return data;
		});

		s.on("onlineProtect", "delMyImg", req -> {
			JsonObject m = req.member();
			JsonObject r = store.find("my_img", "id", req.p("id"));
			if (r == null || !Store.s(r, "member_id").equals(Store.s(m, "member_id"))) {
				throw new ApiError("40001");
			}
			store.table("my_img").remove(r);
			return "";
		});
	}

	private static JsonObject sceneRow(JsonObject sc) {
		return GoodsApi.obj("id", Store.s(sc, "id"), "img_url", Store.s(sc, "img_url"));
	}

	/** CollocationBean: img_url is the scene's picture. */
	static JsonObject collocationRow(Store store, JsonObject c) {
		JsonObject sc = store.find("scene", "id", Store.s(c, "scene_id"));
		return GoodsApi.obj("id", Store.s(c, "id"), "member_id", Store.s(c, "member_id"), "title", Store.s(c, "title"),
				"sex", Store.s(c, "sex"), "scene_id", Store.s(c, "scene_id"), "img_url", Store.s(sc, "img_url"),
				"collocation_screenshot", Store.s(c, "collocation_screenshot"), "gsnid", Store.s(c, "gsnid"),
				"save_time", Store.s(c, "save_time"));
	}
}
