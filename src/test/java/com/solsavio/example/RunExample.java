/*
 * Test that runs the example through PlayerCentreTestBase and prints, in turn, the server port,
 * whether the floating button is shown, the menu labels after a gesture, and the home dialog's
 * account, phone, real-name and tip texts.
 */
package com.solsavio.example;

import android.view.View;
import android.widget.TextView;

import com.solsavio.mobile.PlayerCentreTestBase;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.widget.view.GrHomeDialogFragment;

import org.junit.Test;

/** Starts the example: mvn -q test -Dtest=RunExample. Prints what the player sees. */
public class RunExample extends PlayerCentreTestBase {

	@Test
	public void run() {
		System.out.println("Stand-in account server on port " + server.getPort());
		System.out.println("Floating button shown: " + (floatButton() != null));
		// GrFloatViewOntouch counts a gesture as a tap only while neither axis passes the touch
		// slop, and only a tap opens the menu.
		drag(10, 10);
		System.out.println("Tap opens the menu: " + labels(R.id.gr_rbtn_float_homepage_left, R.id.gr_rbtn_float_msg_left,
				R.id.gr_rbtn_float_gift_left, R.id.gr_rbtn_float_suggest_left));
		new GrHomeDialogFragment().show(activity.getFragmentManager(), "GrHomeDialog");
		idle();
		System.out.println("Home: account " + labels(R.id.gr_current_account) + ", phone "
				+ labels(R.id.gr_personal_center_changebindphone_status) + ", real name "
				+ labels(R.id.gr_personal_center_fcm_status));
		System.out.println("Tip: " + labels(R.id.gr_tip_dialogfragment_msg));
	}

	/**
	 * Joins the texts of the given views with " | "; each id must name a TextView, or the cast
	 * fails.
	 */
	private static String labels(int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			View view = shown(id);
			text.append(text.length() > 0 ? " | " : "").append(((TextView) view).getText());
		}
		return text.toString();
	}
}
