/*
 * Base for the player centre tests. Before each test it starts an AccountServer on a free loopback
 * port and launches GameActivity with that server's URL as an extra. Afterwards it tears down the
 * floating view, the activity and the server. Its helpers search every window for views (dialogs
 * and the floating button each have their own), click and type, read toasts, wait on the main
 * looper while requests are answered on other threads, and send touches to the floating button.
 */
package com.solsavio.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solsavio.example.GameActivity;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.stub.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Starts the stand-in server and the example game screen, signed in as player1. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerCentreTestBase {
	/**
	 * Tests may replace this with a new server on the same port; stopGame stops whichever one is
	 * current.
	 */
	protected AccountServer server;
	protected GameActivity activity;
	protected ActivityController<GameActivity> controller;

	@Before
	public void startGame() throws Exception {
		// Port 0 lets the system choose a free port; getPort() then gives the real one for the
		// URL.
		server = new AccountServer(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("server", "http://127.0.0.1:" + server.getPort());
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void stopGame() {
		// The floating view is a singleton that outlives the activity, so it is torn down
		// explicitly after each test.
		GrFloatView.getInstance().onDestroyFloatView();
		controller.pause().stop().destroy();
		server.stop();
	}

	protected static void idle() {
		// Robolectric runs posted main-thread work only when the looper is idled, so each helper
		// calls this before reading the UI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as requests answer from the pool. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about 5 s plus the idle time, before the assertion fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	protected void setMetaData(String name, int value) {
		Bundle metaData = new Bundle();
		metaData.putInt(name, value);
		// Replaces all of the application's meta-data with this one entry, so any earlier entry is
		// lost.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = metaData;
	}

	/** The first view that shows, in any window, and matches; or null. */
	protected static View shown(Predicate<View> match) {
		// The first window in WindowManagerGlobal's list that holds a match wins.
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			View view = find(root, match);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static View find(View view, Predicate<View> match) {
		// A subtree that isn't shown is skipped whole, so views in hidden dialogs never match.
		if (!view.isShown()) {
			return null;
		}
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static View shown(int id) {
		return shown(view -> view.getId() == id);
	}

	protected static String text(int id) {
		// shown() gives null for a view that isn't shown, so text() and click() then fail with
		// NullPointerException.
		return ((TextView) shown(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(int id) {
		// Idling first lets pending dialogs show; idling after runs the work the click posted.
		idle();
		shown(id).performClick();
		idle();
	}

	protected void type(int id, String text) {
		((TextView) shown(id)).setText(text);
	}

	protected DialogFragment fragment(String tag) {
		idle();
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
	}

	protected static ImageButton floatButton() {
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			// The floating button is a window of its own whose root is the ImageButton itself; the
			// first such root is taken.
			if (root instanceof ImageButton) {
				return (ImageButton) root;
			}
		}
		return null;
	}

	/** A touch from (x, x) to (toX, toX) on the floating button; the same point is a tap. */
	protected static void drag(float x, float toX) {
		ImageButton button = floatButton();
		// The touch moves only along x: down at (x, x), move and up at (toX, x). For example,
		// drag(10, 260) goes down at (10, 10) and up at (260, 10).
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, x, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, x, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, x, 0));
		idle();
	}
}
