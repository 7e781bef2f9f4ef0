package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

/** Stand-in for Play services' GoogleApiAvailability (Google's services, not rebuilt). */
public class GoogleApiAvailability {

    public static GoogleApiAvailability getInstance() {
        return new GoogleApiAvailability();
    }

    /**
     * Only logs; posts no notification.
     */
    public void showErrorNotification(Context context, int errorCode) {
        Log.i("GooglePlayServices", "error " + errorCode);
    }
}
