/*
 * Reads and writes typed values in one private SharedPreferences file. Every setter writes with
 * commit, so the value is on disk when the call returns.
 */
package com.solsavio.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, all in one SharedPreferences file.
 */
public class ImageUtils {

	private static final String PREFERENCES_NAME = "solsavio_sdk";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setSharePreferences(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void setSharePreferences(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setSharePreferences(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/** Gives "" for a key that was never set. */
	public static String getStringKeyForValue(Context context, String key) {
		// Reading a key stored by the int or boolean setter throws ClassCastException rather than
		// giving the default.
		return getPreferences(context).getString(key, "");
	}
}
