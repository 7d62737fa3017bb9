/*
 * Drives the floating button once GrFloatView attaches it: a drag rewrites the shared layout
 * params, and a tap opens the left or right menu according to which half of the screen holds the
 * button's centre. Other code reaches the button through the main-thread handler, so those calls
 * may come from any thread.
 */
package com.solsavio.mobile.floatView.onlistener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solsavio.mobile.floatView.GrMenuLeft;
import com.solsavio.mobile.floatView.GrMenuRight;

/**
 * Touches on the floating button: a drag moves it, a tap opens the menu on the side where it sits.
 */
public class GrFloatViewOntouch implements View.OnTouchListener {
	private static GrFloatViewOntouch mOntouch = null;
	private ImageButton mFloatView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private GrMenuLeft mMenuLeft;
	private GrMenuRight mMenuRight;
	private float mDownX;
	private float mDownY;
	private int mStartX;
	private int mStartY;
	private boolean isMoved;

	/** 10025 (obj false): a menu closed. 10024: the button's hint state, shown or cleared. */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10025) {
				// msg.obj must be a Boolean; isFloatHint boxes its flag to keep that true.
				mFloatView.setSelected((Boolean) msg.obj);
			} else if (msg.what == 10024) {
				mFloatView.setActivated((Boolean) msg.obj);
			}
		}
	};

	public static GrFloatViewOntouch getInstance() {
		if (mOntouch == null) {
			mOntouch = new GrFloatViewOntouch();
		}
		return mOntouch;
	}

	public void attach(ImageButton floatView, WindowManager windowManager, WindowManager.LayoutParams params) {
		mFloatView = floatView;
		mWindowManager = windowManager;
		mParams = params;
		// The menus are dropped so that the next tap builds them for the new button and its
		// context.
		mMenuLeft = null;
		mMenuRight = null;
		floatView.setOnTouchListener(this);
	}

	public void dismissMenus() {
		if (mMenuLeft != null && mMenuLeft.isShowing()) {
			mMenuLeft.dismiss();
		}
		if (mMenuRight != null && mMenuRight.isShowing()) {
			mMenuRight.dismiss();
		}
	}

	/** Sends what with the flag to the button's handler. */
	public void isFloatHint(boolean flag, int what) {
		mHandler.obtainMessage(what, flag).sendToTarget();
	}

	/** The small state hides half the button past the screen edge it sits on. */
	public void setIsFloatSmall(final boolean isSmall) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Does nothing once the button has left the window, as happens after
				// onDestroyFloatView.
				if (mFloatView.getParent() == null) {
					return;
				}
				int screenWidth = mFloatView.getResources().getDisplayMetrics().widthPixels;
				int width = mFloatView.getWidth();
				// With a 1080-pixel screen and a 120-pixel button at x 900, the centre 960 is past
				// 540, so the button is on the right side: small puts x at 1020 and normal at 960.
				// On the left side, small gives -60 and normal gives 0.
				boolean left = mParams.x + width / 2 < screenWidth / 2;
				if (isSmall) {
					mParams.x = left ? -width / 2 : screenWidth - width / 2;
				} else {
					mParams.x = left ? 0 : screenWidth - width;
				}
				mFloatView.setAlpha(isSmall ? 0.5f : 1f);
				mWindowManager.updateViewLayout(mFloatView, mParams);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getRawX();
			mDownY = event.getRawY();
			mStartX = mParams.x;
			mStartY = mParams.y;
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - mDownX;
			float dy = event.getRawY() - mDownY;
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			// Once the finger passes the touch slop on either axis, isMoved latches, so later
			// small moves still drag. The new place is the start plus the total offset, so no
			// error builds up.
			if (isMoved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
				isMoved = true;
				mParams.x = mStartX + (int) dx;
				mParams.y = mStartY + (int) dy;
				mWindowManager.updateViewLayout(v, mParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isMoved) {
				openMenu();
			}
			break;
		}
		// Returning true consumes every event, so the button's own click handling never runs and a
		// tap opens the menu only here.
		return true;
	}

	private void openMenu() {
		int screenWidth = mFloatView.getResources().getDisplayMetrics().widthPixels;
		// Uses the same side rule as setIsFloatSmall: it compares the button's centre with the
		// screen's centre.
		if (mParams.x + mFloatView.getWidth() / 2 < screenWidth / 2) {
			if (mMenuLeft == null) {
				mMenuLeft = new GrMenuLeft(mFloatView.getContext(), mHandler, mFloatView);
			}
			// A tap that has just closed the menu must not open it again.
			if (mMenuLeft.limitTime <= 0) {
				mMenuLeft.cancelTimerLimit();
				// Offset by the button's width and by minus its height, the menu opens to the
				// right of the button, level with its top.
				mMenuLeft.showAsDropDown(mFloatView, mFloatView.getWidth(), -mFloatView.getHeight());
				mFloatView.setSelected(true);
			}
		} else {
			if (mMenuRight == null) {
				mMenuRight = new GrMenuRight(mFloatView.getContext(), mHandler, mFloatView);
			}
			if (mMenuRight.limitTime <= 0) {
				mMenuRight.cancelTimerLimit();
				View content = mMenuRight.getContentView();
				// The menu's width is unknown before it shows, so it is measured first, which lets
				// it be shifted its full width to the left of the button.
				content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				mMenuRight.showAsDropDown(mFloatView, -content.getMeasuredWidth(), -mFloatView.getHeight());
				mFloatView.setSelected(true);
			}
		}
	}
}
