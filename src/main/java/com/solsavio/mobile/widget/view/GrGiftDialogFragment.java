/*
 * Shows a gift dialog whose content is loaded over the network. onCreateView sizes the content
 * area from the screen orientation, shows a progress indicator and asks SystemService for gift
 * data, with mGiftHandler as the reply target. When mGiftHandler gets code 10007, it passes the
 * data to the shared GrPersonCenterFrgmentGift instance and commits it into the
 * gr_personcenter_fragment container through the child transaction opened in onCreate. Code 10016
 * only stores the data, and code 100071 closes the dialog. The most recently constructed dialog is
 * kept in a static field, and both the close button and code 100071 dismiss that one.
 */
package com.solsavio.mobile.widget.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.GrPersonCenterFrgmentGift;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.Util;

/**
 * 礼包Dialog
 */
public class GrGiftDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private RelativeLayout mFragment;
	private ImageView mCloseBtn;
	private ImageView mLogo;
	private ImageView mLogoBg;
	private ImageView mBackBtn;
	private LinearLayout mProgressBar;
	/**
	 * Opened in onCreate from the child fragment manager and used for a single replace; it is set
	 * to null once that replace is committed.
	 */
	private FragmentTransaction mTransaction;
	private FragmentManager mFragManager;
	private GiftFragmentJBean mGiftData;
	private static final String TAG = "GrGiftDialog";
	/**
	 * Starts as wrap-content and is replaced through setViewSize before onCreateView applies it to
	 * the fragment container.
	 */
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	private static GrGiftDialogFragment instance;

	public GrGiftDialogFragment() {
		// Each new dialog overwrites the static reference, so getInstance returns the most
		// recently constructed one, even after it has been dismissed.
		instance = this;
	}

	public static GrGiftDialogFragment getInstance() {
		return instance;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			// Dismisses the static instance, which is the latest constructed dialog and not
			// necessarily the one that was clicked.
			if (instance != null) {
				instance.dismiss();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragManager = getChildFragmentManager();
		mTransaction = mFragManager.beginTransaction();
		setStyle(DialogFragment.STYLE_NORMAL, R.style.gr_LoginDialog_red);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View giftLayout = inflater.inflate(R.layout.gr_gift, container);

		Window window = getDialog().getWindow();
		WindowManager wm = window.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Integer math on screen pixels: a 1920x1080 landscape screen gives a 1080 by 756 area,
		// while a 1080x1920 portrait screen gives full width by 864.
		if (width > height) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, height * 7 / 10);
			setViewSize(layoutParams);
		} else {
			// 纵向时宽度铺满
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, height * 9 / 20);
			setViewSize(layoutParams);
		}

		mLogo = (ImageView) giftLayout
				.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) giftLayout
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) giftLayout
				.findViewById(R.id.gr_dialog_title_bar_button_right);
		mLogoBg = (ImageView) giftLayout.findViewById(R.id.gr_gift_part_logo);
		mProgressBar = (LinearLayout) giftLayout.findViewById(R.id.gr_ll_login_progress);
		mFragment = (RelativeLayout) giftLayout.findViewById(R.id.gr_personcenter_fragment);
		// Must come after setViewSize above, since it applies whatever mLayoutParams holds at this
		// point.
		mFragment.setLayoutParams(mLayoutParams);
		
		mProgressBar.setVisibility(View.VISIBLE);
		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		mCloseBtn.setOnClickListener(this);

		if (Util.getIntFromMetaData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
			mLogo.setVisibility(View.GONE);
			mLogoBg.setVisibility(View.GONE);
		}

		// The 10007 passed here is the same value as the case in mGiftHandler that treats the
		// message object as loaded gift data.
		SystemService.getInstance().getGiftData(GrBaseInfo.gAppId,
				Util.getDeviceParams(getActivity()), mGiftHandler, 10007,
				-10000, GrBaseInfo.gSessionObj.getSessionid(),
				GrAPI.getInstance().grGetAccount(getActivity()),
				GrAPI.getInstance().grGetUid());
		Log.i(TAG, "onCreateView");
		Util.applyDialogCompat(getDialog());
		return giftLayout;
	}

	public void setViewSize(ViewGroup.LayoutParams layoutParams) {
		mLayoutParams = layoutParams;
		Log.i(TAG, "setViewSize");
	}

	private int mLastHandledWhat;

	private Handler mGiftHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code: the container is shown and the progress indicator
			// hidden before the switch picks a case.
			mFragment.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mLastHandledWhat = msg.what;
			switch (msg.what) {
			case 10007:
				mGiftData = (GiftFragmentJBean) msg.obj;
				GrPersonCenterFrgmentGift.getInstance().addDataToFragment(mGiftData,mGiftHandler);
				GrPersonCenterFrgmentGift.getInstance().setmManager(mFragManager);
				mTransaction.replace(R.id.gr_personcenter_fragment,
						GrPersonCenterFrgmentGift.getInstance());
				// The commit is skipped once the child manager is destroyed;
				// commitAllowingStateLoss lets it go through even after the activity state was
				// saved.
				if (!mFragManager.isDestroyed()) {
					mTransaction.commitAllowingStateLoss();
					mTransaction = null;
				} else {
					Log.i("threadcontrol", "this activity has been destoryed but the thread is continue then don't commit");
				}
				break;
			case 10016:
				mGiftData = (GiftFragmentJBean) msg.obj;
				break;
			case 100071:
				if (instance != null) {
					instance.dismiss();
				}
				break;
			}
		}
	};

}
