/*
 * Example game screen that prepares the SDK's shared state (app id, server, session and stored
 * account), then shows the floating button and records each code sent to its handler.
 */
package com.solsavio.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.status.GrSessionObj;
import com.solsavio.mobile.utils.ImageUtils;

/** The example game screen: what a game does to give its player the player centre. */
public class GameActivity extends Activity {
	/** The last code the SDK sent to the game. */
	public int lastSdkCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GrBaseInfo.gAppId = "1001";
		// Read from the launching intent, so whoever starts the activity chooses the server
		// address.
		GrBaseInfo.gServerUrl = getIntent().getStringExtra("server");
		// What the SDK's sign-in leaves behind for player1, an account of the server.
		GrBaseInfo.gSessionObj = new GrSessionObj("session-1", "10001", "", "");
		// getAccount reads this key, so the binding requests send "player1" as the account.
		ImageUtils.setSharePreferences(this, "solsavio_account", "player1");
		ImageUtils.setSharePreferences(this, "solsavio_game_name", "星海");
		SolsaVioCallBackListener.mOnLoginProcessListener = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				lastSdkCode = msg.what;
			}
		};
		// Shown last, so the menus it opens find the session and account already in place.
		GrFloatView.getInstance().showFloatView(this);
	}
}
