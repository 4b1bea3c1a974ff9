/*
 * Moves from the couple-jacket screen back to image selection around an interstitial ad. Loading
 * dismisses the progress dialog and shows the ad. Closing the ad or failing to load it starts
 * SelectImage_Activity as the root of a fresh task, plays a slide transition and finishes the
 * couple screen.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.CoupleJacket_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.R;
import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

public class CoupleSelectTask extends AdListener {
    public final CoupleJacket_Activity activity;
    public final ProgressDialog dialog;

    public CoupleSelectTask(CoupleJacket_Activity activity, ProgressDialog dialog) {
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
        // setFlags replaces any earlier flags with CLEAR_TOP, and NEW_TASK is then added together
        // with CLEAR_TASK. That pair empties the existing task, so SelectImage_Activity starts as
        // its only activity.
        activity.startActivity(
                new Intent(activity, SelectImage_Activity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // The transition override is called right after startActivity so that it applies to this
        // switch; finish then removes the couple screen.
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
        activity.finish();
    }

    /**
     * The failure path dismisses the dialog and then repeats the close path, so a missing ad leads
     * to the same fresh selection screen.
     */
    @Override
    public void onAdFailedToLoad(int position) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.startActivity(
                new Intent(activity, SelectImage_Activity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
        activity.finish();
    }
}
