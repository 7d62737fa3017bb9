/*
 * Runs the centre window as static state: one full-screen dialog, a FrameLayout inside it and a
 * list of pages used as a stack, whose last entry is the page on show. Opening a page pauses and
 * hides the top one; going back removes the top page and resumes the one below, and an empty stack
 * closes the dialog.
 */
package com.solsavio.mobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.solsavio.mobile.widget.view.GrInnerBBSMenuView;
import com.solsavio.mobile.widget.view.GrInnerWebView;

import java.util.ArrayList;

/**
 * The centre window: a full-screen dialog that holds a stack of pages. 600 is the forum menu, 601
 * a web page.
 */
public class GrChangeCenterView {
	private static Dialog mWindow = null;
	private static FrameLayout mContainer = null;
	private static final ArrayList<GrFrameInnerView> mPages = new ArrayList<GrFrameInnerView>();

	public static void toShowView(Context context, int code, int type, GrTransferInfo info) {
		// Closing first drops any earlier window and its pages, so only one centre window exists
		// at a time.
		close();
		mContainer = new FrameLayout(context);
		mWindow = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mWindow.setContentView(mContainer);
		mWindow.setCancelable(false);
		mWindow.show();
		// The code goes only to this first page's resume; pages opened later get -1.
		showPage(createPage(mWindow.getContext(), type, info), code);
	}

	public static void toShowNextView(int type, GrTransferInfo info) {
		if (mWindow == null) {
			return;
		}
		// While a window exists the stack holds at least one page, because back closes the window
		// when it removes the last one.
		GrFrameInnerView current = mPages.get(mPages.size() - 1);
		current.pause();
		current.setVisibility(View.GONE);
		showPage(createPage(mWindow.getContext(), type, info), -1);
	}

	public static void back(Context context) {
		if (mWindow == null) {
			return;
		}
		GrFrameInnerView current = mPages.remove(mPages.size() - 1);
		current.pause();
		mContainer.removeView(current);
		// Backing out of the last page closes the whole window.
		if (mPages.isEmpty()) {
			close();
		} else {
			GrFrameInnerView previous = mPages.get(mPages.size() - 1);
			previous.setVisibility(View.VISIBLE);
			previous.resume(false, -1);
		}
	}

	private static GrFrameInnerView createPage(Context context, int type, GrTransferInfo info) {
		if (type == 601) {
			return new GrInnerWebView(context, info);
		}
		return new GrInnerBBSMenuView(context);
	}

	private static void showPage(GrFrameInnerView page, int code) {
		mPages.add(page);
		mContainer.addView(page);
		page.resume(true, code);
	}

	private static void close() {
		if (mWindow != null) {
			if (!mPages.isEmpty()) {
				// Only the top page is paused here; the pages below it were paused when they were
				// covered.
				mPages.get(mPages.size() - 1).pause();
			}
			mPages.clear();
			mWindow.dismiss();
			mWindow = null;
		}
	}
}
