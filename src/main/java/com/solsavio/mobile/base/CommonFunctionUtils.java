/*
 * Closes a dialog only when it exists and is showing, so callers may pass null.
 */
package com.solsavio.mobile.base;

import android.app.Dialog;

public class CommonFunctionUtils {

	public static void cancelDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
