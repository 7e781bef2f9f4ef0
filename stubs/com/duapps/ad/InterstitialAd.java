package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Stand-in for the DU ad network's interstitial (an ad service, not rebuilt): every load ends in onAdFail(NO_FILL). */
public class InterstitialAd {

    public static final int NO_FILL = 1001;
    private final int placementId;
    private AbsInterstitialListener listener;

    public enum Type { SCREEN }

    public InterstitialAd(Context context, int placementId, Type type) {
        this.placementId = placementId;
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("DuAdNetwork", "interstitial " + placementId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFail(NO_FILL);
            }
        });
    }

    /**
     * Empty: no ad is ever displayed.
     */
    public void show() {
    }
}
