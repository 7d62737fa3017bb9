/*
 * Builds a dialog with a spinner and a line of text in code, without a layout resource, and the
 * user cannot cancel it.
 */
package com.solsavio.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsavio.statistics.util.Util;

/**
 * 加载框: a spinner and a message.
 */
public class CustProgressDialog extends Dialog {

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		// The title feature must be requested before setContentView below, or the call fails.
		Util.applyDialogCompat(this);
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(24, 24, 24, 24);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		setContentView(layout);
		// Neither Back nor an outside touch closes it, so code must dismiss it, for example
		// through CommonFunctionUtils.cancelDialog.
		setCancelable(false);
	}
}
