package app.common.ads.request;

import c.e.b.a.a.c_2;

/**
 * Builds the ad request every screen hands to its interstitial and banner.
 */
public final class AdRequestFactory {
    private AdRequestFactory() {
    }

    public static c_2 create() {
        return new c_2.a_2().a();
    }
}
