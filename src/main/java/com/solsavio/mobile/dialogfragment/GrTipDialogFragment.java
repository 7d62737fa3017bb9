/*
 * Shows a message with cancel and confirm buttons. Confirm dismisses the dialog and then posts a
 * code to the given Handler, while cancel only dismisses. A tipType of 1 relabels both buttons and
 * makes confirm post 10020; every other type posts 10019. onStart sizes the window from the
 * display once the dialog exists.
 */
package com.solsavio.mobile.dialogfragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solsavio.mobile.base.R;

public class GrTipDialogFragment extends DialogFragment {
	private String msg;
	private Handler handler;
	private int tipType=0;
	
	public GrTipDialogFragment(String msg,Handler handler,int tipType){
		this.msg = msg;
		this.handler = handler;
		this.tipType = tipType;
	}
	public GrTipDialogFragment(){
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run in onCreate, before the dialog is created, for gr_TipDialog to take
		// effect.
		setStyle(STYLE_NORMAL,R.style.gr_TipDialog);
		// A tip that the system recreates has lost its message and handler, so it closes.
		if (handler == null) {
			dismiss();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.gr_tip_dialogfragment, container);
		
		TextView tv_msg = (TextView) view.findViewById(R.id.gr_tip_dialogfragment_msg);
		tv_msg.setText(msg);
		
		Button cancel_btn = (Button) view.findViewById(R.id.gr_tip_dialogfragment_cancel_btn);
		Button confirm_btn = (Button) view.findViewById(R.id.gr_tip_dialogfragment_confirm_btn);
		
		if(tipType==1){//根据提示类型设置文本
			confirm_btn.setText("立刻认证");
			cancel_btn.setText("取消认证");
		}
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismiss runs first, so the dialog is already closing when the handler receives
				// the code.
				dismiss();
				if(tipType==1){
					Message msg = new Message();
					msg.what = 10020;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 10019;
					handler.sendMessage(msg);
				}
			}
		});
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Landscape uses 55% of each side, so 1920x1080 gives 1056x594. Portrait uses 80% of the
		// width and 30% of the height, so 1080x1920 gives 864x576.
		if (dm.widthPixels > dm.heightPixels) {
			getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.55),(int) (dm.heightPixels * 0.55));
		}
		else
		{
			getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8),(int) (dm.heightPixels * 0.3));
		}
	}
}
