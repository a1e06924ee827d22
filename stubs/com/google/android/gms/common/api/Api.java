// Stand-in for Google Play services (not served to this build): one API that a client asks for.
package com.google.android.gms.common.api;

public final class Api {
}
