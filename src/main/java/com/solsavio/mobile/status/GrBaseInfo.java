/*
 * Static state that every request reads: the app id, the server base URL and the current session.
 */
package com.solsavio.mobile.status;

public class GrBaseInfo {

	/** Set by the game. */
	public static String gAppId = "";

	/** The account server's base URL, set by the game beside gAppId. */
	public static String gServerUrl = "";

	/** The signed-in player's session; an empty one when nobody is signed in. */
	public static GrSessionObj gSessionObj = new GrSessionObj();
}
