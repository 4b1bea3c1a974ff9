package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's interstitial ad, which is not served: no ad is ever served. Each load
 * reports failure (no fill) to the listener on the main thread, so the app always moves on
 * through its listener's onAdFailedToLoad.
 */
public class InterstitialAd {
    /** Error code the SDK reports when it has no ad to give. */
    public static final int NO_FILL = 3;

    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id; the stand-in has no use for it. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request: reports no fill once the caller's turn ends. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_FILL);
                }
            }
        });
    }

    /** Shows the loaded ad; none is ever loaded. */
    public void show() {
    }
}
