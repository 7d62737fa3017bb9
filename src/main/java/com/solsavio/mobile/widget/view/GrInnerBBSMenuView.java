/*
 * A forum menu page inside the GrFrameInnerView framework, with three entries that each lead to a
 * view of type 601 carrying a URL. getBaseView puts the menu layout inside the frame's scroll
 * view, and initChildView wires the back button and the entries. Every resume shows the game name
 * and calls getBBS, which fetches the three URLs on a thread pool. onGrRequestFinished stores the
 * URLs in static fields shared by every instance. A click hands the chosen URL to
 * GrChangeCenterView.
 */
package com.solsavio.mobile.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.GrChangeCenterView;
import com.solsavio.mobile.widget.GrFrameInnerView;
import com.solsavio.mobile.widget.GrTransferInfo;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.BBSUrl;

public class GrInnerBBSMenuView extends GrFrameInnerView implements
		android.view.View.OnClickListener, GrRequestCallback {

	private TextView mTitleLeftButton;
	private TextView mTitleTextView;
	private View mFrameView;
	private ScrollView mScrollView;
	private RelativeLayout mGuide;
	private RelativeLayout mExchange;
	private RelativeLayout mFeedback;
	private TextView mGameName;
	/**
	 * Per instance and starts true, so each new view fetches once even when another instance has
	 * already filled the static URLs.
	 */
	private boolean isDefaultUrl = true;

	public static String NOTICE_URL = null;
	public static String EXCHANGE_URL = null;
	public static String FEEDBACK_URL = null;
	public static String DEFAULT_BBS_URL = "";

	/**
	 * Static, so only one fetch runs at a time across all instances; it is cleared when a response
	 * arrives or on pause.
	 */
	private static boolean isGettingUrl = false;

	public GrInnerBBSMenuView(Context context) {
		super(context);
	}

	public void getBBS() {
		if (isDefaultUrl || TextUtils.isEmpty(NOTICE_URL) || TextUtils.isEmpty(EXCHANGE_URL) ||
				TextUtils.isEmpty(FEEDBACK_URL)) {
			// While a fetch is in flight, further calls do nothing and show no second progress
			// dialog.
			if (!isGettingUrl) {
				isGettingUrl = true;
				// 弹出框
				mProgressdialog = new CustProgressDialog(getContext(),
						R.style.gr_LoginDialog, "加载中...");
				mProgressdialog.show();
				SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						// 去获取BBS URL
						GrLoginControl.getInstance().getBBSAdress(
								GrBaseInfo.gAppId, "bbs", GrInnerBBSMenuView.this);
					}
				});
			}
		}
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(R.layout.gr_pay_frame, null);
		View innerView = inflater.inflate(R.layout.gr_show_home_menu, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.gr_frame_scroll);
		// A ScrollView holds only one direct child, so any existing child is removed before the
		// menu is added.
		mScrollView.removeAllViews();
		mScrollView.addView(innerView);
		return mFrameView;
	}

	@Override
	protected void initChildView(View v) {
		mTitleLeftButton = (TextView) v.findViewById(R.id.gr_title_bar_button_left);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GrChangeCenterView.back(getContext());
			}
		});

		mTitleTextView = (TextView) v.findViewById(R.id.gr_title_bar_title);
		mTitleTextView.setText("论坛");

		mGameName = (TextView) v.findViewById(R.id.gr_bbs_game_name);

		mGuide = (RelativeLayout) v.findViewById(R.id.gr_home_game_guide);
		mGuide.setOnClickListener(this);

		mExchange = (RelativeLayout) v.findViewById(R.id.gr_home_game_exchange);
		mExchange.setOnClickListener(this);


		mFeedback = (RelativeLayout) v.findViewById(R.id.gr_home_feedback);
		mFeedback.setOnClickListener(this);
	}

	@Override
	protected void initVariable() {

		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	public void onClick(View v) {
		// Only the three entries use this listener, so each call adds one of the three URLs, which
		// is still null if no response has arrived yet.
		int type =  601;
		GrTransferInfo pi = new GrTransferInfo(type);
		if (v == mGuide) {
			pi.addElement("home_bbs_url", NOTICE_URL);
		} else if (v == mExchange) {
			pi.addElement("home_bbs_url", EXCHANGE_URL);
		}  else if (v == mFeedback) {
			pi.addElement("home_bbs_url", FEEDBACK_URL);
		}

		GrChangeCenterView.toShowNextView(type, pi);
	}

	@Override
	public void onGrRequestFinished(String url, Object response) {
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isGettingUrl = false;
		BBSUrl bbsUrl = (BBSUrl) response;
		// A null response falls back to DEFAULT_BBS_URL and keeps isDefaultUrl true, so the next
		// getBBS call fetches again.
		if (bbsUrl != null) {
			NOTICE_URL = bbsUrl.getNotice_url();
			EXCHANGE_URL = bbsUrl.getExchange_url();
			FEEDBACK_URL = bbsUrl.getFeedback_url();
			isDefaultUrl = false;
		} else {
			NOTICE_URL = DEFAULT_BBS_URL;
			EXCHANGE_URL = DEFAULT_BBS_URL;
			FEEDBACK_URL = DEFAULT_BBS_URL;
			isDefaultUrl = true;
		}

	}

	@Override
	protected void pause() {
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		// Clearing the flag lets a later resume start a new fetch even if the earlier one has not
		// returned.
		isGettingUrl = false;
		super.pause();
	}

	@Override
	protected void resume(boolean isCreate, int code) {
		String gameName = ImageUtils.getStringKeyForValue(getContext(),  "solsavio_game_name");
		mGameName.setText(gameName + "游戏专区");
		getBBS();
	}
	private Dialog mProgressdialog = null;
}
