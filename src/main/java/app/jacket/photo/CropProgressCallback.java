package app.jacket.photo;

import android.app.ProgressDialog;

import app.ads.CropTaskCallback;
import app.animation.AppUtils;

import com.brirelin.modi.jacket.photo.editor.photosuit.FreeCrop_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.SelectImage_Activity;

/**
 * Whether the ad closes or fails, the flow ends in FreeCrop_Activity and this activity finishes.
 */
public class CropProgressCallback extends CropTaskCallback {
    public final ProgressDialog dialog;
    public final SelectImage_Activity activity;

    public CropProgressCallback(SelectImage_Activity ac, ProgressDialog dialog) {
        this.activity = ac;
        this.dialog = dialog;
    }

    @Override
    public void onLoaded() {
        // Dismissed only if still showing, since onLoaded and onFailed may each reach this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        SelectImage_Activity.getInterstitialAd(activity).interstitial.show();
    }

    @Override
    public void onClosed() {
        AppUtils.startActivityAndFinish(SelectImage_Activity.getActivity(activity), FreeCrop_Activity.class);
    }

    @Override
    public void onFailed(int messageId) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppUtils.startActivityAndFinish(SelectImage_Activity.getActivity(activity), FreeCrop_Activity.class);
    }
}
