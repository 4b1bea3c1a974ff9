/*
 * Drives the editor's exit around an interstitial ad. When the ad loads, the progress dialog is
 * dismissed and activity.interstitialAd is shown. The editor then finishes when that ad closes or
 * when loading fails.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Handles the dialog like ExportCallback. Instead of opening another screen, it finishes the
 * editor.
 */
public class ExitCallback extends AdListener {
    public final ImageEdit_Activity activity;
    public final ProgressDialog dialog;

    public ExitCallback(ImageEdit_Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void onAdLoaded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.interstitialAd.show();
    }
}
