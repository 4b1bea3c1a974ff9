package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener: told when an ad has loaded, failed with an error code,
 * or been closed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
