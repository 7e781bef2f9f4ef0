package com.google.android.gms.common;

/** Stand-in for Play services' exception (Google's services, not rebuilt). */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
