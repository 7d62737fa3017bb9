/*
 * Shows a dialog that collects a real name and an 18-character ID number, checks them locally, and
 * sends them with the app id through SystemService.fcm. toSetFcm shows a progress dialog, calls
 * GrControlCenter.setContinue(true), and runs the request on a pool thread with this fragment as
 * the callback. onGrRequestFinished parses the reply as JSON and branches on its ret. A ret of 1
 * updates the session and the home dialog and closes this one, while -100 shows the server
 * message.
 */
package com.solsavio.mobile.widget.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 * @Title: GrFcmDialogFragment.java
 * @Package: com.solsavio.mobile.widget.view
 */
public class GrFcmDialogFragment extends DialogFragment implements
		View.OnClickListener, GrRequestCallback {

	private static final String TAG = "GrFcmDialogFragment";
	
	/**
	 * Holds the most recently constructed fragment; the back button and a successful result
	 * dismiss through it.
	 */
	private static GrFcmDialogFragment instance;
	
	public static GrFcmDialogFragment getInstance() {
		return instance;
	}
	
	private EditText mRealName;		//输入实名
	private EditText mIdCard;		//身份证号码
	private Button mConfirmBtn;		//确定按钮
	
	private ImageView mBackBtn;		//返回按钮
	private ImageView mCloseBtn;		//关闭按钮
	private ImageView mLogo;    //logo
	
	/**
	 * Busy flag, set when a request starts and cleared when its result arrives, so repeated
	 * confirm clicks in the meantime send nothing.
	 */
	private boolean isChanging = false;
	private Dialog mProgressdialog = null;
	
	public GrFcmDialogFragment() {
		instance = this;
	}
	
	/**
	 * 布局参数
	 */
	private ViewGroup.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);


	// 实名认证
	private void toSetFcm(final Context context, final String realName, final String idCard) {
		if (!isChanging) {
			isChanging = true;
			GrControlCenter.getInstance().setContinue(true);
			mProgressdialog = new CustProgressDialog(getActivity(),
					R.style.gr_LoginDialog, getActivity().getString(R.string.gr_progress_wait));
			mProgressdialog.show();
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					// The String class name is passed as the result type; onGrRequestFinished
					// casts data to String and parses it as JSON.
					SystemService.getInstance().fcm(
							GrBaseInfo.gAppId, realName, idCard,
							String.class.getName(), GrFcmDialogFragment.this);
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
		View view = inflater.inflate(R.layout.gr_fcm, container);

		mLogo = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_right);
		mRealName = (EditText) view
				.findViewById(R.id.gr_realname_edit);
		mIdCard = (EditText) view
				.findViewById(R.id.gr_idCard);
		mConfirmBtn = (Button) view
				.findViewById(R.id.gr_fcm_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		
		mCloseBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);
		
		mBackBtn.setOnClickListener(this);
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
			String realName = mRealName.getText().toString().trim();
			String idCard = mIdCard.getText().toString().trim();
			// Checks stop at the first failure: name filled, ID filled, and ID exactly 18
			// characters after trimming. A 15-character number is refused here and no request is
			// sent.
			if (TextUtils.isEmpty(realName)) {
				Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(idCard)) {
				Toast.makeText(getActivity(), "身份证号码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (idCard.length() != 18) {
				Toast.makeText(getActivity(), "请输入18位身份证号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				toSetFcm(getActivity(), realName, idCard);
			}
		}
	}

	@Override
	public void onGrRequestFinished(String requestType, Object data) {
		// Closing the progress dialog and clearing the flag come first, so every outcome,
		// including an early return, allows another try.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		// No response, malformed JSON or no "ret" shows the network error, and the dialog stays
		// open for another try.
		String result = (String) data;
		JSONObject resultObj;
		if (result == null) {
			Toast.makeText(getActivity(), R.string.gr_network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			resultObj = new JSONObject(result);
		
			int ret=resultObj.getInt("ret");
			if(ret ==1){
				// Records the verified state on the session before telling the home dialog to
				// update its status.
				GrBaseInfo.gSessionObj.setFcm("1");
				GrHomeDialogFragment.getInstance().setFcmStatus();
				if (instance != null) {
					instance.dismiss();
				}
			}else if(ret==-100){
				// optString yields an empty string when msg is missing; any ret other than 1 or
				// -100 shows nothing and leaves the dialog open.
				ToastUtils.toastShow(getActivity(), resultObj.optString("msg"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), R.string.gr_network_error, Toast.LENGTH_SHORT).show();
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
