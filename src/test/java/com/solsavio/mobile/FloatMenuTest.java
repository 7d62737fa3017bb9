/*
 * Exercises the floating button and its side menu: taps and drags through drag(), which dialog
 * each menu button opens depending on the SOLSAVIO_VERSION_TAG meta-data, and closing the messages
 * dialog from its title bar.
 */
package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.solsavio.game.sdk.GrKeFuControl;
import com.solsavio.mobile.base.R;

import org.junit.Test;

public class FloatMenuTest extends PlayerCentreTestBase {

	/** Taps the floating button once the last menu may open again, then the menu's button. */
	private void openFromMenu(int buttonId) throws InterruptedException {
		Thread.sleep(500);
		drag(10, 10);
		click(buttonId);
	}

	private boolean showing(String tag) {
		// A fragment can still be attached while its dialog is hidden, so both are checked.
		return fragment(tag) != null && fragment(tag).getDialog().isShowing();
	}

	@Test
	public void tapOpensTheMenuOnTheButtonsSide() {
		assertNotNull(floatButton());
		drag(10, 10);
		assertNotNull(shown(R.id.gr_rg_float_radiogroup_left));
		// The touch on the button outside the menu closes it
		shown(R.id.gr_rg_float_radiogroup_left).getRootView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 10, 10, 0));
		assertNull(shown(R.id.gr_rg_float_radiogroup_left));

		drag(10, 10); // the tap that just closed the menu opens none
		assertNull(shown(R.id.gr_rg_float_radiogroup_left));

		// The press goes down at x 10 and comes up at x 260. The test expects this to open no
		// menu, and the next tap to open the right-side group.
		drag(10, 260);
		assertNull(shown(R.id.gr_rg_float_radiogroup_right));
		drag(10, 10);
		assertNotNull(shown(R.id.gr_rg_float_radiogroup_right));
	}

	@Test
	public void versionTagOneOpensADialogPerButton() throws Exception {
		setMetaData("SOLSAVIO_VERSION_TAG", 1);
		openFromMenu(R.id.gr_rbtn_float_homepage_left);
		assertTrue(showing("GrHomeDialog"));
		openFromMenu(R.id.gr_rbtn_float_msg_left);
		assertTrue(showing("GrMsgDialog"));
		openFromMenu(R.id.gr_rbtn_float_gift_left);
		assertTrue(showing("GrGiftDialog"));
		openFromMenu(R.id.gr_rbtn_float_suggest_left);
		// This returns the cached support dialog (see GiftForumSupportTest), so it shows whether
		// the suggest button opened it.
		assertTrue(GrKeFuControl.getmSetPwdDialog(activity, null, null).isShowing());
		assertNull(shown(R.id.gr_bbs_game_name));
	}

	@Test
	public void otherVersionTagStoresTheButtonAndOpensTheForumMenu() throws Exception {
		// No meta-data is set here, so the version tag is absent.
		int[] buttons = {R.id.gr_rbtn_float_homepage_left, R.id.gr_rbtn_float_msg_left,
				R.id.gr_rbtn_float_gift_left, R.id.gr_rbtn_float_suggest_left};
		for (int i = 0; i < buttons.length; i++) {
			openFromMenu(buttons[i]);
			// The four buttons store 10009 to 10012 in the order listed, so the order of buttons
			// matters.
			assertEquals(10009 + i, activity.getSharedPreferences("solsavio_sdk", 0)
					.getInt("solsavio_personcenter_radiobutton_number", 0));
			assertNotNull(shown(R.id.gr_bbs_game_name));
			assertNull(fragment("GrHomeDialog"));
		}
	}

	@Test
	public void messagesDialogClosesFromItsTitleBar() throws Exception {
		setMetaData("SOLSAVIO_VERSION_TAG", 1);
		openFromMenu(R.id.gr_rbtn_float_msg_left);
		assertTrue(showing("GrMsgDialog"));
		click(R.id.gr_dialog_title_bar_button_right);
		assertFalse(showing("GrMsgDialog"));
	}
}
