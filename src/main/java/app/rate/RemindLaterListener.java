/*
 * Handles the later button by calling onRateNoThanks on the shared callback when set and marking
 * the dialog shown; unlike the never path, it neither disables the dialog nor resets its counter.
 */
package app.rate;

import android.content.Context;
import android.content.DialogInterface;

import app.rate.RateDialog.RateCallback;

public final class RemindLaterListener implements DialogInterface.OnClickListener {

    public final Context context;

    public RemindLaterListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateCallback callback = RateDialog.callback;

        if (callback != null) {
            callback.onRateNoThanks();
        }

        RateDialog.setShown(context, true);
    }
}
