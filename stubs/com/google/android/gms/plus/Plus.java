// Stand-in for Google Play services' Plus API (not served to this build): the account of a
// client that GoogleApiClient signed in.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus {

	public static final Api API = new Api();

	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final class PlusOptions {

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static final class AccountApi {

		public static String getAccountName(GoogleApiClient client) {
			return client.accountName;
		}

		/** Forgets the account, so the next connect chooses again. */
		public static void clearDefaultAccount(GoogleApiClient client) {
			// The next connect() here silently takes the first account again, where Google Play
			// services asks the user to choose one.
			client.accountName = null;
		}
	}
}
