/*
 * Single callback through which a request's result returns, tagged with its request type.
 */
package com.solsavio.sdk.net;

public interface GrRequestCallback {
	void onGrRequestFinished(String requestType, Object data);
}
