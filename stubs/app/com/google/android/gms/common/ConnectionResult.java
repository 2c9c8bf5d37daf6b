// Stand-in for Google Play Services' class of that name (its host app is not on this machine).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
