/*
 * Part of the backend stand-in (see StubServer): the in-memory store, seeded from the data files
 * beside the server (stubserver/data.json, stubserver/data-trade.json). Tables of JSON rows; a value
 * starting with "@/" is an address on this server (images, uploads, downloads).
 */
package com.dravivio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Store {

	/** http://127.0.0.1:port/ */
	public String host;
	public final Set<String> apiTokens = new HashSet<String>();
	/** userToken -> member_id */
	public final Map<String, String> userTokens = new HashMap<String, String>();
	/** SMS codes issued: mobile -> code */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Store() {
		load("/stubserver/data.json");
		load("/stubserver/data-trade.json");
	}

	private void load(String resource) {
		InputStream in = Store.class.getResourceAsStream(resource);
		if (in == null) {
			return;
		}
		JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				table(e.getKey()).add(row.getAsJsonObject());
			}
		}
	}

	/** The rows of a table (created empty when new). */
	public List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** The first row whose field has the value, or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (s(row, field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows whose field has the value. */
	public List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (s(row, field).equals(value)) {
				list.add(row);
			}
		}
		return list;
	}

	/** Adds the row, giving it the next numeric id under idField. */
	public JsonObject insert(String table, String idField, JsonObject row) {
		int max = 0;
		for (JsonObject r : table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(s(r, idField)));
			} catch (NumberFormatException e) {
				// ids that are not numbers do not count
			}
		}
		row.addProperty(idField, String.valueOf(max + 1));
		table(table).add(row);
		return row;
	}

	/** A field as text, "" when absent or null. */
	public static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static double d(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Money as the app shows it: two decimals. */
	public static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}

	/** Seconds since the epoch, as text. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** One page (1-based) of a list. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		if (size <= 0) {
			size = 10;
		}
		int from = Math.max(0, (Math.max(page, 1) - 1) * size);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	/** The number of pages, which the app reads as "count". */
	public static String pages(int total, int size) {
		if (size <= 0) {
			size = 10;
		}
		return String.valueOf(Math.max(1, (total + size - 1) / size));
	}

	public static String hash(String password, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] h = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : h) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps an upload; returns its address on this server ("@/upload/N.ext"). */
	public String putFile(byte[] bytes, String filename) {
		String ext = filename != null && filename.lastIndexOf('.') > 0 ? filename.substring(filename.lastIndexOf('.')) : ".png";
		String path = "/upload/" + (files.size() + 1) + ext;
		files.put(path, bytes);
		return "@" + path;
	}

	/** A served file: an upload, a download, or a placeholder image for any /img/ name. */
	byte[] file(String path) {
		synchronized (this) {
			if (files.containsKey(path)) {
				return files.get(path);
			}
		}
		if (path.startsWith("/img/")) {
			return png(path.hashCode());
		}
		if (path.startsWith("/download/")) {
			// a package of 1.5 MiB: the app's update download splits only bodies of at least 1 MiB
			byte[] line = ("stand-in package " + path + "\n").getBytes(StandardCharsets.UTF_8);
			byte[] body = new byte[3 * 512 * 1024];
			for (int i = 0; i < body.length; i++) {
				body[i] = line[i % line.length];
			}
			return body;
		}
		return null;
	}

	/** A 64x64 PNG of one solid colour picked from the name. */
	static byte[] png(int seed) {
		int[] palette = {0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00ACC1, 0x6D4C41, 0x546E7A};
		int rgb = palette[(seed & 0x7fffffff) % palette.length];
		int w = 64;
		byte[] raw = new byte[w * (w * 3 + 1)];
		for (int y = 0; y < w; y++) {
			int o = y * (w * 3 + 1);
			for (int x = 0; x < w; x++) {
				raw[o + 1 + x * 3] = (byte) (rgb >> 16);
				raw[o + 2 + x * 3] = (byte) (rgb >> 8);
				raw[o + 3 + x * 3] = (byte) rgb;
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished()) {
			z.write(buf, 0, def.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
