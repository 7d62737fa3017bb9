/*
 * A popup menu of four radio buttons beside a floating ImageButton, built like GrMenuLeft but from
 * the right-hand layout. A tap opens either a per-button dialog or the center view, and the menu
 * is dismissed. Each dismissal posts 10025 with obj false and starts a timer that drops limitTime
 * from 3 by one every 100 ms. Touches on the radio group past the float view's left edge also
 * close it.
 */
package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.solsavio.game.sdk.GrKeFuControl;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.GrChangeCenterView;
import com.solsavio.mobile.widget.view.GrGiftDialogFragment;
import com.solsavio.mobile.widget.view.GrHomeDialogFragment;
import com.solsavio.mobile.widget.view.GrMsgDialogFragment;
import com.solsavio.statistics.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class GrMenuRight extends PopupWindow implements View.OnClickListener,View.OnTouchListener{
	private Context mContext;
	private View mMenuView;
	private RadioGroup mGroup;
	private RadioButton mRbtnHomepage;
	private RadioButton mRbtnMSG;
	private RadioButton mRbtnGift;
	private RadioButton mRbtnKeFu;
	private Handler mHandler;
	/**
	 * No code in this class assigns mParentView, so it is null when initMenu passes it as the
	 * inflate root.
	 */
	private RelativeLayout mParentView;
	/**
	 * A public countdown reset to 3 on each dismissal. Its first tick is immediate, so it reaches
	 * 0 about 200 ms later and then goes negative until cancelTimerLimit runs.
	 */
	public int limitTime = 0;
	private Timer mTimerLimit;
	private ImageButton mFloatView;
	public GrMenuRight(Context context,Handler mHandler,ImageButton floatView){
		this.mContext = context;
		this.mHandler = mHandler;
		this.mFloatView = floatView;
		/*
		 * 加载布局
		 */
		initMenu();
	}
	
	/*
	 * 初始化菜单
	 */
	private void initMenu(){
		mMenuView = LayoutInflater.from(mContext).inflate(R.layout.gr_floatview_right_bg, mParentView, false);
		mGroup = (RadioGroup) mMenuView.findViewById(R.id.gr_rg_float_radiogroup_right);
		mRbtnHomepage = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_homepage_right);
		mRbtnMSG = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_msg_right);
		mRbtnGift = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_gift_right);
		mRbtnKeFu = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_suggest_right);
		mGroup.setOnTouchListener(this);
		/*
		 * 设置监听事件
		 */
		
		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnKeFu.setOnClickListener(this);
		setContentView(mMenuView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		/*
		 * 设置点击外部区域关闭popw窗口
		 */
		setOutsideTouchable(true);
		// The empty BitmapDrawable gives the popup a background, which older platform versions
		// need before outside touches will dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// The new timer replaces mTimerLimit, so cancelTimerLimit can stop only the timer
				// started by the most recent dismissal.
				limitTime = 3;
				mTimerLimit = new Timer();
				mTimerLimit.schedule(new TimerTask() {
					
					@Override
					public void run() {
						limitTime--;	
					}
				}, 0,100);
				Message msg = mHandler.obtainMessage();
				msg.what = 10025;
				msg.obj = false;
				mHandler.sendMessage(msg);
				
			}
		});
	}
	
	public void cancelTimerLimit(){
		if(mTimerLimit!=null){
			mTimerLimit.cancel();
		}
		
	}
	@Override
	public void onClick(View v) {
		// A metadata flag of 1 gives each button its own dialog. Otherwise the center view opens
		// and the tapped button is saved as 10009 to 10012 under
		// solsavio_personcenter_radiobutton_number. The fragment path casts mContext to Activity.
		if(Util.getIntFromMetaData(mContext, "SOLSAVIO_VERSION_TAG") == 1){
			// Dismissing before showing sends the 10025 message ahead of the new dialog.
			dismiss();
			if(v == mRbtnHomepage){
				GrHomeDialogFragment fragment = new GrHomeDialogFragment();
				fragment.show(((Activity)mContext).getFragmentManager(), "GrHomeDialog");
			}else if(v == mRbtnMSG){
				GrMsgDialogFragment fragment = new GrMsgDialogFragment();
				fragment.show(((Activity)mContext).getFragmentManager(), "GrMsgDialog");
			}else if(v == mRbtnGift){
				GrGiftDialogFragment fragment = new GrGiftDialogFragment();
				fragment.show(((Activity)mContext).getFragmentManager(), "GrGiftDialog");
			}else if(v == mRbtnKeFu){
				GrKeFuControl.createKeFuDialog(mContext).show();
			}
		}else{
			GrChangeCenterView.toShowView(mContext,-1,600,null);
			if (v == mRbtnHomepage) {
				ImageUtils.setSharePreferences(mContext, "solsavio_personcenter_radiobutton_number", 10009);
			} else if (v == mRbtnMSG) {
				ImageUtils.setSharePreferences(mContext, "solsavio_personcenter_radiobutton_number", 10010);
			} else if (v == mRbtnGift) {
				ImageUtils.setSharePreferences(mContext, "solsavio_personcenter_radiobutton_number", 10011);
			} else if (v == mRbtnKeFu) {
				ImageUtils.setSharePreferences(mContext, "solsavio_personcenter_radiobutton_number", 10012);
			}
			// Dismiss comes before isFloatHint(false, 10024), so the dismiss listener's 10025
			// message is sent first.
			dismiss();
			GrFloatViewOntouch.getInstance().isFloatHint(false, 10024);
		}

		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 // Touch x is relative to the radio group, while getLeft is the float view's left edge in
		 // its parent. An x of 55 against a left of 40 dismisses the menu. Returning false does
		 // not consume the touch.
		 if (event.getX()>mFloatView.getLeft()) {
			 dismiss();
		}
		return false;
	}
	
	

}
