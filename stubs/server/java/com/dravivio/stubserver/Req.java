/* Part of the backend stand-in (see StubServer): one request's parameters (query, form and multipart merged) and uploads. */
package com.dravivio.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Req {

	/** One uploaded file part. */
	public static class Upload {
		public final String field;
		public final String filename;
		public final byte[] bytes;

		Upload(String field, String filename, byte[] bytes) {
			this.field = field;
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	public final Map<String, String> params = new HashMap<String, String>();
	public final List<Upload> uploads = new ArrayList<Upload>();
	final Store store;

	private Req(Store store) {
		this.store = store;
	}

	/** The parameter's value, "" when it is absent. */
	public String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	public boolean has(String key) {
		return params.containsKey(key) && params.get(key).length() > 0;
	}

	public int i(String key, int def) {
		try {
			return Integer.parseInt(p(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The member that the request's userToken belongs to; 40101 when there is none. */
	public JsonObject member() {
		String id = store.userTokens.get(p("userToken"));
		JsonObject m = id == null ? null : store.find("member", "member_id", id);
		if (m == null) {
			throw new ApiError("40101");
		}
		return m;
	}

	/** The uploads of one field name (for "file[]"-style names, all of them). */
	public List<Upload> files(String field) {
		List<Upload> list = new ArrayList<Upload>();
		for (Upload u : uploads) {
			if (u.field.equals(field)) {
				list.add(u);
			}
		}
		return list;
	}

	static Req parse(HttpExchange ex, Store store) throws IOException {
		Req r = new Req(store);
		r.decodePairs(ex.getRequestURI().getRawQuery());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = StubServer.readAll(ex.getRequestBody());
		if (type != null && type.startsWith("multipart/form-data")) {
			r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else if (body.length > 0) {
			r.decodePairs(new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private void decodePairs(String raw) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, sep, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					uploads.add(new Upload(name, filename, content));
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf("; " + key + "=\"");
		if (i < 0) {
			return null;
		}
		int s = i + key.length() + 4;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
