/* Part of the backend stand-in (see StubServer): a reply with fields beside "data" at the top level. */
package com.dravivio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reply {
	final JsonObject json;

	public Reply(Object data) {
		json = StubServer.envelope("0", "", data);
	}

	/** Adds a top-level field beside code, msg and data. */
	public Reply top(String key, Object value) {
		json.add(key, value instanceof JsonElement ? (JsonElement) value : StubServer.GSON.toJsonTree(value));
		return this;
	}
}
