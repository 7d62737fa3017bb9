/*
 * Sends form-encoded POSTs to paths under GrBaseInfo.gServerUrl and turns each reply into objects
 * with Gson. post does the blocking network call on the caller's thread, read parses the body, and
 * request joins the two and delivers the result on the main thread. getGiftData runs the same
 * steps on the shared pool and answers through a Handler. Every failure ends as null rather than
 * an exception.
 */
package com.solsavio.sdk.net.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.GiftFragmentJBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the SDK's account server at GrBaseInfo.gServerUrl. Each request POSTs a form.
 */
public class SystemService {
	private static SystemService mSystemService = null;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static SystemService getInstance() {
		if (mSystemService == null) {
			mSystemService = new SystemService();
		}
		return mSystemService;
	}

	/** Posts the form to path and gives the response body, or null when the request fails. */
	public String post(String path, String... keyValues) {
		try {
			StringBuilder form = new StringBuilder();
			// keyValues alternate key and value: "appid","1001","phone","138 0" gives
			// appid=1001&phone=138+0. Only the values are encoded, and an odd count or a null
			// value throws inside the try and gives null.
			for (int i = 0; i < keyValues.length; i += 2) {
				if (i > 0) {
					form.append('&');
				}
				form.append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			// While gServerUrl is still "", this is a bare path, which URL rejects, so the call
			// gives null.
			HttpURLConnection conn = (HttpURLConnection) new URL(GrBaseInfo.gServerUrl + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, even another 2xx, counts as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** The body read as type (String gives the body itself), or null when there is none or it is not that type. */
	@SuppressWarnings("unchecked")
	private static <T> T read(String body, Class<T> type) {
		try {
			// Gson gives null for a null body and throws on malformed JSON, which also turns into
			// null here.
			return type == String.class ? (T) body : new Gson().fromJson(body, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Posts the form and hands the callback, on the main thread, the response read as the class
	 * named by className (String gives the raw body), or null when the request fails.
	 */
	public void request(String path, final String requestType, String className,
			final GrRequestCallback callback, String... keyValues) {
		// Blocks on the network, so this must not run on the main thread.
		String body = post(path, keyValues);
		Object result = null;
		try {
			// An unknown class name also gives null.
			result = read(body, Class.forName(className));
		} catch (ClassNotFoundException e) {
			result = null;
		}
		final Object data = result;
		// The result crosses to the main thread, so callbacks may touch views.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onGrRequestFinished(requestType, data);
			}
		});
	}

	/** 实名认证 */
	public void fcm(String appId, String realName, String idCard, String className,
			GrRequestCallback callback) {
		request("/fcm", "fcm", className, callback, "appid", appId,
				"sessionid", GrBaseInfo.gSessionObj.getSessionid(),
				"realname", realName, "idcard", idCard);
	}

	/** 礼包: sends the handler what with the gifts, or errorWhat when the request fails. */
	public void getGiftData(final String appId, final String deviceParams, final Handler handler,
			final int what, final int errorWhat, final String sessionId, final String account,
			final String uid) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// This runs on a pool thread, so the call can block; the handler's own looper
				// decides which thread receives the message.
				String body = post("/gift", "appid", appId, "device", deviceParams,
						"sessionid", sessionId, "account", account, "uid", uid);
				GiftFragmentJBean gifts = read(body, GiftFragmentJBean.class);
				if (gifts == null) {
					handler.sendEmptyMessage(errorWhat);
				} else {
					handler.obtainMessage(what, gifts).sendToTarget();
				}
			}
		});
	}
}
