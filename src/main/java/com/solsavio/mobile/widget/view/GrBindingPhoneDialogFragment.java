/*
 * Runs a two-step phone binding dialog. The first button sends the entered phone number to request
 * a verification code and starts a 60-second countdown on that button; the second button submits
 * the entered code. Both clicks go through toGetBinding, which shows a progress dialog and makes
 * the call on a pool thread with this fragment as the callback. onGrRequestFinished closes the
 * progress dialog, clears the busy flag, and branches on requestType and the result's ret. A
 * successful binding marks the session as bound and notifies the home dialog.
 */
package com.solsavio.mobile.widget.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsavio.mobile.GrListeners;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.widget.GrChangeCenterView;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.CommenHttpResult;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * 绑定手机
 * @Title: GrBindingPhoneDialogFragment.java
 * @Package: com.solsavio.mobile.widget.view
 */
public class GrBindingPhoneDialogFragment extends DialogFragment implements
		View.OnClickListener, GrRequestCallback {

	private static final String TAG = "GrBindingPhoneDialogFragment";
	
	/**
	 * Holds the most recently constructed fragment; the back button and the success path dismiss
	 * through it.
	 */
	private static GrBindingPhoneDialogFragment instance;
	
	public static GrBindingPhoneDialogFragment getInstance() {
		return instance;
	}
	
	private ImageView mBackBtn;		//返回按钮
	private ImageView mCloseBtn;		//关闭按钮
	private ImageView mLogo;    //logo
	private EditText mPhoneEdit;    //输入手机号
	private EditText mCodeEdit;    //输入验证码
	private Button mPhoneBtn; 	//获取验证码
	
	private Button mCodeBtn; 	//确定按钮
	
	/**
	 * Busy flag, set when a request starts and cleared in onGrRequestFinished, so clicks made
	 * while a request is pending send nothing.
	 */
	private boolean isChanging = false;
	private Dialog mProgressdialog = null;
	
	private GrListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;	//绑定回调
	
	public GrBindingPhoneDialogFragment() {
		instance = this;
	}
	
	/**
	 * 布局参数
	 */
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);


	// type 为 1 时发送验证码，否则提交验证码绑定手机
	private void toGetBinding(final Context context, final String phoneNumber, final int type) {
		if (!isChanging) {
			isChanging = true;
			mProgressdialog = new CustProgressDialog(getActivity(),
					R.style.gr_LoginDialog, getActivity().getString(R.string.gr_progress_wait));
			mProgressdialog.show();
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					// type goes out as the string "1" or "2", and onGrRequestFinished compares
					// requestType with "1" to tell the two replies apart.
					if(type ==1){
					GrLoginControl.getInstance().startGetBindingCode(context, phoneNumber,type + "", GrBindingPhoneDialogFragment.this);
					}else {
						GrLoginControl.getInstance().startGetBinding(context, phoneNumber,type + "", GrBindingPhoneDialogFragment.this);
					}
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
		View view = inflater.inflate(R.layout.gr_bindingphone, container);

		mBackBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mLogo = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button);
		mCloseBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_right);
		mPhoneEdit = (EditText) view
				.findViewById(R.id.gr_bindingphone_phone_edit);
		mCodeEdit = (EditText) view
				.findViewById(R.id.gr_bindingphone_code_edit);
		mPhoneBtn = (Button) view.findViewById(R.id.gr_bindingphone_phone_Btn);
		mCodeBtn = (Button) view.findViewById(R.id.gr_bindingphone_code_btn);
		mPhoneBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
		
		mCloseBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);
		
		mBackBtn.setOnClickListener(this);
		// The logo is hidden only when the manifest meta-data value is exactly 1; any other value
		// leaves it as the layout sets it.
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
		else  if (v == mPhoneBtn) {
			String phoneNumber = mPhoneEdit.getText().toString().trim();

			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The countdown starts and the button is disabled before the request is sent; a
				// failed code request (ret not 1) undoes both in onGrRequestFinished.
				timer.start();
				mPhoneBtn.setEnabled(false);
				toGetBinding(getActivity(), phoneNumber, 1);
			}
		}
		else if (v == mCodeBtn) {
			String code = mCodeEdit.getText().toString().trim();

			if (TextUtils.isEmpty(code)) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Here the entered code, not the phone number, fills toGetBinding's phoneNumber
				// argument, with type 2.
				toGetBinding(getActivity(), code, 2);
			}
		}
	}
	
	
	/**
	 * Counts 60 seconds in 1-second ticks, and each tick shows whole seconds left by integer
	 * division: for example, 42700 ms shows 42. onFinish restores the label and re-enables the
	 * button.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {

			mPhoneBtn.setText(millisUntilFinished / 1000 + "秒后重试");
		}

		@Override
		public void onFinish() {
			mPhoneBtn.setEnabled(true);
			mPhoneBtn.setText("获取验证码");
		}
	};


	@Override
	public void onGrRequestFinished(String requestType, Object data) {
		// The progress dialog is closed and the busy flag cleared before any branch, so every
		// outcome, including a null result, allows the next request.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		CommenHttpResult result = (CommenHttpResult) data;
		if (result == null) {
			Toast.makeText(getActivity(), R.string.gr_network_error,
					Toast.LENGTH_SHORT).show();
		} else {
			if (result.getRet() == 1) {
				if (requestType.equals("1")) {
					ToastUtils.toastShow(getActivity(), "验证码已发送");
				} else{
					ToastUtils.toastShow(getActivity(), "绑定成功");
					// Marks the current session as phone-bound, then calls GrChangeCenterView.back
					// before the home dialog is notified.
					GrBaseInfo.gSessionObj.setBindPhone("1");
					GrChangeCenterView.back(getActivity());
					mOnBindPhoneSucListener = GrHomeDialogFragment.getInstance();
					// The listener call and the dismiss are posted to the UI thread through the
					// activity.
					getActivity().runOnUiThread(new Runnable() {
						public void run() {

							mOnBindPhoneSucListener.onBindPhoneSucListener();
							if (instance != null) {
								instance.dismiss();
							}
						}
					});
				}
				
			} else {
				if (requestType.equals("1")) {
					// Only a failed code request stops the countdown and frees the button so the
					// user can ask again at once; a failed binding leaves both as they are.
					timer.cancel();
					mPhoneBtn.setEnabled(true);
					mPhoneBtn.setText("获取验证码");
				}				
				if (null != result.getMsg()) {
					ToastUtils.toastShow(getActivity(), result.getMsg());
				}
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
