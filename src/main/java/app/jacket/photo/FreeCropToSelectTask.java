/*
 * Moves from the free-crop screen back to image selection around an interstitial ad. Loading
 * dismisses the progress dialog and shows the ad. Closing the ad or failing to load it starts
 * SelectImage_Activity and finishes the free-crop screen.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.FreeCrop_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

public class FreeCropToSelectTask extends AdListener {
    public final FreeCrop_Activity activity;
    public final ProgressDialog dialog;

    public FreeCropToSelectTask(FreeCrop_Activity activity, ProgressDialog dialog) {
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
        // No flags are set, so a new selection screen is pushed even if one already exists lower
        // in the task.
        Intent clothIntent = new Intent(activity, SelectImage_Activity.class);
        activity.startActivity(clothIntent);
        // finish runs after the start request, so the free-crop screen leaves the back stack.
        activity.finish();
    }

    /**
     * Any failure leads to the same selection screen once the dialog has been dismissed.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent clothIntent = new Intent(activity, SelectImage_Activity.class);
        activity.startActivity(clothIntent);
        activity.finish();
    }
}
