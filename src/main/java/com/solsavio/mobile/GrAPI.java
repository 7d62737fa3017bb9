/*
 * Game-facing calls on one lazily made instance: the account comes from stored preferences through
 * GrControlCenter, and the uid comes from the shared session in GrBaseInfo.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.content.Context;

import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.status.GrSessionObj;

public class GrAPI {
	private static GrAPI mGrAPI = null;

	public static GrAPI getInstance() {
		if (mGrAPI == null) {
			mGrAPI = new GrAPI();
		}
		return mGrAPI;
	}

	public String grGetAccount(Context context) {
		return GrControlCenter.getInstance().getAccount(context);
	}

	public String grGetUid() {
		// Gives "" when nobody is signed in, because an empty session holds only empty fields.
		return GrBaseInfo.gSessionObj.getUid();
	}

	/** Signs the player out: the session is replaced by an empty one, and -81 is answered. */
	public void grLogout(Activity activity, SolsaVioCallBackListener.OnCallbackListener listener) {
		GrBaseInfo.gSessionObj = new GrSessionObj();
		listener.callback(-81);
	}
}
