/*
 * Shows a wrap-content popup of four radio buttons next to a floating ImageButton and routes each
 * tap to a dialog or the center view. Every dismissal runs the same listener, whether it comes
 * from a tap, an outside touch or onTouch. That listener posts 10025 with obj false to the handler
 * and restarts limitTime at 3, with a timer that lowers it every 100 ms. cancelTimerLimit stops
 * the timer started by the latest dismissal.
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

public class GrMenuLeft extends PopupWindow implements View.OnClickListener,View.OnTouchListener{
	private Context mContext;
	private View mMenuView;
	private RadioGroup mRGroup;
	private RadioButton mRbtnHomepage;
	private RadioButton mRbtnMSG;
	private RadioButton mRbtnGift;
	private RadioButton mRbtnKeFu;
	private Handler mHandler;
	/**
	 * Counts down on the timer thread. The first decrement is immediate, so it reads 2 at once, 1
	 * after 100 ms and 0 after 200 ms. It then keeps falling below zero until cancelTimerLimit is
	 * called.
	 */
	public int limitTime = 0;
	private ImageButton mFloatView;
	private Timer mTimer;
	private Timer mTimerLimit;
	public GrMenuLeft(Context context,Handler handler,ImageButton floatView){
		this.mContext = context;
		this.mHandler = handler;
		this.mFloatView = floatView;
        /*
		 * 加载布局
		 */
		initMenu();
		
	}
	
	//取消定时器
	private void cancelTimer(){
		if(mTimer!=null){
			mTimer.cancel();
		}
	}
	
	/*
	 * 初始化菜单
	 */
	private void initMenu(){
		// Inflated with a null root, so the popup's size comes only from the wrap-content width
		// and height set below.
		mMenuView = LayoutInflater.from(mContext).inflate(R.layout.gr_floatview_left_bg, null, false);
		mRGroup = (RadioGroup) mMenuView.findViewById(R.id.gr_rg_float_radiogroup_left);
		mRbtnHomepage = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_homepage_left);
		mRbtnMSG = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_msg_left);
		mRbtnGift = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_gift_left);
		mRbtnKeFu = (RadioButton) mMenuView.findViewById(R.id.gr_rbtn_float_suggest_left);
		
		/*
		 * 设置监听事件
		 */
		setContentView(mMenuView);
		mRGroup.setOnTouchListener(this);
		mRbtnHomepage.setOnClickListener(this);
		mRbtnMSG.setOnClickListener(this);
		mRbtnGift.setOnClickListener(this);
		mRbtnKeFu.setOnClickListener(this);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		/*
		 * 设置点击外部区域关闭popw窗口
		 */
		setOutsideTouchable(true);
		// A non-null background lets outside touches dismiss the popup on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				limitTime = 3;
				mTimerLimit = new Timer();
				mTimerLimit.schedule(new TimerTask() {
					
					@Override
					public void run() {
						limitTime--;	
					}
				}, 0,100);
				// obtainMessage takes a pooled message already targeted at mHandler, so mHandler
				// must be non-null or every dismissal throws.
				Message msg = mHandler.obtainMessage();
				msg.what = 10025;
				msg.obj = false;
				mHandler.sendMessage(msg);
				
			}
		});
	}
	private void startTimer(){
		if(mTimer!=null){
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				GrFloatViewOntouch.getInstance().setIsFloatSmall(true);
				cancelTimer();
			}
		}, 0,5000);
	}
	public void cancelTimerLimit(){
		if(mTimerLimit!=null){
			mTimerLimit.cancel();
		}
		
	}
	@Override
	public void onClick(View v) {
		
		// When the SOLSAVIO_VERSION_TAG metadata is 1, each button opens its own dialog. Any other
		// value opens the shared center view and stores 10009 to 10012, in button order, under
		// solsavio_personcenter_radiobutton_number. mContext must be an Activity for the fragment
		// manager.
		if(Util.getIntFromMetaData(mContext, "SOLSAVIO_VERSION_TAG") == 1){
			// Dismissing first means the 10025 message is sent before the chosen dialog is shown.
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
			dismiss();
			// Runs after dismiss, so the dismiss listener has already sent 10025 when this call
			// happens.
			GrFloatViewOntouch.getInstance().isFloatHint(false, 10024);
		}
	
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 // getX is measured from the radio group's left edge and compared with the float view's
		 // left position in its parent. A left of 40 and an x of 55 close the menu. Returning
		 // false leaves the event unconsumed.
		 if (event.getX()>mFloatView.getLeft()) {
			 dismiss();
		}
		return false;
	}
}
