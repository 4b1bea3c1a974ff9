package app.jacket.photo;

import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

/**
 * Leaves the splash for SelectImage_Activity whether the ad closes or fails to load.
 */
public class SplashNavCallback extends c.e.b.a.a.a_2 {
    public final SplashRunnable splash;

    public SplashNavCallback(SplashRunnable runnable) {
        this.splash = runnable;
    }

    @Override
    public void d() {
        splash.activity.interstitialAd.a_5.b();
    }

    @Override
    public void a() {
        Intent intent;
        intent = new Intent(splash.activity, SelectImage_Activity.class);
        splash.activity.startActivity(intent);
        // Finishing removes the splash, so Back does not return to it.
        splash.activity.finish();
    }

    @Override
    public void a(int messageId) {
        Intent intent = new Intent(splash.activity, SelectImage_Activity.class);
        splash.activity.startActivity(intent);
        splash.activity.finish();
    }
}
