package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view: it never gets an ad and shows nothing.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Takes no room, having nothing to show. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Ignored; the SDK's banner is sized by it.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads a banner for the request: no ad is served, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
