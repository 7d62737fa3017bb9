/*
 * Web page of the centre view: its layout wraps a WebView in a ScrollView, the title bar's left
 * button goes back one page in GrChangeCenterView, and the URL loads once construction finishes.
 */
package com.solsavio.mobile.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.widget.GrChangeCenterView;
import com.solsavio.mobile.widget.GrFrameInnerView;
import com.solsavio.mobile.widget.GrTransferInfo;

/**
 * Page 601 of the centre view: shows the home_bbs_url of its GrTransferInfo.
 */
public class GrInnerWebView extends GrFrameInnerView {
	/**
	 * Set from getBaseView during the superclass constructor. Because it has no initializer, it
	 * keeps that value; adding an initializer would reset it to null.
	 */
	private WebView mWebView;

	public GrInnerWebView(Context context, GrTransferInfo info) {
		super(context);
		mWebView.loadUrl((String) info.getElement("home_bbs_url"));
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		View frameView = inflater.inflate(R.layout.gr_pay_frame, null);
		mWebView = new WebView(getContext());
		ScrollView scrollView = (ScrollView) frameView.findViewById(R.id.gr_frame_scroll);
		scrollView.addView(mWebView);
		return frameView;
	}

	@Override
	protected void initChildView(View v) {
		v.findViewById(R.id.gr_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GrChangeCenterView.back(getContext());
			}
		});
	}

	@Override
	protected void initVariable() {
	}
}
