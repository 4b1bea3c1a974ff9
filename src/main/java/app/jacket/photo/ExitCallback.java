package app.jacket.photo;

import android.app.ProgressDialog;

import com.brirelin.modi.jacket.photo.editor.photosuit.ImageEdit_Activity;

/**
 * Handles the dialog like ExportCallback. Instead of opening another screen, it finishes the
 * editor.
 */
public class ExitCallback extends c.e.b.a.a.a_2 {
    public final ImageEdit_Activity activity;
    public final ProgressDialog dialog;

    public ExitCallback(ImageEdit_Activity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void a() {
        activity.finish();
    }

    @Override
    public void a(int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void d() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.interstitialAd.a_5.b();
    }
}
