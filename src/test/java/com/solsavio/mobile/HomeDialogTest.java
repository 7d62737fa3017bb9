/*
 * Tests the player centre home dialog. It shows the account and its bind and real-name status,
 * opens each form from its row, shows a bind reminder at most once per UTC day (kept in
 * preferences), and logs out. It also tests which codes GrTipDialogFragment sends to its handler.
 */
package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialogfragment.GrTipDialogFragment;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.status.GrSessionObj;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrHomeDialogFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeDialogTest extends PlayerCentreTestBase {
	/**
	 * Reminder preference key for the signed-in account player1.
	 */
	private static final String REMINDER_DAY = "solsavio_not_bind_last_time_player1";

	private void openHome() {
		new GrHomeDialogFragment().show(activity.getFragmentManager(), "GrHomeDialog");
		idle();
	}

	private void closeAll() {
		// For an unbound account the reminder tip opens with the home dialog, so it is dismissed
		// too when present.
		fragment("GrHomeDialog").dismiss();
		if (fragment("GrTipDialog") != null) {
			fragment("GrTipDialog").dismiss();
		}
		idle();
	}

	@Test
	public void showsTheAccountAndOpensEachRow() {
		openHome();
		assertEquals("player1", text(R.id.gr_current_account));
		assertEquals("未绑定", text(R.id.gr_personal_center_changebindphone_status));
		assertEquals("未认证", text(R.id.gr_personal_center_fcm_status));
		click(R.id.gr_personal_center_changepwd_layout);
		assertNotNull(fragment("changePwdDialog"));
		click(R.id.gr_personal_center_changebindphone_layout);
		assertNotNull(fragment("bindingPhoneDialog"));
		click(R.id.gr_personal_center_fcm_layout);
		assertNotNull(fragment("fcmDialog"));
		closeAll();

		// The test expects a session built like this to show as bound and verified, with rows that
		// can't be clicked and no reminder.
		GrBaseInfo.gSessionObj = new GrSessionObj("session-1", "10001", "1", "1");
		openHome();
		assertEquals("已绑定", text(R.id.gr_personal_center_changebindphone_status));
		assertEquals("已认证", text(R.id.gr_personal_center_fcm_status));
		assertFalse(shown(R.id.gr_personal_center_changebindphone_layout).isClickable());
		assertNull(fragment("GrTipDialog"));
	}

	@Test
	public void bindReminderShowsOnceAUtcDay() {
		// Days since the epoch in UTC, as a string: 1,700,000,000,000 ms / 86,400,000 gives 19675.
		// The reminder stores the same form.
		String today = System.currentTimeMillis() / 86400000 + "";
		openHome();
		assertNotNull(fragment("GrTipDialog"));
		assertEquals(today, ImageUtils.getStringKeyForValue(activity, REMINDER_DAY));
		closeAll();

		// A second open on the same day finds today's value, so no tip.
		openHome();
		assertNull(fragment("GrTipDialog"));
		closeAll();

		// Storing yesterday's day number makes the reminder show again and rewrite the key to
		// today.
		ImageUtils.setSharePreferences(activity, REMINDER_DAY, (Long.parseLong(today) - 1) + "");
		openHome();
		assertEquals(today, ImageUtils.getStringKeyForValue(activity, REMINDER_DAY));
		click(R.id.gr_tip_dialogfragment_confirm_btn);
		assertNull(fragment("GrTipDialog"));
		assertTrue(fragment("bindingPhoneDialog").getDialog().isShowing());
	}

	@Test
	public void logoutRemovesTheButtonAndTellsTheGame() {
		// The flag is preset to true, so the check at 383 passes only if logout writes false.
		ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", true);
		openHome();
		click(R.id.gr_logout_account);
		assertNull(floatButton());
		// The example GameActivity records the last code the SDK reported to it; logout is
		// expected to report -81.
		assertEquals(-81, activity.lastSdkCode);
		assertFalse(activity.getSharedPreferences("solsavio_sdk", 0).getBoolean("GR_COM_PLATFORM_SUCCESS", true));
		assertNull(fragment("GrHomeDialog"));
		assertEquals("", GrBaseInfo.gSessionObj.getSessionid());
	}

	@Test
	public void tipDialogReportsTheConfirmByType() {
		final List<Integer> codes = new ArrayList<Integer>();
		// The handler runs on the main looper, so the messages arrive as idle() runs.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				codes.add(msg.what);
			}
		};
		new GrTipDialogFragment("认证提示", handler, 1).show(activity.getFragmentManager(), "tip");
		idle();
		assertEquals("立刻认证", text(R.id.gr_tip_dialogfragment_confirm_btn));
		assertEquals("取消认证", text(R.id.gr_tip_dialogfragment_cancel_btn));
		click(R.id.gr_tip_dialogfragment_confirm_btn);

		new GrTipDialogFragment("绑定提示", handler, 0).show(activity.getFragmentManager(), "tip");
		idle();
		assertEquals("确定", text(R.id.gr_tip_dialogfragment_confirm_btn));
		click(R.id.gr_tip_dialogfragment_confirm_btn);

		new GrTipDialogFragment("绑定提示", handler, 0).show(activity.getFragmentManager(), "tip");
		idle();
		click(R.id.gr_tip_dialogfragment_cancel_btn);
		assertNull(fragment("tip"));
		// Confirming type 1 sent 10020 and confirming type 0 sent 10019; cancel sent nothing.
		assertEquals(List.of(10020, 10019), codes);

		new GrTipDialogFragment("绑定提示", handler, 0).show(activity.getFragmentManager(), "tip");
		idle();
		controller.recreate();
		// recreate() yields a new activity, and fragment() reads this field, so it is reassigned
		// before the lookup.
		activity = controller.get();
		assertNull(fragment("tip"));
	}
}
