package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

/** Stand-in for the DU ad network (an ad service, not rebuilt): it takes the config and serves no ad. */
public final class DuAdNetwork {
    /**
     * Only logs; no network setup.
     */
    public static void init(Context context, String config) {
        Log.i("DuAdNetwork", "init " + config);
    }
}
