/*
 * Callback interfaces that the SDK's screens take from their callers.
 */
package com.solsavio.mobile;

public class GrListeners {

	/** 绑定手机成功回调 */
	public interface OnBindPhoneSucListener {
		void onBindPhoneSucListener();
	}

	/** 通过手机修改密码回调 */
	public interface OnChangePwdUsePhoneListener {
	}
}
