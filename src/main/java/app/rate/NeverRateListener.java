/*
 * Handles the never button of the rating dialog. It calls onRateExit on the shared callback if one
 * is set, then disables the dialog and resets its counter through RateDialog.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;

import app.rate.RateDialog.RateCallback;

public final class NeverRateListener implements DialogInterface.OnClickListener {

    public final Context context;

    public NeverRateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateCallback callback = RateDialog.callback;

        if (callback != null) {
            callback.onRateExit();
        }

        RateDialog.disable(context);
        RateDialog.resetCounter(context);
    }
}
