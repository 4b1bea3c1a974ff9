package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;

import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.FreeCrop_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

/**
 * Whether the ad closes or fails, the flow ends in FreeCrop_Activity and this activity finishes.
 */
public class CropProgressCallback2 extends AdListener {
    public final ProgressDialog dialog;
    public final SelectImage_Activity activity;

    public CropProgressCallback2(SelectImage_Activity ac, ProgressDialog dialog) {
        this.activity = ac;
        this.dialog = dialog;
    }

    @Override
    public void onAdLoaded() {
        // Dismissed only if still showing, since onAdLoaded and onAdFailedToLoad may each reach this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SelectImage_Activity.accessInterstitialAd(activity).show();
    }

    @Override
    public void onAdClosed() {
        AppUtils.startActivityAndFinish(SelectImage_Activity.accessActivity(activity), FreeCrop_Activity.class);
    }

    @Override
    public void onAdFailedToLoad(int messageId) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppUtils.startActivityAndFinish(SelectImage_Activity.accessActivity(activity), FreeCrop_Activity.class);
    }
}
