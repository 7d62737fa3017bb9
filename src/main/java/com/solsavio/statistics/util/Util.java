/*
 * Small platform helpers: reading int meta-data from the manifest, removing a dialog's title bar
 * and describing the device.
 */
package com.solsavio.statistics.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;

public class Util {

	/** The application's manifest meta-data value as an int, 0 when it is absent. */
	public static int getIntFromMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt gives 0 for a missing key or for one stored as another type, so such
			// values look absent.
			return info.metaData == null ? 0 : info.metaData.getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Removes the dialog's title bar; call it before the dialog's content is set. */
	public static void applyDialogCompat(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** The device's model and Android version, sent with the gift request. */
	public static String getDeviceParams(Context context) {
		// Gives the model, then "|Android ", then the release string.
		return Build.MODEL + "|Android " + Build.VERSION.RELEASE;
	}
}
