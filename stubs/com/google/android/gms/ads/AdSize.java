package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's banner size.
 */
public class AdSize {
    /**
     * No width or height here; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
