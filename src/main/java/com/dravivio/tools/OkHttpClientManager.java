package com.dravivio.tools;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * 网络请求工具 (OkHttp 2)。Every call the app makes to the backend goes through here: one shared
 * OkHttpClient, requests run on OkHttp's own threads, and every reply (or failure) is handed to the
 * caller's ResultCallback on the main thread, so callbacks may toast and touch views.
 * A reply whose HTTP status is not 2xx counts as a failure (onError).
 */
public class OkHttpClientManager {
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 异步GET请求. The url carries its query as the callers build it (values unencoded); OkHttp
	 * encodes what needs encoding.
	 */
	public static void getAsyn(String url, ResultCallback<String> callback) {
		Request request = new Request.Builder().url(url).build();
		deliver(request, callback);
	}

	/**
	 * 异步POST请求, form fields sent as application/x-www-form-urlencoded. A null value is sent
	 * empty.
	 */
	public static void postAsyn(String url, ResultCallback<String> callback, Map<String, String> params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.add(entry.getKey(), text(entry.getValue()));
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		deliver(request, callback);
	}

	/**
	 * 异步上传单个文件: multipart/form-data with the file under fileKey and the params as text
	 * fields.
	 */
	public static void postAsyn(String url, ResultCallback<String> callback, File file, String fileKey,
			Param... params) throws IOException {
		postAsyn(url, callback, new File[] { file }, new String[] { fileKey }, params);
	}

	/**
	 * 异步上传多个文件: multipart/form-data, files[i] under fileKeys[i] (null entries are
	 * skipped), then the params as text fields.
	 */
	public static void postAsyn(String url, ResultCallback<String> callback, File[] files, String[] fileKeys,
			Param... params) throws IOException {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (params != null) {
			for (Param param : params) {
				builder.addFormDataPart(param.key, text(param.value));
			}
		}
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file == null) {
					continue;
				}
				String name = file.getName();
				RequestBody body = RequestBody.create(MediaType.parse(mimeType(name)), file);
				builder.addFormDataPart(fileKeys[i], name, body);
			}
		}
		Request request = new Request.Builder().url(url).post(builder.build()).build();
		deliver(request, callback);
	}

	/**
	 * 同步GET请求, returns the body text. Must not run on the main thread.
	 */
	public static String getAsString(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		Response response = client.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.body().close();
			throw new IOException("HTTP " + response.code());
		}
		return response.body().string();
	}

	private static void deliver(final Request request, final ResultCallback<String> callback) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				sendFailed(request, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					if (!response.isSuccessful()) {
						response.body().close();
						sendFailed(request, new IOException("HTTP " + response.code()), callback);
						return;
					}
					sendSuccess(response.body().string(), callback);
				} catch (IOException e) {
					sendFailed(request, e, callback);
				}
			}
		});
	}

	private static void sendFailed(final Request request, final Exception e, final ResultCallback<String> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onError(request, e);
				}
			}
		});
	}

	private static void sendSuccess(final String body, final ResultCallback<String> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onResponse(body);
				}
			}
		});
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static String mimeType(String name) {
		String type = URLConnection.getFileNameMap().getContentTypeFor(name);
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * 请求回调, called on the main thread.
	 */
	public static abstract class ResultCallback<T> {
		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	/**
	 * 表单字段 (key, value).
	 */
	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
