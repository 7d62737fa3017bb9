/*
 * Builds the form for each account request and hands it to SystemService.request, which blocks on
 * the network and then calls back with the parsed result. The session id and account are read from
 * shared state at call time, so they describe whoever is signed in at that moment.
 */
package com.solsavio.mobile;

import android.content.Context;

import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.BBSUrl;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.sdk.net.service.SystemService;

/**
 * Account requests. Callers run these on a pool thread; the result reaches the callback on the
 * main thread.
 */
public class GrLoginControl {
	private static GrLoginControl mLoginControl = null;

	public static GrLoginControl getInstance() {
		if (mLoginControl == null) {
			mLoginControl = new GrLoginControl();
		}
		return mLoginControl;
	}

	/** 获取绑定手机验证码 */
	public void startGetBindingCode(Context context, String phone, String type, GrRequestCallback callback) {
		// The type argument only travels back as the callback's requestType, which lets one
		// callback tell the two binding steps apart; the reply is read as CommenHttpResult.
		SystemService.getInstance().request("/bind/code", type, CommenHttpResult.class.getName(), callback,
				"appid", GrBaseInfo.gAppId, "sessionid", GrBaseInfo.gSessionObj.getSessionid(),
				"account", GrControlCenter.getInstance().getAccount(context), "phone", phone);
	}

	/** 提交验证码绑定手机 */
	public void startGetBinding(Context context, String code, String type, GrRequestCallback callback) {
		SystemService.getInstance().request("/bind/phone", type, CommenHttpResult.class.getName(), callback,
				"appid", GrBaseInfo.gAppId, "sessionid", GrBaseInfo.gSessionObj.getSessionid(),
				"account", GrControlCenter.getInstance().getAccount(context), "code", code);
	}

	/** 修改密码 */
	public void startChangePassword(Context context, String account, String password, String newPassword,
			String className, GrRequestCallback callback) {
		// Unlike the binding calls, this one sends the caller's account rather than the stored
		// one, and its requestType is always "password".
		SystemService.getInstance().request("/password", "password", className, callback,
				"appid", GrBaseInfo.gAppId, "sessionid", GrBaseInfo.gSessionObj.getSessionid(),
				"account", account, "password", password, "newpassword", newPassword);
	}

	/** 论坛地址 */
	public void getBBSAdress(String appId, String type, GrRequestCallback callback) {
		// type is sent both as a form field and as the requestType, and no session goes with this
		// request.
		SystemService.getInstance().request("/bbs", type, BBSUrl.class.getName(), callback,
				"appid", appId, "type", type);
	}
}
