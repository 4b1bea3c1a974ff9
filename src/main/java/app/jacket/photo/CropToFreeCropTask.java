/*
 * Moves from the crop editor to the free-crop screen around an interstitial ad. Loading dismisses
 * the progress dialog and shows the ad. Closing the ad or failing to load it starts
 * FreeCrop_Activity and finishes the crop editor, so back navigation does not return to it.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.FreeCrop_Activity;

public class CropToFreeCropTask extends AdListener {
    public final CropEdit_Activity activity;
    public final ProgressDialog dialog;

    public CropToFreeCropTask(CropEdit_Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onAdLoaded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // interstitialAd must belong to this activity and be the ad this listener was attached to.
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        Intent freeIntent = new Intent(activity, FreeCrop_Activity.class);
        activity.startActivity(freeIntent);
        activity.finish();
    }

    /**
     * Failure takes the close path after dismissing the dialog, so the user still reaches the
     * free-crop screen.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent freeIntent = new Intent(activity, FreeCrop_Activity.class);
        activity.startActivity(freeIntent);
        activity.finish();
    }
}
