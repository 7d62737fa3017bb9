/*
 * Gift-list fragment kept as one shared instance. A caller stores the gift data with
 * addDataToFragment, and the view built from it lists each gift as its name over its content, or
 * shows a single line when there are none.
 */
package com.solsavio.mobile.personcenter.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.sdk.net.model.GiftFragmentJBean;

/**
 * 礼包列表: each gift's name and content, or one line saying there are none.
 */
public class GrPersonCenterFrgmentGift extends Fragment {
	private static GrPersonCenterFrgmentGift instance;
	private GiftFragmentJBean mGiftData;
	private Handler mHandler;
	private FragmentManager mManager;

	public static GrPersonCenterFrgmentGift getInstance() {
		if (instance == null) {
			instance = new GrPersonCenterFrgmentGift();
		}
		return instance;
	}

	/**
	 * Must be called before the view is created, since onCreateView reads the data only then; a
	 * later call shows only on the next rebuild.
	 */
	public void addDataToFragment(GiftFragmentJBean giftData, Handler handler) {
		mGiftData = giftData;
		mHandler = handler;
	}

	public void setmManager(FragmentManager manager) {
		mManager = manager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		// A null bean, a null list and an empty list all lead to the same single line.
		if (mGiftData == null || mGiftData.getGifts() == null || mGiftData.getGifts().isEmpty()) {
			addLine(list, "暂无礼包");
		} else {
			for (GiftFragmentJBean.Gift gift : mGiftData.getGifts()) {
				// String concatenation turns a null name or content into the text "null".
				addLine(list, gift.getName() + "\n" + gift.getContent());
			}
		}
		return list;
	}

	private void addLine(LinearLayout list, String text) {
		TextView line = new TextView(getActivity());
		line.setPadding(16, 16, 16, 16);
		line.setText(text);
		list.addView(line);
	}
}
