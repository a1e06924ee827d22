// Stand-in for Google Play services (not served to this build; no sign-in service runs here).
// connect() signs in with the first Google account on the device, found through AccountManager,
// and fails when the device has none. Callbacks are called at once, on the caller's thread.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		int CAUSE_SERVICE_DISCONNECTED = 1;
		int CAUSE_NETWORK_LOST = 2;

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * The API and its options are dropped here, as are scopes in addScope; Google Play
		 * services' builder keeps each one for the connection.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addApi(Api api, Object options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListener = listener;
			return this;
		}

		/**
		 * This build() accepts a builder with no API added, while Google Play services' build()
		 * throws when addApi was never called.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder mBuilder;
	private boolean mConnected;

	/** The signed-in account's name; Plus.AccountApi reads and clears it. */
	public String accountName;

	private GoogleApiClient(Builder builder) {
		mBuilder = builder;
	}

	public void connect() {
		Account[] accounts = AccountManager.get(mBuilder.mContext).getAccountsByType("com.google");
		if (accounts.length == 0) {
			mConnected = false;
			if (mBuilder.mFailedListener != null) {
				mBuilder.mFailedListener.onConnectionFailed(
						new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			}
			return;
		}
		if (accountName == null) {
			accountName = accounts[0].name;
		}
		mConnected = true;
		if (mBuilder.mCallbacks != null) {
			mBuilder.mCallbacks.onConnected(null);
		}
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
