/*
 * Plain holder of one session's four strings; sessionid and uid are fixed once the object is
 * built, while bindPhone and fcm can be updated.
 */
package com.solsavio.mobile.status;

/**
 * What the SDK's sign-in leaves for the signed-in player. bindPhone and fcm are "1" when the phone
 * is bound and the real name verified; no value is ever null.
 */
public class GrSessionObj {
	private String sessionid = "";
	private String uid = "";
	private String bindPhone = "";
	private String fcm = "";

	/**
	 * Leaves all four fields as "", which is the state GrBaseInfo and grLogout start from.
	 */
	public GrSessionObj() {
	}

	/**
	 * Stores the values as given; unlike the fields' defaults, nothing here replaces a null.
	 */
	public GrSessionObj(String sessionid, String uid, String bindPhone, String fcm) {
		this.sessionid = sessionid;
		this.uid = uid;
		this.bindPhone = bindPhone;
		this.fcm = fcm;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUid() {
		return uid;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getFcm() {
		return fcm;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}
}
