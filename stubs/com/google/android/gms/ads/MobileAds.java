package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's start-up.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /** Starts the ads SDK for the app id; the stand-in has nothing to start. */
    public static void initialize(Context context, String appId) {
    }
}
