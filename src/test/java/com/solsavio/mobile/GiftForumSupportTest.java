/*
 * Covers three parts of the player centre. The gift dialog loads its list from the server,
 * including when the answer arrives while the activity is stopped and when the server is down.
 * GrKeFuControl sizes the support dialog by orientation and caches it. The forum menu opens the
 * links the server supplies, and back returns from each one.
 */
package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.game.sdk.GrKeFuControl;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrKeFuDialog;
import com.solsavio.mobile.widget.GrChangeCenterView;
import com.solsavio.mobile.widget.view.GrGiftDialogFragment;
import com.solsavio.mobile.widget.view.GrInnerBBSMenuView;
import com.solsavio.stub.AccountServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GiftForumSupportTest extends PlayerCentreTestBase {

	private void openGifts() throws InterruptedException {
		new GrGiftDialogFragment().show(activity.getFragmentManager(), "GrGiftDialog");
		idle();
		// The progress view leaving the screen marks the end of the gift request.
		await(() -> shown(R.id.gr_ll_login_progress) == null);
	}

	@Test
	public void giftDialogListsTheServersGifts() throws Exception {
		openGifts();
		// The list is the first child of the fragment container; each row's text is the gift's
		// name and description joined by a newline.
		ViewGroup list = (ViewGroup) ((ViewGroup) shown(R.id.gr_personcenter_fragment)).getChildAt(0);
		assertEquals(2, list.getChildCount());
		assertEquals("新手礼包\n金币 x1000，体力 x50", ((TextView) list.getChildAt(0)).getText().toString());
		fragment("GrGiftDialog").dismiss();

		// handle is a synchronized method on the server, so holding its monitor blocks the gift
		// request until the activity is paused, its state saved and it is stopped. The answer
		// therefore arrives while the activity is stopped.
		synchronized (server) {
			new GrGiftDialogFragment().show(activity.getFragmentManager(), "GrGiftDialog");
			idle();
			controller.pause().saveInstanceState(new Bundle()).stop();
		}
		// shown() skips views that aren't shown, so while stopped the progress view is reached
		// through the fragment's own view.
		await(() -> fragment("GrGiftDialog").getView().findViewById(R.id.gr_ll_login_progress)
				.getVisibility() == View.GONE);
		controller.restart().resume();
		list = (ViewGroup) ((ViewGroup) shown(R.id.gr_personcenter_fragment)).getChildAt(0);
		assertEquals(2, list.getChildCount());
		fragment("GrGiftDialog").dismiss();

		server.stop();
		openGifts();
		// With the server stopped, the container is expected to have no list at all.
		assertEquals(0, ((ViewGroup) shown(R.id.gr_personcenter_fragment)).getChildCount());
	}

	@Test
	public void supportDialogIsSizedByOrientationAndCached() {
		GrKeFuDialog portrait = GrKeFuControl.createKeFuDialog(activity);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
				portrait.findViewById(R.id.gr_kefu_content).getLayoutParams().width);
		// The dialog created above is the cached one, until clearAllDialog drops it.
		assertSame(portrait, GrKeFuControl.getmSetPwdDialog(activity, null, null));
		GrKeFuControl.clearAllDialog();
		assertNotSame(portrait, GrKeFuControl.getmSetPwdDialog(activity, null, null));

		// The "+land" qualifier switches the configuration to landscape; the width is then
		// expected to equal the display height.
		RuntimeEnvironment.setQualifiers("+land");
		GrKeFuDialog landscape = GrKeFuControl.createKeFuDialog(activity);
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(height, landscape.findViewById(R.id.gr_kefu_content).getLayoutParams().width);
		// The cache is static, so it is cleared for later tests.
		GrKeFuControl.clearAllDialog();
	}

	private String pageUrl() {
		// shown() needs the WebView to be visible; the shadow reports the last URL loaded into it.
		return shadowOf((WebView) shown(view -> view instanceof WebView)).getLastLoadedUrl();
	}

	@Test
	public void forumRowsOpenTheirLinksAndBackReturns() throws Exception {
		int port = server.getPort();
		server.stop();
		GrInnerBBSMenuView.NOTICE_URL = null;
		GrChangeCenterView.toShowView(activity, -1, 600, null);
		await(() -> GrInnerBBSMenuView.NOTICE_URL != null);
		assertEquals("星海游戏专区", text(R.id.gr_bbs_game_name));
		click(R.id.gr_home_game_guide);
		assertEquals("", pageUrl());

		// A new server on the old port lets the back click reload the links, and the await waits
		// for a non-empty value.
		server = new AccountServer(port);
		click(R.id.gr_title_bar_button_left);
		await(() -> !GrInnerBBSMenuView.NOTICE_URL.isEmpty());
		int[] rows = {R.id.gr_home_game_guide, R.id.gr_home_game_exchange, R.id.gr_home_feedback};
		String[] links = {"notice", "exchange", "feedback"};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertEquals("https://bbs.solsavio.example/" + links[i], pageUrl());
			click(R.id.gr_title_bar_button_left);
			assertEquals("星海游戏专区", text(R.id.gr_bbs_game_name));
		}
		// From the forum menu itself, back closes it.
		click(R.id.gr_title_bar_button_left);
		assertNull(shown(R.id.gr_bbs_game_name));
	}
}
