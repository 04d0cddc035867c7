/*
 * Runs each POST on a shared background pool, parses the reply as a JSON object into a
 * BaseJsonEntity and posts the outcome to the main thread. Code "200" goes to onResponeseSucess,
 * any other code to onResponeseFail(BaseJsonEntity), and any exception to
 * onResponeseFail(Throwable, String). onResponesefinish follows each of these.
 */
package com.obveria.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 表单 POST，在后台线程请求，在主线程回调
 */
public class BaseHttpUtil {

	/**
	 * A cached pool reuses idle threads and creates new ones on demand, so concurrent requests
	 * never wait for each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void post(String url, HttpResponseHandler handler) {
		post(url, new Base64Prarams(), handler);
	}

	public static void post(final String url, final Base64Prarams prarams, final HttpResponseHandler handler) {
		// Bound to the main Looper, so callbacks reach the UI thread whatever thread called post.
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					// Enabling output makes HttpURLConnection send the request as POST.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(prarams.toFormString().getBytes("UTF-8"));
					out.close();
					// Reading the status sends the request. For a 4xx or 5xx status,
					// getInputStream below throws, and the catch reports it as a network failure.
					final int status = conn.getResponseCode();
					JSONObject json = JSON.parseObject(read(conn.getInputStream()));
					final BaseJsonEntity entity = new BaseJsonEntity(json.getString("code"),
							json.getString("message"), json.getString("obj"));
					main.post(new Runnable() {
						@Override
						public void run() {
							if ("200".equals(entity.getCode()))
								handler.onResponeseSucess(status, entity);
							else
								handler.onResponeseFail(entity);
							handler.onResponesefinish();
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onResponeseFail(e, "网络连接失败，请稍后重试");
							handler.onResponesefinish();
						}
					});
				}
			}
		});
	}

	/**
	 * Drains the stream in 4 KB chunks until end of stream, closes it and decodes the whole body
	 * as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}
}
