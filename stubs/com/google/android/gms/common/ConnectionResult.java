// Stand-in for Google Play services (not served to this build): the result of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {

	/** No Google account on the device to sign in with. */
	public static final int SIGN_IN_REQUIRED = 4;

	final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}
}
