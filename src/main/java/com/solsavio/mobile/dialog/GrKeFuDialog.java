/*
 * Customer-service dialog built from the gr_kefu layout and closed by its right title-bar button;
 * the left button is hidden, and a meta-data switch controls the logo.
 */
package com.solsavio.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.solsavio.mobile.base.R;
import com.solsavio.statistics.util.Util;

/**
 * 客服Dialog
 */
public class GrKeFuDialog extends Dialog {

	public GrKeFuDialog(Context context) {
		super(context, R.style.gr_LoginDialog_red);
		// Comes before setContentView, because a window feature cannot be requested once content
		// is set.
		Util.applyDialogCompat(this);
		setContentView(R.layout.gr_kefu);
		findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
		findViewById(R.id.gr_dialog_title_bar_button_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A meta-data value of 1 hides the title-bar logo; absent meta-data reads as 0 and keeps
		// the logo.
		if (Util.getIntFromMetaData(context, "SOLSAVIO_LOGO_SHOW") == 1) {
			findViewById(R.id.gr_dialog_title_bar_button).setVisibility(View.GONE);
		}
	}

	public void setViewSize(RelativeLayout.LayoutParams params) {
		findViewById(R.id.gr_kefu_content).setLayoutParams(params);
	}
}
