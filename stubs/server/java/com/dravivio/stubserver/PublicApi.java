/* Part of the backend stand-in (see StubServer): controller "public", the app token. */
package com.dravivio.stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

public class PublicApi {

	/** An action that needs no apiToken. */
	public interface Open extends StubServer.Action {
	}

	static void register(StubServer s) {
		final Store store = s.store;
		// any appId/appSecret: the app refreshes with its own defaults; never answers 40006 for itself
		s.on("public", "getApiToken", (Open) req -> {
			if (!req.has("appId") || !req.has("appSecret")) {
				throw new ApiError("40001");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			store.apiTokens.add(token);
			JsonObject data = new JsonObject();
			data.addProperty("apiToken", token);
			return data;
		});
	}
}
