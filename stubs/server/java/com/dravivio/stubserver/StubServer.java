/*
 * Stand-in for the app's backend, written for this project: the real server can't be had here.
 * Plain Java (com.sun.net.httpserver + Gson) on 127.0.0.1. Every call is
 * /index.php?c=<controller>&a=<action>; it answers {"code","msg","data"} with the codes that
 * tools/ReturnMessaging.java names, doing the work on the in-memory Store.
 */
package com.dravivio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

	/** One backend action: returns the reply's data (a JsonElement, a bean-like object, a String) or a Reply. */
	public interface Action {
		Object handle(Req req) throws Exception;
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public final Store store;
	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<String, Action>();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		store = new Store();
		store.host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		PublicApi.register(this);
		SystemApi.register(this);
		MemberApi.register(this);
		GoodsApi.register(this);
		StoreApi.register(this);
		OnlineApi.register(this);
		TalentshowApi.register(this);
		OrderApi.register(this);
		MemberAccountApi.register(this);
		MicroShopApi.register(this);
		RegionApi.register(this);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Starts a server on the port (0: a free one) of 127.0.0.1. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for the app's setting dushimayi.api.url. */
	public String baseUrl() {
		return store.host + "index.php?";
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	/** Registers an action; the controller name is matched case-insensitively. */
	public void on(String c, String a, Action action) {
		actions.put(c.toLowerCase(Locale.ROOT) + "/" + a, action);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/") || path.startsWith("/upload/") || path.startsWith("/download/")) {
				byte[] body = store.file(path);
				String range = ex.getRequestHeaders().getFirst("Range");
				if (body == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else if (range != null && range.matches("bytes=\\d+-\\d*")) {
					// one range, as the app's split download asks: bytes=start-end (end inclusive)
					String[] r = range.substring(6).split("-", -1);
					int from = Math.min(Integer.parseInt(r[0]), body.length);
					int to = r[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(r[1]), body.length - 1);
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
					send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(body, from, Math.max(from, to + 1)));
				} else {
					send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", body);
				}
				return;
			}
			Req req = Req.parse(ex, store);
			Action action = actions.get(req.p("c").toLowerCase(Locale.ROOT) + "/" + req.p("a"));
			JsonObject reply;
			if (action == null) {
				reply = envelope("40001", "unknown call", "");
			} else {
				try {
					Object result;
					synchronized (store) {
						if (!(action instanceof PublicApi.Open) && !store.apiTokens.contains(req.p("apiToken"))) {
							throw new ApiError("40006");
						}
						result = action.handle(req);
					}
					if (result instanceof Reply) {
						reply = ((Reply) result).json;
					} else {
						reply = envelope("0", "", result);
					}
				} catch (ApiError e) {
					reply = envelope(e.code, e.getMessage() == null ? "" : e.getMessage(), "");
				}
			}
			String text = GSON.toJson(reply).replace("\"@/", "\"" + store.host);
			send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			String text = GSON.toJson(envelope("40002", String.valueOf(e), ""));
			send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static JsonObject envelope(String code, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data == null ? "" : data));
		return o;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** java -cp … com.dravivio.stubserver.StubServer [port]; or the system property port */
	public static void main(String[] args) throws IOException {
		StubServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "0")));
		System.out.println("stub server: " + server.baseUrl());
	}
}
