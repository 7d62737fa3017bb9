/*
 * Gson target for plain replies: a result code and a message.
 */
package com.solsavio.sdk.net.model;

public class CommenHttpResult {
	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}
}
