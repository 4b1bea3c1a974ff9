/*
 * Treats cancelling the rating dialog the same as the never button: it calls onRateExit on the
 * shared callback when set, then disables the dialog and resets its counter.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;

import app.rate.RateDialog.RateCallback;

public final class RateCancelListener implements DialogInterface.OnCancelListener {

    public final Context context;

    public RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RateCallback callback = RateDialog.callback;

        if (callback != null) {
            callback.onRateExit();
        }

        RateDialog.disable(context);
        RateDialog.resetCounter(context);
    }
}
