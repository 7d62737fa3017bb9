/*
 * Forwards info logs to android.util.Log under the same tag.
 */
package com.solsavio.mobile.log;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
