/*
 * Base class for the centre view's pages: the constructor runs initVariable, then getBaseView,
 * adds the view it returns, and then runs initChildView on that view. These hooks run from the
 * superclass constructor, before a subclass's own fields are initialized.
 */
package com.solsavio.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page of the centre view.
 */
public abstract class GrFrameInnerView extends FrameLayout {
	protected boolean isTitleVisible = true;
	protected boolean isScrollView = true;

	public GrFrameInnerView(Context context) {
		super(context);
		initVariable();
		View view = getBaseView(LayoutInflater.from(context));
		addView(view);
		initChildView(view);
	}

	protected abstract View getBaseView(LayoutInflater inflater);

	protected abstract void initChildView(View v);

	protected abstract void initVariable();

	/** Called when another page covers this one or it is dropped. */
	protected void pause() {
	}

	/** Called when the page shows; isCreate is true the first time. */
	protected void resume(boolean isCreate, int code) {
	}
}
