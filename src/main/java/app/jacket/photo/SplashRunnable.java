package app.jacket.photo;

import app.ads.AppConfig;
import app.ads.AppContext;
import app.support.AppSupport;

import com.brirelin.modi.jacket.photo.editor.photosuit.Splash_Activity;

/**
 * Starts an interstitial load with the configured unit id, then passes navigation to
 * SplashNavCallback.
 */
public class SplashRunnable implements Runnable {
    public final Splash_Activity activity;

    public SplashRunnable(Splash_Activity ac) {
        this.activity = ac;
    }

    @Override
    public void run() {
        AppContext context = activity.interstitialAd;
        AppConfig config = AppSupport.getConfig();

        context.interstitial.load(config.adUnitId);

        // Navigation happens only through the callback; run itself never leaves the splash.
        activity.interstitialAd.showAd(new SplashNavCallback(this));
    }
}
