package com.duapps.ad;

/** Stand-in for the DU ad network's interstitial listener (an ad service, not rebuilt). */
public abstract class AbsInterstitialListener {
    public abstract void onAdFail(int errorcode);

    public abstract void onAdReceive();

    public abstract void onAdPresent();

    public abstract void onAdClicked();
}
