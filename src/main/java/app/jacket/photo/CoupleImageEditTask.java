/*
 * Moves from the couple-jacket screen to the image editor around an interstitial ad. Once the ad
 * loads, the progress dialog is dismissed and the ad is shown. The editor opens when the ad is
 * closed, or at once if it fails to load.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;

import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.CoupleJacket_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

public class CoupleImageEditTask extends AdListener {
    public final CoupleJacket_Activity activity;
    public final ProgressDialog dialog;

    public CoupleImageEditTask(CoupleJacket_Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onAdLoaded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The ad is shown from the load callback, so it is ready when show is called;
        // activity.interstitialAd must be the ad this listener is attached to.
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        // This path leaves the dialog as it is, unlike onAdFailedToLoad below.
        AppUtils.startActivity(activity, ImageEdit_Activity.class);
    }

    /**
     * Every failure code takes the same route, so a missing ad still leads on to the editor.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppUtils.startActivity(activity, ImageEdit_Activity.class);
    }
}
