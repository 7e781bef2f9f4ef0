package com.google.android.exoplayer2.util;

import android.content.Context;

/** Stand-in for ExoPlayer 2.9's Util (ExoPlayerFactory is not served). */
public final class Util {
    /**
     * Omits version and Android release.
     */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " ExoPlayerLib/2.9";
    }
}
