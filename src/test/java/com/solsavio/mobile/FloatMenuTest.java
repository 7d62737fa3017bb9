package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.solsavio.mobile.base.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FloatMenuTest extends PlayerCentreTestBase {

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

		drag(10, 260);
		assertNull(shown(R.id.gr_rg_float_radiogroup_right));
		drag(10, 10);
		assertNotNull(shown(R.id.gr_rg_float_radiogroup_right));
	}
}
