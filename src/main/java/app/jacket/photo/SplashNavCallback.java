/*
 * Moves from the splash screen to the image picker around an interstitial ad. A loaded ad is shown
 * at once. The picker is started and the splash finished when the ad closes or fails to load;
 * finishing keeps the back button from returning to the splash.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

public class SplashNavCallback extends AdListener {
    public final SplashRunnable splash;

    public SplashNavCallback(SplashRunnable runnable) {
        this.splash = runnable;
    }

    @Override
    public void onAdLoaded() {
        splash.activity.interstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        Intent intent;
        intent = new Intent(splash.activity, SelectImage_Activity.class);
        splash.activity.startActivity(intent);
        splash.activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int messageId) {
        Intent intent = new Intent(splash.activity, SelectImage_Activity.class);
        splash.activity.startActivity(intent);
        splash.activity.finish();
    }
}
