/* Plain stand-in for Google Play services' result codes (the services app is not rebuilt here). */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
