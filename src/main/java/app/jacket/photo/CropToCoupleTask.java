/*
 * Moves from the crop editor to the couple-jacket screen around an interstitial ad. Loading
 * dismisses the progress dialog and shows the ad. Closing the ad or failing to load it starts
 * CoupleJacket_Activity and finishes the crop editor.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.CoupleJacket_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;

public class CropToCoupleTask extends AdListener {
    public final CropEdit_Activity activity;
    public final ProgressDialog dialog;

    public CropToCoupleTask(CropEdit_Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onAdLoaded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.interstitialAd.show();
    }

    @Override
    public void onAdClosed() {
        // The context that getSelf returns for the activity is used to build the intent; the start
        // itself goes through the activity.
        Intent freeIntent = new Intent(CropEdit_Activity.getSelf(activity), CoupleJacket_Activity.class);
        activity.startActivity(freeIntent);
        // finish removes the crop editor, so going back from the couple screen skips it.
        activity.finish();
    }

    /**
     * Any failure code leads to the same navigation, after the dialog has been dismissed.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent freeIntent = new Intent(CropEdit_Activity.getSelf(activity), CoupleJacket_Activity.class);
        activity.startActivity(freeIntent);
        activity.finish();
    }
}
