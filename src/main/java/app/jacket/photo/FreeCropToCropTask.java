/*
 * Moves from the free-crop screen to the crop editor around an interstitial ad. Loading dismisses
 * the progress dialog and shows the ad. Closing the ad or failing to load it starts
 * CropEdit_Activity. FreeCrop_Activity is not finished here, so it stays under the editor on the
 * back stack.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.CropEdit_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.FreeCrop_Activity;

public class FreeCropToCropTask extends AdListener {
    public final FreeCrop_Activity activity;
    public final ProgressDialog dialog;

    public FreeCropToCropTask(FreeCrop_Activity activity, ProgressDialog dialog) {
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
        // A plain intent with no flags, so a new crop editor is pushed on top of the free-crop
        // screen.
        Intent freeIntent = new Intent(activity, CropEdit_Activity.class);
        activity.startActivity(freeIntent);
    }

    /**
     * Failure dismisses the dialog and then starts the crop editor just as closing the ad does.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent freeIntent = new Intent(activity, CropEdit_Activity.class);
        activity.startActivity(freeIntent);
    }
}
