/*
 * Shows a change-password dialog that checks the old, new and confirm fields locally and, only if
 * all pass, sends the account name with the old and new passwords. toChangePwd shows a progress
 * dialog and runs the request on a pool thread with this fragment as the callback.
 * onGrRequestFinished closes the progress dialog, clears the busy flag and toasts the outcome.
 * Success closes the dialog, while a failure keeps it open with the server's message.
 */
package com.solsavio.mobile.widget.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 修改密码
 * @Title: GrChangePwdDialogFragment.java
 * @Package: com.solsavio.mobile.widget.view
 */
public class GrChangePwdDialogFragment extends DialogFragment implements
		View.OnClickListener, GrRequestCallback {

	private static final String TAG = "GrChangePwdDialogFragment";
	
	/**
	 * Holds the most recently constructed fragment; the back button and a successful change
	 * dismiss through it.
	 */
	private static GrChangePwdDialogFragment instance;
	
	public static GrChangePwdDialogFragment getInstance() {
		return instance;
	}
	
	private EditText mOldPwdEdit;		//输入旧密码
	private EditText mNewPwdEdit;		//输入新密码
	private EditText mConfirmPwdEdit;		//确认新密码
	private Button mConfirmBtn;		//确定按钮
	
	private ImageView mBackBtn;		//返回按钮
	private ImageView mCloseBtn;		//关闭按钮
	private ImageView mLogo;    //logo
	
	/**
	 * Busy flag, set when a request starts and cleared when its result arrives, so a second
	 * confirm click in the meantime sends nothing.
	 */
	private boolean isChanging = false;
	private Dialog mProgressdialog = null;
	
	public GrChangePwdDialogFragment() {
		instance = this;
	}
	
	/**
	 * 布局参数
	 */
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);


	// 修改密码
	private void toChangePwd(final Context context, final String account, final String password, final String newpassword) {
		if (!isChanging) {
			isChanging = true;
			mProgressdialog = new CustProgressDialog(getActivity(),
					R.style.gr_LoginDialog, getActivity().getString(R.string.gr_progress_wait));
			mProgressdialog.show();
			// The request runs off the calling thread; the result class name is passed along, and
			// onGrRequestFinished casts data to that same type.
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					GrLoginControl.getInstance().startChangePassword(context, account,
							password, newpassword, CommenHttpResult.class.getName(), GrChangePwdDialogFragment.this);
				}
			});
		}
	}

	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.gr_LoginDialog_red);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gr_changepwd, container);

		mLogo = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_right);
		mOldPwdEdit = (EditText) view
				.findViewById(R.id.gr_changepwd_old_pwd);
		mNewPwdEdit = (EditText) view
				.findViewById(R.id.gr_changepwd_new_pwd);
		mConfirmPwdEdit = (EditText) view
				.findViewById(R.id.gr_changepwd_confirm_pwd);
		mConfirmBtn = (Button) view
				.findViewById(R.id.gr_changepwd_confirm_btn);
		
		// Only the back button is shown in the title bar; it and the confirm button share onClick.
		mCloseBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);
		
		mBackBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		// The logo is hidden only when the manifest meta-data value is exactly 1.
		if (Util.getIntFromMetaData(getActivity(),"SOLSAVIO_LOGO_SHOW")==1) {
			mLogo.setVisibility(View.GONE);
		} 
		Util.applyDialogCompat(getDialog());
		
		Log.i(TAG, "onCreateView");
		
		return view;	}
	
	
	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			if (instance != null) {
				instance.dismiss();
			}
		}
		else if (v == mConfirmBtn) {
			// All three fields are trimmed, so leading or trailing spaces neither count toward
			// length nor make a match fail.
			String oldPwd = mOldPwdEdit.getText().toString().trim();
			String newPwd = mNewPwdEdit.getText().toString().trim();
			String confirmPwd = mConfirmPwdEdit.getText().toString().trim();

			// Checks run in order and stop at the first failure with a toast: old filled, new
			// filled and 6 to 18 characters, confirm filled and 6 to 18 characters, then new
			// equals confirm. For example, a 5-character new password is rejected before the
			// confirm field is looked at, and 18 characters pass.
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(getActivity(), "旧密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if(newPwd.length() < 6){
				Toast.makeText(getActivity(), "新密码不能小于6个字符", Toast.LENGTH_SHORT)
				.show();
			}else if(newPwd.length() > 18){
				Toast.makeText(getActivity(), "新密码不能大于18个字符", Toast.LENGTH_SHORT)
				.show();
			} else if (TextUtils.isEmpty(confirmPwd)) {
				Toast.makeText(getActivity(), "确认密码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if(confirmPwd.length() < 6){
				Toast.makeText(getActivity(), "确认密码不能小于6个字符", Toast.LENGTH_SHORT)
				.show();
			}else if(confirmPwd.length() > 18){
				Toast.makeText(getActivity(), "确认密码不能大于18个字符", Toast.LENGTH_SHORT)
				.show();
			} else if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				// The account comes from GrControlCenter for the current activity; the user does
				// not type it.
				toChangePwd(getActivity(), GrControlCenter.getInstance().getAccount(getActivity()),
						oldPwd, newPwd);
			}
		}
	}

	@Override
	public void onGrRequestFinished(String requestType, Object data) {
		// Cleanup happens before any branch, so the button works again whatever the outcome.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		CommenHttpResult result = (CommenHttpResult) data;
		if (result == null) {
			Toast.makeText(getActivity(), R.string.gr_network_error,
					Toast.LENGTH_SHORT).show();
		} else if(result.getRet()==1){
			ToastUtils.toastShow(getActivity(), "修改密码成功");
			// After a successful change, the "solsavio_login" preference is set to false before the
			// dialog closes.
			ImageUtils.setSharePreferences(getActivity(), "solsavio_login", false);
			if (instance != null) {
				instance.dismiss();
			}
		} else {
			// A failed change with no message shows nothing and keeps the dialog open.
			if (null != result.getMsg()) {
				ToastUtils.toastShow(getActivity(), result.getMsg());
			}
		}
	}
	
	/**
	 * 设置 DialogFragment 宽、高
	 * @param params
	 */
	public void setViewSize(ViewGroup.LayoutParams params) {
		this.mLayoutParams = params;
		Log.i(TAG, "setViewSize");
	}

}
