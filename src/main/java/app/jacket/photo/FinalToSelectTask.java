/*
 * Returns from the final screen to image selection around an interstitial ad. Loading dismisses
 * the progress dialog and shows the ad. Closing the ad or failing to load it starts
 * SelectImage_Activity with CLEAR_TOP and finishes the final screen.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.Final_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

public class FinalToSelectTask extends AdListener {
    public final Final_Activity activity;
    public final ProgressDialog dialog;

    public FinalToSelectTask(Final_Activity activity, ProgressDialog dialog) {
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
        // The application context only identifies the target class; the activity does the actual
        // start.
        Intent intent = new Intent(activity.getApplicationContext(), SelectImage_Activity.class);
        // With CLEAR_TOP, an existing SelectImage_Activity in the task has everything above it
        // removed and comes to the front, so no second copy is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Every failure code follows the close path once the dialog is gone.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(activity.getApplicationContext(), SelectImage_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
