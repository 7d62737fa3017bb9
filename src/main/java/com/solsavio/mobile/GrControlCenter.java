/*
 * Holds one lazily made instance that reads the signed-in account from the SDK's preferences;
 * GrAPI and GrLoginControl both go through it.
 */
package com.solsavio.mobile;

import android.content.Context;

import com.solsavio.mobile.utils.ImageUtils;

public class GrControlCenter {
	private static GrControlCenter mControlCenter = null;
	private boolean isContinue = false;

	public static GrControlCenter getInstance() {
		if (mControlCenter == null) {
			mControlCenter = new GrControlCenter();
		}
		return mControlCenter;
	}

	public String getAccount(Context context) {
		// Gives "" until an account has been stored under this key.
		return ImageUtils.getStringKeyForValue(context, "solsavio_account");
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}
}
