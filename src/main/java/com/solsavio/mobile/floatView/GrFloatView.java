/*
 * Adds one ImageButton as an overlay in the activity's window and shares it, with its layout
 * params, with GrFloatViewOntouch, which moves the button and opens its menus by changing those
 * params. The instance keeps the button so that a later call can remove it.
 */
package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.floatView.onlistener.GrFloatViewOntouch;

/**
 * The floating button over the game. The game shows it after sign-in.
 */
public class GrFloatView {
	private static GrFloatView mFloatView = null;
	private ImageButton mButton;
	private WindowManager mWindowManager;

	public static GrFloatView getInstance() {
		if (mFloatView == null) {
			mFloatView = new GrFloatView();
		}
		return mFloatView;
	}

	public void showFloatView(Activity activity) {
		// Removes any earlier button first, so repeated calls never stack two buttons.
		onDestroyFloatView();
		mWindowManager = activity.getWindowManager();
		mButton = new ImageButton(activity);
		mButton.setImageResource(R.drawable.gr_float_button);
		mButton.setBackgroundColor(0);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Starts at the left edge (x stays 0), a third of the way down: a screen 1920 pixels high
		// gives y 640.
		params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
		// Attached before addView so that the touch listener already holds the params object it
		// will update.
		GrFloatViewOntouch.getInstance().attach(mButton, mWindowManager, params);
		mWindowManager.addView(mButton, params);
	}

	/** Removes the button and closes an open menu. */
	public void onDestroyFloatView() {
		if (mButton != null) {
			GrFloatViewOntouch.getInstance().dismissMenus();
			mWindowManager.removeView(mButton);
			mButton = null;
		}
	}
}
