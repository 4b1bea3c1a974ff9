/*
 * Carries the exported image to the result screen once the interstitial ad is done with.
 * onAdLoaded dismisses the progress dialog and shows activity.interstitialAd, and both end paths
 * then build the same Intent.
 */
package app.jacket.photo;

import com.google.android.gms.ads.AdListener;

import android.app.ProgressDialog;
import android.content.Intent;

import com.brirelin.modi.jacket.photo.editor.photosuit.Final_Activity;
import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

import java.io.File;

/**
 * Both onAdClosed and onAdFailedToLoad open Final_Activity with the saved image's path and then
 * finish this screen, so back does not return to the editor.
 */
public class ExportCallback extends AdListener {
    public final ImageEdit_Activity activity;
    public final ProgressDialog dialog;
    public final File file;
    public final String fileName;

    public ExportCallback(ImageEdit_Activity activity, ProgressDialog dialog, File file, String fileName) {
        this.activity = activity;
        this.dialog = dialog;
        this.file = file;
        this.fileName = fileName;
    }
    @Override
    public void onAdClosed() {
        Intent intent = new Intent(activity, Final_Activity.class);
        // The extra joins the folder's absolute path and fileName with a slash, so a folder
        // /sdcard/Pictures and a name photo_1.jpg give "/sdcard/Pictures/photo_1.jpg", sent under
        // the key "path".
        intent.putExtra("path",file.getAbsolutePath()+"/"+fileName);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(activity, Final_Activity.class);
        intent.putExtra("path",file.getAbsolutePath()+"/"+fileName);
        activity.startActivity(intent);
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
