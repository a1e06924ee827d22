// Stand-in for Google Play services (not served to this build): an OAuth scope a client asks for.
package com.google.android.gms.common.api;

public final class Scope {

	final String mUri;

	public Scope(String scopeUri) {
		mUri = scopeUri;
	}
}
