/*
 * Static hook through which the SDK reaches the game, plus the callback interface that carries an
 * int code.
 */
package com.solsavio.mobile;

import android.os.Handler;

public class SolsaVioCallBackListener {

	/** Set by the game to hear the SDK's codes, such as -81 after a logout. */
	public static Handler mOnLoginProcessListener;

	public interface OnCallbackListener {
		void callback(int code);
	}
}
