package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad request, which the loaders are given.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
