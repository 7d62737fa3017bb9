/*
 * Shows the personal center dialog with the saved account name, the phone-binding and fcm status
 * from GrBaseInfo.gSessionObj, and entries that open the change-password, bind-phone and fcm
 * dialogs. When the phone is not bound, it shows a reminder tip at most once per day per account,
 * tracked by a day number in shared preferences. Logout goes through GrAPI and finishes on the UI
 * thread by forwarding the result code and closing the dialog. onBindPhoneSucListener and
 * setFcmStatus let outside code mark the bind or fcm entry as done once the views exist.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrListeners;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialogfragment.GrTipDialogFragment;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.Util;

import java.util.Date;

/**
 * 个人中心Dialog
 */
public class GrHomeDialogFragment extends DialogFragment implements
		View.OnClickListener, GrListeners.OnBindPhoneSucListener {

	private ImageView mCloseBtn;
	private ImageView mLogo;
	private ImageView mBackBtn;
	private Button mLogoutBtn;
	private LinearLayout mChangePwdLayout;
	private LinearLayout mBindPhoneLayout;
	private LinearLayout mFcmLayout;
	private TextView mBindPhoneStatus;
	private TextView mFcmStatus;

	private static final String TAG = "GrHomeDialogFragment";

	private static GrHomeDialogFragment instance;

	public GrHomeDialogFragment() {
		instance = this;
	}

	// 基本对话框
	private void dialog(Activity context, String message, int tag) {
		// Gives the tip dialog handler as its reply target along with the tag; handler opens the
		// bind-phone dialog when it gets code 10019.
		GrTipDialogFragment tipDialog = new GrTipDialogFragment(message,
				handler, tag);
		tipDialog.show(context.getFragmentManager(), "GrTipDialog");
	}

	public static GrHomeDialogFragment getInstance() {
		return instance;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onBindPhoneSucListener() {
		// Marks the phone as bound and stops the entry from opening the bind dialog again; it uses
		// views that are only set once onCreateView has run.
		mBindPhoneStatus.setText("已绑定");
		mBindPhoneLayout.setClickable(false);
	}

	@Override
	public void onClick(View v) {
		if (v == mCloseBtn) {
			if (instance != null) {
				instance.dismiss();
			}
		} else if (v == mLogoutBtn) { // 退出登录
			// The result may come after the dialog is closed and detached, so the activity is kept.
			final Activity activity = getActivity();
			GrAPI.getInstance().grLogout(activity,
					new SolsaVioCallBackListener.OnCallbackListener() {

					@Override
					public void callback(final int code) {
						// runOnUiThread makes the view and dialog work below run on the main
						// thread, whatever thread the logout callback comes from.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only result code -81 destroys the float view; every code is
								// still forwarded to the login process listener when one is set.
								if (code == -81) {
									GrFloatView.getInstance().onDestroyFloatView();
								}
								if (SolsaVioCallBackListener.mOnLoginProcessListener != null)
									SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(code);

								ImageUtils.setSharePreferences(
										activity,
										"GR_COM_PLATFORM_SUCCESS", false);
								// Closes the static instance, which is the most recently
								// constructed home dialog.
								instance.dismiss();
							}
						});
					}
				});

		} else if (v == mChangePwdLayout) { // 修改密码
			GrChangePwdDialogFragment changePwdDialog = new GrChangePwdDialogFragment();
			changePwdDialog.show(getActivity().getFragmentManager(),
					"changePwdDialog");
		} else if (v == mBindPhoneLayout) { // 绑定手机
			GrBindingPhoneDialogFragment bindingPhoneDialog = new GrBindingPhoneDialogFragment();
			bindingPhoneDialog.show(getActivity().getFragmentManager(),
					"bindingPhoneDialog");
		} else if (v == mFcmLayout) {
			GrFcmDialogFragment gFcmFragment = new GrFcmDialogFragment();
			gFcmFragment.show(getActivity().getFragmentManager(), "fcmDialog");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.gr_LoginDialog_red);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View homeLayout = inflater.inflate(R.layout.gr_homepage, container);

		String account = ImageUtils.getStringKeyForValue(getActivity(),
				"solsavio_account");
		mLogo = (ImageView) homeLayout
				.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) homeLayout
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) homeLayout
				.findViewById(R.id.gr_dialog_title_bar_button_right);
		mLogoutBtn = (Button) homeLayout.findViewById(R.id.gr_logout_account);

		((TextView) homeLayout.findViewById(R.id.gr_current_account))
				.setText(account + "");

		mChangePwdLayout = (LinearLayout) homeLayout
				.findViewById(R.id.gr_personal_center_changepwd_layout);
		mChangePwdLayout.setOnClickListener(this);

		mBindPhoneLayout = (LinearLayout) homeLayout
				.findViewById(R.id.gr_personal_center_changebindphone_layout);
		mBindPhoneLayout.setOnClickListener(this);

		mFcmLayout = (LinearLayout) homeLayout
				.findViewById(R.id.gr_personal_center_fcm_layout);
		mFcmLayout.setOnClickListener(this);

		mBindPhoneStatus = (TextView) homeLayout
				.findViewById(R.id.gr_personal_center_changebindphone_status);

		mFcmStatus = (TextView) homeLayout
				.findViewById(R.id.gr_personal_center_fcm_status);

		// A bind-phone value of "1" counts as bound; any other value shows the unbound text and
		// may show the reminder.
		if (GrBaseInfo.gSessionObj.getBindPhone().equals("1")) {
			mBindPhoneStatus.setText("已绑定");
			// Must run after setOnClickListener above, because setting a click listener makes a
			// view clickable again.
			mBindPhoneLayout.setClickable(false);
		} else {
			mBindPhoneStatus.setText("未绑定");
			String lastNotBindTime = ImageUtils.getStringKeyForValue(
					getActivity(), "solsavio_not_bind_last_time_" + account);
			// Whole days since the epoch in UTC, so the reminder appears at most once per UTC day.
			// For example, a stored 100 with a current 101 gives a difference of 1, so 101 is
			// stored and the tip is shown; within the same day the difference is 0 and nothing is
			// shown.
			String nowDateTimes = new Date().getTime() / 86400000 + "";
			if (!lastNotBindTime.equals("")) {
				long difDateTimes = Long.valueOf(nowDateTimes)
						- Long.valueOf(lastNotBindTime);
				if (difDateTimes > 0) {
					ImageUtils.setSharePreferences(getActivity(),
							"solsavio_not_bind_last_time_" + account,
							nowDateTimes);
					dialog(getActivity(), "您的账号尚未绑定手机，忘记密码或者被盗时将无法通过手机找回密码！",
							0);
				}
			} else {
				// No day has been stored for this account yet, so today's day number is stored and
				// the tip is shown right away.
				ImageUtils.setSharePreferences(getActivity(),
						"solsavio_not_bind_last_time_" + account, nowDateTimes);
				dialog(getActivity(), "您的账号尚未绑定手机，忘记密码或者被盗时将无法通过手机找回密码！",
						0);
			}
		}

		if (GrBaseInfo.gSessionObj.getFcm().equals("1")) {
			mFcmStatus.setText("已认证");
			// As with the bind entry, this comes after the listener set above, so the fcm entry
			// stays unclickable.
			mFcmLayout.setClickable(false);
		} else {
			mFcmStatus.setText("未认证");
		}
		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		mCloseBtn.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);

		if (Util.getIntFromMetaData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
			mLogo.setVisibility(View.GONE);
		}
		Util.applyDialogCompat(getDialog());
		Log.i(TAG, "onCreateView");
		return homeLayout;
	}

	/**
	 * Receives replies from tip dialogs created by dialog(); only code 10019 acts, by opening the
	 * bind-phone dialog, and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10019:
				GrBindingPhoneDialogFragment bindingPhoneDialog = new GrBindingPhoneDialogFragment();
				bindingPhoneDialog.show(getActivity().getFragmentManager(),
						"bindingPhoneDialog");
				break;

			default:
				break;
			}
		}
	};
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

	public void setFcmStatus() {
		// The views are null until onCreateView runs, so a call before then does nothing.
		if (mFcmLayout != null && mFcmStatus != null) {
			mFcmStatus.setText("已认证");
			mFcmLayout.setClickable(false);
		}
	}

	public void setViewSize(ViewGroup.LayoutParams layoutParams) {
		mLayoutParams = layoutParams;
		Log.i(TAG, "setViewSize");
	}
}
