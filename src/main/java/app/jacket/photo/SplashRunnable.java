/*
 * Starts loading the splash activity's interstitial ad and attaches a SplashNavCallback, which
 * opens the image picker once the ad closes or fails.
 */
package app.jacket.photo;

import app.common.ads.request.AdRequestFactory;

import com.brirelin.modi.jacket.photo.editor.photosuit.Splash_Activity;

public class SplashRunnable implements Runnable {
    public final Splash_Activity activity;

    public SplashRunnable(Splash_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        activity.interstitialAd.loadAd(AdRequestFactory.create());

        activity.interstitialAd.setAdListener(new SplashNavCallback(this));
    }
}
