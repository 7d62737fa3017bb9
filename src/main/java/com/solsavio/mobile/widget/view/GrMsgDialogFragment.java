/*
 * Message dialog shown as a DialogFragment in the gr_LoginDialog_red style and closed by its right
 * title-bar button; the left button is hidden, and the logo is hidden when meta-data asks.
 */
package com.solsavio.mobile.widget.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.mobile.base.R;
import com.solsavio.statistics.util.Util;

/**
 * 消息Dialog
 */
public class GrMsgDialogFragment extends DialogFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set in onCreate, before the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.gr_LoginDialog_red);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View msgLayout = inflater.inflate(R.layout.gr_msg, container);
		msgLayout.findViewById(R.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
		msgLayout.findViewById(R.id.gr_dialog_title_bar_button_right).setOnClickListener(this);
		if (Util.getIntFromMetaData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
			msgLayout.findViewById(R.id.gr_dialog_title_bar_button).setVisibility(View.GONE);
		}
		// The dialog's content is set from the returned view only after onCreateView, so
		// requesting no title here still comes before it.
		Util.applyDialogCompat(getDialog());
		return msgLayout;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
