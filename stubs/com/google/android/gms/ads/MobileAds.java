package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for Google Mobile Ads (an ad service, not rebuilt): it serves no ad. */
public final class MobileAds {
    /**
     * Only logs the application code.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "initialize " + applicationCode);
    }
}
