/*
 * Full-screen splash screen: it starts the frame and background fetch tasks, initializes Mobile
 * Ads, creates an interstitial with the final ad unit, and runs SplashRunnable after 2000 ms.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import com.google.android.gms.ads.MobileAds;
import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.jacket.photo.SplashRunnable;
import app.media.sync.BackgroundFetchTask;
import app.media.sync.FrameFetchTask;

import com.google.android.gms.ads.InterstitialAd;

public class Splash_Activity extends AppCompatActivity {
    /**
     * Created here but not loaded in this class.
     */
    public InterstitialAd interstitialAd;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash_activity);
        // FLAG_FULLSCREEN, passed as both the flags and the mask, hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new FrameFetchTask(this).execute();
        new BackgroundFetchTask(this).execute();
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_final));
        // The Handler is bound to the main looper, so the runnable runs on the UI thread two
        // seconds later.
        new Handler().postDelayed(new SplashRunnable(this), 2000);
    }
}
