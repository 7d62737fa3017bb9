/*
 * Keeps one GrKeFuDialog in a static field. createKeFuDialog always builds and sizes a new dialog
 * and stores it there. getmSetPwdDialog reuses the stored dialog, building one only if none
 * exists, and ignores its listener and phone arguments. clearAllDialog dismisses the dialog and
 * clears the field.
 */
package com.solsavio.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solsavio.mobile.GrListeners;
import com.solsavio.mobile.dialog.GrKeFuDialog;

public class GrKeFuControl {
	private static final String TAG = "GrKeFuControl";
	private static GrKeFuControl mKeFuControl=null;
	private static GrKeFuDialog mKeFuDialog=null;
	public static void clearAllDialog() {
		if(mKeFuDialog!=null){
			mKeFuDialog.dismiss();
			mKeFuDialog=null;
		}
	}

	public static GrKeFuDialog getmSetPwdDialog(Context context,GrListeners.OnChangePwdUsePhoneListener onChangePwdUsePhoneListener,String phone) {
		if(mKeFuDialog==null){
			mKeFuDialog = createKeFuDialog(context);
		}
		return mKeFuDialog;
	}

	/**
	 * The context is cast to Activity, so any other Context throws here. In landscape the width is
	 * capped at the screen height, so 1920x1080 gives a 1080-pixel-wide view. In portrait the view
	 * matches the parent's width.
	 */
	public static GrKeFuDialog createKeFuDialog(Context context){
		mKeFuDialog = new GrKeFuDialog(context);
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (width > height) {
			width = height;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mKeFuDialog.setViewSize(lp);
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mKeFuDialog.setViewSize(lp);
		}
		return mKeFuDialog;
	}

	public static GrKeFuControl getInstance() {
		if(mKeFuControl == null){
			mKeFuControl = new GrKeFuControl();
		}
		return mKeFuControl;
	}
}
