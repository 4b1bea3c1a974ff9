/*
 * Gives every caller a fresh ad request with default settings, built with no extra targeting or
 * options.
 */
package app.common.ads.request;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request every screen hands to its interstitial and banner.
 */
public final class AdRequestFactory {
    private AdRequestFactory() {
    }

    public static AdRequest create() {
        return new AdRequest.Builder().build();
    }
}
