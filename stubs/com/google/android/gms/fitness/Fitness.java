// Stand-in for Google Play services' Fitness API (not served to this build; Google's Fit servers
// are not reached from here).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Fitness {

	public static final Api HISTORY_API = new Api();

	public static final Scope SCOPE_ACTIVITY_READ_WRITE = new Scope("https://www.googleapis.com/auth/fitness.activity.write");

	public static final HistoryApi HistoryApi = new HistoryApi();
}
