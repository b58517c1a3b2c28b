/*
 * Exercises the request layer all screens share, using a local JDK HTTP server and the app's own
 * helpers. The signing helper must give the same result for the same key=value pairs in any order,
 * and a different one when a value changes. The echo server records each request's Content-Type
 * and body, so form and multipart encoding can be checked byte for byte; replies must reach the
 * callback on the main looper. A stale API token must be renewed and reported with what -1 so the
 * caller retries. The JSON helpers must read the code field whether it is a number or a string.
 */
package com.dravivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravivio.activity.BaseActivity;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.JSONTools;
import com.dravivio.tools.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules every backend call rests on: signing, request encoding, replies, token renewal. */
public class HttpRulesTest extends AppTestBase {

	@Test
	public void signDependsOnThePairsNotOnTheirOrder() {
		// Each entry is one "key=value" string; b holds the same three pairs in another order, so
		// equal results show the pairs are sorted or otherwise normalised before signing.
		String a = BaseActivity.sign(new String[] {"apiToken=t", "userToken=u", "goods_id=7"});
		String b = BaseActivity.sign(new String[] {"goods_id=7", "apiToken=t", "userToken=u"});
		assertEquals(a, b);
		// Changing only goods_id from 7 to 8 must change the signature, so the values themselves
		// enter the hash.
		assertNotEquals(a, BaseActivity.sign(new String[] {"apiToken=t", "userToken=u", "goods_id=8"}));
	}

	@Test
	public void formAndMultipartRequestsArriveWhole() throws Exception {
		final List<String> bodies = new ArrayList<String>();
		// Port 0 lets the system pick a free port, read back through getAddress().getPort() when
		// the URL is built; backlog 0 means the system default.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", ex -> {
			java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			// Reads until read returns -1 (end of body); bytes are joined in buf so the body can
			// be decoded as UTF-8 in one piece.
			for (int n; (n = ex.getRequestBody().read(chunk)) > 0;) {
				buf.write(chunk, 0, n);
			}
			byte[] body = buf.toByteArray();
			// The handler runs on the server's own thread while the test thread waits, so appends
			// to the shared list are synchronized.
			synchronized (bodies) {
				bodies.add(ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(body, StandardCharsets.UTF_8));
			}
			// Every request gets the same JSON body with code "0", so both posts see a successful
			// reply.
			byte[] out = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		});
		echo.start();
		try {
			String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/index.php?c=x&a=y";
			final List<String> replies = new ArrayList<String>();
			final Thread main = Looper.getMainLooper().getThread();
			OkHttpClientManager.ResultCallback<String> cb = new OkHttpClientManager.ResultCallback<String>() {
				public void onError(Request request, Exception e) {
					replies.add("error " + e);
				}

				public void onResponse(String response) {
					// A reply delivered off the main looper would fail here, which checks that the
					// manager hands results back to the UI thread.
					assertEquals(main, Thread.currentThread());
					replies.add(response);
				}
			};
			Map<String, String> form = new HashMap<String, String>();
			// The value mixes Chinese characters, a space and an ampersand, so the check at the
			// end sees percent-encoding; either %20 or + is accepted for the space.
			form.put("name", "张 三&1");
			OkHttpClientManager.postAsyn(url, cb, form);
			waitFor(() -> replies.size() == 1);

			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
			FileOutputStream fo = new FileOutputStream(f);
			fo.write("PNGDATA".getBytes(StandardCharsets.UTF_8));
			fo.close();
			// The second file slot is null under key "img1"; the final assertion requires that no
			// part at all is written for it.
			OkHttpClientManager.postAsyn(url, cb, new File[] {f, null}, new String[] {"img0", "img1"},
					new OkHttpClientManager.Param("id", "9"));
			waitFor(() -> replies.size() == 2);
			assertEquals("{\"code\":\"0\"}", replies.get(1));

			assertTrue(bodies.get(0), bodies.get(0).startsWith("application/x-www-form-urlencoded"));
			assertTrue(bodies.get(0), bodies.get(0).contains("name=%E5%BC%A0%20%E4%B8%89%261")
					|| bodies.get(0).contains("name=%E5%BC%A0+%E4%B8%89%261"));
			String mp = bodies.get(1);
			assertTrue(mp, mp.startsWith("multipart/form-data"));
			assertTrue(mp, mp.contains("name=\"id\"") && mp.contains("9"));
			assertTrue(mp, mp.contains("name=\"img0\"; filename=\"a.png\"") && mp.contains("PNGDATA"));
			assertTrue(mp, !mp.contains("img1"));
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges, even when an
			// assertion above failed.
			echo.stop(0);
		}
	}

	@Test
	public void expiredTokenIsRenewedAndTheScreenToldToRetry() {
		final List<Message> got = new ArrayList<Message>();
		// Messages are copied with Message.obtain because the looper recycles the original after
		// handleMessage returns, which would clear what and obj.
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		// A token the server rejects makes GetVersion go through the renewal path instead of
		// returning the version.
		app.setApitoken("stale");
		HttpTools ht = new HttpTools(RuntimeEnvironment.getApplication());
		ht.GetVersion("stale", h, 5, "version");
		waitFor(() -> !got.isEmpty());
		// what -1 tells the caller to retry; obj carries back the tag passed in, and the
		// application now holds a renewed token.
		assertEquals(-1, got.get(0).what);
		assertEquals("version", got.get(0).obj);
		assertNotEquals("stale", app.getApitoken());

		// With the renewed token the same call succeeds and the reply arrives with the caller's
		// own what value, 5.
		ht.GetVersion(app.getApitoken(), h, 5, "version");
		waitFor(() -> got.size() == 2);
		assertEquals(5, got.get(1).what);
	}

	@Test
	public void envelopeIsReadWhateverTheCodeType() {
		// A numeric code comes back as its decimal string, a body that is not JSON gives "", and a
		// missing key also gives "" rather than null.
		assertEquals("40103", JSONTools.getCode("{\"code\":40103,\"msg\":\"\",\"data\":\"\"}"));
		assertEquals("", JSONTools.getCode("<html>busy</html>"));
		assertEquals("{\"a\":\"1\"}", JSONTools.getJsonString("{\"code\":\"0\",\"data\":{\"a\":\"1\"}}", "data"));
		assertEquals("", JSONTools.getJsonString("{\"code\":\"0\"}", "data"));
	}
}
